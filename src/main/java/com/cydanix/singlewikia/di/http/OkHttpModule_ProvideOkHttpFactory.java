/*
 * Builds the OkHttpClient by asking the cache provider for a Cache and handing it to
 * OkHttpModule.provideOkHttp. This makes the client factory depend on the cache factory.
 */
package com.cydanix.singlewikia.di.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final OkHttpModule module;

  /**
   * It holds a Provider rather than a Cache, so the cache is obtained at each get() and never at
   * construction.
   */
  private final Provider<Cache> cacheProvider;

  public OkHttpModule_ProvideOkHttpFactory(OkHttpModule module, Provider<Cache> cacheProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // cacheProvider.get() runs first; a null client from the module then fails with a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideOkHttp(cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(OkHttpModule module, Provider<Cache> cacheProvider) {
    return new OkHttpModule_ProvideOkHttpFactory(module, cacheProvider);
  }
}
