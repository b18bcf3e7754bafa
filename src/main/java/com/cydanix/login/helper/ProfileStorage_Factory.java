/*
 * Dagger factory for ProfileStorage that shares one factory instance, while each get() builds a
 * new ProfileStorage.
 */
package com.cydanix.login.helper;

import dagger.internal.Factory;

public final class ProfileStorage_Factory implements Factory<ProfileStorage> {
  private static final ProfileStorage_Factory INSTANCE = new ProfileStorage_Factory();

  @Override
  public ProfileStorage get() {
    return new ProfileStorage();
  }

  public static Factory<ProfileStorage> create() {
    return INSTANCE;
  }
}
