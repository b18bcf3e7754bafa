/*
 * Grid header that holds an immutable list of feed items and derives its equality, hash and
 * adapter id from that list alone.
 */
package com.cydanix.api.model.homefeed;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class FeedFeaturedBigGrid implements BaseFeedHeaderItem {

    private final List<FeedItem> items;

    public FeedFeaturedBigGrid(List<FeedItem> items) {
        this.items = ImmutableList.copyOf(items);
    }

    /**
     * Callers always get an immutable list, so they cannot change the grid's contents.
     */
    public List<FeedItem> getItems() {
        return ImmutableList.copyOf(this.items);
    }

    /**
     * Objects.hashCode wraps items in an array, so the id is 31 + items.hashCode(), not the list
     * hash itself. For an empty list it is 31 + 1 = 32.
     */
    @Override
    public int getAdapterId() {
        return hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedFeaturedBigGrid that = (FeedFeaturedBigGrid) o;
        return Objects.equal(items, that.items);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(items);
    }
}
