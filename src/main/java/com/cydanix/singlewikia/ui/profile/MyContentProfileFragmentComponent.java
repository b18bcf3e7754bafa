/*
 * Declares a Dagger subcomponent for MyContentProfileFragment whose builder is handed a module
 * constructed around the fragment instance itself.
 */
package com.cydanix.singlewikia.ui.profile;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

/**
 * Injects the profile's content list with the discussion singletons (categories, account, actions
 * and the discussion session).
 */
@Subcomponent(modules = {MyContentProfileFragmentComponent.MyContentProfileFragmentModule.class})
public interface MyContentProfileFragmentComponent extends FragmentComponent<MyContentProfileFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<MyContentProfileFragmentModule, MyContentProfileFragmentComponent> {
    }

    // The module declares no provider methods of its own, so whatever it contributes comes from
    // FragmentModule, which receives the fragment through the constructor.
    @dagger.Module
    class MyContentProfileFragmentModule extends FragmentModule<MyContentProfileFragment> {

        public MyContentProfileFragmentModule(MyContentProfileFragment fragment) {
            super(fragment);
        }
    }
}
