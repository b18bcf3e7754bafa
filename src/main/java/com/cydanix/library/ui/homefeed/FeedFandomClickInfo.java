/*
 * Immutable pair of a clicked fandom feed item and its position. A null item is rejected at
 * construction by checkNotNull with a NullPointerException.
 */
package com.cydanix.library.ui.homefeed;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.fandom.FeedFandomItem;

import org.jetbrains.annotations.NotNull;

public class FeedFandomClickInfo {

    @NotNull
    private final FeedFandomItem item;

    private final int position;

    public FeedFandomClickInfo(@NotNull FeedFandomItem item, int position) {
        this.item = Preconditions.checkNotNull(item);
        // The position is stored as given, with no range check.
        this.position = position;
    }

    @NotNull
    public FeedFandomItem getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }
}
