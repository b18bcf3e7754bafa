package com.cydanix.singlewikia.dev;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The developer screens, each in a plain activity: nothing in the app opens them (see the report
 * of job 22).
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest {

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
        Harness.pointAppAt(server);
        final FragmentActivity activity = host(new VersionFragment());
        final Switch production = activity.findViewById(R.id.service_production_switch);
        try {
            assertFalse(production.isChecked());
            production.performClick();
            assertTrue(WikiaApi.get().isServiceInProductionMode());
            assertTrue(new DebugPreferences(activity).isServiceInProductionMode());

            activity.findViewById(R.id.fetch_debug_config).performClick();
            Harness.runUntil("the configuration", () -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(R.string.config_updated), ShadowToast.getTextOfLatestToast());

            activity.findViewById(R.id.set_japan).performClick();
            assertEquals("jp", new CountryPreferences(activity).getCountryCode());

            EventTrackerHelper.setTrackingLimited(activity, true);
            activity.findViewById(R.id.clear_prefs_data).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(production.isChecked());
            assertFalse(WikiaApi.get().isServiceInProductionMode());
            assertFalse(new DebugPreferences(activity).isServiceInProductionMode());
            assertEquals(activity.getString(R.string.prefs_cleared), ShadowToast.getTextOfLatestToast());
            assertFalse(EventTrackerHelper.isTrackingLimited(activity));
        } finally {
            WikiaApi.get().setServiceProductionMode(true);
        }
    }

    @Test
    public void theTrackingScreenSavesItsValuesAndKeepsTheStoredOnesForBadEntries() {
        final String prefix = WikiaApi.get().getDomainPrefix();
        try {
            FragmentActivity activity = host(new TrackingFragment());
            ((EditText) activity.findViewById(R.id.events_number)).setText("25");
            ((EditText) activity.findViewById(R.id.interval_time)).setText("90");
            ((CheckBox) activity.findViewById(R.id.send_to_production)).setChecked(false);
            ((EditText) activity.findViewById(R.id.api_environment)).setText("dev-ally");
            activity.findViewById(R.id.tracking_save_btn).performClick();

            final TrackingPreferences preferences = new TrackingPreferences(activity);
            assertEquals(25, preferences.getMinimalEventsNumber());
            assertEquals(90000L, preferences.getIntervalTime());
            assertFalse(preferences.isProductionEnabled());
            assertEquals("dev-ally", WikiaApi.get().getDomainPrefix());
            assertTrue(activity.isFinishing());

            // the screen shows what is stored; entries that are no numbers keep it
            activity = host(new TrackingFragment());
            assertEquals("25", ((EditText) activity.findViewById(R.id.events_number)).getText().toString());
            assertEquals("90", ((EditText) activity.findViewById(R.id.interval_time)).getText().toString());
            ((EditText) activity.findViewById(R.id.events_number)).setText("ten");
            ((EditText) activity.findViewById(R.id.interval_time)).setText("");
            activity.findViewById(R.id.tracking_save_btn).performClick();
            assertEquals(25, preferences.getMinimalEventsNumber());
            assertEquals(90000L, preferences.getIntervalTime());
        } finally {
            WikiaApi.get().setDomainPrefix(prefix);
        }
    }

    private static FragmentActivity host(Fragment fragment) {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
