/*
 * Builds a SearchIntentProvider from an Android Context through
 * AppModule.provideSearchIntentProvider. The Context is resolved on each get(), and this class
 * stores no result between calls.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.library.ui.search.SearchIntentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSearchIntentProviderFactory
    implements Factory<SearchIntentProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSearchIntentProviderFactory(
      AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchIntentProvider get() {
    // Resolve the Context, let the module build the provider, and throw NullPointerException if it
    // returns null.
    return Preconditions.checkNotNull(
        module.provideSearchIntentProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchIntentProvider> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideSearchIntentProviderFactory(module, contextProvider);
  }
}
