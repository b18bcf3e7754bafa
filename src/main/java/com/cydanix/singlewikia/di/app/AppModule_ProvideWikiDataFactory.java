/*
 * Supplies WikiData by resolving WikiPreferences and passing them to AppModule.provideWikiData.
 * Each get() repeats the lookup and the module call, so the WikiData built reflects the
 * preferences object returned at that moment.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.config.WikiPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWikiDataFactory implements Factory<WikiData> {
  private final AppModule module;

  private final Provider<WikiPreferences> wikiPreferencesProvider;

  public AppModule_ProvideWikiDataFactory(
      AppModule module, Provider<WikiPreferences> wikiPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert wikiPreferencesProvider != null;
    this.wikiPreferencesProvider = wikiPreferencesProvider;
  }

  @Override
  public WikiData get() {
    // Preferences are resolved first; a null WikiData from the module throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideWikiData(wikiPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WikiData> create(
      AppModule module, Provider<WikiPreferences> wikiPreferencesProvider) {
    return new AppModule_ProvideWikiDataFactory(module, wikiPreferencesProvider);
  }
}
