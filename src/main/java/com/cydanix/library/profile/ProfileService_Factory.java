/*
 * Supplies ProfileService instances; create always returns the one shared factory, while each get
 * call builds a new ProfileService.
 */
package com.cydanix.library.profile;

import dagger.internal.Factory;

public final class ProfileService_Factory implements Factory<ProfileService> {
  private static final ProfileService_Factory INSTANCE = new ProfileService_Factory();

  @Override
  public ProfileService get() {  
    return new ProfileService();
  }

  public static Factory<ProfileService> create() {  
    return INSTANCE;
  }
}
