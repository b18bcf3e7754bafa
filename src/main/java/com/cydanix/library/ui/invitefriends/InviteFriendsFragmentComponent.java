/*
 * Dagger subcomponent for one InviteFriendsFragment: its Builder takes a module constructed around
 * that fragment, and the built component fills the fragment's injected fields. Each fragment
 * instance needs its own component, since the module holds a single fragment.
 */
package com.cydanix.library.ui.invitefriends;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

/**
 * Injects the invite friends dialog with the link generator and the schedulers.
 */
@Subcomponent(modules = {InviteFriendsFragmentComponent.InviteFriendsFragmentModule.class})
public interface InviteFriendsFragmentComponent extends FragmentComponent<InviteFriendsFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<InviteFriendsFragmentModule, InviteFriendsFragmentComponent> {
    }

    @dagger.Module
    class InviteFriendsFragmentModule extends FragmentModule<InviteFriendsFragment> {

        public InviteFriendsFragmentModule(InviteFriendsFragment fragment) {
            super(fragment);
        }
    }
}
