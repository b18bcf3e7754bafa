/*
 * Supplies CategoryStorage by taking a Context from its provider and passing it to
 * AppModule.provideCategoryStorage, which wraps it in SharedPreferencesCategoryStorage. The
 * context provider is consulted on every get, and a null module result throws. In AppModule that
 * parameter is the ForApplication context, but this factory accepts whatever Context provider it
 * is given.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.discussions.java.categories.CategoryStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCategoryStorageFactory implements Factory<CategoryStorage> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProvideCategoryStorageFactory(AppModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CategoryStorage get() {  
    return Preconditions.checkNotNull(
        module.provideCategoryStorage(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CategoryStorage> create(AppModule module, Provider<Context> contextProvider) {  
    return new AppModule_ProvideCategoryStorageFactory(module, contextProvider);
  }
}
