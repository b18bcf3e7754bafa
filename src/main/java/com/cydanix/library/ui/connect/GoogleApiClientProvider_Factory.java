/*
 * Builds a new GoogleApiClientProvider on every get, passing the GoogleClientId its provider
 * returns at that moment; create only wraps the constructor.
 */
package com.cydanix.library.ui.connect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleApiClientProvider_Factory implements Factory<GoogleApiClientProvider> {
  private final Provider<GoogleClientId> clientIdProvider;

  public GoogleApiClientProvider_Factory(Provider<GoogleClientId> clientIdProvider) {
    assert clientIdProvider != null;
    this.clientIdProvider = clientIdProvider;
  }

  @Override
  public GoogleApiClientProvider get() {
    // Nothing is cached here, so repeated get calls yield separate instances.
    return new GoogleApiClientProvider(clientIdProvider.get());
  }

  public static Factory<GoogleApiClientProvider> create(Provider<GoogleClientId> clientIdProvider) {
    return new GoogleApiClientProvider_Factory(clientIdProvider);
  }
}
