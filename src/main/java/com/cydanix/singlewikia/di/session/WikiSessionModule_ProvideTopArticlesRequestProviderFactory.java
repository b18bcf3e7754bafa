/*
 * Dagger factory for TopArticlesRequestProvider; get() takes no dependencies and only calls
 * WikiSessionModule.provideTopArticlesRequestProvider.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.search.toparticles.TopArticlesRequestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WikiSessionModule_ProvideTopArticlesRequestProviderFactory implements Factory<TopArticlesRequestProvider> {
  private final WikiSessionModule module;

  public WikiSessionModule_ProvideTopArticlesRequestProviderFactory(WikiSessionModule module) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public TopArticlesRequestProvider get() {  
    // Calls the module on every get(); a null result throws NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
    module.provideTopArticlesRequestProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopArticlesRequestProvider> create(WikiSessionModule module) {  
    return new WikiSessionModule_ProvideTopArticlesRequestProviderFactory(module);
  }
}
