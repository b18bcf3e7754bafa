/*
 * A subcomponent that injects ProfileActivity: a caller supplies a ProfileActivityModule built
 * around the activity, then builds. Because it is @ActivityScope, scoped objects are shared within
 * one component and made again for the next.
 */
package com.cydanix.singlewikia.di.profile;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.singlewikia.di.scope.ActivityScope;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;

import dagger.Subcomponent;

/**
 * Injects the profile screen with the invite-friends modal manager, the account manager and the
 * schedulers.
 */
@Subcomponent(modules = {ProfileActivityComponent.ProfileActivityModule.class})
@ActivityScope
public interface ProfileActivityComponent extends ActivityComponent<ProfileActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<ProfileActivityModule, ProfileActivityComponent> {
    }

    // No @Provides methods here; the bindings come from ActivityModule and the parent graph.
    @dagger.Module
    class ProfileActivityModule extends ActivityModule<ProfileActivity> {

        public ProfileActivityModule(ProfileActivity activity) {
            super(activity);
        }
    }
}
