/*
 * Provides a NetworkStateProvider by resolving an Android Context and passing it to
 * AppModule.provideNetworkState. Both the Context lookup and the module call happen again on each
 * get().
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.api.util.NetworkStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNetworkStateFactory implements Factory<NetworkStateProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideNetworkStateFactory(
      AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStateProvider get() {
    // The Context is taken from its Provider at call time; a null NetworkStateProvider throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideNetworkState(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkStateProvider> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideNetworkStateFactory(module, contextProvider);
  }
}
