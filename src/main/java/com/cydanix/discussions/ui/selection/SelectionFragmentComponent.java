/*
 * Declares a PresenterScope Dagger subcomponent for CategorySelectionFragment. Its module is made
 * with the site id and the category chosen when the dialog opens, and builds a
 * CategorySelectionPresenter from those and a CategoryManager that this module does not provide.
 */
package com.cydanix.discussions.ui.selection;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.commons.di.scope.PresenterScope;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;

import dagger.Provides;
import dagger.Subcomponent;

import org.jetbrains.annotations.Nullable;

/**
 * Graph of the category selection dialog. The component is kept while the dialog is recreated,
 * so its scoped presenter keeps the choice.
 */
@Subcomponent(modules = {SelectionFragmentComponent.SelectionFragmentModule.class})
@PresenterScope
public interface SelectionFragmentComponent extends FragmentComponent<CategorySelectionFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<SelectionFragmentModule, SelectionFragmentComponent> {
    }

    /**
     * Holds the site whose categories are offered and the category chosen when the dialog opens.
     */
    @dagger.Module
    class SelectionFragmentModule extends FragmentModule<CategorySelectionFragment> {

        /**
         * Fixed when the module is made; a presenter built from this module always uses these two
         * ids.
         */
        private final String siteId;
        @Nullable
        private final String selectedCategoryId;

        public SelectionFragmentModule(CategorySelectionFragment fragment, String siteId,
                                       @Nullable String selectedCategoryId) {
            super(fragment);
            this.siteId = siteId;
            this.selectedCategoryId = selectedCategoryId;
        }

        /**
         * PresenterScope makes one component hand out the same presenter to every injection; a new
         * component builds a new presenter.
         */
        @Provides
        @PresenterScope
        CategorySelectionPresenter provideSelectionPresenter(CategoryManager categoryManager) {
            // selectedCategoryId is passed on as is, null included.
            return new CategorySelectionPresenter(categoryManager, siteId, selectedCategoryId);
        }
    }
}
