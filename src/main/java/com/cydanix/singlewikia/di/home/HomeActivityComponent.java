/*
 * A Dagger subcomponent for HomeWikiActivity. A caller gets its Builder, hands it a
 * HomeActivityModule built around the activity, and builds a component that injects that activity.
 * Objects marked @ActivityScope live as long as this component.
 */
package com.cydanix.singlewikia.di.home;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.singlewikia.di.scope.ActivityScope;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import dagger.Subcomponent;

/**
 * Home activity component, scoped to one activity instance.
 */
@Subcomponent(modules = {
        HomeActivityComponent.HomeActivityModule.class
})
@ActivityScope
public interface HomeActivityComponent extends ActivityComponent<HomeWikiActivity> {

    @dagger.Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<HomeActivityModule, HomeActivityComponent> {
    }

    // It adds no bindings of its own; whatever it offers comes from ActivityModule.
    @dagger.Module
    class HomeActivityModule extends ActivityModule<HomeWikiActivity> {

        public HomeActivityModule(final HomeWikiActivity activity) {
            super(activity);
        }
    }
}
