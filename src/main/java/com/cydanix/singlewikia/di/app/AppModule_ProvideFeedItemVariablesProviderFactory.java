/*
 * Produces a FeedItemVariablesProvider by resolving a FeedVariablesProvider when get() runs and
 * handing it to AppModule.provideFeedItemVariablesProvider. The module call is repeated on each
 * get() because this class keeps no instance.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.library.ui.homefeed.FeedVariablesProvider;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFeedItemVariablesProviderFactory
    implements Factory<FeedItemVariablesProvider> {
  private final AppModule module;

  private final Provider<FeedVariablesProvider> feedVariablesProvider;

  public AppModule_ProvideFeedItemVariablesProviderFactory(
      AppModule module, Provider<FeedVariablesProvider> feedVariablesProvider) {
    // Active only with JVM assertions enabled; otherwise a null Provider is accepted here and
    // fails on get().
    assert module != null;
    this.module = module;
    assert feedVariablesProvider != null;
    this.feedVariablesProvider = feedVariablesProvider;
  }

  @Override
  public FeedItemVariablesProvider get() {
    // The dependency is resolved first, then the module builds the result; a null result becomes a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideFeedItemVariablesProvider(feedVariablesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedItemVariablesProvider> create(
      AppModule module, Provider<FeedVariablesProvider> feedVariablesProvider) {
    return new AppModule_ProvideFeedItemVariablesProviderFactory(module, feedVariablesProvider);
  }
}
