/*
 * Produces the FeedItemConverter by resolving the AdStrategy and FeedVariablesProvider and passing
 * both to FeedFragmentModule.provideFeedItemConverter. The converter is built around the
 * AdStrategy it receives, so its ad placement follows the start position and frequency that
 * strategy was created with. A static proxy performs the same module call with instances the
 * caller supplies.
 */
package com.cydanix.singlewikia.di.home;

import com.cydanix.library.ui.homefeed.AdStrategy;
import com.cydanix.library.ui.homefeed.FeedItemConverter;
import com.cydanix.library.ui.homefeed.FeedVariablesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedFragmentComponent_FeedFragmentModule_ProvideFeedItemConverterFactory implements Factory<FeedItemConverter> {
    private final FeedFragmentComponent.FeedFragmentModule module;

    /**
     * Resolved before variablesProvider on each get(), in the same order as the module method's
     * arguments.
     */
    private final Provider<AdStrategy> adStrategyProvider;

    private final Provider<FeedVariablesProvider> variablesProvider;

    public FeedFragmentComponent_FeedFragmentModule_ProvideFeedItemConverterFactory(
            FeedFragmentComponent.FeedFragmentModule module,
            Provider<AdStrategy> adStrategyProvider,
            Provider<FeedVariablesProvider> variablesProvider) {
        assert module != null;
        this.module = module;
        assert adStrategyProvider != null;
        this.adStrategyProvider = adStrategyProvider;
        assert variablesProvider != null;
        this.variablesProvider = variablesProvider;
    }

    @Override
    public FeedItemConverter get() {
        // A null converter from the module throws NullPointerException instead of being injected.
        return Preconditions.checkNotNull(
                module.provideFeedItemConverter(adStrategyProvider.get(), variablesProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<FeedItemConverter> create(
            FeedFragmentComponent.FeedFragmentModule module,
            Provider<AdStrategy> adStrategyProvider,
            Provider<FeedVariablesProvider> variablesProvider) {
        return new FeedFragmentComponent_FeedFragmentModule_ProvideFeedItemConverterFactory(module, adStrategyProvider, variablesProvider);
    }

    /**
     * Proxies {@link FeedFragmentComponent.FeedFragmentModule#provideFeedItemConverter(AdStrategy, FeedVariablesProvider)}.
     */
    public static FeedItemConverter proxyProvideFeedItemConverter(
            FeedFragmentComponent.FeedFragmentModule module,
            AdStrategy adStrategy,
            FeedVariablesProvider variablesProvider) {
        // Direct module call for callers that already hold both arguments, with no null check
        // applied to the result.
        return module.provideFeedItemConverter(adStrategy, variablesProvider);
    }
}
