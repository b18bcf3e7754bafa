/*
 * Declares per-site storage for two things read and written separately: the cached category list
 * with its fetch time, and the set of selected category ids. Both load calls may return null.
 */
package com.cydanix.discussions.java.categories;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps, per site, the category list and the categories the user filters the thread list by.
 */
public interface CategoryStorage {

    void saveCategories(String siteId, CachedCategories categories);

    @Nullable
    CachedCategories loadCategories(String siteId);

    void saveSelectedCategoryIds(String siteId, Set<String> selectedCategoryIds);

    @Nullable
    Set<String> loadSelectedCategoryIds(String siteId);

    /**
     * Forgets the lists and selections of every site.
     */
    void clear();
}
