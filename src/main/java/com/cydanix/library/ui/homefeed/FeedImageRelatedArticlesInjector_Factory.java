/*
 * Dagger factory with no dependencies. create always returns the same shared factory, while each
 * get call builds a new injector.
 */
package com.cydanix.library.ui.homefeed;

import dagger.internal.Factory;

public final class FeedImageRelatedArticlesInjector_Factory
    implements Factory<FeedImageRelatedArticlesInjector> {
  private static final FeedImageRelatedArticlesInjector_Factory INSTANCE =
      new FeedImageRelatedArticlesInjector_Factory();

  @Override
  public FeedImageRelatedArticlesInjector get() {
    return new FeedImageRelatedArticlesInjector();
  }

  public static Factory<FeedImageRelatedArticlesInjector> create() {
    return INSTANCE;
  }
}
