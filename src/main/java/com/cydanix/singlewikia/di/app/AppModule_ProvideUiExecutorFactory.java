/*
 * Hands out the Executor returned by the no-argument AppModule.provideUiExecutor, asking the
 * module again on every get().
 */
package com.cydanix.singlewikia.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class AppModule_ProvideUiExecutorFactory implements Factory<Executor> {
  private final AppModule module;

  public AppModule_ProvideUiExecutorFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Executor get() {
    // checkNotNull makes a null Executor fail here with NullPointerException, not at first use.
    return Preconditions.checkNotNull(
        module.provideUiExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Executor> create(AppModule module) {
    return new AppModule_ProvideUiExecutorFactory(module);
  }
}
