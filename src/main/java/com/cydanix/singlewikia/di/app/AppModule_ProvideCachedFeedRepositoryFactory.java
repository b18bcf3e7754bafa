/*
 * Assembles the CachedFeedRepository binding. get pulls the merged feed items provider, the feed
 * factory and the image prefetcher from their providers and hands them to
 * AppModule.provideCachedFeedRepository. No result is kept here, so every get builds a new
 * repository and asks each provider again. A null return from the module is rejected with an
 * exception.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.library.ui.homefeed.FeedFactory;
import com.cydanix.singlewikia.feed.MergedFeedItemsProvider;
import com.cydanix.singlewikia.ui.homefeed.CachedFeedRepository;
import com.cydanix.singlewikia.ui.homefeed.FeedImagePrefetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCachedFeedRepositoryFactory implements Factory<CachedFeedRepository> {
  private final AppModule module;
  private final Provider<MergedFeedItemsProvider> itemsProvider;
  private final Provider<FeedFactory> feedFactoryProvider;
  private final Provider<FeedImagePrefetcher> imagePrefetcherProvider;

  public AppModule_ProvideCachedFeedRepositoryFactory(AppModule module, Provider<MergedFeedItemsProvider> itemsProvider, Provider<FeedFactory> feedFactoryProvider, Provider<FeedImagePrefetcher> imagePrefetcherProvider) {  
    // All four references are checked with assertions, which take effect only when the runtime
    // enables them.
    assert module != null;
    this.module = module;
    assert itemsProvider != null;
    this.itemsProvider = itemsProvider;
    assert feedFactoryProvider != null;
    this.feedFactoryProvider = feedFactoryProvider;
    assert imagePrefetcherProvider != null;
    this.imagePrefetcherProvider = imagePrefetcherProvider;
  }

  @Override
  public CachedFeedRepository get() {  
    // Java evaluates arguments left to right, so the items provider is resolved first, then the
    // feed factory, then the prefetcher.
    return Preconditions.checkNotNull(
        module.provideCachedFeedRepository(itemsProvider.get(), feedFactoryProvider.get(), imagePrefetcherProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CachedFeedRepository> create(AppModule module, Provider<MergedFeedItemsProvider> itemsProvider, Provider<FeedFactory> feedFactoryProvider, Provider<FeedImagePrefetcher> imagePrefetcherProvider) {  
    return new AppModule_ProvideCachedFeedRepositoryFactory(module, itemsProvider, feedFactoryProvider, imagePrefetcherProvider);
  }
}
