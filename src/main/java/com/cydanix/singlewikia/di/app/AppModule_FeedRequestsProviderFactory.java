/*
 * Builds the FeedRequestsProvider binding by fetching WikiData from its provider and passing it to
 * AppModule.feedRequestsProvider. get keeps nothing, so each call fetches WikiData again and
 * invokes the module method anew. A null result is rejected with an exception rather than
 * returned.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.api.provider.FeedRequestsProvider;
import com.cydanix.commons.model.WikiData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_FeedRequestsProviderFactory implements Factory<FeedRequestsProvider> {
  private final AppModule module;
  private final Provider<WikiData> wikiDataProvider;

  public AppModule_FeedRequestsProviderFactory(AppModule module, Provider<WikiData> wikiDataProvider) {  
    // Assertions run only when the runtime enables them; otherwise a null argument is stored and
    // fails later, in get.
    assert module != null;
    this.module = module;
    assert wikiDataProvider != null;
    this.wikiDataProvider = wikiDataProvider;
  }

  @Override
  public FeedRequestsProvider get() {  
    // checkNotNull throws with the given message if the module method returns null.
    return Preconditions.checkNotNull(
        module.feedRequestsProvider(wikiDataProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedRequestsProvider> create(AppModule module, Provider<WikiData> wikiDataProvider) {  
    return new AppModule_FeedRequestsProviderFactory(module, wikiDataProvider);
  }
}
