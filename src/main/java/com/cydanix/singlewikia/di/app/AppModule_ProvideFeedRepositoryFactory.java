/*
 * Builds the FeedRepository from a CachedFeedRepository, a FeedVariablesProvider and a source of
 * MergedFeedItemsProvider, using AppModule.provideFeedRepository. The first two are resolved on
 * each get(). The items source is passed on as an unresolved Provider, so the module decides when
 * and how often a MergedFeedItemsProvider is obtained.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.library.ui.homefeed.FeedRepository;
import com.cydanix.library.ui.homefeed.FeedVariablesProvider;
import com.cydanix.singlewikia.feed.MergedFeedItemsProvider;
import com.cydanix.singlewikia.ui.homefeed.CachedFeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFeedRepositoryFactory implements Factory<FeedRepository> {
  private final AppModule module;

  private final Provider<CachedFeedRepository> cachedFeedRepositoryProvider;

  /**
   * Supplies the FeedVariablesProvider argument; it is resolved once per get().
   */
  private final Provider<FeedVariablesProvider> testProvider;

  /**
   * Unlike the other dependencies, this Provider is handed to the module as is and is never
   * resolved in this class.
   */
  private final Provider<MergedFeedItemsProvider> itemsProvider;

  public AppModule_ProvideFeedRepositoryFactory(
      AppModule module,
      Provider<CachedFeedRepository> cachedFeedRepositoryProvider,
      Provider<FeedVariablesProvider> testProvider,
      Provider<MergedFeedItemsProvider> itemsProvider) {
    assert module != null;
    this.module = module;
    assert cachedFeedRepositoryProvider != null;
    this.cachedFeedRepositoryProvider = cachedFeedRepositoryProvider;
    assert testProvider != null;
    this.testProvider = testProvider;
    assert itemsProvider != null;
    this.itemsProvider = itemsProvider;
  }

  @Override
  public FeedRepository get() {
    // Passing itemsProvider itself instead of itemsProvider.get() keeps the merged items from
    // being built here; changing this to a resolved value would change the module signature. A
    // null repository throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideFeedRepository(cachedFeedRepositoryProvider.get(), testProvider.get(), itemsProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedRepository> create(
      AppModule module,
      Provider<CachedFeedRepository> cachedFeedRepositoryProvider,
      Provider<FeedVariablesProvider> testProvider,
      Provider<MergedFeedItemsProvider> itemsProvider) {
    return new AppModule_ProvideFeedRepositoryFactory(
        module, cachedFeedRepositoryProvider, testProvider, itemsProvider);
  }
}
