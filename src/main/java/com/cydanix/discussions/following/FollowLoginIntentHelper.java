/*
 * When a follow or unfollow cannot be sent, startLoginActivity puts the thread and the follow flag
 * in a bundle and starts the log-in screen for a result. The fragment's onActivityResult should
 * test isFollowLoginSuccessful first. If that returns true, it calls handleFollowActionAfterLogin,
 * which reads the bundle back and repeats the action through FollowManager. The request code and
 * the two keys tie the two halves together.
 */
package com.cydanix.discussions.following;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.discussions.R;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.login.WikiaLoginIntent;

/**
 * Sends a user who tried to follow or unfollow a thread without a valid session to log in, and
 * carries the thread and the wish through the log-in screen, so the follow is done once the user
 * is back logged in.
 */
public final class FollowLoginIntentHelper {

    /**
     * Request code checked by isFollowLoginSuccessful, so other log-in results are not taken as
     * follow ones.
     */
    private static final int LOGIN_FOR_FOLLOW_REQUEST_CODE = 4445;

    /**
     * Keys of the bundle that goes out with the log-in intent and is read back after log-in.
     */
    private static final String KEY_THREAD = "follow_thread";
    private static final String KEY_WANT_FOLLOW = "follow_want_follow";

    private FollowLoginIntentHelper() {
    }

    /**
     * An anonymous user tapped follow: after log-in the thread is followed.
     */
    public static void startLoginActivity(Fragment fragment, Thread thread) {
        // An anonymous tap is always a follow, never an unfollow.
        startLoginActivity(fragment, thread, true);
    }

    /**
     * The server refused the request because the session expired; the user logs in again and the
     * same request is repeated.
     */
    public static void handleUnauthorizeFollowRequest(Fragment fragment, Thread thread, boolean wantFollow) {
        // The toast is skipped for a detached fragment, and in that case startLoginActivity does
        // not start log-in either.
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), R.string.toast_unauthorized, Toast.LENGTH_LONG).show();
        }
        startLoginActivity(fragment, thread, wantFollow);
    }

    public static boolean isFollowLoginSuccessful(int requestCode, int resultCode) {
        // A cancelled log-in, or a result for another request, returns false.
        return requestCode == LOGIN_FOR_FOLLOW_REQUEST_CODE && resultCode == Activity.RESULT_OK;
    }

    /**
     * Repeats the follow or unfollow carried in the log-in result. A refusal now is not sent to log
     * in once more, so a broken session cannot loop through the log-in screen.
     */
    public static void handleFollowActionAfterLogin(Intent data, FollowManager followManager, String trackingContext) {
        Bundle bundle = WikiaLoginIntent.getLoginBundle(data);
        // Without a thread in the bundle nothing is repeated and nothing is tracked.
        Thread thread = (Thread) bundle.getSerializable(KEY_THREAD);
        if (thread == null) {
            return;
        }

        FollowingAuthorizationCallback ignoreRefusal = new FollowingAuthorizationCallback() {
            @Override
            public void onUnauthorizedFollowRequest(Thread thread, boolean wantFollow) {
                // the user has just logged in; see the method comment
            }
        };
        // A missing flag counts as a follow.
        if (bundle.getBoolean(KEY_WANT_FOLLOW, true)) {
            // The action is tracked before the request is sent.
            DiscussionsTrackerUtil.follow(trackingContext);
            followManager.follow(thread, null, ignoreRefusal, false);
        } else {
            DiscussionsTrackerUtil.unfollow(trackingContext);
            followManager.unfollow(thread, null, ignoreRefusal, false);
        }
    }

    private static void startLoginActivity(Fragment fragment, Thread thread, boolean wantFollow) {
        // A detached fragment cannot start an activity for a result, so the follow wish is
        // dropped.
        if (fragment.getContext() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_THREAD, thread);
        bundle.putBoolean(KEY_WANT_FOLLOW, wantFollow);
        // The result comes back to this fragment's onActivityResult with
        // LOGIN_FOR_FOLLOW_REQUEST_CODE.
        fragment.startActivityForResult(WikiaLoginIntent.getLoginIntent(fragment.getContext(), bundle),
                LOGIN_FOR_FOLLOW_REQUEST_CODE);
    }
}
