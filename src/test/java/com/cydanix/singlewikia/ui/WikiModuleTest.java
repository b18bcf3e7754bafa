/*
 * Walks the articles tab from its sections down to a single page, against a local services server
 * the class shares. Each step taps a label and takes the intent the tap returns. open then starts
 * the grid activity from that intent with Robolectric and waits until an expected text appears
 * before the grid is read. The last tap's intent is only checked and is never started.
 */
package com.cydanix.singlewikia.ui;

import android.content.Intent;
import android.view.View;

import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.ArticlesGridActivity;
import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;

/**
 * The articles tab: the wiki's trending pages and curated sections; a section shows its items, a
 * category its pages, and a page opens as an article.
 */
@RunWith(RobolectricTestRunner.class)
public class WikiModuleTest {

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
    public void fromTheSectionsToAPage() {
        final HomeWikiActivity home = Harness.startHome(server);
        HomeHarness.tap(home.findViewById(R.id.bottom_navigation), "Articles");
        final View tab = home.findViewById(R.id.fragment_container);
        Harness.runUntil("the sections", () -> Harness.texts(tab).containsAll(Arrays.asList("Trending", "Music", "Live")));

        // A section's grid lists its items, here two categories and one page. Albums, one of those
        // categories, is tapped next.
        final ArticlesGridActivity section = open(HomeHarness.tap(tab, "Music"), "Albums");
        assertEquals("Music", section.getToolbar().getTitle());
        assertEquals(Arrays.asList("Albums", "Songs", "Red (album)"), grid(section));

        final ArticlesGridActivity category = open(HomeHarness.tap(section.findViewById(R.id.fragment_container), "Albums"), "Red (album)");
        // The category's pages come back sorted by title.
        assertEquals(Arrays.asList("1989 (album)", "Fearless (album)", "Red (album)", "Taylor Swift (album)"), grid(category));

        final Intent article = HomeHarness.tap(category.findViewById(R.id.fragment_container), "Red (album)");
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Red (album)", article.getStringExtra("articleTitle"));
    }

    @Test
    public void aCategoryWithoutPagesSaysSo() {
        final HomeWikiActivity home = Harness.startHome(server);
        // The category intent is built directly instead of through a tap. It names a category with
        // no pages, so the grid should hold only the empty message.
        final ArticlesGridActivity category = open(
                IntentActions.getCategoryIntent(home, home.getWikiData(), "Videos", "Videos"), "Nothing here yet.");
        assertEquals(Arrays.asList("Nothing here yet."), grid(category));
    }

    private static ArticlesGridActivity open(Intent intent, String shown) {
        // The intent's target is checked before the activity is built. The method then blocks
        // until the given text shows, so the asynchronous load has finished before the caller
        // reads the grid.
        assertEquals(ArticlesGridActivity.class.getName(), intent.getComponent().getClassName());
        final ArticlesGridActivity activity = Robolectric.buildActivity(ArticlesGridActivity.class, intent).setup().get();
        Harness.runUntil(shown, () -> grid(activity).contains(shown));
        return activity;
    }

    private static List<String> grid(ArticlesGridActivity activity) {
        // Takes every text under the fragment container, so titles, section labels and the empty
        // message all count.
        return Harness.texts(activity.findViewById(R.id.fragment_container));
    }
}
