/*
 * Routes every category query and input for a site to a per-site CategoryManagerForSiteId. Each
 * per-site manager is created on first use and kept in a map, so later calls for the same site id
 * share its subjects and state. The storage, interval and schedulers are checked once here and
 * handed unchanged to each per-site manager. findCategory builds a lookup function that maps a
 * category list to one entry.
 */
package com.cydanix.discussions.java.categories;

import com.cydanix.api.model.discussion.Category;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static com.cydanix.api.util.Preconditions.checkNotEmpty;

public class CategoryManager {

    private final CategoryListObservableFactory categoryListObservableFactory;
    /**
     * Handed to each per-site manager as the maximum age of stored categories before a network
     * fetch is made; the constructor requires zero or more.
     */
    private final long updateIntervalMillis;

    /**
     * Keyed by site id; an entry lives until clear(), so its subscriptions and cached selection
     * persist across calls.
     */
    private final Map<String, CategoryManagerForSiteId> categoryManagers = new HashMap<>();

    private final CategoryStorage categoryStorage;
    private final Scheduler ioScheduler;
    private final Scheduler mainThreadScheduler;

    public CategoryManager(@NotNull CategoryStorage categoryStorage, long updateIntervalMillis,
                           @NotNull CategoryListObservableFactory categoryListObservableFactory,
                           @NotNull Scheduler ioScheduler, @NotNull Scheduler mainThreadScheduler) {
        this.categoryStorage = checkNotNull(categoryStorage);
        this.categoryListObservableFactory = checkNotNull(categoryListObservableFactory);

        // A negative interval fails with IllegalStateException, because checkState is used here.
        checkState(updateIntervalMillis >= 0);
        this.updateIntervalMillis = updateIntervalMillis;

        this.ioScheduler = checkNotNull(ioScheduler);
        this.mainThreadScheduler = checkNotNull(mainThreadScheduler);
    }

    private CategoryManagerForSiteId getCategoryManagerForSiteId(@NotNull String siteId) {
        checkNotEmpty(siteId);

        // Creates the manager on the first request for a site and returns the same instance
        // afterwards; for example, two calls with "forum" both reach one manager.
        if (!categoryManagers.containsKey(siteId)) {
            categoryManagers.put(siteId, new CategoryManagerForSiteId(
                    siteId, categoryStorage, updateIntervalMillis, categoryListObservableFactory, ioScheduler, mainThreadScheduler));
        }

        return categoryManagers.get(siteId);
    }

    public Observable<List<Category>> categoryListObservable(@NotNull String siteId) {
        return getCategoryManagerForSiteId(siteId).categoryListObservable();
    }

    public Observable<List<CategoryItem>> categoryListWithSelectionObservable(@NotNull String siteId) {
        return getCategoryManagerForSiteId(siteId).categoryListWithSelectionObservable();
    }

    public Observable<Boolean> categoriesVisibilityObservable(@NotNull String siteId) {
        return getCategoryManagerForSiteId(siteId).categoriesVisibilityObservable();
    }

    public boolean shouldDisplayCategories(@NotNull String siteId) {
        return getCategoryManagerForSiteId(siteId).shouldDisplayCategories();
    }

    public Observable<Integer> selectedCategoriesCountObservable(@NotNull String siteId) {
        return getCategoryManagerForSiteId(siteId).selectedCategoriesCountObservable();
    }

    public Observable<Set<Category>> selectedCategoriesObservable(@NotNull String siteId) {
        return getCategoryManagerForSiteId(siteId).selectedCategoriesObservable();
    }

    /**
     * Values sent here replace the site's whole selected id set, unlike selectionChangedObserver,
     * which toggles one id.
     */
    public Observer<Set<String>> changeSelectedCategoryIdsObserver(String siteId) {
        return getCategoryManagerForSiteId(siteId).changeSelectedCategoryIdsObserver();
    }

    public Observer<String> selectionChangedObserver(@NotNull String siteId) {
        return getCategoryManagerForSiteId(siteId).selectionChangedObserver();
    }

    public Observer<String> threadCreatedObserver(@NotNull String siteId) {
        return getCategoryManagerForSiteId(siteId).threadCreatedObserver();
    }

    public Observable<Integer> categoryListSizeObservable(@NotNull String siteId) {
        return getCategoryManagerForSiteId(siteId).categoryListSizeObservable();
    }

    /**
     * After this, the next call for any site id builds a new per-site manager, which starts from
     * its initial state and reads storage again.
     */
    public void clear() {
        categoryManagers.clear();
        categoryStorage.clear();
    }

    /**
     * Re-emits the site id inside the per-site manager, which rereads storage and fetches from the
     * network if the stored list is stale.
     */
    public void refresh(String siteId) {
        getCategoryManagerForSiteId(siteId).refresh();
    }

    @Nullable
    public static Func1<List<Category>, Category> findCategory(final String forumId) {
        return new Func1<List<Category>, Category>() {
            @Override
            public Category call(List<Category> categories) {
                for (Category category : categories) {
                    if (category.getId().equals(forumId)) {
                        return category;
                    }
                }
                return null;
            }
        };
    }
}
