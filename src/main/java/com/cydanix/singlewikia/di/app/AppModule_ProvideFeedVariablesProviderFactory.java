/*
 * Returns the FeedVariablesProvider made by AppModule.provideFeedVariablesProvider, which takes no
 * arguments and is called again on every get().
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.library.ui.homefeed.FeedVariablesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFeedVariablesProviderFactory
    implements Factory<FeedVariablesProvider> {
  private final AppModule module;

  public AppModule_ProvideFeedVariablesProviderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FeedVariablesProvider get() {
    // A null from the module is rejected here with a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(
        module.provideFeedVariablesProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedVariablesProvider> create(AppModule module) {
    return new AppModule_ProvideFeedVariablesProviderFactory(module);
  }
}
