/*
 * Activity-scoped Dagger subcomponent for SplashActivity. Its Builder takes a SplashActivityModule
 * that wraps the activity instance, and ActivityBindingModule registers that Builder under the
 * SplashActivity key.
 */
package com.cydanix.singlewikia.di;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.singlewikia.di.scope.ActivityScope;
import com.cydanix.singlewikia.ui.splash.SplashActivity;

import dagger.Subcomponent;

@Subcomponent(modules = {
        SplashActivityComponent.SplashActivityModule.class
})
@ActivityScope
public interface SplashActivityComponent extends ActivityComponent<SplashActivity> {
    @dagger.Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<SplashActivityModule, SplashActivityComponent> {
    }

    @dagger.Module
    class SplashActivityModule extends ActivityModule<SplashActivity> {
        /**
         * The activity is passed to the ActivityModule base class.
         */
        public SplashActivityModule(final SplashActivity activity) {
            super(activity);
        }
    }
}
