/*
 * Supplies CategoryListRequestProvider instances: create returns one shared factory, and each get
 * call builds a new provider.
 */
package com.cydanix.discussions.java.categories;

import dagger.internal.Factory;

public final class CategoryListRequestProvider_Factory implements Factory<CategoryListRequestProvider> {
  private static final CategoryListRequestProvider_Factory INSTANCE = new CategoryListRequestProvider_Factory();

  @Override
  public CategoryListRequestProvider get() {  
    return new CategoryListRequestProvider();  
  }

  public static Factory<CategoryListRequestProvider> create() {
    return INSTANCE;
  }
}
