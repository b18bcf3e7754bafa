/*
 * Robolectric tests that drive the developer activity against a local ServicesServer, which is
 * started once for the class and stopped after it. Each test opens the activity through start(),
 * which also checks that the manifest exports it. The tests then click its controls and check both
 * the stored preferences and the WikiaApi.get() singleton. That singleton is process-wide and
 * outlives a test, so each test restores the value it changes in a finally block.
 */
package com.cydanix.singlewikia.dev;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import com.cydanix.api.WikiaApi;
import com.cydanix.library.util.CountryPreferences;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.util.EventTrackerHelper;
import com.cydanix.tracker.TrackingPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The developer screens, in the activity that a developer opens by its component name: no screen
 * of the app links to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest {

    /**
     * Shared by both tests; startServices and stopServices bound its life to the class.
     */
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
    public void theVersionScreenSwitchesTheServicesFetchesTheConfigurationAndClearsThePreferences() {
        // The app must point at the local server before the activity starts, so that the
        // configuration fetch below reaches it.
        Harness.pointAppAt(server);
        final DevelopActivity activity = start();
        final Switch production = activity.findViewById(R.id.service_production_switch);
        try {
            // the services run in production until a developer switches them
            assertTrue(production.isChecked());
            // Each click must update both the live WikiaApi and the stored DebugPreferences, so
            // both are checked after every toggle.
            production.performClick();
            assertFalse(WikiaApi.get().isServiceInProductionMode());
            assertFalse(new DebugPreferences(activity).isServiceInProductionMode());
            production.performClick();
            assertTrue(WikiaApi.get().isServiceInProductionMode());
            assertTrue(new DebugPreferences(activity).isServiceInProductionMode());

            activity.findViewById(R.id.fetch_debug_config).performClick();
            // The fetch finishes asynchronously, so the test waits for any toast to appear. Its
            // text then tells config_updated apart from any other message.
            Harness.runUntil("the configuration", () -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(R.string.config_updated), ShadowToast.getTextOfLatestToast());

            activity.findViewById(R.id.set_japan).performClick();
            assertEquals("jp", new CountryPreferences(activity).getCountryCode());

            // Tracking is limited first so that the clear can be seen to reset it to false.
            EventTrackerHelper.setTrackingLimited(activity, true);
            activity.findViewById(R.id.clear_prefs_data).performClick();
            // Runs the work the clear posted to the main looper; without it the switch and
            // preferences could still hold the old values.
            ShadowLooper.idleMainLooper();
            // After the clear, production mode reads false in the switch, the API and the
            // preferences alike, unlike the true the activity started with.
            assertFalse(production.isChecked());
            assertFalse(WikiaApi.get().isServiceInProductionMode());
            assertFalse(new DebugPreferences(activity).isServiceInProductionMode());
            assertEquals(activity.getString(R.string.prefs_cleared), ShadowToast.getTextOfLatestToast());
            assertFalse(EventTrackerHelper.isTrackingLimited(activity));
        } finally {
            // The clear left production mode off on the shared WikiaApi, and later tests expect it
            // on.
            WikiaApi.get().setServiceProductionMode(true);
        }
    }

    @Test
    public void theTrackingScreenSavesItsValuesAndKeepsTheStoredOnesForBadEntries() {
        // Kept so the finally block can put back the prefix that saving the tracking screen
        // changes on the shared WikiaApi.
        final String prefix = WikiaApi.get().getDomainPrefix();
        try {
            DevelopActivity activity = start();
            ((EditText) activity.findViewById(R.id.events_number)).setText("25");
            ((EditText) activity.findViewById(R.id.interval_time)).setText("90");
            ((CheckBox) activity.findViewById(R.id.send_to_production)).setChecked(false);
            ((EditText) activity.findViewById(R.id.api_environment)).setText("dev-ally");
            // One save stores all four fields and then finishes the activity.
            activity.findViewById(R.id.tracking_save_btn).performClick();

            final TrackingPreferences preferences = new TrackingPreferences(activity);
            assertEquals(25, preferences.getMinimalEventsNumber());
            // The interval is typed in seconds and stored in milliseconds: 90 × 1000 = 90000.
            assertEquals(90000L, preferences.getIntervalTime());
            assertFalse(preferences.isProductionEnabled());
            assertEquals("dev-ally", WikiaApi.get().getDomainPrefix());
            assertTrue(activity.isFinishing());

            // the screen shows what is stored; entries that are no numbers keep it
            activity = start();
            // A fresh activity shows the stored values, with the interval converted back to
            // seconds.
            assertEquals("25", ((EditText) activity.findViewById(R.id.events_number)).getText().toString());
            assertEquals("90", ((EditText) activity.findViewById(R.id.interval_time)).getText().toString());
            ((EditText) activity.findViewById(R.id.events_number)).setText("ten");
            ((EditText) activity.findViewById(R.id.interval_time)).setText("");
            // "ten" is not a number and "" is empty; the asserts below show neither replaces the
            // stored 25 and 90000.
            activity.findViewById(R.id.tracking_save_btn).performClick();
            assertEquals(25, preferences.getMinimalEventsNumber());
            assertEquals(90000L, preferences.getIntervalTime());
        } finally {
            WikiaApi.get().setDomainPrefix(prefix);
        }
    }

    /**
     * Starts the developer activity as {@code am start -n} does: by its component name, which the
     * manifest must declare, open to a call from outside the app.
     */
    private static DevelopActivity start() {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent().setComponent(
                new ComponentName(app, "com.cydanix.singlewikia.dev.DevelopActivity"));
        // The component must resolve through the manifest and be exported; an undeclared activity
        // gives a null resolve and fails the test here.
        assertTrue(app.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        // setup() takes the activity through create, start and resume, so its views are ready for
        // clicks.
        return Robolectric.buildActivity(DevelopActivity.class, intent).setup().get();
    }
}
