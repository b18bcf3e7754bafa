/*
 * Builds DefaultCategoryListObservableFactory instances. Each get call asks the supplied Provider
 * for a CategoryListRequestProvider and wraps it in a new observable factory.
 */
package com.cydanix.discussions.java.categories;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultCategoryListObservableFactory_Factory implements Factory<DefaultCategoryListObservableFactory> {
  private final Provider<CategoryListRequestProvider> categoryListRequestProviderProvider;

  public DefaultCategoryListObservableFactory_Factory(Provider<CategoryListRequestProvider> categoryListRequestProviderProvider) {  
    // This null check runs only when the JVM has assertions enabled.
    assert categoryListRequestProviderProvider != null;
    this.categoryListRequestProviderProvider = categoryListRequestProviderProvider;
  }

  @Override
  public DefaultCategoryListObservableFactory get() {  
    // No instance is kept, so repeated get calls return distinct objects.
    return new DefaultCategoryListObservableFactory(categoryListRequestProviderProvider.get());  }

  public static Factory<DefaultCategoryListObservableFactory> create(Provider<CategoryListRequestProvider> categoryListRequestProviderProvider) {
    return new DefaultCategoryListObservableFactory_Factory(categoryListRequestProviderProvider);
  }
}
