/*
 * Dagger factory that builds a new RelatedItemsInjector on each get call, while create always
 * returns the one shared factory instance.
 */
package com.cydanix.library.ui.homefeed;

import dagger.internal.Factory;

public final class RelatedItemsInjector_Factory implements Factory<RelatedItemsInjector> {
  private static final RelatedItemsInjector_Factory INSTANCE = new RelatedItemsInjector_Factory();

  @Override
  public RelatedItemsInjector get() {
    return new RelatedItemsInjector();
  }

  public static Factory<RelatedItemsInjector> create() {
    return INSTANCE;
  }
}
