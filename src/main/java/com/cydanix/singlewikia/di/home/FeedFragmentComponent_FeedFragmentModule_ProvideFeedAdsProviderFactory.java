/*
 * Produces the @FeedAdsProvider AdsProvider by resolving a Context and passing it to
 * FeedFragmentModule.provideFeedAdsProvider, which delegates to
 * AdsProviderFactory.getHomeFeedAdsProvider.
 */
package com.cydanix.singlewikia.di.home;

import android.content.Context;

import com.cydanix.commons.ads.AdsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedFragmentComponent_FeedFragmentModule_ProvideFeedAdsProviderFactory implements Factory<AdsProvider> {
    private final FeedFragmentComponent.FeedFragmentModule module;

    private final Provider<Context> contextProvider;

    public FeedFragmentComponent_FeedFragmentModule_ProvideFeedAdsProviderFactory(
            FeedFragmentComponent.FeedFragmentModule module,
            Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public AdsProvider get() {
        // Each call resolves the context and asks the module again; nothing is cached here, and a
        // null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideFeedAdsProvider(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AdsProvider> create(
            FeedFragmentComponent.FeedFragmentModule module,
            Provider<Context> contextProvider) {
        return new FeedFragmentComponent_FeedFragmentModule_ProvideFeedAdsProviderFactory(module, contextProvider);
    }

    /**
     * Proxies {@link FeedFragmentComponent.FeedFragmentModule#provideFeedAdsProvider(Context)}.
     */
    public static AdsProvider proxyProvideFeedAdsProvider(
            FeedFragmentComponent.FeedFragmentModule module, Context context) {
        // Skips the non-null check that get() applies and returns whatever AdsProviderFactory
        // yields for the given context.
        return module.provideFeedAdsProvider(context);
    }
}
