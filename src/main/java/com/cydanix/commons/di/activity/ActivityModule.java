/*
 * Generic Dagger module holding the activity passed at construction; provideActivity binds it
 * under its own type T, and subclasses may add bindings that read the protected field.
 */
package com.cydanix.commons.di.activity;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Base module of an activity subcomponent: it hands the activity it was built with to the graph.
 */
@Module
public class ActivityModule<T extends Activity> {

    protected final T activity;

    public ActivityModule(T activity) {
        this.activity = activity;
    }

    @Provides
    public T provideActivity() {
        return activity;
    }
}
