/*
 * Returns the VideoDataProvider from the no-argument AppModule.provideVideoDataProvider, calling
 * the module on each get() with no caching here.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.library.ui.homefeed.VideoDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideVideoDataProviderFactory
    implements Factory<VideoDataProvider> {
  private final AppModule module;

  public AppModule_ProvideVideoDataProviderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public VideoDataProvider get() {
    // A null result is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideVideoDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VideoDataProvider> create(AppModule module) {
    return new AppModule_ProvideVideoDataProviderFactory(module);
  }
}
