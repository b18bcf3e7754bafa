/*
 * Declares the Dagger subcomponent that injects HomeDiscussionsFragment. Its builder has the
 * shared fragment-builder type, and its module passes the fragment on to FragmentModule.
 */
package com.cydanix.singlewikia.ui.discussions;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

/**
 * Injects the home discussions section with the discussion singletons (categories, account,
 * actions and the discussion session).
 */
@Subcomponent(modules = {HomeDiscussionsFragmentComponent.HomeDiscussionsFragmentModule.class})
public interface HomeDiscussionsFragmentComponent extends FragmentComponent<HomeDiscussionsFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<HomeDiscussionsFragmentModule, HomeDiscussionsFragmentComponent> {
    }

    @dagger.Module
    class HomeDiscussionsFragmentModule extends FragmentModule<HomeDiscussionsFragment> {

        /**
         * The fragment given here is the one FragmentModule receives, so the builder must get a
         * module built around the fragment it injects.
         */
        public HomeDiscussionsFragmentModule(HomeDiscussionsFragment fragment) {
            super(fragment);
        }
    }
}
