/*
 * Produces the FandomFeedRequestsProvider by resolving a FandomRequestProvider and passing the
 * instance to CuratedFeedModule.provideFandomFeedRequestProvider, which wraps it in an
 * EmptyFandomFeedRequestProvider.
 */
package com.cydanix.singlewikia.di.curatedfeed;

import com.cydanix.api.provider.FandomFeedRequestsProvider;
import com.cydanix.api.provider.FandomRequestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CuratedFeedModule_ProvideFandomFeedRequestProviderFactory implements Factory<FandomFeedRequestsProvider> {
    private final CuratedFeedModule module;

    private final Provider<FandomRequestProvider> requestsProvider;

    public CuratedFeedModule_ProvideFandomFeedRequestProviderFactory(CuratedFeedModule module, Provider<FandomRequestProvider> requestsProvider) {
        assert module != null;
        this.module = module;
        assert requestsProvider != null;
        this.requestsProvider = requestsProvider;
    }

    @Override
    public FandomFeedRequestsProvider get() {
        // The request provider is resolved before the module call because the module method takes
        // an instance, not a Provider. A null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideFandomFeedRequestProvider(requestsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FandomFeedRequestsProvider> create(CuratedFeedModule module, Provider<FandomRequestProvider> requestsProvider) {
        return new CuratedFeedModule_ProvideFandomFeedRequestProviderFactory(module, requestsProvider);
    }
}
