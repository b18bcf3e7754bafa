/*
 * Drives the discussions writing screen end to end in Robolectric against a local ServicesServer.
 * Each test opens a thread or the home screen, builds the writing activity from the intent its
 * host started, fills the inputs, taps submit and waits with Harness.runUntil for the network work
 * to finish. Robolectric records started activities instead of running them, so the helpers reply,
 * edit and send pass intents and results between host and writing screen by hand. reply and edit
 * only peek the recorded intent, so send can later take that same intent as the request it
 * answers.
 */
package com.cydanix.discussions.ui.reply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.gallery.GalleryHarness;
import com.cydanix.commons.gallery.WikiGalleryActivity;
import com.cydanix.commons.gallery.WikiGalleryAdapter;
import com.cydanix.discussions.DiscussionsHarness;
import com.cydanix.discussions.adapter.ThreadListAdapter;
import com.cydanix.discussions.ui.BlockUserDialogFragment;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.ui.selection.CategorySelectionFragment;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The writing screen sends a new thread, a reply or an edit, with an image or a link
 * preview, and the lists show what was written; a blocked user is told who blocked them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

    /**
     * A new server for each test, so posts added by one test never show up in another.
     */
    private ServicesServer server;

    @Before
    public void startServices() {
        server = ServicesServer.start();
        // Every test starts logged in as user 1002. The tests about logging out or about another
        // user change this themselves.
        Harness.logIn(server, "1002", "Ben");
        Harness.pointAppAt(server);
    }

    @After
    public void stopServices() {
        // Undoes the log-in of startServices, or of a test that logged in as someone else, before
        // the server stops.
        DiscussionsHarness.logOut();
        server.stop();
    }

    @Test
    public void replyIsStoredAndShownInItsThread() {
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3003");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        // The seeded thread 3003 shows two posts before anything is written.
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 2);

        final DiscussionsReplyActivity write = reply(thread);
        ((EditText) write.findViewById(R.id.reply_body_input)).setText("Night two had a piano medley.");
        // The count can rise to 3 only after send has handed the writing screen's result back to
        // the thread.
        send(thread, write);
        Harness.runUntil("the new reply", () -> DiscussionsHarness.postIds(list, false).size() == 3);
        // The new reply is appended as the last row, index 2, after the two seeded posts.
        final TextView content = (TextView) DiscussionsHarness.row(list, 2).findViewById(R.id.content);
        assertEquals("Night two had a piano medley.", content.getText().toString());
    }

    @Test
    public void newThreadGoesToTheChosenCategoryAndTopsTheList() {
        final HomeWikiActivity home = Harness.startHome(server);
        DiscussionsHarness.openDiscussionsTab(home);
        final RecyclerView threads = DiscussionsHarness.list(home, R.id.thread_list_recycler_view,
                ThreadListAdapter.class);
        // Six seeded threads; this wait covers the first page load.
        Harness.runUntil("the threads", () -> DiscussionsHarness.postIds(threads, true).size() == 6);

        sendNewThreadInTours(home, "Stadium or arena?", "Which shows sounded better?");
        Harness.runUntil("the new thread on top", () -> DiscussionsHarness.postIds(threads, true).size() == 7);
        // Index 2 is the top thread, because the adapter's first two items are the sorting and
        // guidelines rows. A count of 7 alone would not prove that the new thread is on top.
        final Thread created = (Thread) ((ThreadListAdapter) threads.getAdapter()).getItems().get(2);
        assertEquals("Stadium or arena?", created.getContent().getTitle());
        assertEquals("Tours", created.getCategory().getName());
    }

    @Test
    public void newThreadInTheFilteredCategoryKeepsTheFilter() {
        final HomeWikiActivity home = Harness.startHome(server);
        DiscussionsHarness.openDiscussionsTab(home);
        final RecyclerView threads = DiscussionsHarness.list(home, R.id.thread_list_recycler_view,
                ThreadListAdapter.class);
        // Both conditions are needed because the filter icon is clicked next and may appear later
        // than the threads.
        Harness.runUntil("the threads and the filter", () -> DiscussionsHarness.postIds(threads, true).size() == 6
                && home.findViewById(R.id.category_filter_icon) != null);
        home.findViewById(R.id.category_filter_icon).performClick();
        final RecyclerView categories = (RecyclerView) home.findViewById(R.id.category_list);
        Harness.runUntil("the categories", () -> categories.getChildCount() == 3);
        // Child 2 is Tours, the third of the three categories; ThreadListTest checks the same name
        // at that position.
        categories.getChildAt(2).performClick();
        // Tours holds two of the seeded threads.
        Harness.runUntil("the threads of Tours", () -> DiscussionsHarness.postIds(threads, true).size() == 2);

        sendNewThreadInTours(home, "Best surprise song?", "Mine was Clean.");

        // The wait is for more than 2 rather than exactly 3. If the filter were lost, the list
        // would show 7 threads, and the assertion below would fail with its message instead of the
        // wait timing out.
        Harness.runUntil("the new thread", () -> DiscussionsHarness.postIds(threads, true).size() > 2);
        assertEquals("still only Tours: its two threads and the new one", 3,
                DiscussionsHarness.postIds(threads, true).size());
    }

    @Test
    public void editsOfAThreadAndOfAReplyAreStoredAndShown() {
        // The added reply belongs to the logged-in user, so its menu offers editing. It becomes
        // the fifth post, row 4.
        server.addReply("3002", "Ben", "Folklore, if it counted.");
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3002");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 5);

        // Row 0 is the thread's opening post. Editing it fills the title input with the current
        // title, which is checked before being replaced.
        final DiscussionsReplyActivity editThread = edit(thread, DiscussionsHarness.row(list, 0));
        assertEquals("Which album has the best bridges?",
                ((EditText) editThread.findViewById(R.id.reply_title_input)).getText().toString());
        ((EditText) editThread.findViewById(R.id.reply_title_input)).setText("Best bridges?");
        ((EditText) editThread.findViewById(R.id.reply_body_input)).setText("Which bridge is the best one?");
        send(thread, editThread);
        // The new title is awaited first; once it shows, the body on the same row is checked
        // without a further wait.
        Harness.runUntil("the edited thread", () -> "Best bridges?".equals(
                ((TextView) DiscussionsHarness.row(list, 0).findViewById(R.id.thread_title)).getText().toString()));
        assertEquals("Which bridge is the best one?",
                ((TextView) DiscussionsHarness.row(list, 0).findViewById(R.id.content)).getText().toString());

        final DiscussionsReplyActivity editReply = edit(thread, DiscussionsHarness.row(list, 4));
        ((EditText) editReply.findViewById(R.id.reply_body_input)).setText("Folklore, for sure.");
        send(thread, editReply);
        Harness.runUntil("the edited reply", () -> "Folklore, for sure.".equals(
                ((TextView) DiscussionsHarness.row(list, 4).findViewById(R.id.content)).getText().toString()));
    }

    @Test
    public void replyWithALinkGetsItsPreviewAndReplyWithAPictureItsImage() throws Exception {
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3003");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 2);

        DiscussionsReplyActivity write = reply(thread);
        ((EditText) write.findViewById(R.id.reply_body_input))
                .setText("Same setlist as https://taylorswift.cydanix.com/wiki/Red_(album)");
        // A final copy for the lambda. write is reassigned for the second reply, so it cannot be
        // captured directly.
        final DiscussionsReplyActivity linkReply = write;
        // The preview is fetched while the text is in the input, before sending, so its
        // container's visibility is awaited.
        Harness.runUntil("the link preview", () -> linkReply.findViewById(R.id.reply_open_graph_container)
                .getVisibility() == View.VISIBLE);
        assertEquals("Red (album)",
                ((TextView) write.findViewById(R.id.open_graph_title_vertical)).getText().toString());
        send(thread, write);
        Harness.runUntil("the reply with its preview", () -> DiscussionsHarness.postIds(list, false).size() == 3);
        final View linkRow = DiscussionsHarness.row(list, 2);
        // The sent reply keeps its preview: its row, index 2, shows an open-graph box.
        assertEquals(View.VISIBLE, linkRow.findViewById(R.id.open_graph_box).getVisibility());

        // The gallery will offer exactly one picture, which pickFirstPicture then chooses.
        GalleryHarness.holdPictures("stage.png");
        write = reply(thread);
        ((EditText) write.findViewById(R.id.reply_body_input)).setText("A photo of the stage.");
        write.findViewById(R.id.reply_attach_image_button).performClick();
        GalleryHarness.pickFirstPicture(write);
        // Final copy for the lambda, for the same reason as linkReply.
        final DiscussionsReplyActivity imageReply = write;
        Harness.runUntil("the picture", () -> imageReply.findViewById(R.id.reply_image_container)
                .getVisibility() == View.VISIBLE);
        send(thread, write);
        Harness.runUntil("the reply with its image", () -> DiscussionsHarness.postIds(list, false).size() == 4);
        assertEquals(View.VISIBLE, DiscussionsHarness.row(list, 3).findViewById(R.id.content_image).getVisibility());
        // Sending with a picture also posts to the image endpoint, in addition to creating the
        // post itself.
        assertTrue(DiscussionsHarness.sent(server, "POST", "/static-assets/image"));
    }

    @Test
    public void aGalleryWithoutPicturesOffersOnlyTheCameraAndClosesWithNoImage() throws Exception {
        // No pictures are held, so the gallery's only item is the camera action.
        GalleryHarness.holdPictures();
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3003");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 2);
        final DiscussionsReplyActivity write = reply(thread);
        write.findViewById(R.id.reply_attach_image_button).performClick();

        // GalleryHarness.open builds the gallery from the intent that the attach button started.
        final WikiGalleryActivity gallery = GalleryHarness.open(write);
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(WikiGalleryAdapter.ITEM_VIEW_TYPE_ACTION, grid.getAdapter().getItemViewType(0));
        // Adding a photo stays disabled while there is no picture to choose.
        assertFalse(gallery.findViewById(R.id.add_photo).isEnabled());
        gallery.findViewById(R.id.close_gallery).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
        // Robolectric does not deliver results between activities, so the cancelled result is
        // handed to the writing screen by hand. With no image, the screen keeps its image
        // container hidden.
        shadowOf(write).receiveResult(gallery.getIntent(), Activity.RESULT_CANCELED, shadowOf(gallery).getResultIntent());
        assertEquals(View.GONE, write.findViewById(R.id.reply_image_container).getVisibility());
    }

    @Test
    public void replyWaitsForItsTextAndForTheLogIn() {
        // Logged out, so sending must first ask for a log-in.
        DiscussionsHarness.logOut();
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3003");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 2);
        final DiscussionsReplyActivity write = reply(thread);
        final EditText body = (EditText) write.findViewById(R.id.reply_body_input);
        // Text that is only whitespace counts as empty and keeps submit disabled.
        body.setText("   ");
        assertFalse(write.findViewById(R.id.reply_submit_button).isEnabled());

        body.setText("Night three was the longest.");
        write.findViewById(R.id.reply_submit_button).performClick();
        // With real text, submit starts the log-in action for a result instead of posting.
        final Intent login = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals("com.cydanix.login.action.LOGIN", login.getAction());
        assertFalse(write.isFinishing());
        // Nothing reaches the posts endpoint until the log-in comes back.
        assertFalse(DiscussionsHarness.sent(server, "POST", "/posts"));

        Harness.logIn(server, "1002", "Ben");
        // The result carries the extras of the log-in request. With RESULT_OK, the screen goes on
        // with the send it was holding.
        shadowOf(write).receiveResult(login, Activity.RESULT_OK, new Intent().putExtras(login));
        // Finishing marks the end of the send, so the POST check that follows does not race it.
        Harness.runUntil("the reply sent", write::isFinishing);
        assertTrue(DiscussionsHarness.sent(server, "POST", "/posts"));
    }

    @Test
    public void blockedUsersReplyIsRefusedWithWhoBlockedThemWhyAndUntilWhen() {
        DiscussionsHarness.logOut();
        // The server refuses replies from user 1005, so sending is turned down.
        Harness.logIn(server, "1005", "Eve");
        final DiscussionsActivity thread = DiscussionsHarness.openThread(server, "3003");
        final RecyclerView list = DiscussionsHarness.posts(thread);
        Harness.runUntil("the thread", () -> DiscussionsHarness.postIds(list, false).size() == 2);
        final DiscussionsReplyActivity write = reply(thread);
        ((EditText) write.findViewById(R.id.reply_body_input)).setText("Cheap tickets at my link.");
        write.findViewById(R.id.reply_submit_button).performClick();

        // The refusal is shown as a dialog fragment under BlockUserDialogFragment.TAG, found once
        // the server has answered.
        Harness.runUntil("the block dialog", () -> write.getSupportFragmentManager()
                .findFragmentByTag(BlockUserDialogFragment.TAG) != null);
        final Dialog dialog = ((DialogFragment) write.getSupportFragmentManager()
                .findFragmentByTag(BlockUserDialogFragment.TAG)).getDialog();
        final String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The end of the block is 12:00 UTC, so its day is the same in every time zone.
        assertTrue(message, message.contains("Ally") && message.contains("Spam links in replies")
                && message.contains("15/06/2100"));
        // A refused reply leaves the writing screen open.
        assertFalse(write.isFinishing());
    }

    /**
     * Opens the writing screen of a reply with the thread's reply button.
     */
    private static DiscussionsReplyActivity reply(DiscussionsActivity thread) {
        thread.findViewById(R.id.post_list_reply_button).performClick();
        // peek leaves the intent queued, and send later takes it with
        // getNextStartedActivityForResult. Calling reply twice without a send in between would
        // therefore make send answer the older request.
        final Intent intent = shadowOf(thread).peekNextStartedActivityForResult().intent;
        // The recorded intent is copied, so the built screen does not share the object that send
        // later passes back as the request.
        return Robolectric.buildActivity(DiscussionsReplyActivity.class, new Intent(intent)).setup().get();
    }

    /**
     * Opens the post's writing screen from its menu.
     */
    private static DiscussionsReplyActivity edit(DiscussionsActivity thread, View post) {
        // Works like reply, but starts from the edit item of the post's menu instead of the reply
        // button.
        DiscussionsHarness.choose(post, R.id.post_menu_edit);
        final Intent intent = shadowOf(thread).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DiscussionsReplyActivity.class, new Intent(intent)).setup().get();
    }

    /**
     * Sends what the writing screen holds and hands its result back to the thread.
     */
    private static void send(DiscussionsActivity thread, DiscussionsReplyActivity write) {
        write.findViewById(R.id.reply_submit_button).performClick();
        // Sending is asynchronous; the screen finishing is the sign that it ended.
        Harness.runUntil("the post sent", write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        // Takes the intent that reply or edit peeked and returns the writing screen's result to
        // the thread as the answer to it.
        shadowOf(thread).receiveResult(shadowOf(thread).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(write).getResultIntent());
    }

    /**
     * Writes a new thread from the discussions tab, choosing Tours when sending asks for a
     * category, and hands the writing screen's result back to the home screen.
     */
    private static void sendNewThreadInTours(HomeWikiActivity home, String title, String body) {
        home.findViewById(R.id.new_thread_button).performClick();
        // Here the intent is taken outright, not peeked, because this method passes it back to
        // home itself at the end.
        final Intent writeIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        final DiscussionsReplyActivity write = Robolectric.buildActivity(DiscussionsReplyActivity.class,
                new Intent(writeIntent)).setup().get();
        ((EditText) write.findViewById(R.id.reply_title_input)).setText(title);
        ((EditText) write.findViewById(R.id.reply_body_input)).setText(body);
        // This first tap opens the category picker instead of sending, since no category is set
        // yet.
        write.findViewById(R.id.reply_submit_button).performClick();

        // No category chosen yet: sending asks for one first.
        Harness.runUntil("the category selection", () -> write.getSupportFragmentManager()
                .findFragmentByTag(CategorySelectionFragment.TAG) != null);
        final DialogFragment selection = (DialogFragment) write.getSupportFragmentManager()
                .findFragmentByTag(CategorySelectionFragment.TAG);
        final ViewGroup pills = (ViewGroup) selection.getView().findViewById(R.id.categories_view);
        Harness.runUntil("the categories", () -> pills.getChildCount() == 3);
        // Child 2 of the picker is Tours, the third of three categories.
        assertEquals("Tours", ((TextView) pills.getChildAt(2)).getText().toString());
        pills.getChildAt(2).performClick();
        // Done applies the choice. The category button then reads the reply_category text
        // formatted with Tours, which is awaited.
        selection.getView().findViewById(R.id.done_button).performClick();
        Harness.runUntil("the chosen category", () -> write.getString(R.string.reply_category, "Tours")
                .equals(((TextView) write.findViewById(R.id.reply_category_button)).getText().toString()));

        // The second tap sends, now that a category is set.
        write.findViewById(R.id.reply_submit_button).performClick();
        Harness.runUntil("the thread sent", write::isFinishing);
        // The result code is passed on as it is, not asserted, so a failed send shows up in the
        // caller's list checks.
        shadowOf(home).receiveResult(writeIntent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
    }
}
