/*
 * Builds the category observable from a CategoryListRequest for the site and turns every outcome
 * into a non-empty list. An empty answer is mapped to one DefaultCategory built from the site id
 * and a fixed name. onErrorReturn, placed after the map, turns any error, including one thrown
 * inside the map, into that same list, so subscribers never see onError.
 */
package com.cydanix.discussions.java.categories;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.DefaultCategory;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the category list from the discussion service. When no list can be had (the request
 * fails or the site has no forum), the site's own forum stands in as its only category; the
 * category manager does not cache it, so the next load asks again.
 */
public class DefaultCategoryListObservableFactory implements CategoryListObservableFactory {

    private static final String DEFAULT_CATEGORY_NAME = "General";

    private final CategoryListRequestProvider categoryListRequestProvider;

    @Inject
    public DefaultCategoryListObservableFactory(CategoryListRequestProvider categoryListRequestProvider) {
        this.categoryListRequestProvider = categoryListRequestProvider;
    }

    @Override
    public Observable<List<Category>> getCategoriesObservable(final String siteId) {
        return categoryListRequestProvider.getCategoryListRequest(siteId)
                .callObservable()
                .map(new Func1<List<Category>, List<Category>>() {
                    @Override
                    public List<Category> call(List<Category> categories) {
                        // Example: a site answering with no categories yields one DefaultCategory
                        // built from its id, so callers always have a category to choose.
                        return categories.isEmpty() ? defaultCategories(siteId) : categories;
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<Category>>() {
                    @Override
                    public List<Category> call(Throwable throwable) {
                        return defaultCategories(siteId);
                    }
                });
    }

    /**
     * Returns a new single-element list on each call; the list cannot be added to.
     */
    private static List<Category> defaultCategories(String siteId) {
        return Collections.<Category>singletonList(new DefaultCategory(siteId, DEFAULT_CATEGORY_NAME));
    }
}
