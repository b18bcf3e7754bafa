/*
 * Produces the @CuratedFeed MergedFeedItemsProvider by handing both request-provider Providers,
 * unresolved, to CuratedFeedModule.provideCuratedFeedItemsProvider, which resolves them itself.
 * Passing Providers instead of instances matches the module's parameter types and defers building
 * the feed and fandom providers until the merged provider is made.
 */
package com.cydanix.singlewikia.di.curatedfeed;

import com.cydanix.api.provider.FandomFeedRequestsProvider;
import com.cydanix.api.provider.FeedRequestsProvider;
import com.cydanix.singlewikia.feed.MergedFeedItemsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CuratedFeedModule_ProvideCuratedFeedItemsProviderFactory implements Factory<MergedFeedItemsProvider> {
    private final CuratedFeedModule module;

    private final Provider<FeedRequestsProvider> feedRequestsProvider;

    private final Provider<FandomFeedRequestsProvider> fandomFeedRequestsProvider;

    public CuratedFeedModule_ProvideCuratedFeedItemsProviderFactory(
            CuratedFeedModule module,
            Provider<FeedRequestsProvider> feedRequestsProvider,
            Provider<FandomFeedRequestsProvider> fandomFeedRequestsProvider) {
        // The asserts only check these arguments when assertions are enabled at runtime.
        assert module != null;
        this.module = module;
        assert feedRequestsProvider != null;
        this.feedRequestsProvider = feedRequestsProvider;
        assert fandomFeedRequestsProvider != null;
        this.fandomFeedRequestsProvider = fandomFeedRequestsProvider;
    }

    @Override
    public MergedFeedItemsProvider get() {
        // Each call invokes the module again, and a null return throws NullPointerException with
        // the message below.
        return Preconditions.checkNotNull(
                module.provideCuratedFeedItemsProvider(feedRequestsProvider, fandomFeedRequestsProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Static entry point that does the same as the constructor but returns the instance typed as a
     * Factory.
     */
    public static Factory<MergedFeedItemsProvider> create(
            CuratedFeedModule module,
            Provider<FeedRequestsProvider> feedRequestsProvider,
            Provider<FandomFeedRequestsProvider> fandomFeedRequestsProvider) {
        return new CuratedFeedModule_ProvideCuratedFeedItemsProviderFactory(module, feedRequestsProvider, fandomFeedRequestsProvider);
    }
}
