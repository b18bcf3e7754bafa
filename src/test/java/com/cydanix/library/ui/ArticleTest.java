/*
 * Opens ArticleActivity over a started home screen, with the local server behind it, in both
 * variations chosen by the Optimizely live variable. The full variation loads the wiki page URL
 * into a WebFragment's web view. The lite one loads parsed HTML into its own web view and talks to
 * it over the Ponto bridge. For the lite page the tests play the page's script by calling the
 * PontoProtocol JavaScript interface directly. They read back the javascript: URLs the app loads
 * to answer the page. The variable is cleared after each test, and toolbar items are found and
 * clicked by the numeric ids below.
 */
package com.cydanix.library.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.optimizely.Optimizely;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.commons.ui.webfragment.WebFragment;
import com.cydanix.library.ponto.PontoProtocol;
import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.search.SearchActivity;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article opened as the app opens it, in the full (wiki page) and the lite variation.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Optimizely live variable that turns on the lite article; lite tests set it to true and
     * leaveVariation clears it.
     */
    private static final String LITE_ARTICLE = "hasLiteArticle";
    /**
     * Numeric ids of the lite article's toolbar menu items, used both for clickMenuItem and for
     * findItem on the toolbar's menu.
     */
    private static final int MENU_SHARE = 2;
    private static final int MENU_DISPLAY_OPTIONS = 3;
    private static final int MENU_SECTIONS = 5;
    private static final int MENU_RELATED_PAGES = 6;

    private static ServicesServer server;

    @BeforeClass
    public static void startServices() {
        server = ServicesServer.start();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    @After
    public void leaveVariation() {
        // The value is set through a static call and so would outlive the test; null clears it so
        // the next test starts outside the lite variation.
        Optimizely.setLiveVariableValue(LITE_ARTICLE, null);
    }

    @Test
    public void outsideTheLiteVariationTheWikiPageShows() {
        final ArticleActivity article = openArticle("Red (album)");

        final WebView page = (WebView) article.findViewById(R.id.webview);
        // The full variation loads a URL; the title's spaces become underscores, so "Red (album)"
        // ends in "/wiki/Red_(album)".
        assertEquals("https://taylorswift.cydanix.com/wiki/Red_(album)", shadowOf(page).getLastLoadedUrl());
        assertTrue(article.getSupportFragmentManager().findFragmentByTag("articleFragment") instanceof ArticleFragment);

        // The article's search item opens the app's search screen.
        shadowOf(article).clickMenuItem(R.id.menu_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articlesOpenedFromAnArticleStackOnItAndBackWalksThemBack() {
        final HomeWikiActivity home = Harness.startHome(server);
        final ActivityController<ArticleActivity> controller = Robolectric.buildActivity(ArticleActivity.class,
                IntentActions.getArticleIntent(home, home.getWikiData(), "Red (album)")).setup();
        final ArticleActivity article = controller.get();

        // The screen is single-top: another article opened from it comes as a new intent.
        controller.newIntent(IntentActions.getArticleIntent(home, home.getWikiData(), "Love Story"));
        Harness.runUntil("the second article", () -> article.getSupportFragmentManager().getBackStackEntryCount() == 2);
        assertEquals("https://taylorswift.cydanix.com/wiki/Love_Story", shownPage(article));

        // Back pops the second article's entry and the first one's URL shows again, while the
        // activity stays open.
        article.onBackPressed();
        Harness.runUntil("the first article", () -> article.getSupportFragmentManager().getBackStackEntryCount() == 1);
        assertEquals("https://taylorswift.cydanix.com/wiki/Red_(album)", shownPage(article));
        assertFalse(article.isFinishing());

        // With one entry left, back finishes the activity instead of popping.
        article.onBackPressed();
        assertTrue(article.isFinishing());
    }

    @Test
    public void liteArticleShowsTheTextWithSectionsRelatedPagesAndShare() {
        Optimizely.setLiveVariableValue(LITE_ARTICLE, true);
        final ArticleActivity article = openArticle("Red (album)");
        final WebView page = (WebView) article.findViewById(R.id.article);
        final ShadowWebView shadowPage = shadowOf(page);

        // The lite text comes through loadDataWithBaseURL rather than a URL, so the wait is on
        // that data being present.
        Harness.runUntil("the article's text", () -> shadowPage.getLastLoadDataWithBaseURL() != null);
        final String html = shadowPage.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2 id=\"Reception\">Reception</h2>"));
        // The HTML must carry the Ponto script, because sections, links and font changes go
        // through it.
        assertTrue(html, html.contains("window.Ponto"));
        // The web view finishes the page, and the page's script tells its table of contents.
        shadowPage.getWebViewClient().onPageFinished(page, "about:blank");
        ((PontoProtocol) shadowPage.getJavascriptInterface("PontoProtocol")).request("Article", "data", null,
                "{\"toc\":[{\"id\":\"Background\",\"name\":\"Background\"},{\"id\":\"Reception\",\"name\":\"Reception\"}]}", null);
        // The sections item only becomes visible once the page has sent its table of contents,
        // hence the wait.
        Harness.runUntil("the sections item", () -> menu(article).findItem(MENU_SECTIONS).isVisible());
        // Child 0 of the animator is the article itself; the error test expects child 3 instead.
        assertEquals(0, ((ViewAnimator) article.findViewById(R.id.article_view_animator)).getDisplayedChild());
        assertTrue(menu(article).findItem(MENU_RELATED_PAGES).isVisible());

        shadowOf(article).clickMenuItem(MENU_SECTIONS);
        final AlertDialog sections = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1 is the second table-of-contents entry.
        assertEquals("Reception", sections.getListView().getAdapter().getItem(1));
        shadowOf(sections.getListView()).performItemClick(1);
        // Choosing a section sends a Sections/open request to the page, with the section's id as
        // params.
        assertEquals("javascript:Ponto.request('{\"target\": \"Sections\", \"method\": \"open\", \"params\":\"Reception\"}');",
                shadowPage.getLastLoadedUrl());

        shadowOf(article).clickMenuItem(MENU_RELATED_PAGES);
        final ListView related = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 0 and row 2 are read to check the order of the three related pages.
        assertEquals("other albums, the most viewed first", 3, related.getAdapter().getCount());
        assertEquals("1989 (album)", title(related, 0));
        assertEquals("Taylor Swift (album)", title(related, 2));
        // Tapping a related page opens another ArticleActivity with that page's title as the
        // "articleTitle" extra.
        shadowOf(related).performItemClick(0);
        final Intent opened = shadowOf(article).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1989 (album)", opened.getStringExtra("articleTitle"));

        // Even in the lite variation, share sends the full wiki page URL as plain text.
        shadowOf(article).clickMenuItem(MENU_SHARE);
        final Intent shared = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("https://taylorswift.cydanix.com/wiki/Red_(album)", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pageLinksOpenArticlesCategoriesAndDiscussionsInTheApp() {
        Optimizely.setLiveVariableValue(LITE_ARTICLE, true);
        final ArticleActivity article = openArticle("Red (album)");
        final WebView page = (WebView) article.findViewById(R.id.article);
        // What the page's script sends for a tapped link.
        final PontoProtocol ponto = (PontoProtocol) shadowOf(page).getJavascriptInterface("PontoProtocol");

        // ns 0 is an article link: an ArticleActivity intent with the title.
        ponto.request("Linker", "goto", null, "{\"title\":\"Love Story\",\"ns\":0}", null);
        Intent opened = shadowOf(article).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Love Story", opened.getStringExtra("articleTitle"));

        // ns 14 opens the articles grid, with the category passed whole, prefix included.
        ponto.request("Linker", "goto", null, "{\"title\":\"Category:Albums\",\"ns\":14}", null);
        opened = shadowOf(article).getNextStartedActivity();
        assertEquals(ArticlesGridActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Category:Albums", opened.getStringExtra("category"));

        // A "/d/p/<id>" path carries the thread id; the target is checked by resolving the intent,
        // as the system would pick it.
        ponto.request("Linker", "goto", null, "{\"title\":\"/d/p/3002\"}", null);
        opened = shadowOf(article).getNextStartedActivity();
        assertEquals("3002", opened.getStringExtra("threadId"));
        assertEquals(DiscussionsActivity.class.getName(), article.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        // A "/d/f/<id>/trending" path becomes a one-item category list plus the TRENDING sort
        // type.
        ponto.request("Linker", "goto", null, "{\"title\":\"/d/f/2002/trending\"}", null);
        opened = shadowOf(article).getNextStartedActivity();
        assertEquals(Collections.singletonList("2002"), opened.getStringArrayListExtra("selectedCategories"));
        assertEquals(ThreadListRequest.SortType.TRENDING, opened.getSerializableExtra("sortType"));
        assertEquals(DiscussionsActivity.class.getName(), article.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        // A link without a title, or data that is not JSON, opens nothing.
        ponto.request("Linker", "goto", null, "{\"ns\":0}", null);
        ponto.request("Linker", "goto", null, "Love Story", null);
        // Each earlier intent was taken off the queue by getNextStartedActivity, so null here
        // shows that neither bad link started anything.
        assertNull(shadowOf(article).getNextStartedActivity());
    }

    @Test
    public void displayOptionsApplyToThePageAndCancelTakesThemBack() {
        Optimizely.setLiveVariableValue(LITE_ARTICLE, true);
        final ArticleActivity article = openArticle("Red (album)");
        final WebView page = (WebView) article.findViewById(R.id.article);
        Harness.runUntil("the article's text", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);

        shadowOf(article).clickMenuItem(MENU_DISPLAY_OPTIONS);
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.font_size_increase).performClick();
        // The size starts at 3 of 5, so one increase shows "4 / 5" and sends setSize 4 to the page
        // at once, before OK.
        assertEquals("4 / 5", ((TextView) options.findViewById(R.id.font_size_value)).getText().toString());
        assertEquals("javascript:Ponto.request('{\"target\": \"Font\", \"method\": \"setSize\", \"params\": 4}');",
                shadowOf(page).getLastLoadedUrl());
        // Cancel sends the size held before the dialog opened, 3, back to the page.
        options.findViewById(R.id.cancel_button).performClick();
        assertEquals("javascript:Ponto.request('{\"target\": \"Font\", \"method\": \"setSize\", \"params\": 3}');",
                shadowOf(page).getLastLoadedUrl());

        shadowOf(article).clickMenuItem(MENU_DISPLAY_OPTIONS);
        options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.font_type_switch).performClick();
        options.findViewById(R.id.ok_button).performClick();
        // A type switch confirmed with OK sends toggleType and stores the flag in the
        // "article_settings" preferences.
        assertEquals("javascript:Ponto.request('{\"target\": \"Font\", \"method\": \"toggleType\"}');",
                shadowOf(page).getLastLoadedUrl());
        assertTrue(article.getSharedPreferences("article_settings", Context.MODE_PRIVATE).getBoolean("key_font_type_toggled", false));
        // The default passed to getInt is also 3, so this holds whether the cancelled size was
        // written as 3 or never written at all.
        assertEquals(3, article.getSharedPreferences("article_settings", Context.MODE_PRIVATE).getInt("key_font_size", 3));
    }

    @Test
    public void missingArticleShowsTheServerError() {
        Optimizely.setLiveVariableValue(LITE_ARTICLE, true);
        final ArticleActivity article = openArticle("Midnights (album)");

        final ViewAnimator views = (ViewAnimator) article.findViewById(R.id.article_view_animator);
        // Child 3 of the animator is the error view shown when the server has no such article.
        Harness.runUntil("the error", () -> views.getDisplayedChild() == 3);
        // No text also means no related pages, so that item stays hidden.
        assertFalse(menu(article).findItem(MENU_RELATED_PAGES).isVisible());
        // The parse request carries the title form-encoded: spaces become "+" and parentheses
        // become %28 and %29.
        assertTrue(server.requests().toString(), server.requests().toString().contains("action=parse&page=Midnights+%28album%29"));
    }

    /**
     * The article as the app's lists open it, over the home screen.
     */
    private static ArticleActivity openArticle(String title) {
        // Starting the home screen first gives the wiki data that the article intent needs.
        final HomeWikiActivity home = Harness.startHome(server);
        final Intent intent = IntentActions.getArticleIntent(RuntimeEnvironment.getApplication(), home.getWikiData(), title);
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    private static String shownPage(ArticleActivity article) {
        // The fragment in the container is the article on top of the back stack; its web view's
        // last URL is the page it shows.
        final WebFragment shown = (WebFragment) article.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return shadowOf((WebView) shown.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static Menu menu(ArticleActivity article) {
        // The items live on the toolbar's menu, so visibility is read there.
        return ((Toolbar) article.findViewById(R.id.toolbar)).getMenu();
    }

    private static String title(ListView list, int position) {
        // Asks the adapter for the row view directly, so the title can be read without the
        // dialog's list laying out its rows.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }
}
