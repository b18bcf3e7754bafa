/*
 * A subcomponent for NotificationsFragment, built from its Builder with a module that wraps the
 * fragment instance. Unlike the activity components, it carries no scope annotation.
 */
package com.cydanix.singlewikia.di.home;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.singlewikia.notifications.NotificationsFragment;

import dagger.Subcomponent;

/**
 * Fragment-level graph for NotificationsFragment; its presenter and loader are unscoped, so each
 * injection gets new ones over the current user session.
 */
@Subcomponent(modules = {NotificationsFragmentComponent.NotificationsFragmentModule.class})
public interface NotificationsFragmentComponent extends FragmentComponent<NotificationsFragment> {

    // The parent graph provides this builder; the caller must set the module before build().
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<NotificationsFragmentModule, NotificationsFragmentComponent> {

    }

    @dagger.Module
    class NotificationsFragmentModule extends FragmentModule<NotificationsFragment> {

        /**
         * The module holds only the fragment passed to FragmentModule's constructor, so each
         * fragment instance needs its own module.
         */
        public NotificationsFragmentModule(NotificationsFragment notificationsFragment) {
            super(notificationsFragment);
        }
    }
}
