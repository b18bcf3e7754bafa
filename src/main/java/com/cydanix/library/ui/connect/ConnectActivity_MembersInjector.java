/*
 * Sets the siteId field of a ConnectActivity from a Provider of String, either through the
 * MembersInjector that create builds or through the static injectSiteId helper; each injection
 * asks the provider again rather than keeping a value.
 */
package com.cydanix.library.ui.connect;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectActivity_MembersInjector implements MembersInjector<ConnectActivity> {
  private final Provider<String> siteIdProvider;

  public ConnectActivity_MembersInjector(Provider<String> siteIdProvider) {
    assert siteIdProvider != null;
    this.siteIdProvider = siteIdProvider;
  }

  @Override
  public void injectMembers(ConnectActivity instance) {
    // A null activity fails here, before the provider is read; injectSiteId has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.siteId = siteIdProvider.get();
  }

  public static MembersInjector<ConnectActivity> create(Provider<String> siteIdProvider) {
    return new ConnectActivity_MembersInjector(siteIdProvider);
  }

  public static void injectSiteId(ConnectActivity instance, Provider<String> siteIdProvider) {
    instance.siteId = siteIdProvider.get();
  }
}
