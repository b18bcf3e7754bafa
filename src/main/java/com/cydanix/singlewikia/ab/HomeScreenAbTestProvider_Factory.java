/*
 * Dagger factory that shares one factory instance; each get() builds a fresh
 * HomeScreenAbTestProvider, which reads its Optimizely flag anew.
 */
package com.cydanix.singlewikia.ab;

import dagger.internal.Factory;

public final class HomeScreenAbTestProvider_Factory implements Factory<HomeScreenAbTestProvider> {
  private static final HomeScreenAbTestProvider_Factory INSTANCE = new HomeScreenAbTestProvider_Factory();

  @Override
  public HomeScreenAbTestProvider get() {
    return new HomeScreenAbTestProvider();
  }

  public static Factory<HomeScreenAbTestProvider> create() {
    return INSTANCE;
  }
}
