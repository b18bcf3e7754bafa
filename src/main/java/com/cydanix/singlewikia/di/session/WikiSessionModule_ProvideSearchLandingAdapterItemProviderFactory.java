/*
 * Dagger factory for SearchLandingAdapterItemProvider. Each get() resolves an
 * ArticleHistoryStorage and a TopArticlesLoader, whose types match the outputs of this package's
 * article-history and top-articles-loader factories, and passes both to
 * WikiSessionModule.provideSearchLandingAdapterItemProvider. It keeps nothing between calls.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.search.ArticleHistoryStorage;
import com.cydanix.singlewikia.search.SearchLandingAdapterItemProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory implements Factory<SearchLandingAdapterItemProvider> {
  private final WikiSessionModule module;

  /**
   * Source of the search history storage passed as the first module argument.
   */
  private final Provider<ArticleHistoryStorage> articleHistoryStorageProvider;

  /**
   * Source of the top-articles loader passed as the second module argument.
   */
  private final Provider<TopArticlesLoader> topArticlesLoaderProvider;

  public WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory(WikiSessionModule module, Provider<ArticleHistoryStorage> articleHistoryStorageProvider, Provider<TopArticlesLoader> topArticlesLoaderProvider) {  
    // These asserts are active only under -ea; without them a null provider fails at get().
    assert module != null;
    this.module = module;
    assert articleHistoryStorageProvider != null;
    this.articleHistoryStorageProvider = articleHistoryStorageProvider;
    assert topArticlesLoaderProvider != null;
    this.topArticlesLoaderProvider = topArticlesLoaderProvider;
  }

  @Override
  public SearchLandingAdapterItemProvider get() {  
    // Both providers are called on every get(), so an unscoped upstream binding produces fresh
    // dependencies each time; a null module result throws NullPointerException.
    return Preconditions.checkNotNull(
    module.provideSearchLandingAdapterItemProvider(articleHistoryStorageProvider.get(), topArticlesLoaderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchLandingAdapterItemProvider> create(WikiSessionModule module, Provider<ArticleHistoryStorage> articleHistoryStorageProvider, Provider<TopArticlesLoader> topArticlesLoaderProvider) {  
    return new WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory(module, articleHistoryStorageProvider, topArticlesLoaderProvider);
  }
}
