package com.cydanix.library;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
        // Trackers are registered once the app's onCreate has built what they read (the account
        // listeners may be called at once, by some hosts before onCreate returns), and before the
        // first screen is launched, so that its events are not lost.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                registerTrackers();
            }
        });
    }

    /**
     * Registers the app's trackers with the EventTracker; called once, from onCreate.
     */
    protected abstract void registerTrackers();
}
