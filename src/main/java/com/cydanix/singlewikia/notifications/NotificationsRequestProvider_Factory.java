/*
 * Builds NotificationsRequestProvider instances for Dagger, asking the injected provider for a
 * NetworkStateProvider on every get call, so each new instance receives whatever that provider
 * returns at that moment.
 */
package com.cydanix.singlewikia.notifications;

import com.cydanix.api.util.NetworkStateProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsRequestProvider_Factory implements Factory<NotificationsRequestProvider> {
  private final Provider<NetworkStateProvider> networkStateProvider;

  public NotificationsRequestProvider_Factory(Provider<NetworkStateProvider> networkStateProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider is stored and
    // the first get call throws.
    assert networkStateProvider != null;
    this.networkStateProvider = networkStateProvider;
  }

  @Override
  public NotificationsRequestProvider get() {
    return new NotificationsRequestProvider(networkStateProvider.get());
  }

  public static Factory<NotificationsRequestProvider> create(Provider<NetworkStateProvider> networkStateProvider) {
    return new NotificationsRequestProvider_Factory(networkStateProvider);
  }
}
