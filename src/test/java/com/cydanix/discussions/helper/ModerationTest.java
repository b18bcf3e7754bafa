/*
 * Drives moderation from a thread's post menus against a fresh services server for each test. The
 * moderator cases log in as user 1001, and the case without rights as 1002. Each action is checked
 * on screen, by the request the app sent, and, where the state is kept, by opening the thread
 * anew. Teardown logs out before stopping the server, so no account passes to the next test.
 */
package com.cydanix.discussions.helper;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.discussions.DiscussionsHarness;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A moderator deletes and undeletes, locks and unlocks, and approves posts from their
 * menus, or deletes all posts of a post's author; the post shows its new state and the service
 * keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModerationTest {

    private ServicesServer server;

    @Before
    public void startServices() {
        server = ServicesServer.start();
    }

    @After
    public void stopServices() {
        // Stops the server the field holds at teardown, which is why the refused-delete test
        // assigns a new running server before it ends.
        DiscussionsHarness.logOut();
        server.stop();
    }

    @Test
    public void moderatorDeletesAReplyAndUndoesIt() {
        Harness.logIn(server, "1001", "Ally");
        Harness.pointAppAt(server);
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3001");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 3);

        // Row 1 is the first reply, since row 0 holds the thread's first post.
        DiscussionsHarness.choose(DiscussionsHarness.row(list, 1), R.id.post_menu_delete);
        final String deleted = thread.getString(R.string.post_marker_deleted);
        Harness.runUntil("the deleted reply", () -> marker(list, 1).equals(deleted));
        assertTrue(DiscussionsHarness.sent(server, "PUT", "/posts/4002/delete"));
        // A newly opened activity reads the thread from the service again, so this shows that the
        // delete was kept and not only drawn.
        assertEquals(deleted, marker(DiscussionsHarness.posts(DiscussionsHarness.openThread(server, "3001")), 1));

        // The undo action is searched for by its text in upper case, because findText matches only
        // exact text.
        final View undo = findText(thread.getWindow().getDecorView(), thread.getString(R.string.undo).toUpperCase());
        undo.performClick();
        Harness.runUntil("the undeleted reply", () -> marker(list, 1).isEmpty());
        assertTrue(DiscussionsHarness.sent(server, "PUT", "/posts/4002/undelete"));
        assertEquals("", marker(DiscussionsHarness.posts(DiscussionsHarness.openThread(server, "3001")), 1));
    }

    @Test
    public void moderatorDeletesAllPostsOfAReplysAuthor() {
        // The added reply lands at row 3, after the thread's own three posts.
        server.addReply("3001", "Dev", "Speak Now, on second thought.");
        Harness.logIn(server, "1001", "Ally");
        Harness.pointAppAt(server);
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3001");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 4);

        DiscussionsHarness.choose(DiscussionsHarness.row(list, 2), R.id.post_menu_delete_all);
        final String deleted = thread.getString(R.string.post_marker_deleted);
        Harness.runUntil("the deleted reply", () -> marker(list, 2).equals(deleted));
        assertTrue(DiscussionsHarness.sent(server, "PUT", "/users/1004/posts/delete"));
        final RecyclerView reopened = DiscussionsHarness.posts(DiscussionsHarness.openThread(server, "3001"));
        // Rows 2 and 3 are both deleted while row 1 is not, so the delete reached the other posts
        // of row 2's author and left the rest.
        assertEquals(deleted, marker(reopened, 3));
        assertEquals(deleted, marker(reopened, 2));
        assertEquals("", marker(reopened, 1));
    }

    @Test
    public void moderatorApprovesAReportedThreadThenLocksAndUnlocksIt() {
        Harness.logIn(server, "1001", "Ally");
        Harness.pointAppAt(server);
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3005");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        // Thread 3005 has only its first post, which starts out with the reported mark.
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 1);
        assertEquals(thread.getString(R.string.post_marker_reported), marker(list, 0));

        DiscussionsHarness.choose(DiscussionsHarness.row(list, 0), R.id.post_menu_approve);
        Harness.runUntil("the approved thread", () -> marker(list, 0).isEmpty());
        assertTrue(DiscussionsHarness.sent(server, "PUT", "/posts/4011/approve"));

        // Looked up once and reused through both the lock and the unlock: locking hides the reply
        // button and unlocking shows it.
        final View reply = thread.findViewById(R.id.post_list_reply_button);
        DiscussionsHarness.choose(DiscussionsHarness.row(list, 0), R.id.post_menu_lock);
        Harness.runUntil("the locked thread", () -> reply.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, DiscussionsHarness.row(list, 0).findViewById(R.id.lock_indicator).getVisibility());
        assertTrue(DiscussionsHarness.sent(server, "PUT", "/threads/3005/lock"));

        DiscussionsHarness.choose(DiscussionsHarness.row(list, 0), R.id.post_menu_unlock);
        Harness.runUntil("the unlocked thread", () -> reply.getVisibility() == View.VISIBLE);
        // Unlocking sends DELETE to the same path that locking sent PUT to.
        assertTrue(DiscussionsHarness.sent(server, "DELETE", "/threads/3005/lock"));
        final DiscussionsActivity reopened = DiscussionsHarness.openThread(server, "3005");
        // The reopened thread loads on its own, so both the cleared mark and the shown reply
        // button are waited for rather than asserted at once.
        Harness.runUntil("the thread kept as moderated", () -> marker(DiscussionsHarness.posts(reopened), 0)
                .isEmpty()
                && reopened.findViewById(R.id.post_list_reply_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void userWithoutModerationRightsIsOfferedNoModeration() {
        Harness.logIn(server, "1002", "Ben");
        Harness.pointAppAt(server);
        final RecyclerView list = DiscussionsHarness.posts(DiscussionsHarness.openThread(server, "3001"));
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 3);
        DiscussionsHarness.row(list, 0).findViewById(R.id.more_button).performClick();
        final Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Edit and every moderation item stay hidden for this user, while report is still offered.
        for (int item : new int[] {R.id.post_menu_edit, R.id.post_menu_approve, R.id.post_menu_delete,
                R.id.post_menu_undelete, R.id.post_menu_delete_all, R.id.post_menu_lock, R.id.post_menu_unlock}) {
            assertFalse(menu.findItem(item).isVisible());
        }
        assertTrue(menu.findItem(R.id.post_menu_report).isVisible());
    }

    @Test
    public void deleteThatTheServiceRefusesIsUndoneOnScreen() {
        Harness.logIn(server, "1001", "Ally");
        Harness.pointAppAt(server);
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3001");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 3);
        // Stopped after the thread has loaded, so only the delete request fails.
        server.stop();

        DiscussionsHarness.choose(DiscussionsHarness.row(list, 1), R.id.post_menu_delete);
        final String retry = thread.getString(R.string.try_again).toUpperCase();
        Harness.runUntil("the error", () -> findText(thread.getWindow().getDecorView(), retry) != null);
        // After the failure the row shows no deleted mark.
        assertEquals("", marker(list, 1));
        // Gives the teardown a running server to stop.
        server = ServicesServer.start();
    }


    /**
     * The moderation mark that the post's row shows, empty when none.
     */
    private static String marker(RecyclerView list, int position) {
        final TextView marker = (TextView) DiscussionsHarness.row(list, position).findViewById(R.id.moderated_marker);
        // A hidden marker counts as empty, whatever text it still holds.
        return marker.getVisibility() == View.VISIBLE ? marker.getText().toString() : "";
    }

    /**
     * Walks the view tree depth-first and returns the first TextView whose whole text equals the
     * given text, or null if none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
