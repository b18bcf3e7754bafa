package com.cydanix.library;

import android.app.Application;
import android.content.Context;

import com.cydanix.commons.di.ComponentStateProvider;
import com.cydanix.commons.di.SubcomponentBuilders;

/**
 * Base of the app's Application: screens of the library reach their subcomponent builders and the
 * component state through it, without knowing the app's component.
 */
public abstract class BaseApplication extends Application implements SubcomponentBuilders, ComponentStateProvider {

    /**
     * Works from any Context, because it goes through the application context.
     */
    public static BaseApplication get(Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Trackers are registered before the app builds anything else, so that the first screen's
        // events are not lost.
        registerTrackers();
    }

    /**
     * Registers the app's trackers with the EventTracker; called once, from onCreate.
     */
    protected abstract void registerTrackers();
}
