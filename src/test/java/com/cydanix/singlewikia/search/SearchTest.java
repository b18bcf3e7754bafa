/*
 * Drives the search screen against a local services server. Each test starts the home screen
 * through Harness, clears the stored search history, taps the search menu item and takes the
 * SearchActivity that was started. Typing is done by setting the input's text, then waiting until
 * the laid-out rows, read by rows(), match. The server's request log shows which queries were
 * sent, and the history is read straight from the shared preferences the screen writes.
 */
package com.cydanix.singlewikia.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen opened from the home screen's search item.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Shared by both tests and never cleared, so the request-log checks look for substrings rather
     * than counts.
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
    public void typedQueryShowsSuggestionsAndTheChosenOneOpensAndGoesToHistory() {
        final SearchActivity search = openSearch();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler_view);

        ((EditText) search.findViewById(R.id.search_input)).setText("album");
        final List<String> albums = Arrays.asList("1989 (album)", "Fearless (album)", "Red (album)", "Taylor Swift (album)");
        // Only laid-out rows are read, so this waits for exactly these four titles in this order,
        // not merely for some rows to appear.
        Harness.runUntil("the suggestions", () -> albums.equals(rows(list)));
        assertTrue(server.requests().toString().contains("controller=SearchSuggestionsApi&method=getList&query=album"));

        // Child 2 of the laid-out rows is the third suggestion, Red (album), as in the list above.
        list.getChildAt(2).performClick();

        final Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Red (album)", opened.getStringExtra("articleTitle"));
        // The history is waited on apart from the started activity. The exact JSON then shows the
        // cleared history holds only the chosen title.
        Harness.runUntil("the stored history", () -> history().contains("Red (album)"));
        assertEquals("[\"Red (album)\"]", history());
    }

    @Test
    public void emptyQueryShowsTheLandingWithTopPagesAndHistory() {
        final SearchActivity search = openSearch();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler_view);
        Harness.runUntil("the top pages", () -> rows(list).size() > 1);
        final String header = search.getString(R.string.search_top_pages);
        // The most viewed first; the rows beyond the screen are not laid out.
        assertEquals(Arrays.asList(header, "Main Page", "The Eras Tour", "1989 (album)", "Red (album)"), rows(list).subList(0, 5));
        // The adapter counts all rows, laid out or not: one header plus nine articles.
        assertEquals("the header and the nine articles", 10, list.getAdapter().getItemCount());

        // Only blanks: still the landing, and nothing is asked for them.
        ((EditText) search.findViewById(R.id.search_input)).setText("   ");
        // The landing is still shown, so child 2 is the second top page after the header: The Eras
        // Tour.
        list.getChildAt(2).performClick();

        // The new row goes in above the rows shown, as the user sees it scrolling back to the top.
        Harness.runUntil("the history row", () -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(0);
        // After scrolling to position 0, the history row comes first and the top-pages header
        // follows it.
        Harness.runUntil("the top of the list", () -> "The Eras Tour".equals(rows(list).get(0)));
        assertEquals(header, rows(list).get(1));
        assertTrue(history().contains("The Eras Tour"));
        // The request log is the failure message, shown if any suggestions request appears in it.
        assertTrue(server.requests().toString(), !server.requests().toString().contains("SearchSuggestionsApi"));
    }

    private static SearchActivity openSearch() {
        final HomeWikiActivity home = Harness.startHome(server);
        // Cleared after the home screen is up and before search opens, so each test starts with an
        // empty history.
        RuntimeEnvironment.getApplication().getSharedPreferences("search_article_history", Context.MODE_PRIVATE)
                .edit().clear().commit();
        shadowOf(home).clickMenuItem(R.id.home_search);
        // Takes the activity that the menu click asked for.
        return Harness.startNext(SearchActivity.class);
    }

    private static String history() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("search_article_history", Context.MODE_PRIVATE)
                .getString("history", "");
    }

    /**
     * The rows' texts as they show.
     */
    private static List<String> rows(RecyclerView list) {
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            final View title = row.findViewById(R.id.title);
            // Rows with a title view report its text. Other rows, such as the header, are
            // themselves cast to TextView.
            texts.add(String.valueOf(((TextView) (title != null ? title : row)).getText()));
        }
        return texts;
    }
}
