/*
 * Produces the CarouselScrollTimer by resolving a SchedulerProvider and passing it to
 * FeedFragmentModule.provideCarouselScrollTimer, which builds the timer on the computation
 * scheduler. The static proxy makes the same module call with a scheduler provider the caller
 * already holds.
 */
package com.cydanix.singlewikia.di.home;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.library.ui.homefeed.CarouselScrollTimer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedFragmentComponent_FeedFragmentModule_ProvideCarouselScrollTimerFactory implements Factory<CarouselScrollTimer> {
    private final FeedFragmentComponent.FeedFragmentModule module;

    private final Provider<SchedulerProvider> schedulerProvider;

    public FeedFragmentComponent_FeedFragmentModule_ProvideCarouselScrollTimerFactory(
            FeedFragmentComponent.FeedFragmentModule module,
            Provider<SchedulerProvider> schedulerProvider) {
        assert module != null;
        this.module = module;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public CarouselScrollTimer get() {
        // The SchedulerProvider is resolved on each call before the module runs, and a null timer
        // throws NullPointerException.
        return Preconditions.checkNotNull(module.provideCarouselScrollTimer(schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CarouselScrollTimer> create(
            FeedFragmentComponent.FeedFragmentModule module,
            Provider<SchedulerProvider> schedulerProvider) {
        return new FeedFragmentComponent_FeedFragmentModule_ProvideCarouselScrollTimerFactory(module, schedulerProvider);
    }

    /**
     * Proxies {@link FeedFragmentComponent.FeedFragmentModule#provideCarouselScrollTimer(SchedulerProvider)}.
     */
    public static CarouselScrollTimer proxyProvideCarouselScrollTimer(
            FeedFragmentComponent.FeedFragmentModule module, SchedulerProvider schedulerProvider) {
        // Unlike get(), applies no null check here, so the result is returned exactly as the
        // module builds it.
        return module.provideCarouselScrollTimer(schedulerProvider);
    }
}
