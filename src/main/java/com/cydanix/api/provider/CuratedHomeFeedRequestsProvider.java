/*
 * Supplies the home feed from a fixed feed URL, building a new CuratedHomeFeedRequest on every
 * getHomeFeed call.
 */
package com.cydanix.api.provider;

import com.google.common.base.Preconditions;
import com.cydanix.api.request.homefeedcurated.CuratedHomeFeedRequest;
import com.cydanix.api.response.feed.HomeFeedResponse;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class CuratedHomeFeedRequestsProvider implements FeedRequestsProvider {

    private String feedUrl;

    public CuratedHomeFeedRequestsProvider(@NotNull String feedUrl) {
        // Guava's checkNotNull throws NullPointerException here, so a missing URL fails at
        // construction rather than when the feed is requested.
        this.feedUrl = Preconditions.checkNotNull(feedUrl);
    }

    @Override
    public Observable<HomeFeedResponse> getHomeFeed() {
        return new CuratedHomeFeedRequest(feedUrl).callObservable();
    }
}
