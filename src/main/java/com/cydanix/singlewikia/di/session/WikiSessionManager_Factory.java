/*
 * Dagger factory that builds a WikiSessionManager on each get() call, passing it a freshly
 * obtained WikiSessionComponent.Builder; create() just wraps the constructor.
 */
package com.cydanix.singlewikia.di.session;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WikiSessionManager_Factory implements Factory<WikiSessionManager> {
  private final Provider<WikiSessionComponent.Builder> builderProvider;

  public WikiSessionManager_Factory(Provider<WikiSessionComponent.Builder> builderProvider) {  
    // Checked only with assertions enabled; otherwise a null provider fails at get().
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public WikiSessionManager get() {  
    // Nothing is cached: each call yields a new manager and a new builder.
    return new WikiSessionManager(
        builderProvider.get()
    );
  }

  public static Factory<WikiSessionManager> create(Provider<WikiSessionComponent.Builder> builderProvider) {  
    return new WikiSessionManager_Factory(builderProvider);
  }
}
