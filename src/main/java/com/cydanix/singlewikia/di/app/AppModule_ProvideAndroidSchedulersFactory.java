/*
 * Delivers the SchedulerProvider binding through AppModule.provideAndroidSchedulers. get keeps no
 * result, so each call yields a new AndroidSchedulerProvider unless the caller caches it. A null
 * result fails immediately in checkNotNull.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAndroidSchedulersFactory implements Factory<SchedulerProvider> {
  private final AppModule module;

  public AppModule_ProvideAndroidSchedulersFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override public SchedulerProvider get() {  
    return Preconditions.checkNotNull(
        module.provideAndroidSchedulers(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SchedulerProvider> create(AppModule module) {  
    return new AppModule_ProvideAndroidSchedulersFactory(module);
  }
}
