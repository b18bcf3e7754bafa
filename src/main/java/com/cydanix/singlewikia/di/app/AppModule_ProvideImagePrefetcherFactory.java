/*
 * Builds a FeedImagePrefetcher by resolving an Android Context and passing it to
 * AppModule.provideImagePrefetcher. The Context is fetched from its Provider on each get(), and
 * nothing is cached here.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.singlewikia.ui.homefeed.FeedImagePrefetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideImagePrefetcherFactory
    implements Factory<FeedImagePrefetcher> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideImagePrefetcherFactory(
      AppModule module, Provider<Context> contextProvider) {
    // These null checks run only with JVM assertions on; otherwise a null argument fails at the
    // first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeedImagePrefetcher get() {
    // The Context is resolved first, then the module builds the prefetcher; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideImagePrefetcher(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedImagePrefetcher> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideImagePrefetcherFactory(module, contextProvider);
  }
}
