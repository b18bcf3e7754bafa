/*
 * Assembles an ImageProvider from a site id string, an ImageStorage, a SchedulerProvider and a
 * WikiDetailsProvider via AppModule.provideImageProvider. All four are pulled from their Providers
 * each time get() runs. Their argument order must match the module method, because two mix-ups
 * between same-typed bindings would not be caught by the type checker only if types matched; here
 * each type differs, so a mismatch fails to compile.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.library.ui.splash.ImageStorage;
import com.cydanix.library.ui.splash.WikiDetailsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideImageProviderFactory implements Factory<ImageProvider> {
  private final AppModule module;

  /**
   * A bare String binding; which String is injected depends on how the graph binds
   * Provider<String>.
   */
  private final Provider<String> siteIdProvider;

  private final Provider<ImageStorage> imageStorageProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<WikiDetailsProvider> detailsProvider;

  public AppModule_ProvideImageProviderFactory(
      AppModule module,
      Provider<String> siteIdProvider,
      Provider<ImageStorage> imageStorageProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<WikiDetailsProvider> detailsProvider) {
    // Assertions guard each argument only when enabled in the JVM; otherwise nulls reach get() and
    // fail there.
    assert module != null;
    this.module = module;
    assert siteIdProvider != null;
    this.siteIdProvider = siteIdProvider;
    assert imageStorageProvider != null;
    this.imageStorageProvider = imageStorageProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert detailsProvider != null;
    this.detailsProvider = detailsProvider;
  }

  @Override
  public ImageProvider get() {
    // Arguments are resolved left to right: site id, storage, scheduler, then details; a null
    // ImageProvider throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideImageProvider(
            siteIdProvider.get(),
            imageStorageProvider.get(),
            schedulerProvider.get(),
            detailsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Passes all five arguments to the constructor in the same order.
   */
  public static Factory<ImageProvider> create(
      AppModule module,
      Provider<String> siteIdProvider,
      Provider<ImageStorage> imageStorageProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<WikiDetailsProvider> detailsProvider) {
    return new AppModule_ProvideImageProviderFactory(
        module, siteIdProvider, imageStorageProvider, schedulerProvider, detailsProvider);
  }
}
