/*
 * Base for feed carousels: keeps an immutable copy of the child feed items and leaves each
 * subclass to name its carousel type. Equality and the adapter id both come from the item list
 * together with that type, so two carousels with the same items but different types stay distinct.
 */
package com.cydanix.api.model.homefeed;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

abstract public class FeedCarousel implements BaseFeedItem {

    private final List<FeedItem> feedItems;

    /**
     * ImmutableList.copyOf accepts a list of any FeedItem subtype and rejects null lists or null
     * elements.
     */
    public FeedCarousel(@NotNull List<? extends FeedItem> feedItems) {
        this.feedItems = ImmutableList.copyOf(feedItems);
    }

    public List<FeedItem> getFeedItems() {
        return feedItems;
    }

    /**
     * The id is the content hash, so it changes whenever the item list or type changes.
     */
    @Override
    public int getAdapterId() {
        return hashCode();
    }

    /**
     * getClass limits matches to the same subclass, and the type comparison then uses enum
     * identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedCarousel that = (FeedCarousel) o;
        return Objects.equal(feedItems, that.feedItems)
                && getFeedCarouselType() == that.getFeedCarouselType();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(feedItems, getFeedCarouselType());
    }

    public abstract FeedCarouselType getFeedCarouselType();
}
