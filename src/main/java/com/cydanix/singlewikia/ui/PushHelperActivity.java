/*
 * Builds the intents behind a reply notification's upvote and reply buttons, then handles
 * whichever one fires. It reads the payload and ids back from the extras, cancels the notification
 * by the payload's id and records the tap. After that it either passes the vote to UpVoteManager
 * or opens the reply editor. The activity finishes at once, except when UpVoteManager reports the
 * vote as not done yet. In that case it waits for onActivityResult, forwards the result to
 * UpVoteManager and then finishes.
 */
package com.cydanix.singlewikia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.singlewikia.push.LaunchRequester;
import com.cydanix.singlewikia.push.PushEventTracker;
import com.cydanix.singlewikia.push.PushPayload;

import org.jetbrains.annotations.NotNull;

/**
 * Carries out the buttons of a reply push (upvote the reply, answer in its thread) without a
 * screen of its own. The tapped notification is dismissed. Upvoting needs a signed-in user, so an
 * anonymous one signs in first and the vote is sent on return.
 */
public class PushHelperActivity extends Activity {

    /**
     * onCreate checks only for the upvote action; any other action, this one included, takes the
     * reply branch.
     */
    private static final String ACTION_UPVOTE_REPLY = "com.cydanix.singlewikia.ui.PushHelperActivity.UPVOTE_REPLY";
    private static final String ACTION_OPEN_REPLY = "com.cydanix.singlewikia.ui.PushHelperActivity.OPEN_REPLY";

    /**
     * getIntent writes under these keys and onCreate reads under them, so renaming a key on one
     * side only leaves onCreate reading null.
     */
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_DOMAIN = "discussionDomain";
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_POST_ID = "postId";

    private static final String TRACKING_CONTEXT = "push";
    private static final String TYPE_UPVOTE = "upvote";
    private static final String TYPE_REPLY = "reply";

    public static Intent getUpvoteReply(@NotNull Context context, @NotNull PushPayload payload,
            @NotNull String domain, @NotNull String siteId, @NotNull String threadId, @NotNull String postId) {
        return getIntent(context, ACTION_UPVOTE_REPLY, payload, domain, siteId, threadId, postId);
    }

    public static Intent getOpenReplyIntent(@NotNull Context context, @NotNull PushPayload payload,
            @NotNull String domain, @NotNull String siteId, @NotNull String threadId, @NotNull String postId) {
        return getIntent(context, ACTION_OPEN_REPLY, payload, domain, siteId, threadId, postId);
    }

    /**
     * The two actions make the intents differ, so the notification's two buttons get pending
     * intents of their own although they share a request code.
     */
    private static Intent getIntent(Context context, String action, PushPayload payload, String domain,
            String siteId, String threadId, String postId) {
        return new Intent(context, PushHelperActivity.class)
                .setAction(action)
                .putExtra(KEY_PAYLOAD, payload)
                .putExtra(KEY_DOMAIN, domain)
                .putExtra(KEY_SITE_ID, siteId)
                .putExtra(KEY_THREAD_ID, threadId)
                .putExtra(KEY_POST_ID, postId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen recreated while the sign-in is open only waits for its result.
        if (savedInstanceState != null) {
            return;
        }

        Intent intent = getIntent();
        // Only intents built by getIntent carry every extra. Without the payload, the cancel call
        // below throws a NullPointerException.
        PushPayload payload = (PushPayload) intent.getSerializableExtra(KEY_PAYLOAD);
        String domain = intent.getStringExtra(KEY_DOMAIN);
        String siteId = intent.getStringExtra(KEY_SITE_ID);
        String threadId = intent.getStringExtra(KEY_THREAD_ID);
        String postId = intent.getStringExtra(KEY_POST_ID);
        // An intent with no action, or any action other than the upvote one, counts as a reply.
        boolean upvote = ACTION_UPVOTE_REPLY.equals(intent.getAction());

        // The notification is cancelled before branching, so both buttons dismiss it.
        NotificationManagerCompat.from(this).cancel(payload.getId());
        new PushEventTracker(LaunchRequester.get(this))
                .trackPushOpenFromAction(payload, upvote ? TYPE_UPVOTE : TYPE_REPLY);

        if (upvote) {
            // TRACKING_CONTEXT fills both tracking slots of the parameters.
            UpVoteManager.UpVoteParameters upVoteParameters = new UpVoteManager.UpVoteParameters(
                    siteId, threadId, domain, postId, false, true, TRACKING_CONTEXT, TRACKING_CONTEXT);
            // A false return keeps the activity alive, so the sign-in result can reach
            // onActivityResult below.
            if (UpVoteManager.get().onUpVoteClicked(this, null, upVoteParameters)) {
                finish();
            }
        } else {
            // The editor is started before finish(), so only the editor stays on screen.
            startActivity(DiscussionsReplyActivity.getAddReplyIntent(
                    this, siteId, threadId, domain, false, TRACKING_CONTEXT, TYPE_REPLY));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to UpVoteManager and then ends the activity, whatever its request
        // code.
        UpVoteManager.get().onActivityResult(this, requestCode, resultCode, data);
        finish();
    }
}
