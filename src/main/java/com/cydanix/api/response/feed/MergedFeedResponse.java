/*
 * Takes a home feed response and the fandom items as they are. Null arguments are rejected before
 * anything is stored, and both lists are handed out only as immutable lists. The status code is
 * read through from the wrapped response.
 */
package com.cydanix.api.response.feed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.fandom.FeedFandomItem;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.response.BaseResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Combines a HomeFeedResponse with a list of fandom items.
 */
public class MergedFeedResponse extends BaseResponse {

    @NotNull
    private final HomeFeedResponse homeFeedResponse;

    @NotNull
    private final List<FeedFandomItem> fandomItems;

    public MergedFeedResponse(@NotNull HomeFeedResponse response, @NotNull List<FeedFandomItem> fandomItems) {
        this.homeFeedResponse = Preconditions.checkNotNull(response);
        // Copying means later changes to the caller's list are not seen here; null elements are
        // rejected by the copy.
        this.fandomItems = ImmutableList.copyOf(Preconditions.checkNotNull(fandomItems));
    }

    @NotNull
    public List<FeedItem> getFeedItems() {
        return ImmutableList.copyOf(homeFeedResponse.getFeedItems());
    }

    @NotNull
    public List<FeedFandomItem> getFandomItems() {
        return ImmutableList.copyOf(fandomItems);
    }

    /**
     * The constructor never calls setStatusCode on this object, so without this override the
     * status would not reflect the wrapped response.
     */
    @Override
    public int getStatusCode() {
        return homeFeedResponse.getStatusCode();
    }

}
