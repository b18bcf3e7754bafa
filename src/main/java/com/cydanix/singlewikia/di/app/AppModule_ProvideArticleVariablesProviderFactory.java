/*
 * Wraps AppModule.provideArticleVariablesProvider as a Factory; each get builds a fresh
 * ArticleAbTestProvider through the module. The not-null check throws instead of passing null
 * onward. The constructor asserts a non-null module, but only when assertions are enabled.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.library.ab.ArticleVariablesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideArticleVariablesProviderFactory implements Factory<ArticleVariablesProvider> {
  private final AppModule module;

  public AppModule_ProvideArticleVariablesProviderFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override public ArticleVariablesProvider get() {  
    return Preconditions.checkNotNull(
        module.provideArticleVariablesProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ArticleVariablesProvider> create(AppModule module) {  
    return new AppModule_ProvideArticleVariablesProviderFactory(module);
  }
}
