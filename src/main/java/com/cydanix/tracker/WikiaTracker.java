/*
 * Queues analytics events in memory and hands them to an EventDispatcher backed by a file queue in
 * the app's private tracking directory. init creates the single instance. The static onEvent and
 * onScreenEvent then build events carrying the current user and beacon IDs and pass them through
 * EventManager, which sends them once its size or age threshold is met. The instance also asks the
 * dispatcher to send the file queue at construction and on every activity start. If the queue file
 * cannot be opened, the instance exists but stays uninitialized and drops events.
 */
package com.cydanix.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.cydanix.tracker.dispatcher.EventDispatcher;
import com.cydanix.tracker.event.AbsWikiaEvent;
import com.cydanix.tracker.event.WikiaEvent;
import com.cydanix.tracker.event.WikiaScreenEvent;
import com.cydanix.tracker.logger.CrashlyticsLogger;
import com.cydanix.tracker.queue.AbsQueueFile;
import com.cydanix.tracker.queue.QueueFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WikiaTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "WikiaTracker";
    private static final String TRACKER_FILE = "tracking-analytics";
    private static final String TRACKER_FOLDER = "tracking";

    private static WikiaTracker sTracker;
    private EventDispatcher mDispatcher;
    private EventManager mEventsManager;
    /**
     * userId and beaconId are read when each event is constructed, so they must be set before
     * reporting the events that should carry them.
     */
    private static String userId;
    private static String beaconId;
    private static boolean sDryMode = false;
    private static boolean sVerboseMode = false;

    private WikiaTracker(final Context context) {
        final Application application = (Application) context.getApplicationContext();
        final TrackingPreferences preferences = new TrackingPreferences(context);
        // Handler() binds to the Looper of the calling thread, so the first init must run on a
        // thread that has one, such as the main thread; delayed flushes then run on that thread.
        Handler handler = new Handler();

        final File trackingDir = context.getDir(TRACKER_FOLDER, Context.MODE_PRIVATE);
        final AbsQueueFile trackerFile;

        // Lifecycle callbacks are registered only after the queue file opens and mDispatcher is
        // set, so onActivityStarted never sees a null dispatcher. On IOException the error is
        // logged and mDispatcher and mEventsManager stay null.
        try {
            trackerFile = createQueueFile(trackingDir);

            final ExecutorService executor = Executors.newSingleThreadExecutor();
            mDispatcher = new EventDispatcher(context, executor, trackerFile);
            application.registerActivityLifecycleCallbacks(this);
            // Asks the dispatcher to send events already stored in the queue file before any new
            // ones are queued.
            mDispatcher.dispatchEventsFromQueue();
            mEventsManager = new EventManager(mDispatcher, preferences, handler);
        } catch (IOException e) {
            CrashlyticsLogger.log(TAG, "Could not create file queue", e);
        }
    }

    private AbsQueueFile createQueueFile(final File trackingDir) throws IOException {
        final AbsQueueFile trackerFile;
        final File file = new File(trackingDir, TRACKER_FILE);

        // A file that fails to open is deleted and opened once more from scratch. If it cannot be
        // deleted, the original IOException propagates, and a failure on the second attempt
        // propagates as well.
        try {
            trackerFile = new QueueFile(file);
        } catch (IOException e) {
            if(!file.delete()) {
                throw e;
            }

            CrashlyticsLogger.log(TAG, "Old file was corrupted, create queue from scratch", e);
            return new QueueFile(file);
        }

        return trackerFile;
    }

    /**
     * A null context is rejected even when an instance already exists; later calls ignore their
     * context and return the first instance.
     */
    public static synchronized WikiaTracker  init(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (sTracker == null) {
            sTracker = new WikiaTracker(context);
        }

        return sTracker;
    }

    public static boolean isDryMode() {
        return sDryMode;
    }

    public static void setDryMode(boolean dryMode) {
        sDryMode = dryMode;
    }

    public static boolean isVerboseMode() {
        return sVerboseMode;
    }

    public static void setVerboseMode(boolean verboseMode) {
        sVerboseMode = verboseMode;
    }
    
    public static void onScreenEvent(final String screenName) {
        if (sTracker == null) {
            throw new IllegalStateException("You should initialize first WikiaTracker.init(context);");
        }

        // init ran but the queue file failed, so the event is logged as an error and dropped.
        if (!sTracker.isInit()) {
            CrashlyticsLogger.log(TAG, "Tracker is not init properly. Could not send events.", new IllegalStateException("Tracker is not initialized"));
            return;
        }

        sTracker.addEvent(new WikiaScreenEvent(userId, beaconId, screenName));
    }

    public static void onEvent(final String event, final Map<String, String> params) {
        if (sTracker == null) {
            throw new IllegalStateException("You should initialize first WikiaTracker.init(context);");
        }

        if (!sTracker.isInit()) {
            CrashlyticsLogger.log(TAG, "Tracker is not init properly. Could not send events.", new IllegalStateException("Tracker is not initialized"));
            return;
        }

        // params must be non-null. Example: onEvent("share", {"channel": "mail", "source":
        // "menu"}) queues two events titled "share-channel" and "share-source", each holding its
        // key's value, while an empty map queues one event named "share".
        if (params.isEmpty()) {
            sTracker.addEvent(new WikiaEvent(userId, beaconId, event));
        } else {
            List<AbsWikiaEvent> events = new ArrayList<AbsWikiaEvent>();

            for (String key : params.keySet()) {
                final String eventTitle = event + "-" + key;
                events.add(new WikiaEvent(userId, beaconId, eventTitle, params.get(key)));
            }

            sTracker.addEvents(events);
        }
    }

    private boolean isInit() {
        return mDispatcher != null;
    }

    /**
     * Queues the event, then flushes at once if the count or age threshold is already met;
     * otherwise EventManager's delayed task sends it later.
     */
    public void addEvent(final AbsWikiaEvent event){
        if (DebugTrackerLogger.isLogEnabled()) {
            DebugTrackerLogger.logJsonEvent(event);
        }

        mEventsManager.addEvent(event);
        if (mEventsManager.shouldPostEvents()) {
            mEventsManager.postEvents();
        }
    }

    private void addEvents(final List<AbsWikiaEvent> events) {
        if (DebugTrackerLogger.isLogEnabled()) {
            for (AbsWikiaEvent event : events) {
                DebugTrackerLogger.logJsonEvent(event);
            }
        }

        mEventsManager.addEvents(events);
        if (mEventsManager.shouldPostEvents()) {
            mEventsManager.postEvents();
        }
    }

    public static void setUserId(String userId) {
        WikiaTracker.userId = userId;
    }

    public static void setBeaconId(String beaconId) {
        WikiaTracker.beaconId = beaconId;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        /* TODO: if many activities were started, each of them calls this method.
         * The queue should be dispatched only once, not for each activity. */
        mDispatcher.dispatchEventsFromQueue();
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
}
