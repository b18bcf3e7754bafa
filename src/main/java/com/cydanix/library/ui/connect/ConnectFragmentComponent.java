/*
 * Dagger subcomponent for one ConnectFragment: its Builder takes a module constructed around that
 * fragment, and the built component fills the fragment's injected fields. The fragment must exist
 * before its module, since the module takes it in its constructor.
 */
package com.cydanix.library.ui.connect;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

/**
 * Injects the connect dialog with the promotional image, the schedulers and a Google API client
 * provider of its own.
 */
@Subcomponent(modules = {ConnectFragmentComponent.ConnectFragmentModule.class})
public interface ConnectFragmentComponent extends FragmentComponent<ConnectFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<ConnectFragmentModule, ConnectFragmentComponent> {
    }

    @dagger.Module
    class ConnectFragmentModule extends FragmentModule<ConnectFragment> {

        public ConnectFragmentModule(ConnectFragment fragment) {
            super(fragment);
        }
    }
}
