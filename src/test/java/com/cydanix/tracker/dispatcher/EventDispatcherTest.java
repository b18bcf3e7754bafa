/*
 * Runs EventDispatcher against a real QueueFile in a new temporary file for each test. It uses
 * InlineExecutor, so any work the dispatcher hands to its executor is done when the call returns
 * and the queue can be checked at once. One test reads dispatched events back as JSON through
 * queued, which peeks without removing anything; the other fills the queue directly and drains it
 * in dry mode. One ServicesServer serves all tests: it is started before the first and stopped
 * after the last.
 */
package com.cydanix.tracker.dispatcher;

import com.cydanix.tracker.WikiaTracker;
import com.cydanix.tracker.event.AbsWikiaEvent;
import com.cydanix.tracker.event.WikiaEvent;
import com.cydanix.tracker.event.WikiaScreenEvent;
import com.cydanix.tracker.queue.QueueFile;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Dispatching events: they are queued before they are sent, and leave the queue only once sent
 * (or dropped in dry mode), batch after batch.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    private static ServicesServer server;

    /**
     * A new folder for each test, deleted afterwards, so every test's queue file starts empty and
     * nothing carries over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private QueueFile queue;
    private EventDispatcher dispatcher;

    @BeforeClass
    public static void blockRealHosts() {
        // the event service is not reachable: nothing goes to a real host
        server = ServicesServer.start();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    @Before
    public void makeDispatcher() throws IOException {
        queue = new QueueFile(folder.newFile());
        // its own client, which reaches no host here (not an earlier test's stand-in)
        EventDispatcher.setClient(null);
        // The test keeps its own reference to the same queue, so it can add records behind the
        // dispatcher's back and read what the dispatcher wrote.
        dispatcher = new EventDispatcher(RuntimeEnvironment.getApplication(), new InlineExecutor(), queue);
    }

    @Test
    public void unsentEventsWaitInTheQueueInTheirOrder() throws Exception {
        dispatcher.dispatch(Arrays.<AbsWikiaEvent>asList(
                new WikiaEvent("1001", "beacon", "AppLaunch-domain", "https://taylorswift.cydanix.com"),
                new WikiaScreenEvent(null, "beacon", "HomeWikiActivity")));
        dispatcher.dispatch(Arrays.<AbsWikiaEvent>asList(new WikiaEvent("1001", "beacon", "VideosTab")));

        // Three records from two calls, in call order: the second list's single event lands after
        // both events of the first list.
        final List<JSONObject> queued = queued();
        assertEquals(3, queued.size());
        assertEquals("AppLaunch-domain", queued.get(0).getString("name"));
        assertEquals("https://taylorswift.cydanix.com", queued.get(0).getString("value"));
        assertEquals("1001", queued.get(0).getString("user_id"));
        assertEquals("HomeWikiActivity", queued.get(1).getString("screen"));
        // The screen event was built with a null user id, and its JSON leaves the key out rather
        // than holding null.
        assertTrue(!queued.get(1).has("user_id"));
        assertEquals("VideosTab", queued.get(2).getString("name"));
    }

    @Test
    public void inDryModeEveryBatchLeavesTheQueueUnsent() throws Exception {
        for (int i = 0; i < 120; i++) {
            // Added straight to the file, not through dispatch, so only dispatchEventsFromQueue
            // can take them out; encoded as UTF-8, the same way queued decodes.
            queue.add(new WikiaEvent(null, null, "Event" + i).toJson().getBytes(StandardCharsets.UTF_8));
        }
        WikiaTracker.setDryMode(true);
        try {
            dispatcher.dispatchEventsFromQueue();
        } finally {
            // Dry mode is set through a static call, so finally turns it off again even when
            // draining throws, and it cannot leak into later tests.
            WikiaTracker.setDryMode(false);
        }
        assertTrue(queue.isEmpty());
    }

    private List<JSONObject> queued() throws Exception {
        final List<JSONObject> events = new ArrayList<>();
        for (byte[] record : queue.peek(Integer.MAX_VALUE)) {
            events.add(new JSONObject(new String(record, StandardCharsets.UTF_8)));
        }
        return events;
    }

    /** Runs the dispatcher's work at once, on the test's thread. */
    private static final class InlineExecutor extends AbstractExecutorService {

        /**
         * The command runs on the caller's thread before execute returns, and anything it throws
         * reaches the caller.
         */
        @Override
        public void execute(Runnable command) {
            command.run();
        }

        /**
         * The lifecycle methods do nothing: the executor never reports being shut down, so it
         * never refuses work, and awaitTermination returns true at once because nothing is still
         * running after execute returns.
         */
        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return new ArrayList<>();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return true;
        }
    }
}
