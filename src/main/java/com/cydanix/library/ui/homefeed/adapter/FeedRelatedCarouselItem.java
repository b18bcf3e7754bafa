/*
 * Adapter item for a carousel of related content attached to a feed item. It carries the feed
 * item, the carousel type and the position of the parent row, and is compared by feed item and
 * type.
 */
package com.cydanix.library.ui.homefeed.adapter;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.homefeed.FeedCarouselType;
import com.cydanix.api.model.homefeed.FeedItem;

public class FeedRelatedCarouselItem implements AdapterItem {
    private final FeedItem feedItem;
    private final FeedCarouselType type;
    /**
     * Not part of equals or hashCode, so the same feed item and type at two different positions
     * count as equal items.
     */
    private int parentPosition;

    public FeedRelatedCarouselItem(FeedItem feedItem, FeedCarouselType type, int parentPosition) {
        this.feedItem = feedItem;
        this.type = type;
        this.parentPosition = parentPosition;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public FeedCarouselType getType() {
        return type;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    @Override
    public int getAdapterId() {
        // Reuses hashCode, so the id depends on FeedItem's hashCode, and two different carousels
        // can share an id if their hashes collide.
        return hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedRelatedCarouselItem that = (FeedRelatedCarouselItem) o;
        return Objects.equal(feedItem, that.feedItem) &&
                type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(feedItem, type);
    }
}
