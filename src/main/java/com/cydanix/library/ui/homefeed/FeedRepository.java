package com.cydanix.library.ui.homefeed;

import com.cydanix.api.response.feed.MergedFeedResponse;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * Gives the merged feed response for the given content id as an observable.
 */
public interface FeedRepository {

    Observable<MergedFeedResponse> feedObservable(@NotNull String contentId);
}
