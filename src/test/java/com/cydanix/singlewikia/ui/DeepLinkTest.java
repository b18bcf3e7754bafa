/*
 * Feeds wiki addresses to DeepLinkLoadActivity as ACTION_VIEW intents and follows what it starts.
 * open() builds the loader, runs the main looper until the application records a started activity,
 * and returns that intent. start() resolves the intent through the package manager and builds the
 * target activity, so its content can be checked. Article, thread, user, main page, videos,
 * discussions and other-wiki links are each checked for the screen they land on. The services
 * server is shared by the class and handed to Harness before each test.
 */
package com.cydanix.singlewikia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.cydanix.api.request.discussion.ThreadListRequest.SortType;
import com.cydanix.commons.ui.WebViewActivity;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.VideoPagerFragment;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links to the wiki opened from outside the app: the host hands DeepLinkLoadActivity an
 * ACTION_VIEW intent with the address, and it opens the screen the address is about.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Base address of the wiki the app serves. The tests append paths to it, while an address on
     * another host is expected to lead to the web view.
     */
    private static final String WIKI = "https://taylorswift.cydanix.com";

    private static ServicesServer server;

    @BeforeClass
    public static void startServices() {
        server = ServicesServer.start();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    @Before
    public void pointApp() {
        Harness.pointAppAt(server);
    }

    @Test
    public void linksToAnArticleAndToAThreadOpenThem() {
        final Activity article = start(open(WIKI + "/wiki/Love_Story"));
        assertTrue(article instanceof ArticleActivity);
        // The underscore in the path becomes a space in the title.
        assertEquals("Love Story", article.getTitle().toString());

        final Activity thread = start(open(WIKI + "/d/p/3001"));
        assertTrue(thread instanceof DiscussionsActivity);
        // The wait is on text in the decor view; the reply is checked only once the opening post
        // shows.
        Harness.runUntil("the thread", () -> Harness.texts(thread.getWindow().getDecorView()).contains("Say hello and tell us your favourite album."));
        assertTrue(Harness.texts(thread.getWindow().getDecorView()).contains("Hello! Red for me."));
    }

    @Test
    public void linkToAUserThatDoesNotExistOpensTheErrorScreen() {
        // A user id the server does not know still ends in a started activity, the error screen,
        // rather than in open() failing.
        final Activity error = start(open(WIKI + "/d/u/999999"));
        assertTrue(error instanceof DeepLinkErrorActivity);
        Harness.runUntil("the message", () -> Harness.texts(error.getWindow().getDecorView()).contains(error.getString(R.string.deep_link_error)));
    }

    @Test
    public void linksToTheMainPageVideosAndDiscussionsOpenTheHomeTabsAndOtherWikisTheWebView() {
        final Activity mainPage = start(open(WIKI + "/wiki/Main_Page"));
        assertTrue(mainPage instanceof HomeWikiActivity);

        final Activity videos = start(open(WIKI + "/wiki/Special:Videos"));
        assertTrue(videos instanceof HomeWikiActivity);
        // The videos tab is found by its tag and must also be visible, which shows it is the
        // selected tab.
        final Fragment videosTab = ((HomeWikiActivity) videos).getSupportFragmentManager().findFragmentByTag(VideoPagerFragment.TAG);
        assertTrue(videosTab != null && videosTab.isVisible());

        final Activity discussions = start(open(WIKI + "/d/f"));
        assertTrue(discussions instanceof HomeWikiActivity);
        final Fragment discussionsTab = ((HomeWikiActivity) discussions).getSupportFragmentManager().findFragmentByTag("ThreadTabFragment");
        assertTrue(discussionsTab != null && discussionsTab.isVisible());
        // Opening the discussions tab from a link also stores the trending sort in shared
        // preferences.
        assertEquals(SortType.TRENDING.getValue(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("threads_sort_type", Context.MODE_PRIVATE).getString("sort_type", null));

        // Only open() is called here: the web view is not started, and just the intent's component
        // is checked.
        final Intent otherWiki = open("https://other.cydanix.com/wiki/Love_Story");
        assertEquals(WebViewActivity.class.getName(), otherWiki.getComponent().getClassName());
    }

    /**
     * The host's call: the link given to DeepLinkLoadActivity, which goes once it has started the
     * screen of the link; returns what it started.
     */
    private static Intent open(String url) {
        // setup() takes the loader through its lifecycle to a resumed, visible state before the
        // wait.
        final ActivityController<DeepLinkLoadActivity> loader = Robolectric.buildActivity(DeepLinkLoadActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
        // peek leaves the intent queued, so the get below can still take it.
        Harness.runUntil(url, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The loader must already be finishing once it has started the target.
        assertTrue(loader.get().isFinishing());
        // get removes the intent, so the next open() waits for a newly started one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the activity that the system would resolve the intent to.
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        // Resolves against the manifest as the system would. An intent that resolves to nothing
        // makes resolveActivity return null, and this line then throws.
        final String name = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName();
        try {
            // The unchecked cast of the resolved class is why the method suppresses the warning.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A resolved name with no class on the test classpath fails the test.
            throw new AssertionError(e);
        }
    }
}
