package com.cydanix.tracker;

import android.content.Context;
import android.os.Looper;

import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeHarness;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.splash.SplashActivity;
import com.cydanix.tracker.queue.QueueFile;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tracking: the start's and the user's events reach the app's tracker, which keeps them in its
 * queue file until the event service takes them (never, here: it cannot be reached).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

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
    public void theStartAndTheTapsWaitInTheQueue() throws Exception {
        final HomeWikiActivity home = Harness.startHome(server);
        HomeHarness.tap(home.findViewById(R.id.bottom_navigation), "Videos");

        assertEquals(Arrays.asList("AppLaunch-domain https://taylorswift.cydanix.com",
                "screen " + SplashActivity.class.getName(), HOME_SCREEN, "VideosTab"),
                queuedAfterAMinute("VideosTab"));
    }

    @Test
    public void aDamagedQueueFileIsStartedAfresh() throws Exception {
        queueFile().getParentFile().mkdirs();
        Files.write(queueFile().toPath(), "left by a crash".getBytes(StandardCharsets.UTF_8));

        Harness.startHome(server);

        assertEquals(Arrays.asList("AppLaunch-domain https://taylorswift.cydanix.com",
                "screen " + SplashActivity.class.getName(), HOME_SCREEN),
                queuedAfterAMinute(HOME_SCREEN));
    }

    private static File queueFile() {
        return new File(RuntimeEnvironment.getApplication().getDir("tracking", Context.MODE_PRIVATE), "tracking-analytics");
    }

    /**
     * The events in the queue file, as "name value" or "screen name", once the batch interval has
     * passed and the last one expected is there. Trackers that earlier tests' applications left
     * registered repeat each event; the repeats are dropped.
     */
    private static List<String> queuedAfterAMinute(String last) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
        final List<String> events = new ArrayList<>();
        final File copy = File.createTempFile("queue", null);
        Harness.runUntil("the queued events", () -> {
            events.clear();
            // read from a copy, as the tracker may be writing
            Files.copy(queueFile().toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            final List<byte[]> records;
            try {
                records = new QueueFile(copy).peek(Integer.MAX_VALUE);
            } catch (IOException halfWritten) {
                return false;
            }
            for (byte[] record : records) {
                final JSONObject event = new JSONObject(new String(record, StandardCharsets.UTF_8));
                final String text = "screen".equals(event.getString("type")) ? "screen " + event.getString("screen")
                        : (event.getString("name") + " " + event.optString("value")).trim();
                if (events.isEmpty() || !events.get(events.size() - 1).equals(text)) {
                    events.add(text);
                }
            }
            return events.contains(last);
        });
        return events;
    }
}
