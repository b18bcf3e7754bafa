/*
 * Tests of push handling. push() builds a Firebase messaging-event intent whose string extras are
 * the message's data, and starts WikiaFirebaseMessagingService with it. Depending on the "action"
 * value, the service posts one notification or none. Before each test the app is pointed at a
 * local ServicesServer, which records the requests and the push events the app reports. send()
 * fires a notification's or a button's PendingIntent and waits for an activity start; a button
 * starts PushHelperActivity, which Harness builds so the test can see whether it finishes.
 */
package com.cydanix.singlewikia.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.LoginActivity;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.PushHelperActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages handed to the messaging service as Firebase delivers them: the notification they
 * post and what its tap and its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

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
        // Run before every test, since a push may call the services or report events.
        Harness.pointAppAt(server);
    }

    @Test
    public void replyPushOpensTheThreadAndItsButtonsUpvoteAndReplyThroughPushHelperActivity() {
        logIn("1001", "Ally");
        // From the asserts below, "dis/147/reply/3001/4002" names wiki 147, thread 3001 (opened by
        // the tap) and post 4002 (upvoted by the button).
        push("action", "dis/147/reply/3001/4002", "title", "Ben replied", "text", "Hello! Red for me.",
                "causedByUser", "1002", "requestId", "push-1");
        final Notification notification = posted();
        assertEquals("Ben replied", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello! Red for me.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Button 0 upvotes and button 1 replies, as the steps below use them.
        assertEquals(2, notification.actions.length);

        send(notification.contentIntent);
        final Intent thread = openedOverHome();
        assertEquals(DiscussionsActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("3001", thread.getStringExtra("threadId"));

        // The reply button goes through the helper, which opens the reply screen for the same
        // thread.
        final Activity reply = start(notification.actions[1].actionIntent);
        final Intent replyScreen = next();
        assertEquals(DiscussionsReplyActivity.class.getName(),
                replyScreen.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        assertEquals("3001", replyScreen.getStringExtra("threadId"));
        // The helper finishes once it has forwarded the tap, and the notification is gone from the
        // manager.
        assertTrue(reply.isFinishing());
        assertTrue(notifications().isEmpty());

        final Activity upvote = start(notification.actions[0].actionIntent);
        // The upvote needs no screen, so the helper finishes at once and the vote is posted in the
        // background.
        assertTrue(upvote.isFinishing());
        Harness.runUntil("the upvote", () -> server.requests().contains("POST services.cydanix.com/discussion/147/votes/post/4002"));
        // Received, and opened from the notification and from each button (sent each on its own).
        Harness.runUntil("the push events", () -> events("push-1").equals(
                Arrays.asList("opened", "opened", "opened", "received")));
    }

    @Test
    public void upvoteButtonOfASignedOutUserSignsInFirstAndVotesOnReturn() {
        // No logIn before this push, so the user is signed out when the button is tapped.
        push("action", "dis/147/reply/3002/4005", "title", "Cleo replied", "text", "Folklore, easily.",
                "causedByUser", "1003");
        final Activity helper = start(posted().actions[0].actionIntent);
        final Intent login = next();
        assertEquals(LoginActivity.class.getName(),
                login.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        // The helper stays open, waiting for the login result.
        assertFalse(helper.isFinishing());

        logIn("1004", "Dev");
        // RESULT_OK from the login makes the helper cast the vote and finish.
        shadowOf(helper).receiveResult(login, Activity.RESULT_OK, new Intent().putExtras(login));
        assertTrue(helper.isFinishing());
        Harness.runUntil("the upvote", () -> server.requests().contains("POST services.cydanix.com/discussion/147/votes/post/4005"));
    }

    @Test
    public void pushWithoutActionPostsNothing() {
        // Without an "action" key the service posts nothing.
        push("title", "Hello", "text", "Nothing to open");
        Harness.runUntil("the service", () -> true);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void pushWithoutTitleOrTextShowsTheAppNameAndItsTapOpensHome() {
        // Without a title or text, the app name becomes the title.
        push("action", "home", "requestId", "push-2");
        final Notification notification = posted();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.cydanix.singlewikia.R.string.app_name),
                notification.extras.getString(Notification.EXTRA_TITLE));

        send(notification.contentIntent);
        // The "home" action opens HomeWikiActivity itself rather than a screen over it.
        assertEquals(HomeWikiActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void articlePushByWikiIdOpensTheArticle() {
        // "art/147/Love_Story" opens the article whose title extra is Love_Story.
        push("action", "art/147/Love_Story", "title", "Read this", "text", "A song of 2008.");
        final Notification notification = posted();
        send(notification.contentIntent);
        final Intent article = openedOverHome();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Love_Story", article.getStringExtra("articleTitle"));
    }

    @Test
    public void followingPushShowsOnlyToASignedInUserWhoFollowsAThread() {
        push("action", "dis/following", "title", "New posts", "text", "In threads you follow.");
        Harness.runUntil("the service", () -> true);
        // A signed-out user gets no following push.
        assertTrue(notifications().isEmpty());

        final String newcomer = server.addUser("Newcomer", "newcomer-secret");
        logIn(newcomer, "Newcomer");
        push("action", "dis/following", "title", "New posts", "text", "In threads you follow.");
        // For a signed-in user the service first asks which threads they follow. The newcomer
        // follows none, so nothing is posted.
        Harness.runUntil("the followed threads", () -> requested("/threads/followed-by/" + newcomer));
        Harness.runUntil("the answer", () -> true);
        assertTrue(notifications().isEmpty());

        logIn("1002", "Ben");
        push("action", "dis/following", "title", "New posts", "text", "In threads you follow.");
        // Ben's account on the server follows a thread, so this push posts a notification.
        send(posted().contentIntent);
        final Intent home = next();
        assertEquals(HomeWikiActivity.class.getName(), home.getComponent().getClassName());
        // The extra is Serializable; its string form names the list type.
        assertEquals("FOLLOWING", String.valueOf(home.getSerializableExtra("threadListType")));
    }

    private static boolean requested(String path) {
        for (String request : server.requests()) {
            // The query string is cut off before matching, so "…/followed-by/7?limit=1" matches
            // "/threads/followed-by/7".
            if (request.split("\\?")[0].endsWith(path)) {
                return true;
            }
        }
        return false;
    }

    private static void logIn(String userId, String name) {
        // The password is the lowercased name plus "-secret": "Ben" gives "ben-secret". The access
        // token comes from the server for that name.
        WikiaAccountManager.get(RuntimeEnvironment.getApplication())
                .createAccount(userId, name.toLowerCase() + "-secret", server.accessToken(name), null);
    }

    /**
     * Firebase's call: the message's data as the string extras of a messaging event.
     */
    private static void push(String... data) {
        final Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // data holds key/value pairs in turn; an odd count ends in ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // create() followed by startCommand hands the intent to the service the way the system
        // would.
        Robolectric.buildService(WikiaFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The types of the events that the push statistics got for the push, sorted.
     */
    private static List<String> events(String requestId) {
        final List<String> types = new ArrayList<>();
        for (JsonElement event : server.received("push-events")) {
            final JsonElement id = event.getAsJsonObject().get("requestId");
            // Events without a requestId, or with another one, are skipped.
            if (id != null && requestId.equals(id.getAsString())) {
                types.add(event.getAsJsonObject().get("type").getAsString());
            }
        }
        Collections.sort(types);
        return types;
    }

    private static List<Notification> notifications() {
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Notification posted() {
        // Exactly one notification must be posted; the test waits for it.
        Harness.runUntil("the notification", () -> notifications().size() == 1);
        return notifications().get(0);
    }

    /**
     * A tap on the notification or one of its buttons.
     */
    private static void send(PendingIntent intent) {
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent fails the test instead of being ignored.
            throw new AssertionError(e);
        }
        // peek leaves the queued start in place for next() to take.
        Harness.runUntil("the tap", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * What a tap on a notification opened: its screen, over the home screen that back leads to.
     */
    private static Intent openedOverHome() {
        Intent opened = null;
        boolean home = false;
        // Drains every queued start, since home may be queued before or after the screen. The last
        // start that is not home is the one returned.
        for (Intent intent = next(); intent != null; intent = next()) {
            if (HomeWikiActivity.class.getName().equals(intent.getComponent().getClassName())) {
                home = true;
            } else {
                opened = intent;
            }
        }
        // A tap must also start home, so back leads there.
        assertTrue(home);
        return opened;
    }

    /**
     * A tap on a button of the notification: PushHelperActivity carries it out.
     */
    private static Activity start(PendingIntent button) {
        send(button);
        // Harness takes the queued start and runs PushHelperActivity, so a later next() returns
        // what the helper itself opens.
        return Harness.startNext(PushHelperActivity.class);
    }
}
