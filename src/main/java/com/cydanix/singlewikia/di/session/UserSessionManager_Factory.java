/*
 * Dagger factory that builds a UserSessionManager on each get() call, passing it a freshly
 * obtained UserSessionComponent.Builder; create() just wraps the constructor.
 */
package com.cydanix.singlewikia.di.session;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSessionManager_Factory implements Factory<UserSessionManager> {
  private final Provider<UserSessionComponent.Builder> builderProvider;

  public UserSessionManager_Factory(Provider<UserSessionComponent.Builder> builderProvider) {  
    // Java asserts run only with assertions enabled, so a null provider otherwise fails later, at
    // get().
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public UserSessionManager get() {  
    // No caching here: every call asks the provider again and returns a new manager.
    return new UserSessionManager(
        builderProvider.get()
    );
  }

  public static Factory<UserSessionManager> create(Provider<UserSessionComponent.Builder> builderProvider) {  
    return new UserSessionManager_Factory(builderProvider);
  }
}
