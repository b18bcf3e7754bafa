/*
 * Dagger factory for the suggestion cache, a Guava Cache from String to List<AdapterItem>. get()
 * asks WikiSessionModule.provideSuggestionCache for an instance and rejects null; the static proxy
 * makes the same call without that check.
 */
package com.cydanix.singlewikia.di.session;

import com.google.common.cache.Cache;
import com.cydanix.api.adapter.AdapterItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class WikiSessionModule_ProvideSuggestionCacheFactory implements Factory<Cache<String, List<AdapterItem>>> {
  private final WikiSessionModule module;

  public WikiSessionModule_ProvideSuggestionCacheFactory(WikiSessionModule module) {  
    // Checked only with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Cache<String, List<AdapterItem>> get() {  
    // Calls the module on every get(); sharing one cache across callers relies on how Dagger
    // scopes this binding.
    return Preconditions.checkNotNull(
    module.provideSuggestionCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache<String, List<AdapterItem>>> create(WikiSessionModule module) {  
    return new WikiSessionModule_ProvideSuggestionCacheFactory(module);
  }

  /**
   * Returns the module's result directly, so a null is not caught here.
   */
  public static Cache<String, List<AdapterItem>> proxyProvideSuggestionCache(WikiSessionModule instance) {  
    return instance.provideSuggestionCache();
  }
}
