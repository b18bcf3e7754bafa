/*
 * Assigns a CategorySelectionFragment's presenter field from a stored provider, calling get() once
 * per injectMembers call. injectPresenter does the same with a provider the caller supplies.
 * injectMembers rejects a null fragment before get() runs.
 */
package com.cydanix.discussions.ui.selection;

import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategorySelectionFragment_MembersInjector
    implements MembersInjector<CategorySelectionFragment> {
  private final Provider<CategorySelectionPresenter> presenterProvider;

  public CategorySelectionFragment_MembersInjector(
      Provider<CategorySelectionPresenter> presenterProvider) {
    // The assert runs only when assertions are enabled. Otherwise a null provider fails later, at
    // get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CategorySelectionFragment> create(
      Provider<CategorySelectionPresenter> presenterProvider) {
    return new CategorySelectionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CategorySelectionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      CategorySelectionFragment instance, Provider<CategorySelectionPresenter> presenterProvider) {
    // Does not check instance for null, so a null fragment throws a NullPointerException.
    instance.presenter = presenterProvider.get();
  }
}
