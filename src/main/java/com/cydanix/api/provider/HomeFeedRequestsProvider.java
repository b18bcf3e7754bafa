/*
 * Supplies the home feed for one wiki id, building a new HomeFeedRequest on every getHomeFeed
 * call.
 */
package com.cydanix.api.provider;

import com.google.common.base.Preconditions;
import com.cydanix.api.request.HomeFeedRequest;
import com.cydanix.api.response.feed.HomeFeedResponse;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class HomeFeedRequestsProvider implements FeedRequestsProvider {

    private String wikiId;

    public HomeFeedRequestsProvider(@NotNull String wikiId) {
        // A null wiki id fails here with Guava's NullPointerException rather than later, when the
        // feed is requested.
        this.wikiId = Preconditions.checkNotNull(wikiId);
    }

    @Override
    public Observable<HomeFeedResponse> getHomeFeed() {
        return new HomeFeedRequest(wikiId).callObservable();
    }
}
