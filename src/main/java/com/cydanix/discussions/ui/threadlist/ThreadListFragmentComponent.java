package com.cydanix.discussions.ui.threadlist;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

/**
 * Injects the all-threads tab.
 */
@Subcomponent(modules = {ThreadListFragmentComponent.ThreadListFragmentModule.class})
public interface ThreadListFragmentComponent extends FragmentComponent<ThreadListFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<ThreadListFragmentModule, ThreadListFragmentComponent> {
    }

    @dagger.Module
    class ThreadListFragmentModule extends FragmentModule<ThreadListFragment> {

        public ThreadListFragmentModule(ThreadListFragment fragment) {
            super(fragment);
        }
    }
}
