/*
 * Combines a FeedRequestsProvider and a FandomFeedRequestsProvider into a MergedFeedItemsProvider
 * through AppModule.provideFeedItemsProvider. Both inputs are resolved from their Providers at the
 * time of each get(), so whatever scoping those Providers apply decides whether the instances are
 * shared. This class caches nothing.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.api.provider.FandomFeedRequestsProvider;
import com.cydanix.api.provider.FeedRequestsProvider;
import com.cydanix.singlewikia.feed.MergedFeedItemsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFeedItemsProviderFactory
    implements Factory<MergedFeedItemsProvider> {
  private final AppModule module;

  private final Provider<FeedRequestsProvider> feedRequestsProvider;

  private final Provider<FandomFeedRequestsProvider> fandomFeedRequestsProvider;

  public AppModule_ProvideFeedItemsProviderFactory(
      AppModule module,
      Provider<FeedRequestsProvider> feedRequestsProvider,
      Provider<FandomFeedRequestsProvider> fandomFeedRequestsProvider) {
    // The null checks rely on JVM assertions; with assertions off, a missing Provider only shows
    // up as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert feedRequestsProvider != null;
    this.feedRequestsProvider = feedRequestsProvider;
    assert fandomFeedRequestsProvider != null;
    this.fandomFeedRequestsProvider = fandomFeedRequestsProvider;
  }

  @Override
  public MergedFeedItemsProvider get() {
    // FeedRequestsProvider is resolved before FandomFeedRequestsProvider, in argument order; the
    // module must not return null or checkNotNull throws.
    return Preconditions.checkNotNull(
        module.provideFeedItemsProvider(feedRequestsProvider.get(), fandomFeedRequestsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards to the constructor unchanged, including argument order.
   */
  public static Factory<MergedFeedItemsProvider> create(
      AppModule module,
      Provider<FeedRequestsProvider> feedRequestsProvider,
      Provider<FandomFeedRequestsProvider> fandomFeedRequestsProvider) {
    return new AppModule_ProvideFeedItemsProviderFactory(
        module, feedRequestsProvider, fandomFeedRequestsProvider);
  }
}
