/*
 * Shared helpers for Robolectric tests that run the whole app against the local services server.
 * The pointing step resets app singletons and rebuilds the dependency graph with an HTTP client
 * redirected to the server's port, and starting the home screen builds on it. Other tests add
 * logging in first and reading the screen. Starting is done by waiting on the main looper until
 * the app queues an activity, then building that activity from the queued intent. Screens are then
 * inspected and driven through the texts of their shown views.
 */
package com.cydanix.singlewikia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.commons.ads.AdManager;
import com.cydanix.library.BaseApplication;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.di.app.AppModule;
import com.cydanix.singlewikia.di.app.DaggerAppComponent;
import com.cydanix.singlewikia.di.http.OkHttpModule;
import com.cydanix.singlewikia.module.ConfigHandler;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.splash.SplashActivity;
import com.cydanix.tracker.WikiaTracker;
import com.cydanix.tracker.dispatcher.EventDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import services.ServicesRedirect;
import services.ServicesServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: the services stand-in, the app pointed at it, the
 * main looper turned while the app's background work comes back, and the activities the app asks
 * for started.
 */
public final class Harness {

    /**
     * Only static helpers; no instances.
     */
    private Harness() {
    }

    /**
     * Points the started application at the stand-in: a new graph (the app's own way to replace
     * it) whose HTTP client keeps the app's interceptors and sends every request to the port, and
     * for the tracker (which takes nothing from the graph), made again below or by the start, a
     * client with the redirect alone.
     */
    public static SingleWikiaApplication pointAppAt(ServicesServer server) {
        final SingleWikiaApplication app = (SingleWikiaApplication) RuntimeEnvironment.getApplication();
        // Set before forgetEarlierProcess, which may make the tracker again and must find this
        // client.
        EventDispatcher.setClient(new OkHttpClient.Builder().addInterceptor(new ServicesRedirect(server.port())).build());
        forgetEarlierProcess(app);
        // The app's own interceptors are copied so they keep running; the redirect is added after
        // them and so runs last, on the request they have already changed.
        final List<Interceptor> interceptors = new ArrayList<>(OkHttpClientSingleton.get().interceptors());
        interceptors.add(new ServicesRedirect(server.port()));
        // A new component replaces the graph the application built at its start, so objects taken
        // from it afterwards use the redirected client.
        app.refreshAppComponent(DaggerAppComponent.builder()
                .appModule(new AppModule(app))
                .okHttpModule(new OkHttpModule(app.getCacheDir(), interceptors))
                .build());
        return app;
    }

    /**
     * Each test is a new process of the app, but Robolectric keeps static fields between tests:
     * singletons that an earlier test's application made hold its context, preferences and files
     * (the configuration with the ad settings, the full-screen ad's timing, the tracker's queue
     * file, the account manager with an earlier test's log-in, the local broadcasts with an earlier
     * test's receivers). They are dropped; the tracker is
     * made again by this application's start, or here if the start has made it already. A test
     * whose application's start reads them (without the harness) calls this before that start.
     */
    public static void forgetEarlierProcess(SingleWikiaApplication app) {
        try {
            // Each singleton is reached through its private static field by name; a renamed field
            // throws here and becomes an assertion failure.
            final Field configHandler = ConfigHandler.class.getDeclaredField("instance");
            configHandler.setAccessible(true);
            configHandler.set(null, null);
            final Field adManager = AdManager.class.getDeclaredField("instance");
            adManager.setAccessible(true);
            adManager.set(null, null);
            final Field accountManager = WikiaAccountManager.class.getDeclaredField("instance");
            accountManager.setAccessible(true);
            accountManager.set(null, null);
            final Field tracker = WikiaTracker.class.getDeclaredField("sTracker");
            tracker.setAccessible(true);
            tracker.set(null, null);
            final Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            final Field trackersRegistered = BaseApplication.class.getDeclaredField("trackersRegistered");
            trackersRegistered.setAccessible(true);
            // True only when this application's start has already run; the tracker it made was
            // just cleared, so it is made again for this application.
            if (trackersRegistered.getBoolean(app)) {
                WikiaTracker.init(app);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs the user in as the log-in screen does: the Android account with a fresh access token
     * (wiki.json's passwords are the name in lower case and "-secret"). An earlier test's account
     * manager is dropped first, so that the account goes to this test's application.
     */
    public static void logIn(ServicesServer server, String userId, String name) {
        final SingleWikiaApplication app = (SingleWikiaApplication) RuntimeEnvironment.getApplication();
        forgetEarlierProcess(app);
        // The password follows the server data's rule, for example "Name" gives "name-secret";
        // Locale.ROOT keeps the lower-casing the same whatever the default locale.
        WikiaAccountManager.get(app).createAccount(userId, name.toLowerCase(Locale.ROOT) + "-secret",
                server.accessToken(name), null);
    }

    /**
     * Launches the launcher activity and starts the home screen that it opens, with the app
     * pointed at the stand-in.
     */
    public static HomeWikiActivity startHome(ServicesServer server) {
        pointAppAt(server);
        // The splash is built up to resumed, then the wait below gives its background work time to
        // ask for the next screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        runUntil("the home screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(HomeWikiActivity.class);
    }

    /**
     * Runs the main looper, giving the background threads time, until the condition holds; fails
     * after ten seconds.
     */
    public static void runUntil(String what, Callable<Boolean> condition) {
        // Deadline ten seconds from now, in milliseconds.
        final long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs everything queued on the main looper, so results posted back by background
                // threads are handled before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // Checked after the condition, so a condition that becomes true at the deadline
                // still passes.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                // A short sleep gives background threads time to finish and post their results.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Wraps exceptions from the condition or the sleep with what was awaited; the timeout
            // AssertionError is an Error, not an Exception, so it passes through unwrapped.
            throw new AssertionError(what, e);
        }
    }

    /**
     * Starts, up to resumed, the activity that the app asked for last, which must be of the type.
     */
    public static <T extends Activity> T startNext(Class<T> type) {
        // Unlike peek, this takes the intent off the queue, so the next call sees the following
        // start.
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing intent, an intent without a component or one for another class all fail, and
        // the message shows what was queued.
        if (intent == null || intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // setup takes the activity through create, start and resume with the queued intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The texts of the text views shown under the view, in layout order.
     */
    public static List<String> texts(View root) {
        final List<String> texts = new ArrayList<>();
        // Depth first, so texts come in child order; a text view is counted only when it and all
        // its parents are visible.
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The child of the group (a list row, a drawer entry) that shows the text; fails if none does.
     */
    public static View childWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Exact, whole-text match anywhere in the child's subtree; the first matching direct
            // child is returned.
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shows " + text + " in " + texts(group));
    }

    /**
     * Opens the home screen's drawer, as the user's swipe does, and taps its entry that shows the
     * text.
     */
    public static void tapDrawerEntry(HomeWikiActivity home, String text) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation, so its entries can be found and clicked at once.
        childWithText((ViewGroup) home.findViewById(R.id.drawer_items), text).performClick();
    }
}
