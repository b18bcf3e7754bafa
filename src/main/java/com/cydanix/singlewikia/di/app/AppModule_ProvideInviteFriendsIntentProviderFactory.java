/*
 * Supplies an InviteFriendsBridge by resolving an InviteFriendsModalManager and passing it to
 * AppModule.provideInviteFriendsIntentProvider. The modal manager is obtained on each get(), and
 * the resulting bridge is not stored here.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideInviteFriendsIntentProviderFactory
    implements Factory<InviteFriendsBridge> {
  private final AppModule module;

  /**
   * Source of the modal manager; its own scoping decides whether repeated get() calls share one
   * manager.
   */
  private final Provider<InviteFriendsModalManager> modalManagerProvider;

  public AppModule_ProvideInviteFriendsIntentProviderFactory(
      AppModule module, Provider<InviteFriendsModalManager> modalManagerProvider) {
    assert module != null;
    this.module = module;
    assert modalManagerProvider != null;
    this.modalManagerProvider = modalManagerProvider;
  }

  @Override
  public InviteFriendsBridge get() {
    // The manager is resolved before the module call; if the module returns null, checkNotNull
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideInviteFriendsIntentProvider(modalManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InviteFriendsBridge> create(
      AppModule module, Provider<InviteFriendsModalManager> modalManagerProvider) {
    return new AppModule_ProvideInviteFriendsIntentProviderFactory(module, modalManagerProvider);
  }
}
