package com.cydanix.singlewikia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.di.app.AppModule;
import com.cydanix.singlewikia.di.app.DaggerAppComponent;
import com.cydanix.singlewikia.di.http.OkHttpModule;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import services.ServicesRedirect;
import services.ServicesServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: the services stand-in, the app pointed at it, the
 * main looper turned while the app's background work comes back, and the activities the app asks
 * for started.
 */
public final class Harness {

    private Harness() {
    }

    /**
     * Points the started application at the stand-in: a new graph (the app's own way to replace
     * it) whose HTTP client keeps the app's interceptors and sends every request to the port.
     */
    public static SingleWikiaApplication pointAppAt(ServicesServer server) {
        final SingleWikiaApplication app = (SingleWikiaApplication) RuntimeEnvironment.getApplication();
        final List<Interceptor> interceptors = new ArrayList<>(OkHttpClientSingleton.get().interceptors());
        interceptors.add(new ServicesRedirect(server.port()));
        app.refreshAppComponent(DaggerAppComponent.builder()
                .appModule(new AppModule(app))
                .okHttpModule(new OkHttpModule(app.getCacheDir(), interceptors))
                .build());
        return app;
    }

    /**
     * Launches the launcher activity and starts the home screen that it opens, with the app
     * pointed at the stand-in.
     */
    public static HomeWikiActivity startHome(ServicesServer server) {
        pointAppAt(server);
        Robolectric.buildActivity(SplashActivity.class).setup();
        runUntil("the home screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(HomeWikiActivity.class);
    }

    /**
     * Runs the main looper, giving the background threads time, until the condition holds; fails
     * after ten seconds.
     */
    public static void runUntil(String what, Callable<Boolean> condition) {
        final long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /**
     * Starts, up to resumed, the activity that the app asked for last, which must be of the type.
     */
    public static <T extends Activity> T startNext(Class<T> type) {
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
