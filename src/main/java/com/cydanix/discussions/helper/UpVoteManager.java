/*
 * Keeps the app's view of which posts the current user has upvoted, so a vote shows at once while
 * the server request runs in the background. A click either sends the vote, when logged in, or
 * opens a login screen that carries the vote in a bundle; onActivityResult reads the bundle back
 * and sends the vote after a successful login. Each local vote is stored with a timestamp, and
 * getUpVotesState compares it with the post's response timestamp and with ThreadsStateManager's
 * state to choose what to display. Login status and user id are remembered between checks, and any
 * change clears all local votes and asks registered listeners to refresh.
 */
package com.cydanix.discussions.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Strings;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.request.discussion.UndoUpVoteRequest;
import com.cydanix.api.request.discussion.UpVoteRequest;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class UpVoteManager {

    /**
     * Ties a login activity result back to this class; both onActivityResult and
     * isLoginForUpdateRequest test against it.
     */
    private static final int LOGIN_FOR_UPVOTE_REQUEST_CODE = 4444;

    /**
     * Bundle keys used when packing a vote into the login intent and again when reading it back,
     * so both sides must use the same constants.
     */
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_UPVOTE = "upvote";
    private static final String KEY_EVENT_CONTEXT = "event_context";
    private static final String KEY_IS_THREAD = "is_thread";

    private static UpVoteManager instance;

    /**
     * Local votes keyed by post id, each with the time it was set; emptied whenever the login
     * status or user changes.
     */
    private final Map<String, UpVoteState> upVoteMap = new HashMap<>();
    private final List<OnLoggedStatusChangedListener> onLoggedStatusChangedListeners = new ArrayList<>();

    /**
     * Login status and user id seen at the last check; hasLoginStateChanged compares against them
     * to detect a login, a logout or a switch of account.
     */
    private boolean isLoggedInLastState = false;
    private String loggedUserId = null;

    private UpVoteManager() {
        // prevent instantiation
    }

    /**
     * Creates the single shared instance on first use; synchronized so that two threads calling at
     * the same time cannot both create one.
     */
    public static synchronized UpVoteManager get() {
        if (instance == null) {
            instance = new UpVoteManager();
        }
        return instance;
    }

    /**
     * The current time is stored with the vote so getUpVotesState can tell whether the vote is
     * newer than the post data loaded from the server.
     */
    protected void setUpVoted(String postId, boolean isUpVoted) {
        UpVoteState upVoteState = new UpVoteState(isUpVoted, System.currentTimeMillis());
        upVoteMap.put(postId, upVoteState);
    }

    /**
     * Picks the freshest of three sources. ThreadsStateManager's state wins when it is newer than
     * the post's response and newer than any local vote. Otherwise the server's values are shown
     * if there is no local vote or the vote is not newer than the response. Otherwise the local
     * vote is shown with an adjusted count. Example: response at 1000, local vote at 1500, no
     * thread state, so the third branch is used.
     */
    public DisplayUpVoteState getUpVotesState(Post post) {
        DisplayUpVoteState displayUpVoteState;
        ThreadsStateManager.ThreadState threadState = ThreadsStateManager.get().getThreadState(post.getPostId());
        UpVoteState upVoteState = upVoteMap.get(post.getPostId());
        if (threadState != null
                && threadState.getTimestamp() > post.getResponseTimestamp()
                && (upVoteState == null || threadState.getTimestamp() > upVoteState.getTimestamp())
                ) {
            displayUpVoteState = new DisplayUpVoteState(threadState.isUpVoted(),
                    threadState.getUpVotesCount());
        } else if (upVoteState == null || upVoteState.getTimestamp() <= post.getResponseTimestamp()) {
            displayUpVoteState = new DisplayUpVoteState(post.getUserActions().hasUpvoted(),
                    post.getUpvoteCount());
        } else {
            int upVoteCount = calculateUpVotesCount(post, upVoteState);
            displayUpVoteState = new DisplayUpVoteState(upVoteState.isUpVoted, upVoteCount);
        }

        return displayUpVoteState;
    }

    /**
     * Shifts the server count by the difference between the local vote and the server's flag.
     * Matching states keep the count, a new upvote adds one, and a withdrawn one subtracts one.
     * Example: the server reports 10 and not upvoted, and a local upvote gives 11.
     */
    private int calculateUpVotesCount(Post post, UpVoteState upVoteState) {
        boolean changedUpVotesState = upVoteState.isUpVoted();
        boolean currentUpVoteState = post.getUserActions().hasUpvoted();

        int upVotesCount;
        if (currentUpVoteState == changedUpVotesState) {
            upVotesCount = post.getUpvoteCount();
        } else if (changedUpVotesState) {
            upVotesCount = post.getUpvoteCount() + 1;
        } else {
            upVotesCount = post.getUpvoteCount() - 1;
        }
        return upVotesCount;
    }

    /**
     * Returns true only when the user is logged in, in which case the vote is sent and applied to
     * ThreadsStateManager. Otherwise an anonymous upvote event is tracked and login is started,
     * and the vote is sent later from onActivityResult.
     */
    public boolean onUpVoteClicked(Activity activity,
            PostStateChangedNotifier.OnPostStateChangedListener onPostStateChangedListener,
            UpVoteParameters upVoteParameters) {
        boolean isUpdate = false;
        if (WikiaAccountManager.get(activity).isLoggedIn()) {
            makeUpVoteAction(activity, upVoteParameters);
            ThreadsStateManager.get().setUpVoteState(upVoteParameters.postId, upVoteParameters
                    .isUpVoted, onPostStateChangedListener);
            isUpdate = true;
        } else {
            trackAnonUpvote(upVoteParameters.isThread, upVoteParameters.eventContext);
            activity.startActivityForResult(getLoginIntent(activity, upVoteParameters),
                    LOGIN_FOR_UPVOTE_REQUEST_CODE);
        }
        return isUpdate;
    }

    private void trackAnonUpvote(boolean isThread, String eventContext) {
        if (isThread) {
            DiscussionsTrackerUtil.anonUpvotePost(eventContext);
        } else {
            DiscussionsTrackerUtil.anonUpvoteReply();
        }
    }

    public void makeUpVoteAction(final Activity activity, final UpVoteParameters
            upVoteParameters) {
        // Stored before the request starts so the display changes immediately instead of waiting
        // for the server.
        setUpVoted(upVoteParameters.postId, upVoteParameters.isUpVoted);

        // The tracking call and the request run on the background executor. The result is handled
        // on the UI thread because handling it can start an activity and show a toast.
        Task.call(new Callable<BaseAuthResponse>() {
            @Override
            public BaseAuthResponse call() throws ParseResponseException, IOException {
                BaseAuthResponse response;
                if (upVoteParameters.isUpVoted) {
                    trackUpvotePost(upVoteParameters.eventContext, upVoteParameters.eventType, upVoteParameters.isThread);
                    response = new UpVoteRequest(upVoteParameters.siteId, upVoteParameters.postId).call();
                } else {
                    trackUndoUpvotePost(upVoteParameters.eventContext, upVoteParameters.isThread);
                    response = new UndoUpVoteRequest(upVoteParameters.siteId, upVoteParameters.postId).call();
                }
                return response;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseAuthResponse,
                Void>() {
            @Override
            public Void then(Task<BaseAuthResponse> task) throws Exception {
                // Goes on only when BoltsUtils.isFinished accepts the task. On an unauthorized
                // reply it logs the user out, asks them to log in again with the same vote, and
                // sets the thread state back to the opposite of the attempted vote.
                if (BoltsUtils.isFinished(task)) {
                    if (task.getResult().isUnauthorized()) {
                        WikiaAccountManager.get(activity).logOut();
                        Intent loginIntent = getLoginIntent(activity, upVoteParameters);
                        activity.startActivityForResult(loginIntent, LOGIN_FOR_UPVOTE_REQUEST_CODE);
                        Toast toast = Toast.makeText(activity, R.string.toast_unauthorized, Toast
                                .LENGTH_LONG);
                        toast.show();
                        // Sets the thread state to the value before the vote, with no listener
                        // passed.
                        ThreadsStateManager.get().setUpVoteState(upVoteParameters.postId, !
                                upVoteParameters.isUpVoted, null);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void trackUpvotePost(String eventContext, String eventType, boolean isThread) {
        if (isThread) {
            DiscussionsTrackerUtil.upvotePost(eventContext, eventType);
        } else {
            DiscussionsTrackerUtil.upvoteReply(eventType);
        }
    }

    private void trackUndoUpvotePost(String eventContext, boolean isThread) {
        if (isThread) {
            DiscussionsTrackerUtil.undoUpvotePost(eventContext);
        } else {
            DiscussionsTrackerUtil.undoUpvoteReply();
        }
    }

    /**
     * Packs every field except eventType into the login bundle so the vote can be rebuilt once
     * login succeeds.
     */
    public static Intent getLoginIntent(Context context, UpVoteParameters upVoteParameters) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SITE_ID, upVoteParameters.siteId);
        bundle.putString(KEY_THREAD_ID, upVoteParameters.threadId);
        bundle.putString(KEY_DISCUSSION_DOMAIN, upVoteParameters.discussionDomain);
        bundle.putString(KEY_POST_ID, upVoteParameters.postId);
        bundle.putBoolean(KEY_UPVOTE, upVoteParameters.isUpVoted);
        bundle.putString(KEY_EVENT_CONTEXT, upVoteParameters.eventContext);
        bundle.putBoolean(KEY_IS_THREAD, upVoteParameters.isThread);

        return WikiaLoginIntent.getLoginIntent(context, bundle);
    }

    public static boolean isLoginForUpdateRequest(int requestCode) {
        return requestCode == LOGIN_FOR_UPVOTE_REQUEST_CODE;
    }

    /**
     * Ignores other request codes and any result other than RESULT_OK. The vote is rebuilt from
     * the bundle with a null eventType, since getLoginIntent does not pack that field, and is then
     * sent and applied to ThreadsStateManager.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_FOR_UPVOTE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = WikiaLoginIntent.getLoginBundle(data);

                String siteId = bundle.getString(KEY_SITE_ID);
                String threadId = bundle.getString(KEY_THREAD_ID);
                String discussionDomain = bundle.getString(KEY_DISCUSSION_DOMAIN);
                String postId = bundle.getString(KEY_POST_ID);
                boolean isThread = bundle.getBoolean(KEY_IS_THREAD);
                boolean isUpVoted = bundle.getBoolean(KEY_UPVOTE);
                String eventContext = bundle.getString(KEY_EVENT_CONTEXT);

                UpVoteParameters upVoteParameters =
                        new UpVoteParameters(siteId, threadId, discussionDomain, postId, isThread, isUpVoted, eventContext, null);
                makeUpVoteAction(activity, upVoteParameters);
                ThreadsStateManager.get().setUpVoteState(postId, isUpVoted, null);
            }
        }
    }

    /**
     * Reads a value stored under the same key that getLoginIntent uses.
     */
    public static String getSiteId(Bundle extras) {
        return extras.getString(KEY_SITE_ID);
    }

    public static String getThreadId(Bundle extras) {
        return extras.getString(KEY_THREAD_ID);
    }

    public static String getDiscussionDomain(Bundle extras) {
        return extras.getString(KEY_DISCUSSION_DOMAIN);
    }

    public static String getPostId(Bundle extras) {
        return extras.getString(KEY_POST_ID);
    }

    /**
     * When the login status or user has changed since the last check, this clears local and thread
     * votes and asks each listener to refresh. It then records the new state so the next call sees
     * no change.
     */
    public void updateUpVotesIfLoginStateChanged(Context context) {
        WikiaAccountManager accountManager = WikiaAccountManager.get(context);
        if (hasLoginStateChanged(accountManager)) {
            clearUpVotesMap();
            for (OnLoggedStatusChangedListener listener : onLoggedStatusChangedListeners) {
                listener.refreshAllUpVotesAfterLoggedStatusChanged();
            }
            updateCurrentLoginState(accountManager);
        }
    }

    private boolean hasLoginStateChanged(WikiaAccountManager accountManager) {
        boolean isLoggedInCurrentState = accountManager.isLoggedIn();

        // A change in logged-in status counts as a change. With the same status, a logged-in user
        // also counts as changed when the user id differs from the stored one.
        boolean hasLoginStateChanged = isLoggedInCurrentState != isLoggedInLastState;
        if (!hasLoginStateChanged) {
            if (isLoggedInCurrentState) {
                String currentUserId = Strings.nullToEmpty(accountManager.getAccountForLoggedUser().getUserId());
                hasLoginStateChanged = !currentUserId.equals(loggedUserId);
            }
        }
        return hasLoginStateChanged;
    }

    private void updateCurrentLoginState(WikiaAccountManager accountManager) {
        isLoggedInLastState = accountManager.isLoggedIn();
        if (isLoggedInLastState) {
            loggedUserId = accountManager.getAccountForLoggedUser().getUserId();
        } else {
            loggedUserId = null;
        }
    }

    /**
     * Runs the login-state check before adding the listener, so a change that happened earlier
     * clears stale votes without asking the new listener to refresh. Registering the same listener
     * twice throws IllegalStateException.
     */
    public void registerOnLoggedStatusChangedListeners(Context context, OnLoggedStatusChangedListener
            onLoggedStatusChangedListener) {
        updateUpVotesIfLoginStateChanged(context);
        if (onLoggedStatusChangedListeners.contains(onLoggedStatusChangedListener)) {
            throw new IllegalStateException("Listener is already registered");
        } else {
            onLoggedStatusChangedListeners.add(onLoggedStatusChangedListener);
        }
    }

    public void unregisterOnLoggedStatusChangedListeners(OnLoggedStatusChangedListener
            onLoggedStatusChangedListener) {
        onLoggedStatusChangedListeners.remove(onLoggedStatusChangedListener);
    }

    /**
     * Also clears ThreadsStateManager's thread states, so getUpVotesState falls back to each
     * post's own server values.
     */
    public void clearUpVotesMap() {
        upVoteMap.clear();
        ThreadsStateManager.get().clearThreadStateMap();
    }

    /**
     * Result of getUpVotesState: whether the post should show as upvoted, and the count to show.
     */
    public class DisplayUpVoteState {
        private final boolean isUpVoted;
        private final int upVotesCount;

        public DisplayUpVoteState(boolean isUpVoted, int upVotesCount) {
            this.isUpVoted = isUpVoted;
            this.upVotesCount = upVotesCount;
        }

        public boolean isUpVoted() {
            return isUpVoted;
        }

        public int getUpVotesCount() {
            return upVotesCount;
        }
    }

    /**
     * A local vote and the time it was made, in milliseconds from System.currentTimeMillis.
     */
    private static final class UpVoteState {
        private final boolean isUpVoted;
        private final long timestamp;

        public UpVoteState(boolean isUpVoted, long timestamp) {
            this.isUpVoted = isUpVoted;
            this.timestamp = timestamp;
        }

        public boolean isUpVoted() {
            return isUpVoted;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * Called by updateUpVotesIfLoginStateChanged after local votes are cleared, so the views can
     * redraw their votes.
     */
    public interface OnLoggedStatusChangedListener {
        void refreshAllUpVotesAfterLoggedStatusChanged();
    }

    /**
     * Everything needed to send a vote and to rebuild it after login. eventType is used only when
     * tracking an upvote and is not carried through login. The constructor takes isThread before
     * isUpVoted.
     */
    public static final class UpVoteParameters {
        private final String siteId;
        private final String threadId;
        private final String discussionDomain;
        private final String postId;
        private final boolean isUpVoted;
        private final boolean isThread;
        private final String eventContext;
        private final String eventType;

        public UpVoteParameters(String siteId, String threadId, String discussionDomain, String
                postId, boolean isThread, boolean isUpVoted, String eventContext, String eventType) {
            this.siteId = siteId;
            this.threadId = threadId;
            this.discussionDomain = discussionDomain;
            this.postId = postId;
            this.isUpVoted = isUpVoted;
            this.isThread = isThread;
            this.eventContext = eventContext;
            this.eventType = eventType;
        }
    }
}
