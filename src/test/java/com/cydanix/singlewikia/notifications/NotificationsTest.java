/*
 * Tests of the notifications list against a ServicesServer that holds users, threads and replies.
 * Each test signs a user in with Harness, starts the home screen and opens the list by tapping the
 * bell, the parent of the notifications_badge view that shows the unread count. The list is the
 * RecyclerView in the fragment tagged NotificationsFragment.TAG. Rows with a notification_text are
 * notifications; the empty and error rows lack it, and the waits use that to tell them apart. A
 * read_indicator that is VISIBLE marks a row unread, and INVISIBLE marks it read.
 */
package com.cydanix.singlewikia.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.DeepLinkLoadActivity;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in user's notifications, opened from the bell of the home screen: the list, its
 * pages, mark all read and opening what a notification is about.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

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
    public void listLoadsAndPagesAndMarkAllReadZeroesTheUnreadCount() {
        // 21 threads of Ally with a reply each, besides the two notifications she has.
        for (int i = 0; i < 21; i++) {
            // Each reply in a thread Ally started gives her one notification, which makes 21 more.
            server.addReply(server.addThread("2001", "Ally", "Question " + i, "Body " + i), "Ben", "Answer " + i);
        }
        final HomeWikiActivity home = startHomeAs("1001", "Ally");
        // 21 new plus her 2 earlier notifications give 22 unread; the badge must be visible with
        // exactly that text.
        Harness.runUntil("the unread count", () -> badge(home) != null && badge(home).getVisibility() == View.VISIBLE
                && "22".equals(badge(home).getText().toString()));

        final RecyclerView list = openNotifications(home);
        // The first page holds 21 of the 23 notifications.
        Harness.runUntil("the first page", () -> list.getAdapter().getItemCount() == 21);
        assertEquals("Ben replied to Question 0", rowText(list, 0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.read_indicator).getVisibility());

        list.scrollToPosition(20);
        // Scrolling to the last loaded row fetches the next page, which brings the count to 23.
        Harness.runUntil("the second page", () -> list.getAdapter().getItemCount() == 23);
        list.scrollToPosition(22);
        // The last rows include one of Ally's two earlier notifications.
        Harness.runUntil("the last rows", () -> Harness.texts(list).contains("2 people upvoted your post Welcome to the discussions"));

        // Marking all read must hide the badge and make every shown indicator INVISIBLE.
        shadowOf(home).clickMenuItem(R.id.notification_mark_all);
        Harness.runUntil("the badge to go", () -> badge(home).getVisibility() == View.GONE);
        assertAllRead(list);

        // Opened again, the list comes from the service: everything read there too.
        home.onBackPressed();
        final RecyclerView again = openNotifications(home);
        // Only the first page loads again; getChildCount() > 0 also waits for the rows to be laid
        // out, because assertAllRead inspects child views.
        Harness.runUntil("the list again", () -> again.getAdapter().getItemCount() == 21 && again.getChildCount() > 0);
        assertAllRead(again);
        assertEquals(View.GONE, badge(home).getVisibility());
    }

    @Test
    public void userWithoutNotificationsSeesTheEmptyRow() {
        // addUser returns the new user's id, used to sign in as that user.
        final String id = server.addUser("Newcomer", "newcomer-secret");
        final HomeWikiActivity home = startHomeAs(id, "Newcomer");
        final RecyclerView list = openNotifications(home);
        // A single child without notification_text is the empty row, not a notification.
        Harness.runUntil("the empty row", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.notification_text) == null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Harness.texts(list).contains(home.getString(R.string.notifications_empty)));
        assertEquals(View.GONE, badge(home).getVisibility());
    }

    @Test
    public void tappingANotificationOpensItsReplyAndMarksItRead() {
        final String threadId = server.addThread("2003", "Cleo", "Setlist ideas", "Which songs?");
        final String replyId = server.addReply(threadId, "Dev", "The bridges.");
        final HomeWikiActivity home = startHomeAs("1003", "Cleo");
        final RecyclerView list = openNotifications(home);
        Harness.runUntil("the list", () -> Harness.texts(list).contains("Dev replied to Setlist ideas"));
        final View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.read_indicator).getVisibility());

        row.performClick();
        final Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The intent is implicit (ACTION_VIEW with a link), so resolving it shows that
        // DeepLinkLoadActivity handles it.
        assertEquals(DeepLinkLoadActivity.class.getName(), opened.resolveActivity(home.getPackageManager()).getClassName());
        // The link is built from both ids: thread 5 with reply 6 would give .../d/p/5/r/6.
        assertEquals("https://taylorswift.cydanix.com/d/p/" + threadId + "/r/" + replyId, opened.getDataString());
        // Opening a notification marks it read, which turns its indicator from VISIBLE to
        // INVISIBLE.
        Harness.runUntil("the row read", () -> list.getChildAt(0).findViewById(R.id.read_indicator).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void offlineShowsTheConnectionErrorRowWhoseTapLoadsTheList() {
        final HomeWikiActivity home = startHomeAs("1002", "Ben");
        final ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored before the retry.
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the list shows the connection error row instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final RecyclerView list = openNotifications(home);
        Harness.runUntil("the error row", () -> Harness.texts(list).contains(home.getString(R.string.error_no_connection_message)));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, tapping the error row, the only row, loads the list again.
        list.getChildAt(0).performClick();
        // Loaded means more than one row with a notification as the first.
        Harness.runUntil("the list", () -> list.getChildCount() > 1
                && list.getChildAt(0).findViewById(R.id.notification_text) != null);
    }

    private static HomeWikiActivity startHomeAs(String userId, String name) {
        Harness.logIn(server, userId, name);
        return Harness.startHome(server);
    }

    /**
     * Taps the bell of the home screen and returns the list that it opens.
     */
    private static RecyclerView openNotifications(HomeWikiActivity home) {
        // The badge only exists once the home screen has built it; its parent is the bell that
        // gets tapped.
        Harness.runUntil("the bell", () -> badge(home) != null);
        ((View) badge(home).getParent()).performClick();
        Harness.runUntil("the notifications", () -> {
            final Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(NotificationsFragment.TAG);
            // The fragment's view, not just the fragment, must exist, because the list is looked
            // up inside it.
            return fragment != null && fragment.getView() != null;
        });
        return (RecyclerView) home.getSupportFragmentManager().findFragmentByTag(NotificationsFragment.TAG)
                .getView().findViewById(R.id.recycler_view);
    }

    private static void assertAllRead(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            final View indicator = list.getChildAt(i).findViewById(R.id.read_indicator);
            // Rows without a read_indicator are skipped, so only notification rows are checked.
            if (indicator != null) {
                assertEquals(View.INVISIBLE, indicator.getVisibility());
            }
        }
    }

    private static TextView badge(HomeWikiActivity home) {
        return (TextView) home.findViewById(R.id.notifications_badge);
    }

    private static String rowText(RecyclerView list, int position) {
        // position is an index among the laid-out child views, not an adapter position.
        return ((TextView) list.getChildAt(position).findViewById(R.id.notification_text)).getText().toString();
    }
}
