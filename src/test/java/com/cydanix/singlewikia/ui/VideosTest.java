/*
 * Drives the videos tab against a local services server that the whole class shares. Each test
 * starts the home activity through Harness, taps Videos in the bottom bar and reads the tab back
 * from the fragment container. The list helpers wait on the shown RecyclerView before reading it,
 * because the videos load asynchronously. Tapping a row returns the intent it asked for, and the
 * tests check that intent without starting the player.
 */
package com.cydanix.singlewikia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.commons.ui.OoyalaPlayerActivity;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The videos tab: the wiki's videos by trend, date and views, each played by its provider's
 * player; offline, a page waits for a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * One server serves every test. It is started before the first test and stopped after the
     * last.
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
    public void theVideosInEachOrderPlay() {
        // The default order puts the highlights first. Latest keeps them first, and Popular moves
        // them last, so the same three fixture videos show a different order under each choice.
        final View tab = openVideosTab();
        assertEquals(Arrays.asList("The Eras Tour highlights", "Love Story (music video)", "Shake It Off (music video)"),
                titles(tab));
        // The byline is read from the row itself, so this also checks how the row is bound and not
        // only the title column.
        assertEquals("Posted by Ally", ((TextView) HomeHarness.row(list(tab), "The Eras Tour highlights")
                .findViewById(R.id.tv_video_byline)).getText().toString());

        HomeHarness.tap(tab, "Latest");
        assertEquals(Arrays.asList("The Eras Tour highlights", "Shake It Off (music video)", "Love Story (music video)"),
                titles(tab));
        HomeHarness.tap(tab, "Popular");
        assertEquals(Arrays.asList("Shake It Off (music video)", "Love Story (music video)", "The Eras Tour highlights"),
                titles(tab));

        // The two taps cover both player routes. One is a plain view intent with a watch URL; the
        // other is the in-app player activity with the embed code as an extra.
        final Intent youtube = HomeHarness.tap(HomeHarness.row(list(tab), "Shake It Off (music video)"), "Shake It Off (music video)");
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/watch?v=video-shake-it-off", youtube.getDataString());
        final Intent ooyala = HomeHarness.tap(HomeHarness.row(list(tab), "The Eras Tour highlights"), "The Eras Tour highlights");
        assertEquals(OoyalaPlayerActivity.class.getName(), ooyala.getComponent().getClassName());
        assertEquals("video-eras-highlights", ooyala.getStringExtra("embed_code"));
    }

    @Test
    public void offlineAPageWaitsForARetry() {
        final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved before it is cleared, so the same object can be put
        // back later to bring the app online again.
        final NetworkInfo online = connectivity.getActiveNetworkInfo();
        final HomeWikiActivity home = Harness.startHome(server);
        // This is cleared after the home screen has started, so only the tab's own page load finds
        // no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeHarness.tap(home.findViewById(R.id.bottom_navigation), "Videos");
        final View tab = home.findViewById(R.id.fragment_container);
        // The offline message is matched through its string resource, so the check follows
        // whatever wording the resource has.
        final String offline = home.getString(R.string.web_page_no_connection);
        Harness.runUntil("the offline view", () -> Harness.texts(tab).contains(offline));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Tapping the offline text is the retry. With the network restored, all three videos have
        // to come back.
        HomeHarness.tap(tab, offline);
        Harness.runUntil("the videos", () -> list(tab) != null && list(tab).getAdapter().getItemCount() == 3);
    }

    private static View openVideosTab() {
        final HomeWikiActivity home = Harness.startHome(server);
        HomeHarness.tap(home.findViewById(R.id.bottom_navigation), "Videos");
        return home.findViewById(R.id.fragment_container);
    }

    /**
     * This can be null until the tab shows its list, which is why every caller checks for null
     * before it touches the adapter.
     */
    private static RecyclerView list(View tab) {
        return HomeHarness.shownList(tab, R.id.recycler_view);
    }

    private static List<String> titles(View tab) {
        // Waits only until the adapter has some rows, then reads each row's title view in list
        // order.
        Harness.runUntil("the videos", () -> list(tab) != null && list(tab).getAdapter().getItemCount() > 0);
        return HomeHarness.column(list(tab), R.id.tv_video_title);
    }
}
