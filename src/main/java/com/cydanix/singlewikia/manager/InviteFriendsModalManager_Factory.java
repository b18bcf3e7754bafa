/*
 * Dagger factory that builds an InviteFriendsModalManager from an injected Context provider.
 */
package com.cydanix.singlewikia.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteFriendsModalManager_Factory implements Factory<InviteFriendsModalManager> {
  private final Provider<Context> contextProvider;

  public InviteFriendsModalManager_Factory(Provider<Context> contextProvider) {  
    // The assert runs only when assertions are enabled, so a null provider can otherwise get
    // through and fail later in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public InviteFriendsModalManager get() {  
    // Each call builds a new manager from the Context the provider returns at that moment.
    return new InviteFriendsModalManager(contextProvider.get());
  }

  public static Factory<InviteFriendsModalManager> create(Provider<Context> contextProvider) {  
    return new InviteFriendsModalManager_Factory(contextProvider);
  }
}
