/*
 * Exposes AppModule.provideComponentStateManager as a Factory; each get creates a new
 * ComponentStateManager through the module. If the module returned null, get would fail with
 * checkNotNull's message. The static create builds the factory from the module alone.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.di.ComponentStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideComponentStateManagerFactory implements Factory<ComponentStateManager> {
  private final AppModule module;

  public AppModule_ProvideComponentStateManagerFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ComponentStateManager get() {  
    return Preconditions.checkNotNull(
        module.provideComponentStateManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ComponentStateManager> create(AppModule module) {  
    return new AppModule_ProvideComponentStateManagerFactory(module);
  }
}
