/*
 * Holds a list of feed items together with a status code kept by BaseResponse. The list is copied
 * into an immutable list at construction, so a list containing null elements is rejected there by
 * ImmutableList.copyOf.
 */
package com.cydanix.api.response.feed;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HomeFeedResponse extends BaseResponse {

    @NotNull
    private List<FeedItem> feedItems;

    public HomeFeedResponse(int statusCode) {
        // A status-only response gets an empty item list, so getFeedItems never returns null.
        this(Collections.emptyList(), statusCode);
    }

    public HomeFeedResponse(@NotNull List<FeedItem> feedItems, int statusCode) {
        this.feedItems = ImmutableList.copyOf(feedItems);
        this.setStatusCode(statusCode);
    }

    @NotNull
    public List<FeedItem> getFeedItems() {
        return ImmutableList.copyOf(feedItems);
    }

}
