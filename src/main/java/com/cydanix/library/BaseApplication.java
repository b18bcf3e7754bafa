/*
 * Application base that casts any context's application context back to itself and runs the app's
 * registerTrackers() hook exactly once on the main thread. onCreate sets up two triggers: the
 * first activity creation and a message posted to the main looper. Whichever comes first calls
 * registerTrackersOnce(), and the later one finds the flag set and does nothing.
 */
package com.cydanix.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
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
        // The cast fails with ClassCastException if the application class does not extend
        // BaseApplication.
        return (BaseApplication) context.getApplicationContext();
    }

    /**
     * Read and written only on the main thread, from the lifecycle callback and the main-looper
     * post, so a plain boolean is enough.
     */
    private boolean trackersRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        // Trackers are registered once the app's onCreate has built what they read (the account
        // listeners may be called at once, by some hosts before onCreate returns): as the first
        // screen is created, so that its events are not lost (its launch is queued before anything
        // that onCreate posts), or soon after the start when the process shows no screen.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                registerTrackersOnce();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Fallback for a process that starts without a screen, for example for a service or a
        // broadcast. The posted runnable runs only after onCreate has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                registerTrackersOnce();
            }
        });
    }

    private void registerTrackersOnce() {
        if (!trackersRegistered) {
            // The flag is set before registerTrackers() runs, so even if that call throws, neither
            // trigger calls it again.
            trackersRegistered = true;
            registerTrackers();
        }
    }

    /**
     * Registers the app's trackers with the EventTracker; called once, on the main thread.
     */
    protected abstract void registerTrackers();
}
