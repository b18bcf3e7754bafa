/*
 * Declares the Dagger subcomponent for ReplyFragment; onCreateComponent takes its Builder from the
 * application, adds a ReplyFragmentModule wrapping the fragment, builds it and injects the
 * fragment's fields.
 */
package com.cydanix.discussions.ui.reply;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

/**
 * Injects the writing screen; everything it takes is app-wide.
 */
@Subcomponent(modules = {ReplyFragmentComponent.ReplyFragmentModule.class})
public interface ReplyFragmentComponent extends FragmentComponent<ReplyFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<ReplyFragmentModule, ReplyFragmentComponent> {
    }

    @dagger.Module
    class ReplyFragmentModule extends FragmentModule<ReplyFragment> {

        public ReplyFragmentModule(ReplyFragment fragment) {
            super(fragment);
        }
    }
}
