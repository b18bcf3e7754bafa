/*
 * Dagger factory that builds a new FeedFactory on each get call, taking a RelatedItemsInjector
 * from the given provider each time. The static create method wraps a provider in this factory.
 */
package com.cydanix.library.ui.homefeed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedFactory_Factory implements Factory<FeedFactory> {
  private final Provider<RelatedItemsInjector> relatedItemsInjectorProvider;

  public FeedFactory_Factory(Provider<RelatedItemsInjector> relatedItemsInjectorProvider) {
    assert relatedItemsInjectorProvider != null;
    this.relatedItemsInjectorProvider = relatedItemsInjectorProvider;
  }

  @Override
  public FeedFactory get() {
    return new FeedFactory(relatedItemsInjectorProvider.get());
  }

  public static Factory<FeedFactory> create(
      Provider<RelatedItemsInjector> relatedItemsInjectorProvider) {
    return new FeedFactory_Factory(relatedItemsInjectorProvider);
  }
}
