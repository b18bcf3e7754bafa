/*
 * Derives the site id String from WikiData by calling AppModule.provideSiteId. The WikiData is
 * resolved from its Provider on every get(), so the id reflects whatever WikiData that Provider
 * returns at call time.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.model.WikiData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSiteIdFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<WikiData> wikiDataProvider;

  public AppModule_ProvideSiteIdFactory(AppModule module, Provider<WikiData> wikiDataProvider) {
    assert module != null;
    this.module = module;
    assert wikiDataProvider != null;
    this.wikiDataProvider = wikiDataProvider;
  }

  @Override
  public String get() {
    // A null id from the module throws NullPointerException here, so injected String values are
    // never null.
    return Preconditions.checkNotNull(
        module.provideSiteId(wikiDataProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(AppModule module, Provider<WikiData> wikiDataProvider) {
    return new AppModule_ProvideSiteIdFactory(module, wikiDataProvider);
  }
}
