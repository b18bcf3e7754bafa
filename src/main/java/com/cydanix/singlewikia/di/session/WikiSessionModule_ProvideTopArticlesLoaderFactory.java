/*
 * Dagger factory for TopArticlesLoader. Each get() resolves a TopArticlesRequestProvider and a
 * TopArticlesStorage, whose types match the outputs of this package's request-provider and storage
 * factories, and passes both to WikiSessionModule.provideTopArticlesLoader. The storage in turn
 * depends on the top-articles preferences, so resolving it here can trigger that whole chain.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;
import com.cydanix.singlewikia.search.toparticles.TopArticlesRequestProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideTopArticlesLoaderFactory implements Factory<TopArticlesLoader> {
  private final WikiSessionModule module;

  /**
   * Supplies the request provider, the first module argument.
   */
  private final Provider<TopArticlesRequestProvider> topArticlesRequestProvider;

  /**
   * Supplies the storage, the second module argument.
   */
  private final Provider<TopArticlesStorage> topArticlesStorageProvider;

  public WikiSessionModule_ProvideTopArticlesLoaderFactory(WikiSessionModule module, Provider<TopArticlesRequestProvider> topArticlesRequestProvider, Provider<TopArticlesStorage> topArticlesStorageProvider) {  
    // These asserts are enforced only under -ea.
    assert module != null;
    this.module = module;
    assert topArticlesRequestProvider != null;
    this.topArticlesRequestProvider = topArticlesRequestProvider;
    assert topArticlesStorageProvider != null;
    this.topArticlesStorageProvider = topArticlesStorageProvider;
  }

  @Override
  public TopArticlesLoader get() {  
    // Request provider and storage are resolved in that order on every get(); a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
    module.provideTopArticlesLoader(topArticlesRequestProvider.get(), topArticlesStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopArticlesLoader> create(WikiSessionModule module, Provider<TopArticlesRequestProvider> topArticlesRequestProvider, Provider<TopArticlesStorage> topArticlesStorageProvider) {  
    return new WikiSessionModule_ProvideTopArticlesLoaderFactory(module, topArticlesRequestProvider, topArticlesStorageProvider);
  }
}
