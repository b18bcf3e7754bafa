/*
 * Small grid header built from an immutable list of feed items. Equality, hash and adapter id all
 * come from that list.
 */
package com.cydanix.api.model.homefeed;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class FeedFeaturedSmallGrid implements BaseFeedHeaderItem {

    private final List<FeedItem> items;

    public FeedFeaturedSmallGrid(List<FeedItem> items) {
        this.items = ImmutableList.copyOf(items);
    }

    /**
     * Returns an immutable list, so the grid's items cannot be changed through it.
     */
    public List<FeedItem> getItems() {
        return ImmutableList.copyOf(this.items);
    }

    /**
     * Raw list hash, not the Objects.hashCode value. For an empty list the id is 1 while
     * hashCode() is 31 + 1 = 32.
     */
    @Override
    public int getAdapterId() {
        return items.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedFeaturedSmallGrid that = (FeedFeaturedSmallGrid) o;
        return Objects.equal(items, that.items);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(items);
    }
}
