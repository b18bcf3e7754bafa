/*
 * Produces the home-feed AdStrategy by resolving a Context and the @FeedAdsProvider AdsProvider
 * and passing both to FeedFragmentModule.provideAdStrategy, which reads the ad start position and
 * frequency from AdPreferences. A static proxy makes the same module call with arguments the
 * caller already holds.
 */
package com.cydanix.singlewikia.di.home;

import android.content.Context;

import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.library.ui.homefeed.AdStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedFragmentComponent_FeedFragmentModule_ProvideAdStrategyFactory implements Factory<AdStrategy> {
    private final FeedFragmentComponent.FeedFragmentModule module;

    private final Provider<Context> contextProvider;

    private final Provider<AdsProvider> feedAdsProvider;

    public FeedFragmentComponent_FeedFragmentModule_ProvideAdStrategyFactory(
            FeedFragmentComponent.FeedFragmentModule module,
            Provider<Context> contextProvider,
            Provider<AdsProvider> feedAdsProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert feedAdsProvider != null;
        this.feedAdsProvider = feedAdsProvider;
    }

    @Override
    public AdStrategy get() {
        // Both dependencies are resolved on every call, the context first, and a null strategy
        // throws NullPointerException with the message given.
        return Preconditions.checkNotNull(
                module.provideAdStrategy(contextProvider.get(), feedAdsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<AdStrategy> create(
            FeedFragmentComponent.FeedFragmentModule module,
            Provider<Context> contextProvider,
            Provider<AdsProvider> feedAdsProvider) {
        return new FeedFragmentComponent_FeedFragmentModule_ProvideAdStrategyFactory(module, contextProvider, feedAdsProvider);
    }

    /**
     * Proxies {@link FeedFragmentComponent.FeedFragmentModule#provideAdStrategy(Context, AdsProvider)}.
     */
    public static AdStrategy proxyProvideAdStrategy(
            FeedFragmentComponent.FeedFragmentModule module, Context context, AdsProvider feedAdsProvider) {
        // Calls the module directly with the caller's arguments and, unlike get(), applies no null
        // check to the result.
        return module.provideAdStrategy(context, feedAdsProvider);
    }
}
