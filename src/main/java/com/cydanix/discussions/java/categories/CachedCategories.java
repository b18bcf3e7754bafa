/*
 * Value object pairing a category list with its fetch time. Nothing in it changes after
 * construction, and the getter never returns null.
 */
package com.cydanix.discussions.java.categories;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.discussion.Category;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A site's category list with the time it was fetched; stored as JSON, so it holds plain fields
 * only. A time of 0 means the list is not fresh and is fetched again.
 */
public class CachedCategories {

    /**
     * The shared empty value, stamped with time 0 so it is never taken as fresh; its list cannot
     * be modified.
     */
    public static final CachedCategories EMPTY_CATEGORIES = new CachedCategories(ImmutableList.<Category>of(), 0);

    private final List<Category> categories;
    private final long lastUpdateTime;

    public CachedCategories(@NotNull List<Category> categories, long lastUpdateTime) {
        this.categories = categories;
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * A list read back from storage without the field counts as empty.
     */
    @NotNull
    public List<Category> getCategories() {
        // Returns the stored list itself, not a copy, so callers see whatever list was passed in.
        return categories != null ? categories : ImmutableList.<Category>of();
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
