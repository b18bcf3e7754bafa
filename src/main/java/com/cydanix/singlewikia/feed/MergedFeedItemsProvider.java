/*
 * Merges the home feed with the list of fandom items into one MergedFeedResponse stream.
 * feedResponse zips the two request observables, and the combiner pairs one home-feed response
 * with one fandom list. The fandom request is composed with RxUtil.errorToNull, and the combiner
 * turns a null fandom list into an empty one, so the merged response always carries a non-null
 * list.
 */
package com.cydanix.singlewikia.feed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.RxUtil;
import com.cydanix.api.model.fandom.FeedFandomItem;
import com.cydanix.api.provider.FandomFeedRequestsProvider;
import com.cydanix.api.provider.FeedRequestsProvider;
import com.cydanix.api.response.feed.HomeFeedResponse;
import com.cydanix.api.response.feed.MergedFeedResponse;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func2;

public class MergedFeedItemsProvider {
    @NotNull
    private final FeedRequestsProvider feedRequestsProvider;

    @NotNull
    private final FandomFeedRequestsProvider fandomFeedRequestsProvider;

    public MergedFeedItemsProvider(@NotNull FeedRequestsProvider feedRequestsProvider,
                                   @NotNull FandomFeedRequestsProvider fandomFeedRequestsProvider) {
        // checkNotNull throws NullPointerException here, so a missing provider fails at
        // construction rather than on the first request.
        this.feedRequestsProvider = Preconditions.checkNotNull(feedRequestsProvider);
        this.fandomFeedRequestsProvider = Preconditions.checkNotNull(fandomFeedRequestsProvider);
    }

    public Observable<MergedFeedResponse> feedResponse() {
        // zip emits only when both sources have emitted, pairing their items in order, so one
        // merged response needs one item from each request.
        return Observable.zip(
                feedRequestsProvider.getHomeFeed(),
                fandomFeedRequestsProvider.getFandomItems().compose(RxUtil.errorToNull()),
                toFeedResponse()
        );
    }

    private Func2<HomeFeedResponse, List<FeedFandomItem>, MergedFeedResponse> toFeedResponse() {
        return new Func2<HomeFeedResponse, List<FeedFandomItem>, MergedFeedResponse>() {
            @Override
            public MergedFeedResponse call(HomeFeedResponse homeFeedResponse, List<FeedFandomItem> feedFandomItems) {
                // Guava's ImmutableList.copyOf throws NullPointerException if the list holds a
                // null element.
                List fandomItems =
                        (feedFandomItems == null)
                        ? Collections.<FeedFandomItem>emptyList()
                        : ImmutableList.copyOf(feedFandomItems);

                return new MergedFeedResponse(
                        homeFeedResponse,
                        fandomItems
                );
            }
        };
    }
}
