/*
 * Immutable pair of a clicked feed module item and its position. The constructor throws a
 * NullPointerException from checkNotNull when the item is null, and stores the position unchecked.
 */
package com.cydanix.library.ui.homefeed;

import com.google.common.base.Preconditions;
import com.cydanix.library.ui.homefeed.adapter.FeedModuleItem;

import org.jetbrains.annotations.NotNull;

public class FeedModuleClickInfo {

    @NotNull
    private final FeedModuleItem feedItem;

    private final int position;

    public FeedModuleClickInfo(@NotNull FeedModuleItem feedItem, int position) {
        this.feedItem = Preconditions.checkNotNull(feedItem);
        this.position = position;
    }

    @NotNull
    public FeedModuleItem getFeedItem() {
        return feedItem;
    }

    public int getPosition() {
        return position;
    }
}
