/*
 * Dagger subcomponent for FollowingThreadListFragment. It is wired the same way
 * ThreadListFragment.onCreateComponent wires its own: look up the Builder by fragment class, give
 * it a module made from the fragment, build it, then inject the members.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

/**
 * Injects the followed-threads tab.
 */
@Subcomponent(modules = {FollowingThreadListFragmentComponent.FollowingThreadListFragmentModule.class})
public interface FollowingThreadListFragmentComponent extends FragmentComponent<FollowingThreadListFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<FollowingThreadListFragmentModule, FollowingThreadListFragmentComponent> {
    }

    @dagger.Module
    class FollowingThreadListFragmentModule extends FragmentModule<FollowingThreadListFragment> {

        /**
         * Each fragment instance gets its own module, because the fragment is handed to
         * FragmentModule here.
         */
        public FollowingThreadListFragmentModule(FollowingThreadListFragment fragment) {
            super(fragment);
        }
    }
}
