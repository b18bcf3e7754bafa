/*
 * Returns the ModerationRequestCallableFactory built by the no-argument
 * AppModule.provideModerationRequestCallableFactory, calling the module again on every get() with
 * no caching here.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.discussions.helper.ModerationRequestCallableFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideModerationRequestCallableFactoryFactory
    implements Factory<ModerationRequestCallableFactory> {
  private final AppModule module;

  public AppModule_ProvideModerationRequestCallableFactoryFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ModerationRequestCallableFactory get() {
    // A null from the module is not passed on; checkNotNull throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideModerationRequestCallableFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModerationRequestCallableFactory> create(AppModule module) {
    return new AppModule_ProvideModerationRequestCallableFactoryFactory(module);
  }
}
