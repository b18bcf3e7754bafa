/*
 * Declares the single source of category lists by site id, as an observable the caller subscribes
 * to.
 */
package com.cydanix.discussions.java.categories;

import com.cydanix.api.model.discussion.Category;

import java.util.List;

import rx.Observable;

/**
 * Fetches a site's category list; the observable does its work when subscribed, on the caller's
 * scheduler.
 */
public interface CategoryListObservableFactory {

    Observable<List<Category>> getCategoriesObservable(String siteId);
}
