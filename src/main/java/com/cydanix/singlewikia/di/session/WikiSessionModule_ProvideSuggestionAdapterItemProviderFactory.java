/*
 * Dagger factory for SuggestionAdapterItemProvider, built from a scheduler, a
 * SuggestionRequestProvider and a cache from String to List<AdapterItem>. get() resolves the three
 * providers, calls WikiSessionModule.provideSuggestionAdapterItemProvider and checks for null. The
 * static proxy method runs the same module call on values the caller already holds.
 */
package com.cydanix.singlewikia.di.session;

import com.google.common.cache.Cache;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.SuggestionAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionRequestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory implements Factory<SuggestionAdapterItemProvider> {
  private final WikiSessionModule module;

  /**
   * Scheduler source, passed first to the module method.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Request source, passed second; its type is what the suggestion-request factory in this package
   * produces.
   */
  private final Provider<SuggestionRequestProvider> requestProvider;

  /**
   * Cache source, passed third; its key and value types match
   * WikiSessionModule_ProvideSuggestionCacheFactory's output, so both can serve one binding.
   */
  private final Provider<Cache<String, List<AdapterItem>>> cacheProvider;

  public WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory(WikiSessionModule module, Provider<SchedulerProvider> schedulerProvider, Provider<SuggestionRequestProvider> requestProvider, Provider<Cache<String, List<AdapterItem>>> cacheProvider) {  
    // Enforced only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert requestProvider != null;
    this.requestProvider = requestProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public SuggestionAdapterItemProvider get() {  
    // Dependencies are resolved in the same order as the module parameters; a null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
    module.provideSuggestionAdapterItemProvider(schedulerProvider.get(), requestProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SuggestionAdapterItemProvider> create(WikiSessionModule module, Provider<SchedulerProvider> schedulerProvider, Provider<SuggestionRequestProvider> requestProvider, Provider<Cache<String, List<AdapterItem>>> cacheProvider) {  
    return new WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory(module, schedulerProvider, requestProvider, cacheProvider);
  }

  /**
   * Calls the module directly with resolved values, without providers and without the null check,
   * so a null from the module is returned unchanged.
   */
  public static SuggestionAdapterItemProvider proxyProvideSuggestionAdapterItemProvider(WikiSessionModule instance, SchedulerProvider schedulerProvider, SuggestionRequestProvider requestProvider, Cache<String, List<AdapterItem>> cache) {  
    return instance.provideSuggestionAdapterItemProvider(schedulerProvider, requestProvider, cache);
  }
}
