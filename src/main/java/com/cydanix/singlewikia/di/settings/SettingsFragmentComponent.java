/*
 * Dagger subcomponent that injects a SettingsFragment; its builder takes a SettingsFragmentModule
 * built around the fragment, so the fragment itself can be provided to whatever the settings
 * screen asks for.
 */
package com.cydanix.singlewikia.di.settings;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.singlewikia.ui.SettingsFragment;

import dagger.Subcomponent;

/**
 * Injects the settings list with the provider of the Google API client that signing out uses.
 */
@Subcomponent(modules = {SettingsFragmentComponent.SettingsFragmentModule.class})
public interface SettingsFragmentComponent extends FragmentComponent<SettingsFragment> {

    // The parent component hands this builder out, and the caller must pass the module before
    // calling build.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<SettingsFragmentModule, SettingsFragmentComponent> {
    }

    @dagger.Module
    class SettingsFragmentModule extends FragmentModule<SettingsFragment> {

        /**
         * The fragment passed in is the one this module provides, so each settings screen needs a
         * module of its own.
         */
        public SettingsFragmentModule(SettingsFragment fragment) {
            super(fragment);
        }
    }
}
