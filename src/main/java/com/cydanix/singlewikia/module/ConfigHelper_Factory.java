/*
 * Dagger factory that builds a ConfigHelper from an injected Context provider; each get() calls
 * the constructor again.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigHelper_Factory implements Factory<ConfigHelper> {
  private final Provider<Context> contextProvider;

  public ConfigHelper_Factory(Provider<Context> contextProvider) {  
    // The assert is checked only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigHelper get() {  
    return new ConfigHelper(contextProvider.get());
  }

  public static Factory<ConfigHelper> create(Provider<Context> contextProvider) {  
    return new ConfigHelper_Factory(contextProvider);
  }
}
