/*
 * Resolves ArticleViewedCallback by pulling a WikiSessionManager from its provider and then
 * calling AppModule.provideArticleViewedCallback with it. The manager is fetched inside get rather
 * than in the constructor, so that dependency is resolved only when a callback is actually
 * requested. A null from the module raises an exception.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.singlewikia.di.session.WikiSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideArticleViewedCallbackFactory implements Factory<ArticleViewedCallback> {
  private final AppModule module;
  private final Provider<WikiSessionManager> wikiSessionManagerProvider;

  public AppModule_ProvideArticleViewedCallbackFactory(AppModule module, Provider<WikiSessionManager> wikiSessionManagerProvider) {  
    assert module != null;
    this.module = module;
    // The provider is only stored here; nothing is fetched from it until get runs.
    assert wikiSessionManagerProvider != null;
    this.wikiSessionManagerProvider = wikiSessionManagerProvider;
  }

  @Override public ArticleViewedCallback get() {  
    return Preconditions.checkNotNull(
        module.provideArticleViewedCallback(wikiSessionManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ArticleViewedCallback> create(AppModule module, Provider<WikiSessionManager> wikiSessionManagerProvider) {  
    return new AppModule_ProvideArticleViewedCallbackFactory(module, wikiSessionManagerProvider);
  }
}
