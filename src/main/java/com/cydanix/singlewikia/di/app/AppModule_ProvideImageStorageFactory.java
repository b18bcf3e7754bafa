/*
 * Creates the ImageStorage by resolving an Android Context and passing it to
 * AppModule.provideImageStorage. Each get() repeats both steps.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.library.ui.splash.ImageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideImageStorageFactory implements Factory<ImageStorage> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideImageStorageFactory(
      AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageStorage get() {
    // The Context is fetched at call time, not at construction; a null storage from the module
    // throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideImageStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only forwards to the constructor.
   */
  public static Factory<ImageStorage> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideImageStorageFactory(module, contextProvider);
  }
}
