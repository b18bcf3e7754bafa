/*
 * Dagger subcomponent that fills the injected fields of a ThreadTabFragment. Its Builder takes a
 * ThreadTabFragmentModule made from the fragment itself, so one component is built for each
 * fragment instance.
 */
package com.cydanix.discussions.ui.tab;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

/**
 * Injects the thread tabs.
 */
@Subcomponent(modules = {ThreadTabFragmentComponent.ThreadTabFragmentModule.class})
public interface ThreadTabFragmentComponent extends FragmentComponent<ThreadTabFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<ThreadTabFragmentModule, ThreadTabFragmentComponent> {
    }

    @dagger.Module
    class ThreadTabFragmentModule extends FragmentModule<ThreadTabFragment> {

        /**
         * The fragment is handed to FragmentModule, so a new module must be created for every
         * fragment that is injected.
         */
        public ThreadTabFragmentModule(ThreadTabFragment fragment) {
            super(fragment);
        }
    }
}
