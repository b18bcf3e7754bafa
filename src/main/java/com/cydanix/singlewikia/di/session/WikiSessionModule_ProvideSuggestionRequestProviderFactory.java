/*
 * Dagger factory for SuggestionRequestProvider, built by
 * WikiSessionModule.provideSuggestionRequestProvider from the current WikiData. get() resolves
 * WikiData, calls the module and rejects null; the static proxy skips both the provider and the
 * null check.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.search.SuggestionRequestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideSuggestionRequestProviderFactory implements Factory<SuggestionRequestProvider> {
  private final WikiSessionModule module;

  /**
   * Supplies the WikiData the request provider is built from.
   */
  private final Provider<WikiData> wikiDataProvider;

  public WikiSessionModule_ProvideSuggestionRequestProviderFactory(WikiSessionModule module, Provider<WikiData> wikiDataProvider) {  
    assert module != null;
    this.module = module;
    assert wikiDataProvider != null;
    this.wikiDataProvider = wikiDataProvider;
  }

  @Override
  public SuggestionRequestProvider get() {  
    // WikiData is fetched again on every get(), so each result reflects what the provider returns
    // at that call.
    return Preconditions.checkNotNull(
    module.provideSuggestionRequestProvider(wikiDataProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SuggestionRequestProvider> create(WikiSessionModule module, Provider<WikiData> wikiDataProvider) {  
    return new WikiSessionModule_ProvideSuggestionRequestProviderFactory(module, wikiDataProvider);
  }

  /**
   * For callers that already hold WikiData; a null module result passes through unchecked.
   */
  public static SuggestionRequestProvider proxyProvideSuggestionRequestProvider(WikiSessionModule instance, WikiData wikiData) {  
    return instance.provideSuggestionRequestProvider(wikiData);
  }
}
