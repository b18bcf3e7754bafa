/*
 * Opens threads through the app's own intents against a fresh services server for each test. It
 * checks which post ids the list shows while paging backward and forward. It also checks the
 * requests that votes, follows, shares and reports send. The expected id lists are built from the
 * ids the server returns as replies are added, in the order they were added. Teardown logs out
 * before stopping the server.
 */
package com.cydanix.discussions.ui.postlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.discussions.DiscussionsHarness;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A thread opens with its first post and its latest replies, offers the older ones, and
 * its posts can be upvoted, followed, shared and reported.
 */
@RunWith(RobolectricTestRunner.class)
public class PostListTest {

    private ServicesServer server;

    @Before
    public void startServices() {
        server = ServicesServer.start();
    }

    @After
    public void stopServices() {
        DiscussionsHarness.logOut();
        server.stop();
    }

    @Test
    public void threadShowsItsFirstPostAndRepliesAndLoadsTheOlderOnes() {
        Harness.pointAppAt(server);
        // 4002 and 4003 come first, as the replies thread 3001 already holds before the test adds
        // any.
        final List<String> replies = new ArrayList<>(Arrays.asList("4002", "4003"));
        for (int i = 1; i <= 11; i++) {
            replies.add(server.addReply("3001", "Cleo", "Reply " + i));
        }
        final DiscussionsActivity activity = DiscussionsHarness.openThread(server, "3001");
        final RecyclerView list = DiscussionsHarness.posts(activity);
        // Of the 13 replies, the thread opens with the latest ten (indices 3 to 12), after its
        // first post 4001.
        final List<String> shown = new ArrayList<>(replies.subList(3, 13));
        shown.add(0, "4001");
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).equals(shown));
        assertEquals("Welcome to the discussions", activity.getTitle().toString());

        // The view-more button sits in row 0, the first post's row; afterwards all 13 replies show
        // after 4001.
        DiscussionsHarness.row(list, 0).findViewById(R.id.button_view_more_comments).performClick();
        replies.add(0, "4001");
        Harness.runUntil("the older replies", () -> DiscussionsHarness.postIds(list, false).equals(replies));
    }

    @Test
    public void threadOpenedAtAReplyLoadsTheNewerRepliesAsTheListScrolls() {
        Harness.pointAppAt(server);
        final List<String> replies = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            replies.add(server.addReply("3004", "Dev", "Reply " + i));
        }
        // Opens the thread at its third reply, as a link to that post does.
        final Intent intent = IntentUtils.getExactPostIntent(RuntimeEnvironment.getApplication(),
                DiscussionsHarness.DOMAIN, server.wikiId(), "3004", replies.get(2));
        final RecyclerView list = DiscussionsHarness.posts(
                Robolectric.buildActivity(DiscussionsActivity.class, intent).setup().get());
        // The opening page holds the first five replies, the chosen one among them, after the
        // first post 4010.
        final List<String> shown = new ArrayList<>(replies.subList(0, 5));
        shown.add(0, "4010");
        Harness.runUntil("the page of the reply", () -> DiscussionsHarness.postIds(list, false).equals(shown));

        replies.add(0, "4010");
        for (int page = 1; page <= 2; page++) {
            DiscussionsHarness.scrollToEnd(list);
            // Each scroll to the end loads ten more replies: 16 ids after the first extra page, 26
            // after the second.
            final int size = 6 + page * 10;
            Harness.runUntil("newer replies", () -> DiscussionsHarness.postIds(list, false).size() == size);
        }
        assertEquals(replies, DiscussionsHarness.postIds(list, false));
        // 26 rows for 26 posts: once the last reply has loaded, the list holds no row but the
        // posts.
        assertEquals(26, list.getAdapter().getItemCount());
    }

    @Test
    public void upvoteAndFollowChangeTheirState() {
        Harness.logIn(server, "1002", "Ben");
        Harness.pointAppAt(server);
        final RecyclerView list = DiscussionsHarness.posts(DiscussionsHarness.openThread(server, "3003"));
        final View firstPost = DiscussionsHarness.row(list, 0);
        final TextView upvotes = (TextView) firstPost.findViewById(R.id.upvote_count);
        assertEquals("0", upvotes.getText().toString());

        firstPost.findViewById(R.id.upvote_layout).performClick();
        // Asserted at once with no waiting, because the count changes on the tap, before the vote
        // request is seen by the server.
        assertEquals("1", upvotes.getText().toString());
        Harness.runUntil("the upvote", () -> DiscussionsHarness.sent(server, "POST", "/votes/post/4008"));
        firstPost.findViewById(R.id.thread_follow_button).performClick();
        // The follow path holds the user id 1002 and the thread id 3003.
        Harness.runUntil("the follow", () -> DiscussionsHarness.sent(server, "PUT",
                "/followers/1002/type/discussion-thread/items/3003"));

        firstPost.findViewById(R.id.upvote_layout).performClick();
        assertEquals("0", upvotes.getText().toString());
        Harness.runUntil("the undone upvote", () -> DiscussionsHarness.sent(server, "DELETE", "/votes/post/4008"));
    }

    @Test
    public void threadIsSharedAndReported() {
        Harness.logIn(server, "1002", "Ben");
        Harness.pointAppAt(server);
        final DiscussionsActivity activity = DiscussionsHarness.openThread(server, "3004");
        final RecyclerView list = DiscussionsHarness.posts(activity);
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 1);

        shadowOf(activity).clickMenuItem(R.id.post_list_menu_share);
        final Intent share = shadowOf(activity).getNextStartedActivity();
        // The share may come wrapped in a chooser, in which case the inner intent is taken from
        // EXTRA_INTENT.
        final Intent sent = Intent.ACTION_CHOOSER.equals(share.getAction())
                ? (Intent) share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT),
                sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://taylorswift.cydanix.com/d/p/3004"));

        // Choosing report opens a confirmation dialog, and its positive button sends the report.
        DiscussionsHarness.choose(DiscussionsHarness.row(list, 0), R.id.post_menu_report);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.runUntil("the report", () -> DiscussionsHarness.sent(server, "PUT", "/posts/4010/report"));
        final TextView marker = (TextView) DiscussionsHarness.row(list, 0).findViewById(R.id.moderated_marker);
        Harness.runUntil("the reported mark", () -> marker.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anonymousUpvoteWaitsForTheLogIn() {
        Harness.pointAppAt(server);
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3003");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        final View firstPost = DiscussionsHarness.row(list, 0);
        firstPost.findViewById(R.id.upvote_layout).performClick();

        // An anonymous upvote starts the log-in screen for a result instead of voting. The count
        // stays 0 and no vote is sent until that result comes.
        final Intent login = shadowOf(thread).getNextStartedActivityForResult().intent;
        assertEquals("com.cydanix.login.action.LOGIN", login.getAction());
        assertEquals("0", ((TextView) firstPost.findViewById(R.id.upvote_count)).getText().toString());
        assertFalse(DiscussionsHarness.sent(server, "POST", "/votes/post/4008"));

        // The log-in screen hands back what it was started with.
        Harness.logIn(server, "1002", "Ben");
        // The user is logged in before the result arrives, so the held upvote is sent as user
        // 1002.
        shadowOf(thread).receiveResult(login, Activity.RESULT_OK, new Intent().putExtras(login));
        Harness.runUntil("the upvote", () -> DiscussionsHarness.sent(server, "POST", "/votes/post/4008"));
        // A new activity reads the count from the service, so a count of 1 shows the vote was
        // kept.
        final RecyclerView reopened = DiscussionsHarness.posts(DiscussionsHarness.openThread(server, "3003"));
        assertEquals("1", ((TextView) DiscussionsHarness.row(reopened, 0).findViewById(R.id.upvote_count))
                .getText().toString());
    }
}
