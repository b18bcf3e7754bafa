/*
 * Contract for sources that supply the home feed as an rx Observable.
 */
package com.cydanix.api.provider;

import com.cydanix.api.response.feed.HomeFeedResponse;

import rx.Observable;

public interface FeedRequestsProvider {

    Observable<HomeFeedResponse> getHomeFeed();
}
