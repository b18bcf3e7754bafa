package com.cydanix.singlewikia.search;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field on a SearchFragment from its provider.
 */
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchPresenter> presenterProvider;

  public SearchFragment_MembersInjector(Provider<SearchPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchFragment> create(Provider<SearchPresenter> presenterProvider) {  
    return new SearchFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(SearchFragment instance, Provider<SearchPresenter> presenterProvider) {  
    instance.presenter = presenterProvider.get();
  }
}
