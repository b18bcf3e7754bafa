/*
 * Wires the curated home feed: an EmptyFandomFeedRequestProvider wrapping the
 * FandomRequestProvider, a CuratedHomeFeedRequestsProvider built from the feed URL, and a
 * MergedFeedItemsProvider that combines the two. All three are @Singleton and tagged @CuratedFeed,
 * so consumers must ask for them with that qualifier to get these bindings.
 */
package com.cydanix.singlewikia.di.curatedfeed;

import com.cydanix.api.provider.CuratedHomeFeedRequestsProvider;
import com.cydanix.api.provider.EmptyFandomFeedRequestProvider;
import com.cydanix.api.provider.FandomFeedRequestsProvider;
import com.cydanix.api.provider.FandomRequestProvider;
import com.cydanix.api.provider.FeedRequestsProvider;
import com.cydanix.library.ui.homefeed.FeedVariablesProvider;
import com.cydanix.singlewikia.di.CuratedFeed;
import com.cydanix.singlewikia.feed.MergedFeedItemsProvider;

import dagger.Provides;

import javax.inject.Provider;
import javax.inject.Singleton;

@dagger.Module
public class CuratedFeedModule {

    @CuratedFeed
    @Provides
    @Singleton
    public FandomFeedRequestsProvider provideFandomFeedRequestProvider(FandomRequestProvider requestsProvider) {
        return new EmptyFandomFeedRequestProvider(requestsProvider);
    }

    @CuratedFeed
    @Provides
    @Singleton
    public FeedRequestsProvider provideFeedRequestsProvider(Provider<FeedVariablesProvider> variablesProvider) {
        // The feed URL is read once, when the singleton is first built, so later values from
        // FeedVariablesProvider do not reach this instance.
        return new CuratedHomeFeedRequestsProvider(variablesProvider.get().getFeedUrl());
    }

    @CuratedFeed
    @Provides
    @Singleton
    public MergedFeedItemsProvider provideCuratedFeedItemsProvider(
            @CuratedFeed Provider<FeedRequestsProvider> feedRequestsProvider,
            @CuratedFeed Provider<FandomFeedRequestsProvider> fandomFeedRequestProvider
    ) {
        // Both Providers are resolved here, so the merged provider holds the @CuratedFeed
        // singletons for the request feed and the fandom feed.
        return new MergedFeedItemsProvider(feedRequestsProvider.get(), fandomFeedRequestProvider.get());
    }
}
