/*
 * Supplies a CategorySelectionPresenter by calling provideSelectionPresenter on a module instance,
 * with a CategoryManager taken from a provider. Each get() asks the provider again and calls the
 * module method again, so no presenter is kept here. A null return from the module becomes a
 * NullPointerException carrying the message below.
 */
package com.cydanix.discussions.ui.selection;

import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory
    implements Factory<CategorySelectionPresenter> {
  private final SelectionFragmentComponent.SelectionFragmentModule module;

  private final Provider<CategoryManager> categoryManagerProvider;

  public SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory(
      SelectionFragmentComponent.SelectionFragmentModule module,
      Provider<CategoryManager> categoryManagerProvider) {
    // The asserts run only when assertions are enabled. Otherwise a null module or provider fails
    // at the first get().
    assert module != null;
    this.module = module;
    assert categoryManagerProvider != null;
    this.categoryManagerProvider = categoryManagerProvider;
  }

  @Override
  public CategorySelectionPresenter get() {
    // The CategoryManager provider is read first, and its result is passed straight into the
    // module method.
    return Preconditions.checkNotNull(
        module.provideSelectionPresenter(categoryManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CategorySelectionPresenter> create(
      SelectionFragmentComponent.SelectionFragmentModule module,
      Provider<CategoryManager> categoryManagerProvider) {
    // Builds a new factory for each call; create keeps nothing between calls.
    return new SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory(
        module, categoryManagerProvider);
  }

  /** Proxies {@link SelectionFragmentComponent.SelectionFragmentModule#provideSelectionPresenter(CategoryManager)}. */
  public static CategorySelectionPresenter proxyProvideSelectionPresenter(
      SelectionFragmentComponent.SelectionFragmentModule instance,
      CategoryManager categoryManager) {
    // Unlike get(), this calls the module method directly and does no null check on its result.
    return instance.provideSelectionPresenter(categoryManager);
  }
}
