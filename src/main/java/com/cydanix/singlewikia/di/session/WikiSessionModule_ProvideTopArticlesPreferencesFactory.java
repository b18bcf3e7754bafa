/*
 * Dagger factory for TopArticlesSharedPreferences: each get() resolves a Context and lets
 * WikiSessionModule.provideTopArticlesPreferences build the preferences wrapper from it.
 */
package com.cydanix.singlewikia.di.session;

import android.content.Context;

import com.cydanix.singlewikia.search.toparticles.TopArticlesSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideTopArticlesPreferencesFactory implements Factory<TopArticlesSharedPreferences> {
  private final WikiSessionModule module;

  /**
   * Context passed to the module method; the binding it comes from decides which context is used.
   */
  private final Provider<Context> contextProvider;

  public WikiSessionModule_ProvideTopArticlesPreferencesFactory(WikiSessionModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TopArticlesSharedPreferences get() {  
    // Fresh Context lookup and module call on every get(); a null return raises
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
    module.provideTopArticlesPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopArticlesSharedPreferences> create(WikiSessionModule module, Provider<Context> contextProvider) {  
    return new WikiSessionModule_ProvideTopArticlesPreferencesFactory(module, contextProvider);
  }
}
