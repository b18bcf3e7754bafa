/*
 * Drives the thread list of the home screen's discussions tab through a failed page load and its
 * retry, against a local services server. Twenty threads fill the first page. The active network
 * is then removed so that the next page fails, and it is put back before the error row is tapped.
 * The server is started before each test and stopped after it, so the threads added here reach no
 * other test.
 */
package com.cydanix.commons.recycler.loadmore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydanix.discussions.DiscussionsHarness;
import com.cydanix.discussions.adapter.ThreadListAdapter;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paging of a list as the thread list uses it: the loading row at the end asks for the next
 * page, a page that cannot be loaded turns it into an error row, and a tap on that row loads the
 * page again; the last page removes the row.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreTest {

    private ServicesServer server;

    @Before
    public void startServices() {
        server = ServicesServer.start();
    }

    @After
    public void stopServices() {
        server.stop();
    }

    @Test
    public void pageThatFailsShowsAnErrorRowThatLoadsItAgainWhenTapped() {
        for (int i = 1; i <= 20; i++) {
            server.addThread("2003", "Dev", "Show " + i, "Notes of show " + i);
        }
        final HomeWikiActivity home = Harness.startHome(server);
        DiscussionsHarness.openDiscussionsTab(home);
        final RecyclerView list = DiscussionsHarness.list(home, R.id.thread_list_recycler_view,
                ThreadListAdapter.class);
        Harness.runUntil("the first page", () -> DiscussionsHarness.postIds(list, true).size() == 20);
        // Counted while the loading row still ends the list, so rows - 1 is that row's position
        // both before and after it turns into the error row.
        final int rows = list.getAdapter().getItemCount();

        final ConnectivityManager connectivity =
                (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network can be restored before the retry; with no active network
        // the app treats itself as offline.
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DiscussionsHarness.scrollToEnd(list);
        Harness.runUntil("the error row", () -> home.getString(R.string.load_more_error)
                .equals(((TextView) DiscussionsHarness.row(list, rows - 1)).getText().toString()));
        assertEquals(home.getString(R.string.connection_offline), ShadowToast.getTextOfLatestToast());
        assertEquals(20, DiscussionsHarness.postIds(list, true).size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        DiscussionsHarness.row(list, rows - 1).performClick();
        Harness.runUntil("the second page", () -> DiscussionsHarness.postIds(list, true).size() == 26);
        // The second page adds six more threads (20 + 6 = 26). Being the last page, it also
        // removes the end row, so the count becomes rows - 1 + 6.
        assertEquals(rows - 1 + 6, list.getAdapter().getItemCount());
    }
}
