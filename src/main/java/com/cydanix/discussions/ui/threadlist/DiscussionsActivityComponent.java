/*
 * Dagger subcomponent for DiscussionsActivity. A caller gets its Builder, supplies a
 * DiscussionsActivityModule made from the activity, builds the component and then injects the
 * activity's fields. The Builder and module types are the ones that ActivityComponentBuilder
 * declares.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.discussions.ui.DiscussionsActivity;

import dagger.Subcomponent;

/**
 * Injects the discussions screen.
 */
@Subcomponent(modules = {DiscussionsActivityComponent.DiscussionsActivityModule.class})
public interface DiscussionsActivityComponent extends ActivityComponent<DiscussionsActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<DiscussionsActivityModule, DiscussionsActivityComponent> {
    }

    @dagger.Module
    class DiscussionsActivityModule extends ActivityModule<DiscussionsActivity> {

        /**
         * The activity is passed to ActivityModule, so every activity instance needs its own
         * module and its own component.
         */
        public DiscussionsActivityModule(DiscussionsActivity activity) {
            super(activity);
        }
    }
}
