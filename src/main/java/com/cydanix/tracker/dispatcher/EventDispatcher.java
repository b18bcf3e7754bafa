/*
 * Events flow from dispatch to the executor, which appends each event's JSON to the queue file and
 * then drains the queue in batches of up to 50. Each batch is peeked, posted as one JSON body, and
 * removed only after send says it may go. The drain stops at the first batch that has to stay. In
 * dry mode the network is skipped and batches are simply dropped, and verbose mode logs each batch
 * that is sent.
 */
package com.cydanix.tracker.dispatcher;

import android.content.Context;
import android.util.Log;

import com.cydanix.tracker.TrackingPreferences;
import com.cydanix.tracker.WikiaTracker;
import com.cydanix.tracker.event.AbsWikiaEvent;
import com.cydanix.tracker.logger.CrashlyticsLogger;
import com.cydanix.tracker.queue.AbsQueueFile;
import com.cydanix.tracker.util.DeviceUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Writes events to the queue file and posts the queue to the event service in batches, all on
 * the given executor so the file is touched by one thread at a time. A batch leaves the queue only
 * once the service has taken it (or refused it for good), so events survive being offline and
 * being killed.
 */
public class EventDispatcher {

    private static final String TAG = "EventDispatcher";

    static final String PRODUCTION_URL = "https://services.cydanix.com/clickstream/events";
    static final String DEV_URL = "https://services.wikia-dev.us/clickstream/events";

    /**
     * Upper bound per request. Example: a queue of 120 events goes out as 50, 50 and 20.
     */
    private static final int BATCH_SIZE = 50;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile so that a client set on one thread is seen by constructors running on other
     * threads.
     */
    private static volatile OkHttpClient sClient;

    private final ExecutorService executor;
    private final AbsQueueFile queueFile;
    private final TrackingPreferences preferences;
    private final OkHttpClient client;
    private final String appName;
    private final String deviceId;

    public EventDispatcher(Context context, ExecutorService executor, AbsQueueFile queueFile) {
        this.executor = executor;
        this.queueFile = queueFile;
        this.preferences = new TrackingPreferences(context);
        this.appName = context.getPackageName();
        // App name and device id are read once and reused in every request body.
        this.deviceId = DeviceUtil.getDeviceUuid(context);
        // The shared client is read once, at construction, so a later setClient does not change
        // this dispatcher. The timeouts apply only to a dispatcher's own client.
        this.client = sClient != null ? sClient : new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Hands the dispatchers made from now on a client of whoever starts the app for their posts (a
     * run against a stand-in of the services gives one that reaches it), as the tracker may use no
     * other part of the app; null gives them a client of their own again.
     */
    public static void setClient(OkHttpClient client) {
        sClient = client;
    }

    /**
     * Queues the events, then sends whatever the queue holds.
     */
    public void dispatch(final List<AbsWikiaEvent> events) {
        // The list is iterated later on the executor thread, so changes a caller makes to it after
        // this call may or may not be seen.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (AbsWikiaEvent event : events) {
                        queueFile.add(event.toJson().getBytes(UTF_8));
                    }
                } catch (IOException e) {
                    CrashlyticsLogger.log(TAG, "Could not queue events", e);
                }
                sendQueuedEvents();
            }
        });
    }

    /**
     * Sends what earlier runs or failed attempts left in the queue.
     */
    public void dispatchEventsFromQueue() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendQueuedEvents();
            }
        });
    }

    /**
     * Runs on the executor. Stops at the first batch that could not be delivered, which stays
     * queued for the next dispatch.
     */
    private void sendQueuedEvents() {
        try {
            while (!queueFile.isEmpty()) {
                final List<byte[]> batch = queueFile.peek(BATCH_SIZE);
                // In dry mode send is never called and the batch falls through to removal.
                // Otherwise a batch that must stay ends the drain.
                if (!WikiaTracker.isDryMode() && !send(batch)) {
                    return;
                }
                if (WikiaTracker.isDryMode() || WikiaTracker.isVerboseMode()) {
                    Log.d(TAG, (WikiaTracker.isDryMode() ? "Dry mode, dropped " : "Sent ")
                            + batch.size() + " events");
                }
                // Removes exactly as many records as were peeked, so a final batch of 20 removes
                // only those 20.
                queueFile.remove(batch.size());
            }
        } catch (IOException e) {
            // A queue read failure ends this drain; the next dispatch tries the queue again.
            CrashlyticsLogger.log(TAG, "Could not read the event queue", e);
        }
    }

    /**
     * True when the batch may leave the queue: the service took it, or answered that it never
     * will (a client error), since sending it again would block every later event.
     */
    private boolean send(List<byte[]> batch) {
        // The URL is chosen per request, so switching production off takes effect on the next
        // batch.
        final Request request = new Request.Builder()
                .url(preferences.isProductionEnabled() ? PRODUCTION_URL : DEV_URL)
                .post(RequestBody.create(JSON, buildBody(batch)))
                .build();

        // try-with-resources closes the response whatever the outcome, which frees its connection.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return true;
            }
            // Example: a 400 or 404 drops the batch, while a 500 or 503 keeps it queued and ends
            // the drain until the next dispatch.
            if (response.code() >= 400 && response.code() < 500) {
                Log.w(TAG, "Event service refused " + batch.size() + " events: " + response.code());
                return true;
            }
            Log.w(TAG, "Event service failed: " + response.code());
            return false;
        } catch (IOException e) {
            // Being offline is normal; the events wait in the queue.
            Log.d(TAG, "Could not send events: " + e.getMessage());
            return false;
        }
    }

    /**
     * The records are already JSON objects, so they are joined into the array as they are.
     */
    private String buildBody(List<byte[]> batch) {
        // Example: records {"a":1} and {"b":2} become [{"a":1},{"b":2}]. An empty batch would give
        // [].
        final StringBuilder events = new StringBuilder("[");
        for (int i = 0; i < batch.size(); i++) {
            if (i > 0) {
                events.append(',');
            }
            events.append(new String(batch.get(i), UTF_8));
        }
        events.append(']');

        // quote escapes the two strings and wraps them in quotes, but the events array goes in
        // unchanged. This gives {"app":"...","device_id":"...","events":[...]}.
        return "{\"app\":" + JSONObject.quote(appName)
                + ",\"device_id\":" + JSONObject.quote(deviceId)
                + ",\"events\":" + events + "}";
    }
}
