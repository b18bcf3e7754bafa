/*
 * Exercises the home feed against a local services server that outlives each test. Tests start the
 * home activity, wait for the feed's RecyclerView to fill, and tap cards through the local tap
 * helper, which reads the next started activity from the application's shadow. Connectivity is
 * switched through the ConnectivityManager shadow. The last test replaces the server's
 * configuration and puts the saved one back in a finally block, because the next test uses the
 * same server.
 */
package com.cydanix.singlewikia.ui.homefeed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydanix.commons.ui.lightbox.LightboxActivity;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.ArticlesGridActivity;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeHarness;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home feed: the cards of the wiki's recent threads, articles, images and videos, each opening
 * its screen when tapped; offline, the feed waits for a retry; a wiki without a feed shows its
 * curated content instead.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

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
    public void theCardsOpenTheirScreens() {
        // The thread is added before the home screen starts, so the feed's first request already
        // includes it.
        server.addThread("2003", "Ben", "Setlist for tonight", "Which songs do you hope for?");
        final RecyclerView feed = feedOf(Harness.startHome(server));
        Harness.runUntil("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);

        // The added thread only has to show up in the feed; its row is not tapped.
        HomeHarness.row(feed, "Setlist for tonight");

        // The tapped card is a fixture thread, not the one added above, so its thread id is known
        // in advance.
        final Intent thread = tap(feed, "Welcome to the discussions");
        assertEquals(DiscussionsActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("3001", thread.getStringExtra("threadId"));

        final Intent article = tap(feed, "The Eras Tour");
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("The Eras Tour", article.getStringExtra("articleTitle"));

        // An image card opens the lightbox and passes the article the image belongs to, not the
        // file name.
        final Intent image = tap(feed, "File:red.png");
        assertEquals(LightboxActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("Red (album)", image.getStringExtra("articleTitle"));

        // Video cards use the same external view intent as the videos tab does.
        final Intent video = tap(feed, "Shake It Off (music video)");
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=video-shake-it-off", video.getDataString());
    }

    @Test
    public void offlineTheFeedWaitsForARetry() {
        final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so the same object can be restored when the app should
        // come back online.
        final NetworkInfo online = connectivity.getActiveNetworkInfo();
        // This is cleared before the home screen starts, so the feed's very first request already
        // finds no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final HomeWikiActivity home = Harness.startHome(server);
        final View offline = home.findViewById(R.id.no_network);
        Harness.runUntil("the offline view", offline::isShown);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Clicking the offline view is the retry.
        offline.performClick();

        final RecyclerView feed = feedOf(home);
        Harness.runUntil("the feed", () -> feed.isShown() && feed.getAdapter().getItemCount() > 0);
        HomeHarness.row(feed, "Welcome to the discussions");
    }

    @Test
    public void withoutAFeedTheHomeTabShowsTheCuratedContent() {
        // This copy is taken before the edit so it can be put back in the finally block.
        final JsonObject original = server.configuration();
        final JsonObject configuration = server.configuration();
        for (JsonElement module : configuration.getAsJsonArray("modules")) {
            if ("home".equals(module.getAsJsonObject().get("type").getAsString())) {
                // An empty payload gives the home module no feed, so the home tab falls back to
                // the curated content.
                module.getAsJsonObject().add("payload", new JsonObject());
            }
        }
        server.setConfiguration(configuration);
        try {
            final HomeWikiActivity home = Harness.startHome(server);
            final View tab = home.findViewById(R.id.fragment_container);
            // the sections and pages of the curated content, and the videos
            Harness.runUntil("the curated content", () -> Harness.texts(tab).containsAll(
                    Arrays.asList("Music", "Live", "Main Page", "The Eras Tour highlights")));

            final Intent section = HomeHarness.tap(tab, "Music");
            assertEquals(ArticlesGridActivity.class.getName(), section.getComponent().getClassName());
            // Tapping a section opens the grid activity with the section name as an extra.
            assertEquals("Music", section.getStringExtra("section"));
            final Intent article = HomeHarness.tap(tab, "Main Page");
            assertEquals("Main Page", article.getStringExtra("articleTitle"));
        } finally {
            server.setConfiguration(original);
        }
    }

    private static RecyclerView feedOf(HomeWikiActivity home) {
        // The feed list may have no adapter until the feed has loaded, which is why callers check
        // the adapter for null first.
        return (RecyclerView) home.findViewById(R.id.recycler_view);
    }

    /** Taps the card that shows the title; returns the screen that it asks for. */
    private static Intent tap(RecyclerView feed, String title) {
        HomeHarness.row(feed, title).findViewById(R.id.feed_item_card).performClick();
        // The condition holds at once. The call only gives the harness a pass to run work the
        // click queued before the started activity is read.
        Harness.runUntil("the tap", () -> true);
        // getNextStartedActivity takes the intent off the shadow's queue, so each tap reads only
        // the intent it caused.
        final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing opened for " + title, next != null);
        return next;
    }
}
