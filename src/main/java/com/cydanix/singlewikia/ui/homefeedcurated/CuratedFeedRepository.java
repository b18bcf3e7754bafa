/*
 * Supplies the home feed by handing every request to a MergedFeedItemsProvider, so the feed shown
 * does not depend on the name the caller asks for.
 */
package com.cydanix.singlewikia.ui.homefeedcurated;

import com.cydanix.api.response.feed.MergedFeedResponse;
import com.cydanix.library.ui.homefeed.FeedRepository;
import com.cydanix.singlewikia.feed.MergedFeedItemsProvider;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * Home feed datasource backed by {@link MergedFeedItemsProvider}; the feed name is ignored.
 */
public class CuratedFeedRepository implements FeedRepository {

    private final MergedFeedItemsProvider feedItemsProvider;

    public CuratedFeedRepository(MergedFeedItemsProvider feedItemsProvider) {
        this.feedItemsProvider = feedItemsProvider;
    }

    @Override
    public Observable<MergedFeedResponse> feedObservable(@NotNull String feedName) {
        // The feedName argument is never read; each call returns whatever Observable the provider
        // builds.
        return feedItemsProvider.feedResponse();
    }
}
