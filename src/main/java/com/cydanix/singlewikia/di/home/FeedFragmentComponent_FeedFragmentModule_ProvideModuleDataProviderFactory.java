/*
 * Supplies a ModuleDataProvider by passing a ModulesHelper from its provider to
 * FeedFragmentModule.provideModuleDataProvider on each get() call, without caching the result.
 */
package com.cydanix.singlewikia.di.home;

import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent.FeedFragmentModule;
import com.cydanix.singlewikia.module.ModulesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedFragmentComponent_FeedFragmentModule_ProvideModuleDataProviderFactory
    implements Factory<ModuleDataProvider> {
  private final FeedFragmentModule module;

  private final Provider<ModulesHelper> modulesHelperProvider;

  public FeedFragmentComponent_FeedFragmentModule_ProvideModuleDataProviderFactory(
      FeedFragmentModule module, Provider<ModulesHelper> modulesHelperProvider) {
    assert module != null;
    this.module = module;
    assert modulesHelperProvider != null;
    this.modulesHelperProvider = modulesHelperProvider;
  }

  @Override
  public ModuleDataProvider get() {
    // The helper is fetched anew on every call. A null result from the module becomes a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideModuleDataProvider(modulesHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleDataProvider> create(
      FeedFragmentModule module, Provider<ModulesHelper> modulesHelperProvider) {
    return new FeedFragmentComponent_FeedFragmentModule_ProvideModuleDataProviderFactory(
        module, modulesHelperProvider);
  }

  /**
   * Takes an already-built ModulesHelper and returns the module's result with no null check.
   */
  public static ModuleDataProvider proxyProvideModuleDataProvider(
      FeedFragmentModule instance, ModulesHelper modulesHelper) {
    return instance.provideModuleDataProvider(modulesHelper);
  }
}
