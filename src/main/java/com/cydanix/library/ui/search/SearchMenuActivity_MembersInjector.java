/*
 * Holds a provider of SearchIntentProvider and writes a value from it into the activity's field,
 * either through the null-checked instance method or through the unchecked static one.
 */
package com.cydanix.library.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the search intent provider of SearchMenuActivity and of the screens built on it.
 */
public final class SearchMenuActivity_MembersInjector implements MembersInjector<SearchMenuActivity> {
  private final Provider<SearchIntentProvider> searchIntentProvider;

  public SearchMenuActivity_MembersInjector(Provider<SearchIntentProvider> searchIntentProvider) {
    // Checked only when the JVM runs with assertions enabled.
    assert searchIntentProvider != null;
    this.searchIntentProvider = searchIntentProvider;
  }

  public static MembersInjector<SearchMenuActivity> create(
      Provider<SearchIntentProvider> searchIntentProvider) {
    return new SearchMenuActivity_MembersInjector(searchIntentProvider);
  }

  @Override
  public void injectMembers(SearchMenuActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider again on every injection; whether that yields a new object depends on how
    // it is bound.
    instance.searchIntentProvider = searchIntentProvider.get();
  }

  public static void injectSearchIntentProvider(
      SearchMenuActivity instance, Provider<SearchIntentProvider> searchIntentProvider) {
    // No null check here, so a null instance throws NullPointerException at the assignment.
    instance.searchIntentProvider = searchIntentProvider.get();
  }
}
