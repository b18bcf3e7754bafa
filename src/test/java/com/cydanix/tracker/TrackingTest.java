/*
 * Checks the events that the app's tracker sends to the event service of a local server shared by
 * the class. Each test starts the home activity. sentAfterAMinute then moves the main looper past
 * the batch interval and polls the clickstream batches the server received, keeping only those
 * carrying this installation's device id. The second test first writes an unreadable queue file at
 * the path the tracker uses and expects the start's events to arrive anyway.
 */
package com.cydanix.tracker;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeHarness;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.splash.SplashActivity;
import com.cydanix.tracker.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tracking: the start's and the user's events reach the app's tracker, which keeps them in its
 * queue file until the event service (the stand-in's) takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * A screen event is written as "screen" followed by the activity's class name.
     */
    private static final String HOME_SCREEN = "screen " + HomeWikiActivity.class.getName();

    private static ServicesServer server;

    @BeforeClass
    public static void startServices() {
        server = ServicesServer.start();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    @Test
    public void theStartAndTheTapsReachTheEventService() throws Exception {
        final HomeWikiActivity home = Harness.startHome(server);
        HomeHarness.tap(home.findViewById(R.id.bottom_navigation), "Videos");

        // The events arrive in the order they are sent: launch, splash screen, home screen, then
        // the tab tap.
        assertEquals(Arrays.asList("AppLaunch-domain https://taylorswift.cydanix.com",
                "screen " + SplashActivity.class.getName(), HOME_SCREEN, "VideosTab"),
                sentAfterAMinute("VideosTab"));
    }

    @Test
    public void aDamagedQueueFileIsStartedAfresh() throws Exception {
        queueFile().getParentFile().mkdirs();
        // Before the app starts, the queue file is overwritten with text that is not a valid
        // queue.
        Files.write(queueFile().toPath(), "left by a crash".getBytes(StandardCharsets.UTF_8));

        Harness.startHome(server);

        // The same events arrive as on a clean start, without the tab tap, so the damaged file
        // neither blocks sending nor adds anything.
        assertEquals(Arrays.asList("AppLaunch-domain https://taylorswift.cydanix.com",
                "screen " + SplashActivity.class.getName(), HOME_SCREEN),
                sentAfterAMinute(HOME_SCREEN));
    }

    private static File queueFile() {
        // The directory and file name under which the tracker keeps its queue.
        return new File(RuntimeEnvironment.getApplication().getDir("tracking", Context.MODE_PRIVATE), "tracking-analytics");
    }

    /**
     * The events of this test's installation (its device id) that the stand-in's event service
     * took, as "name value" or "screen name", once the batch interval has passed and the last one
     * expected is there. Trackers that earlier tests' applications left registered repeat each
     * event; the repeats are dropped.
     */
    private static List<String> sentAfterAMinute(String last) {
        // Moves the main looper's clock on by one minute and one second, just past the batch
        // interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
        final String device = DeviceUtil.getDeviceUuid(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        Harness.runUntil("the sent events", () -> {
            // The list is rebuilt on every poll, because the server's received batches can grow
            // between polls.
            events.clear();
            for (JsonElement received : server.received("clickstream")) {
                final JSONObject batch = new JSONObject(received.toString());
                // A batch from any other device id adds an empty array.
                final JSONArray sent = device.equals(batch.getString("device_id")) ? batch.getJSONArray("events") : new JSONArray();
                for (int i = 0; i < sent.length(); i++) {
                    final JSONObject event = sent.getJSONObject(i);
                    final String text = "screen".equals(event.getString("type")) ? "screen " + event.getString("screen")
                            : (event.getString("name") + " " + event.optString("value")).trim();
                    // Only a repeat of the event just added is dropped, so A, A, B becomes A, B.
                    if (events.isEmpty() || !events.get(events.size() - 1).equals(text)) {
                        events.add(text);
                    }
                }
            }
            return events.contains(last);
        });
        return events;
    }
}
