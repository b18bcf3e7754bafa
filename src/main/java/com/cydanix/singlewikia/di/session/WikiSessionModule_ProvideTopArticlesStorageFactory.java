/*
 * Dagger factory for TopArticlesStorage. Each get() resolves TopArticlesSharedPreferences, a Gson
 * instance and a SchedulerProvider, then passes them in that order to
 * WikiSessionModule.provideTopArticlesStorage. The preferences type matches what this package's
 * preferences factory produces, so that factory can feed this one.
 */
package com.cydanix.singlewikia.di.session;

import com.google.gson.Gson;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesSharedPreferences;
import com.cydanix.singlewikia.search.toparticles.TopArticlesStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideTopArticlesStorageFactory implements Factory<TopArticlesStorage> {
  private final WikiSessionModule module;

  /**
   * Preferences source, the first module argument.
   */
  private final Provider<TopArticlesSharedPreferences> preferencesProvider;

  /**
   * Gson source, the second module argument.
   */
  private final Provider<Gson> gsonProvider;

  /**
   * Scheduler source, the third module argument; the constructor takes the same three in this
   * order.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  public WikiSessionModule_ProvideTopArticlesStorageFactory(WikiSessionModule module, Provider<TopArticlesSharedPreferences> preferencesProvider, Provider<Gson> gsonProvider, Provider<SchedulerProvider> schedulerProvider) {  
    // These null checks run only with assertions enabled.
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TopArticlesStorage get() {  
    // Argument order must match the module signature (preferences, Gson, scheduler); a null result
    // throws NullPointerException.
    return Preconditions.checkNotNull(
    module.provideTopArticlesStorage(preferencesProvider.get(), gsonProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopArticlesStorage> create(WikiSessionModule module, Provider<TopArticlesSharedPreferences> preferencesProvider, Provider<Gson> gsonProvider, Provider<SchedulerProvider> schedulerProvider) {  
    return new WikiSessionModule_ProvideTopArticlesStorageFactory(module, preferencesProvider, gsonProvider, schedulerProvider);
  }
}
