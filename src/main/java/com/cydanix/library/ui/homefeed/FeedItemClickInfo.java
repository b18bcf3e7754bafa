/*
 * Immutable value that carries one tap on a feed item to its handlers. As FeedItemTrackingInfo it
 * exposes only the kind and the position to trackers; the item and the tapped part stay available
 * to click handling.
 */
package com.cydanix.library.ui.homefeed;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.homefeed.FeedItem;

import org.jetbrains.annotations.NotNull;

/**
 * A tap on a feed item: the item, its kind and position, and which part of it was tapped.
 */
public class FeedItemClickInfo implements FeedItemTrackingInfo {

    /**
     * The part of the item that was tapped: the item itself, its share or discuss button, or its
     * author's avatar.
     */
    public enum Type {
        ITEM, SHARE, DISCUSSION, PROFILE
    }

    @NotNull
    private final FeedItemType feedItemType;

    /**
     * Not range-checked: whether it is a valid feed index rests on the caller.
     */
    private final int position;

    @NotNull
    private final FeedItem feedItem;

    @NotNull
    private final Type type;

    public FeedItemClickInfo(@NotNull FeedItemType feedItemType, int position, @NotNull FeedItem feedItem,
                             @NotNull Type type) {
        // A null item type, item or tap type fails here at once with a NullPointerException;
        // position is taken as given.
        this.feedItemType = Preconditions.checkNotNull(feedItemType);
        this.position = position;
        this.feedItem = Preconditions.checkNotNull(feedItem);
        this.type = Preconditions.checkNotNull(type);
    }

    @NotNull
    @Override
    public FeedItemType getFeedItemType() {
        return feedItemType;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @NotNull
    public FeedItem getFeedItem() {
        return feedItem;
    }

    @NotNull
    public Type getType() {
        return type;
    }
}
