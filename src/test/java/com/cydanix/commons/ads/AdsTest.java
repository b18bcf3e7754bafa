/*
 * Robolectric tests of the ad paths against a local services server shared by the whole class. The
 * configuration is saved once, changed by a test and restored after each one, so no test leaves
 * its ad settings to the next. The first test turns ads on through remote config variables, makes
 * the full-screen ad due and opens the home feed. It expects no sponsored row, no ad screen and a
 * newer ad timestamp. The second starts the ad screen directly and expects it to finish at once.
 */
package com.cydanix.commons.ads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeHarness;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads: with ads on, the feed's ad slots and the full-screen ad are asked for, and as no ad ever
 * fills here, the screens show their content without empty slots and no ad screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static ServicesServer server;
    private static JsonObject original;

    @BeforeClass
    public static void startServices() {
        server = ServicesServer.start();
        // Kept as the baseline that restoreConfiguration puts back after every test.
        original = server.configuration();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    @After
    public void restoreConfiguration() {
        server.setConfiguration(original);
    }

    @Test
    public void unfilledAdsLeaveNoEmptySlots() {
        final JsonObject configuration = server.configuration();
        final JsonObject variables = configuration.getAsJsonObject("variables");
        // 0 is read as ads on, as isAdEnabled confirms below. The start index of 1 is what
        // getFeedAdStartPosition is expected to return.
        variables.addProperty("REMOTE_CONFIG_ADS_DISABLED", 0);
        variables.addProperty("REMOTE_CONFIG_FEED_AD_START_INDEX", 1);
        variables.addProperty("REMOTE_CONFIG_FEED_AD_INTERVAL", 2);
        server.setConfiguration(configuration);
        // the full-screen ad is due: the last one was eleven minutes ago
        final Application app = RuntimeEnvironment.getApplication();
        // The stored time is in seconds, so the current time is converted before 660 seconds are
        // subtracted.
        final long elevenMinutesAgo = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - 11 * 60;
        // commit writes synchronously, so the value is in place before the home screen starts.
        adTimes(app).edit().putLong("ad_fullscreen_timestamp", elevenMinutesAgo).commit();

        final HomeWikiActivity home = Harness.startHome(server);
        final RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);
        Harness.runUntil("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);

        assertTrue(new AdPreferences(app).isAdEnabled());
        assertEquals(1, new AdPreferences(app).getFeedAdStartPosition());
        // An ad row would show this label in upper case among its texts. Its absence from every
        // visible child shows that no empty slot was drawn.
        final String sponsored = app.getString(R.string.sponsored).toUpperCase();
        for (String title : new String[] {"Welcome to the discussions", "Old tour memories"}) {
            // Each title is looked up with HomeHarness.row before the visible children are
            // checked, so the check runs at two points in the feed.
            HomeHarness.row(feed, title);
            for (int i = 0; i < feed.getChildCount(); i++) {
                assertFalse(Harness.texts(feed.getChildAt(i)).toString(), Harness.texts(feed.getChildAt(i)).contains(sponsored));
            }
        }
        // the full-screen ad did not fill: no ad screen, and the next try waits again
        final List<String> screens = startedScreens();
        assertFalse(screens.toString(), screens.contains(AdActivity.class.getName()));
        // A larger stored time shows that the unfilled attempt reset the wait instead of leaving
        // the ad due.
        assertTrue(adTimes(app).getLong("ad_fullscreen_timestamp", 0) > elevenMinutesAgo);
    }

    @Test
    public void theAdScreenWithoutAnAdClosesItself() {
        Harness.pointAppAt(server);
        final AdActivity ad = Robolectric.buildActivity(AdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)).setup().get();
        // Started with no ad to show, the screen is expected to finish itself during setup.
        assertTrue(ad.isFinishing());
    }

    private static SharedPreferences adTimes(Context context) {
        return context.getSharedPreferences(AdManager.ADS_PREFERENCES, Context.MODE_PRIVATE);
    }

    private static List<String> startedScreens() {
        final List<String> screens = new ArrayList<>();
        Intent intent;
        // Drains the application's queue of started intents. An intent without a component is
        // recorded by its string form, so none is dropped from the check.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            screens.add(intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
        }
        return screens;
    }
}
