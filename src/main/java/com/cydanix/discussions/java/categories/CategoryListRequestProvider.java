/*
 * An injectable wrapper around the CategoryListRequest constructor: every call builds a new
 * request for the given site id and keeps nothing.
 */
package com.cydanix.discussions.java.categories;

import com.cydanix.api.request.discussion.CategoryListRequest;

import javax.inject.Inject;

/**
 * Builds the request for a site's categories (its forums).
 */
public class CategoryListRequestProvider {

    @Inject
    public CategoryListRequestProvider() {
    }

    public CategoryListRequest getCategoryListRequest(String siteId) {
        return new CategoryListRequest(siteId);
    }
}
