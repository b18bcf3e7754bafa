/*
 * Builds a FandomFeedRequestsProvider from a WikiData and a FandomRequestProvider and passes both
 * to AppModule.provideFandomFeedRequestsProvider. Each is taken from its Provider only when get()
 * runs. This class caches nothing, so each get() resolves both dependencies and calls the module
 * again.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.api.provider.FandomFeedRequestsProvider;
import com.cydanix.api.provider.FandomRequestProvider;
import com.cydanix.commons.model.WikiData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFandomFeedRequestsProviderFactory
    implements Factory<FandomFeedRequestsProvider> {
  private final AppModule module;

  private final Provider<WikiData> wikiDataProvider;

  private final Provider<FandomRequestProvider> requestProvider;

  public AppModule_ProvideFandomFeedRequestsProviderFactory(
      AppModule module,
      Provider<WikiData> wikiDataProvider,
      Provider<FandomRequestProvider> requestProvider) {
    // These asserts run only when the JVM has assertions enabled; without them a null argument is
    // stored and surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert wikiDataProvider != null;
    this.wikiDataProvider = wikiDataProvider;
    assert requestProvider != null;
    this.requestProvider = requestProvider;
  }

  @Override
  public FandomFeedRequestsProvider get() {
    // Java evaluates arguments left to right, so WikiData is resolved before the
    // FandomRequestProvider; a null module result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideFandomFeedRequestsProvider(wikiDataProvider.get(), requestProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used in place of the constructor; it only forwards its three arguments.
   */
  public static Factory<FandomFeedRequestsProvider> create(
      AppModule module,
      Provider<WikiData> wikiDataProvider,
      Provider<FandomRequestProvider> requestProvider) {
    return new AppModule_ProvideFandomFeedRequestsProviderFactory(
        module, wikiDataProvider, requestProvider);
  }
}
