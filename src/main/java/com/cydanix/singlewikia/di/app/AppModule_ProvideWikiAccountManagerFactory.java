/*
 * Creates a WikiaAccountManager from an Android Context through
 * AppModule.provideWikiAccountManager. The Context is resolved and the module called each time
 * get() runs.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.login.WikiaAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWikiAccountManagerFactory implements Factory<WikiaAccountManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideWikiAccountManagerFactory(
      AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public WikiaAccountManager get() {
    // The Context comes from its Provider at call time; a null account manager throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideWikiAccountManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WikiaAccountManager> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideWikiAccountManagerFactory(module, contextProvider);
  }
}
