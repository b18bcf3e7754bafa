/*
 * Produces the curated FeedRequestsProvider by passing the FeedVariablesProvider Provider itself
 * to CuratedFeedModule.provideFeedRequestsProvider.
 */
package com.cydanix.singlewikia.di.curatedfeed;

import com.cydanix.api.provider.FeedRequestsProvider;
import com.cydanix.library.ui.homefeed.FeedVariablesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CuratedFeedModule_ProvideFeedRequestsProviderFactory implements Factory<FeedRequestsProvider> {
    private final CuratedFeedModule module;

    private final Provider<FeedVariablesProvider> variablesProvider;

    public CuratedFeedModule_ProvideFeedRequestsProviderFactory(CuratedFeedModule module, Provider<FeedVariablesProvider> variablesProvider) {
        assert module != null;
        this.module = module;
        assert variablesProvider != null;
        this.variablesProvider = variablesProvider;
    }

    @Override
    public FeedRequestsProvider get() {
        // The Provider is not resolved here. The module calls get() on it and reads the feed URL
        // when it builds the CuratedHomeFeedRequestsProvider, and a null result from the module
        // throws NullPointerException.
        return Preconditions.checkNotNull(module.provideFeedRequestsProvider(variablesProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FeedRequestsProvider> create(CuratedFeedModule module, Provider<FeedVariablesProvider> variablesProvider) {
        return new CuratedFeedModule_ProvideFeedRequestsProviderFactory(module, variablesProvider);
    }
}
