/*
 * Supplies SearchPresenter instances for injection. Each get() pulls a SchedulerProvider, a
 * WikiSessionManager and a WikiData from the three held providers and passes them to the module's
 * providePresenter. Nothing is cached here, so every get() calls the module again and asks each
 * provider anew.
 */
package com.cydanix.singlewikia.search.di;

import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.search.SearchPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory implements Factory<SearchPresenter> {
  private final NewSearchFragmentComponent.NewSearchFragmentModule module;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<WikiSessionManager> wikiSessionManagerProvider;

  private final Provider<WikiData> wikiDataProvider;

  public NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory(
      NewSearchFragmentComponent.NewSearchFragmentModule module, 
      Provider<SchedulerProvider> schedulerProvider, 
      Provider<WikiSessionManager> wikiSessionManagerProvider, 
      Provider<WikiData> wikiDataProvider) {  
    // These asserts only run when assertions are enabled; otherwise null arguments are stored
    // without any check.
    assert module != null;
    this.module = module;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert wikiSessionManagerProvider != null;
    this.wikiSessionManagerProvider = wikiSessionManagerProvider;
    assert wikiDataProvider != null;
    this.wikiDataProvider = wikiDataProvider;
  }

  @Override
  public SearchPresenter get() {  
    // A null presenter from the module throws NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(
        module.providePresenter(schedulerProvider.get(), wikiSessionManagerProvider.get(), wikiDataProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that builds the same object as the constructor and returns it typed as
   * Factory.
   */
  public static Factory<SearchPresenter> create(
      NewSearchFragmentComponent.NewSearchFragmentModule module, 
      Provider<SchedulerProvider> schedulerProvider, 
      Provider<WikiSessionManager> wikiSessionManagerProvider, 
      Provider<WikiData> wikiDataProvider) {  
    return new NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory(module, schedulerProvider, wikiSessionManagerProvider, wikiDataProvider);
  }
}
