/*
 * Creates an InviteFriendsLinkGenerator from an Android Context through
 * AppModule.provideInviteFriendsLinkGenerator. The Context is resolved on every get(), and this
 * class caches nothing.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.library.ui.invitefriends.InviteFriendsLinkGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideInviteFriendsLinkGeneratorFactory
    implements Factory<InviteFriendsLinkGenerator> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideInviteFriendsLinkGeneratorFactory(
      AppModule module, Provider<Context> contextProvider) {
    // These asserts hold only when JVM assertions are enabled; a null argument otherwise surfaces
    // as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public InviteFriendsLinkGenerator get() {
    // Resolve the Context, call the module, and reject a null generator with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideInviteFriendsLinkGenerator(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InviteFriendsLinkGenerator> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideInviteFriendsLinkGeneratorFactory(module, contextProvider);
  }
}
