/*
 * Supplies the image Cache by calling OkHttpModule.provideImageCache on each get(), with no
 * caching of its own.
 */
package com.cydanix.singlewikia.di.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Cache;

public final class OkHttpModule_ProvideImageCacheFactory implements Factory<Cache> {
  private final OkHttpModule module;

  public OkHttpModule_ProvideImageCacheFactory(OkHttpModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Cache get() {
    // Each call builds a new Cache over the same imageCache directory unless the caller wraps this
    // factory.
    return Preconditions.checkNotNull(
        module.provideImageCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(OkHttpModule module) {
    return new OkHttpModule_ProvideImageCacheFactory(module);
  }
}
