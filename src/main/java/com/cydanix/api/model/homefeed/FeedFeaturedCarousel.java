/*
 * Featured carousel header: an immutable list of feed items, with equality and hash based on that
 * list.
 */
package com.cydanix.api.model.homefeed;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class FeedFeaturedCarousel implements BaseFeedHeaderItem {

    private final List<FeedItem> items;

    public FeedFeaturedCarousel(List<FeedItem> items) {
        this.items = ImmutableList.copyOf(items);
    }

    /**
     * Always hands back an immutable list, so callers cannot change the carousel's items.
     */
    public List<FeedItem> getItems() {
        return ImmutableList.copyOf(items);
    }

    /**
     * Uses the list hash directly, so for the same items the id differs from the hashCode below by
     * 31. An empty list gives id 1 and hash 32.
     */
    @Override
    public int getAdapterId() {
        return items.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedFeaturedCarousel that = (FeedFeaturedCarousel) o;
        return Objects.equal(items, that.items);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(items);
    }
}
