/*
 * Supplies the Glide OkHttpClient by resolving a Context and an image Cache from its providers and
 * passing them to OkHttpModule.provideGlideOkHttp on every get() call.
 */
package com.cydanix.singlewikia.di.http;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpModule_ProvideGlideOkHttpFactory implements Factory<OkHttpClient> {
  private final OkHttpModule module;

  private final Provider<Context> contextProvider;

  /**
   * Typed as a plain Cache provider. The qualifier is not checked here, so the caller must pass
   * the image-cache provider to get the 50 MiB image cache.
   */
  private final Provider<Cache> imageCacheProvider;

  public OkHttpModule_ProvideGlideOkHttpFactory(
      OkHttpModule module,
      Provider<Context> contextProvider,
      Provider<Cache> imageCacheProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert imageCacheProvider != null;
    this.imageCacheProvider = imageCacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // A null client from the module ends in NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideGlideOkHttp(contextProvider.get(), imageCacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      OkHttpModule module,
      Provider<Context> contextProvider,
      Provider<Cache> imageCacheProvider) {
    return new OkHttpModule_ProvideGlideOkHttpFactory(
        module, contextProvider, imageCacheProvider);
  }
}
