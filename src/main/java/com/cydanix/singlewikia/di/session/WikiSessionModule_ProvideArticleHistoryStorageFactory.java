/*
 * Dagger factory for ArticleHistoryStorage. Each get() resolves an Android Context, a
 * SchedulerProvider and a Gson instance, then lets WikiSessionModule.provideArticleHistoryStorage
 * build the storage from them. create() is the static entry point and only calls the constructor.
 */
package com.cydanix.singlewikia.di.session;

import android.content.Context;

import com.google.gson.Gson;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.ArticleHistoryStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideArticleHistoryStorageFactory implements Factory<ArticleHistoryStorage> {
  private final WikiSessionModule module;

  /**
   * Android Context handed to the module; which context it is depends on the enclosing component's
   * binding.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Gson> gsonProvider;

  public WikiSessionModule_ProvideArticleHistoryStorageFactory(WikiSessionModule module, Provider<Context> contextProvider, Provider<SchedulerProvider> schedulerProvider, Provider<Gson> gsonProvider) {  
    // Null checks on the module and providers happen only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ArticleHistoryStorage get() {  
    // Arguments go in the module method's order: context, scheduler, Gson. A null return raises
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
    module.provideArticleHistoryStorage(contextProvider.get(), schedulerProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ArticleHistoryStorage> create(WikiSessionModule module, Provider<Context> contextProvider, Provider<SchedulerProvider> schedulerProvider, Provider<Gson> gsonProvider) {  
    return new WikiSessionModule_ProvideArticleHistoryStorageFactory(module, contextProvider, schedulerProvider, gsonProvider);
  }
}
