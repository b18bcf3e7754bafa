/*
 * A Dagger factory for the OkHttp Cache: get() calls OkHttpModule.provideCache each time and
 * rejects a null with a NullPointerException.
 */
package com.cydanix.singlewikia.di.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Cache;

public final class OkHttpModule_ProvideCacheFactory implements Factory<Cache> {
  private final OkHttpModule module;

  public OkHttpModule_ProvideCacheFactory(OkHttpModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Cache get() {
    // Nothing is memoized here, so whether one Cache is shared depends on the scope the component
    // wraps around this factory.
    return Preconditions.checkNotNull(
        module.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(OkHttpModule module) {
    return new OkHttpModule_ProvideCacheFactory(module);
  }
}
