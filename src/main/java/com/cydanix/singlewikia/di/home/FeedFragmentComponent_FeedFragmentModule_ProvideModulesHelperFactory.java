/*
 * Supplies a ModulesHelper by passing a Context from its provider to
 * FeedFragmentModule.provideModulesHelper each time get() is called. Which Context arrives depends
 * entirely on the provider given at construction.
 */
package com.cydanix.singlewikia.di.home;

import android.content.Context;

import com.cydanix.singlewikia.di.home.FeedFragmentComponent.FeedFragmentModule;
import com.cydanix.singlewikia.module.ModulesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedFragmentComponent_FeedFragmentModule_ProvideModulesHelperFactory
    implements Factory<ModulesHelper> {
  private final FeedFragmentModule module;

  private final Provider<Context> contextProvider;

  public FeedFragmentComponent_FeedFragmentModule_ProvideModulesHelperFactory(
      FeedFragmentModule module, Provider<Context> contextProvider) {
    // These asserts only take effect when JVM assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ModulesHelper get() {
    // A null result from the module is turned into a NullPointerException rather than returned.
    return Preconditions.checkNotNull(
        module.provideModulesHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModulesHelper> create(
      FeedFragmentModule module, Provider<Context> contextProvider) {
    return new FeedFragmentComponent_FeedFragmentModule_ProvideModulesHelperFactory(
        module, contextProvider);
  }

  /**
   * Direct call with a resolved Context; the result is not null-checked.
   */
  public static ModulesHelper proxyProvideModulesHelper(
      FeedFragmentModule instance, Context context) {
    return instance.provideModulesHelper(context);
  }
}
