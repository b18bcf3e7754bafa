/*
 * Dagger factory that builds a new LaunchCounter on every get(), asking the provider for the
 * Context each time rather than caching it.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchCounter_Factory implements Factory<LaunchCounter> {
  private final Provider<Context> contextProvider;

  public LaunchCounter_Factory(Provider<Context> contextProvider) {
    // This check only runs when JVM assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LaunchCounter get() {
    return new LaunchCounter(contextProvider.get());
  }

  public static Factory<LaunchCounter> create(Provider<Context> contextProvider) {
    return new LaunchCounter_Factory(contextProvider);
  }
}
