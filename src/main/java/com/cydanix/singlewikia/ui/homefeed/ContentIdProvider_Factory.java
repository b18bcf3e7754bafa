/*
 * Dagger factory that builds a new ContentIdProvider on each get() call, using a ConfigHelper
 * taken from the injected provider at that moment.
 */
package com.cydanix.singlewikia.ui.homefeed;

import com.cydanix.singlewikia.module.ConfigHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentIdProvider_Factory implements Factory<ContentIdProvider> {
  private final Provider<ConfigHelper> configHelperProvider;

  public ContentIdProvider_Factory(Provider<ConfigHelper> configHelperProvider) {  
    // The assert runs only when JVM assertions are enabled. Otherwise a null provider fails later,
    // in get().
    assert configHelperProvider != null;
    this.configHelperProvider = configHelperProvider;
  }

  @Override
  public ContentIdProvider get() {  
    return new ContentIdProvider(
        configHelperProvider.get());
  }

  public static Factory<ContentIdProvider> create(Provider<ConfigHelper> configHelperProvider) {  
    return new ContentIdProvider_Factory(configHelperProvider);
  }
}
