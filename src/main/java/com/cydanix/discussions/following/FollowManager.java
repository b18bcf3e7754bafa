/*
 * Tracks which discussion threads the user follows during a session by laying local follow and
 * unfollow results over the flags that come with each thread. follow and unfollow send the request
 * through DiscussionFollowRequester. On success they record a timestamped state per thread id,
 * raise a changed flag, ask PostStateChangedNotifier to rebind that post and notify registered
 * listeners. isFollowed later merges that local state with the thread data. The changed flag stays
 * set until resetFollowingState clears it, so callers can poll hasFollowingStateChanged and then
 * reset it.
 */
package com.cydanix.discussions.following;

import com.google.common.base.Preconditions;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.exception.AuthorizationException;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.session.DiscussionSessionScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@DiscussionSessionScope
public class FollowManager {

    private final List<FollowStateChangedListener> followStateChangedListeners = new ArrayList<>();
    /**
     * Keyed by thread id; holds only the latest local result per thread, and entries are never
     * removed.
     */
    private final Map<String, PostFollowState> stateMap = new HashMap<>();
    /**
     * Set by any follow change or by forceStateChange, and cleared only by resetFollowingState.
     */
    private final AtomicBoolean hasStateChanged = new AtomicBoolean(false);
    private final DiscussionFollowRequester followRequester;
    private PostStateChangedNotifier postStateChangedNotifier;

    @Inject
    public FollowManager(DiscussionFollowRequester followRequester,
            PostStateChangedNotifier postStateChangedNotifier) {
        this.followRequester = followRequester;
        this.postStateChangedNotifier = postStateChangedNotifier;
    }

    /**
     * postListenerToSkip is handed to the rebind notification, and skipFollowChangedListener
     * suppresses only the listener callbacks; the map entry, the changed flag and the post rebind
     * still happen. Nothing changes until the request succeeds.
     */
    public void follow(@NotNull final com.cydanix.api.model.discussion.Thread thread,
            final PostStateChangedNotifier.OnPostStateChangedListener postListenerToSkip,
            final FollowingAuthorizationCallback authorizationCallback,
            final boolean skipFollowChangedListener) {
        Preconditions.checkNotNull(thread);
        final String threadId = thread.getThreadId();
        followRequester.follow(threadId)
                       .subscribe(new BaseSubscriber<BaseResponse>() {
                           @Override
                           public void onNext(BaseResponse baseResponse) {
                               hasStateChanged.set(true);
                               stateMap.put(threadId, new PostFollowState(threadId, true));
                               postStateChangedNotifier.notifyOnRebindOnePostItem(thread.getPostId(),
                                       postListenerToSkip);
                               notifyFollowStateHasChanged(skipFollowChangedListener);
                           }

                           @Override
                           public void onError(Throwable e) {
                               // Only an error whose cause is an AuthorizationException reaches
                               // the callback, with true marking a follow attempt; any other
                               // failure leaves the local state as it was.
                               if (e.getCause() instanceof AuthorizationException) {
                                   authorizationCallback.onUnauthorizedFollowRequest(thread, true);
                               }
                           }
                       });
    }

    public void unfollow(@NotNull final com.cydanix.api.model.discussion.Thread thread,
            final PostStateChangedNotifier.OnPostStateChangedListener postListenerToSkip,
            final FollowingAuthorizationCallback authorizationCallback,
            final boolean skipFollowChangedListener) {
        Preconditions.checkNotNull(thread);
        final String threadId = thread.getThreadId();
        followRequester.unfollow(threadId)
                       .subscribe(new BaseSubscriber<BaseResponse>() {
                           @Override
                           public void onNext(BaseResponse baseResponse) {
                               stateMap.put(threadId, new PostFollowState(threadId, false));
                               hasStateChanged.set(true);
                               postStateChangedNotifier.notifyOnRebindOnePostItem(thread.getPostId(),
                                       postListenerToSkip);
                               notifyFollowStateHasChanged(skipFollowChangedListener);
                           }

                           @Override
                           public void onError(Throwable e) {
                               if (e.getCause() instanceof AuthorizationException) {
                                   authorizationCallback.onUnauthorizedFollowRequest(thread, false);
                               }
                           }
                       });
    }

    /**
     * Records a follow without any server request, stamped with the current time, and always
     * notifies the listeners.
     */
    public void markAsFollowed(@NotNull final String threadId) {
        com.cydanix.api.util.Preconditions.checkNotEmpty(threadId);
        stateMap.put(threadId, new PostFollowState(threadId, true));
        hasStateChanged.set(true);
        notifyFollowStateHasChanged(false);
    }

    /**
     * Raises the changed flag and notifies all listeners without touching any thread's state.
     */
    public void forceStateChange() {
        hasStateChanged.set(true);
        notifyFollowStateHasChanged(false);
    }

    private void notifyFollowStateHasChanged(boolean skipListeners) {
        if (!skipListeners) {
            for (FollowStateChangedListener followChangedListener : followStateChangedListeners) {
                followChangedListener.onFollowStateChanged();
            }
        }
    }

    /**
     * With no local entry, the thread's own flag is used. Example: a local follow stamped 5000
     * against a thread response timestamp of 4000 gives true; if the thread is fetched again with
     * timestamp 6000, its own hasFollowed wins.
     */
    public boolean isFollowed(@NotNull final com.cydanix.api.model.discussion.Thread thread) {
        PostFollowState postFollowState = stateMap.get(thread.getThreadId());
        boolean isFollowed;
        if (postFollowState == null) {
            isFollowed = thread.getUserActions().hasFollowed();
        } else {
            // a local change only wins if it is newer than the thread's response
            if (postFollowState.getUpdateTime() > thread.getResponseTimestamp()) {
                isFollowed = postFollowState.isFollowed();
            } else {
                isFollowed = thread.getUserActions().hasFollowed();
            }
        }

        return isFollowed;
    }

    /**
     * Duplicates are not rejected, so a listener added twice is notified twice and needs two
     * unregister calls.
     */
    public void registerFollowStateChangedListener(@NotNull final FollowStateChangedListener followStateChangedListener) {
        this.followStateChangedListeners.add(Preconditions.checkNotNull(followStateChangedListener));
    }

    public void unregisterFollowStateChangedListener(@NotNull final FollowStateChangedListener followStateChangedListener) {
        Preconditions.checkNotNull(followStateChangedListener);
        // An unknown listener is ignored; remove drops only the first matching entry.
        if (!followStateChangedListeners.contains(followStateChangedListener)) {
            return;
        }
        this.followStateChangedListeners.remove(followStateChangedListener);
    }

    public boolean hasFollowingStateChanged() {
        return hasStateChanged.get();
    }

    /**
     * Clears only the flag; the recorded thread states stay in the map and keep affecting
     * isFollowed.
     */
    public void resetFollowingState() {
        hasStateChanged.set(false);
    }
}
