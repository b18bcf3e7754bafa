/*
 * Builds the home-feed presenter by passing eight dependencies, each held as a
 * javax.inject.Provider, to FeedFragmentModule.provideHomeFeedPresenter. The constructor or create
 * stores the module and the providers once. Each get() call then asks every provider for a value
 * and hands the values to the module. Whether instances are shared is therefore decided by the
 * providers, not here. proxyProvideHomeFeedPresenter is for callers that already hold concrete
 * instances.
 */
package com.cydanix.singlewikia.di.home;

import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.library.ui.homefeed.FeedFactory;
import com.cydanix.library.ui.homefeed.FeedImageRelatedArticlesInjector;
import com.cydanix.library.ui.homefeed.FeedItemConverter;
import com.cydanix.library.ui.homefeed.FeedRepository;
import com.cydanix.library.ui.homefeed.HomeFeedPresenter;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.library.ui.homefeed.VideoDataProvider;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent.FeedFragmentModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedFragmentComponent_FeedFragmentModule_ProvideHomeFeedPresenterFactory
    implements Factory<HomeFeedPresenter> {
  private final FeedFragmentModule module;

  /**
   * Each of these providers supplies one argument to provideHomeFeedPresenter, in field order;
   * get() never keeps what they return.
   */
  private final Provider<ModuleDataProvider> moduleDataProvider;

  private final Provider<NetworkStateProvider> networkStateProvider;

  private final Provider<VideoDataProvider> videoDataProvider;

  private final Provider<FeedItemConverter> feedItemConverterProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<FeedFactory> feedFactoryProvider;

  private final Provider<FeedImageRelatedArticlesInjector> feedImageInjectorProvider;

  public FeedFragmentComponent_FeedFragmentModule_ProvideHomeFeedPresenterFactory(
      FeedFragmentModule module,
      Provider<ModuleDataProvider> moduleDataProvider,
      Provider<NetworkStateProvider> networkStateProvider,
      Provider<VideoDataProvider> videoDataProvider,
      Provider<FeedItemConverter> feedItemConverterProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<FeedFactory> feedFactoryProvider,
      Provider<FeedImageRelatedArticlesInjector> feedImageInjectorProvider) {
    // Java assert statements run only when the JVM has assertions enabled. With assertions off, a
    // null module or provider is stored and only fails later, as a NullPointerException inside
    // get().
    assert module != null;
    this.module = module;
    assert moduleDataProvider != null;
    this.moduleDataProvider = moduleDataProvider;
    assert networkStateProvider != null;
    this.networkStateProvider = networkStateProvider;
    assert videoDataProvider != null;
    this.videoDataProvider = videoDataProvider;
    assert feedItemConverterProvider != null;
    this.feedItemConverterProvider = feedItemConverterProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert feedRepositoryProvider != null;
    this.feedRepositoryProvider = feedRepositoryProvider;
    assert feedFactoryProvider != null;
    this.feedFactoryProvider = feedFactoryProvider;
    assert feedImageInjectorProvider != null;
    this.feedImageInjectorProvider = feedImageInjectorProvider;
  }

  @Override
  public HomeFeedPresenter get() {
    // Java evaluates arguments left to right, so the providers are queried in order from
    // moduleDataProvider to feedImageInjectorProvider, and one that throws stops the rest. If the
    // module returns null, checkNotNull throws NullPointerException with the message below instead
    // of returning it.
    return Preconditions.checkNotNull(
        module.provideHomeFeedPresenter(
            moduleDataProvider.get(),
            networkStateProvider.get(),
            videoDataProvider.get(),
            feedItemConverterProvider.get(),
            schedulerProvider.get(),
            feedRepositoryProvider.get(),
            feedFactoryProvider.get(),
            feedImageInjectorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, but typed as the Factory interface so callers need not name this
   * class.
   */
  public static Factory<HomeFeedPresenter> create(
      FeedFragmentModule module,
      Provider<ModuleDataProvider> moduleDataProvider,
      Provider<NetworkStateProvider> networkStateProvider,
      Provider<VideoDataProvider> videoDataProvider,
      Provider<FeedItemConverter> feedItemConverterProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<FeedFactory> feedFactoryProvider,
      Provider<FeedImageRelatedArticlesInjector> feedImageInjectorProvider) {
    return new FeedFragmentComponent_FeedFragmentModule_ProvideHomeFeedPresenterFactory(
        module,
        moduleDataProvider,
        networkStateProvider,
        videoDataProvider,
        feedItemConverterProvider,
        schedulerProvider,
        feedRepositoryProvider,
        feedFactoryProvider,
        feedImageInjectorProvider);
  }

  /**
   * Unlike get(), this adds no null check, so a null from the module is returned unchanged.
   */
  public static HomeFeedPresenter proxyProvideHomeFeedPresenter(
      FeedFragmentModule instance,
      ModuleDataProvider moduleDataProvider,
      NetworkStateProvider networkStateProvider,
      VideoDataProvider videoDataProvider,
      FeedItemConverter feedItemConverter,
      SchedulerProvider schedulerProvider,
      FeedRepository feedRepository,
      FeedFactory feedFactory,
      FeedImageRelatedArticlesInjector feedImageInjector) {
    return instance.provideHomeFeedPresenter(
        moduleDataProvider,
        networkStateProvider,
        videoDataProvider,
        feedItemConverter,
        schedulerProvider,
        feedRepository,
        feedFactory,
        feedImageInjector);
  }
}
