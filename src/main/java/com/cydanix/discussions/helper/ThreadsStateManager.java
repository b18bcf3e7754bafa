/*
 * Holds a map from a thread's first post id to an immutable ThreadState, and is the one place
 * thread cards read vote and reply counts from. Loaded lists and single threads write into the map
 * only when their response is newer than the stored state. Votes overwrite the state with a count
 * moved by one and the current time. Each write path then asks PostStateChangedNotifier to make
 * other screens rebind, so the state is stored before any listener reads it.
 */
package com.cydanix.discussions.helper;

import android.support.annotation.Nullable;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.response.discussion.ThreadListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest known vote and reply counts of threads, keyed by the thread's first post id,
 * so that a thread card shows what another screen has just changed or loaded, even before its own
 * list is loaded again. Each state carries the time it was made; readers compare it with the time
 * of their own data.
 */
public class ThreadsStateManager {

    private static ThreadsStateManager instance;

    /**
     * Grows with every thread seen until clearThreadStateMap empties it; a missing key means no
     * state is known.
     */
    private final Map<String, ThreadState> threadStateMap = new HashMap<>();

    private ThreadsStateManager() {
        // prevent instantiation
    }

    /**
     * Lazily created singleton; used from the main thread only, like UpVoteManager.
     */
    public static synchronized ThreadsStateManager get() {
        if (instance == null) {
            instance = new ThreadsStateManager();
        }
        return instance;
    }

    @Nullable
    public ThreadState getThreadState(String postId) {
        return threadStateMap.get(postId);
    }

    /**
     * Stores the states of a freshly loaded list; a state newer than the list (a vote made while it
     * loaded) is kept.
     *
     * @param listenerToSkip  the screen that loaded the list and shows it already
     * @param notifyListeners whether the other screens rebind their rows with the new counts
     */
    public void onThreadListLoaded(@Nullable PostStateChangedNotifier.OnPostStateChangedListener listenerToSkip,
                                   ThreadListResponse response,
                                   boolean notifyListeners) {
        for (Thread thread : response.getThreadList()) {
            saveThreadState(thread);
        }
        // With notifyListeners false, the states are stored silently and screens see them only
        // when they next bind their rows.
        if (notifyListeners) {
            PostStateChangedNotifier.get().notifyOnRebindAllPostItems(listenerToSkip);
        }
    }

    /**
     * Stores the state of one thread opened on its own; the thread cards of other screens show its
     * counts.
     */
    public void onThreadLoaded(@Nullable PostStateChangedNotifier.OnPostStateChangedListener listenerToSkip,
                               Thread thread) {
        saveThreadState(thread);
        // Unlike a list load, a single thread always triggers a notification, even when its state
        // was older and not stored.
        PostStateChangedNotifier.get().notifyOnRebindOnePostItem(thread.getPostId(), listenerToSkip);
    }

    private void saveThreadState(Thread thread) {
        ThreadState previous = threadStateMap.get(thread.getPostId());
        // Example: a vote stored at time 2000 survives a list whose response time is 1500, while a
        // list at 2500 replaces it; equal times keep the stored state.
        if (previous == null || previous.getTimestamp() < thread.getResponseTimestamp()) {
            threadStateMap.put(thread.getPostId(), new ThreadState(thread.getUserActions().hasUpvoted(),
                    thread.getUpvoteCount(), thread.getPostCount(), thread.getResponseTimestamp()));
        }
    }

    /**
     * Records a vote on a thread whose state is known: the count moves by one when the vote
     * changes. Posts without a known state (replies) keep their vote in UpVoteManager only. Every
     * screen but the one that voted rebinds the post.
     */
    public void setUpVoteState(String postId, boolean isUpVoted,
                               @Nullable PostStateChangedNotifier.OnPostStateChangedListener listenerToSkip) {
        ThreadState previous = threadStateMap.get(postId);
        if (previous != null) {
            int upVotesCount = previous.getUpVotesCount();
            // Example: stored as not voted with 10 votes, a vote gives voted with 11. Voting again
            // while already voted leaves 11, so a repeated call cannot count twice.
            if (previous.isUpVoted() != isUpVoted) {
                upVotesCount += isUpVoted ? 1 : -1;
            }
            // Stamped with the current time rather than a response time, which lets it win in
            // saveThreadState against lists answered earlier.
            threadStateMap.put(postId, new ThreadState(isUpVoted, upVotesCount, previous.getCommentsCount(),
                    System.currentTimeMillis()));
        }
        // The notification goes out even when no state was stored, so screens showing a reply also
        // rebind.
        PostStateChangedNotifier.get().notifyOnRebindOnePostItem(postId, listenerToSkip);
    }

    /**
     * @param defaultCount the count of the caller's own data, used when no state is known
     */
    public int getCommentsCount(String postId, int defaultCount) {
        ThreadState threadState = threadStateMap.get(postId);
        return threadState != null ? threadState.getCommentsCount() : defaultCount;
    }

    /**
     * Clears without notifying, so screens keep their bound counts until they rebind on their own.
     */
    public void clearThreadStateMap() {
        threadStateMap.clear();
    }

    /**
     * Immutable snapshot; every change replaces the whole object in the map.
     */
    public static class ThreadState {
        private final boolean isUpVoted;
        private final int upVotesCount;
        private final int commentsCount;
        private final long timestamp;

        public ThreadState(boolean isUpVoted, int upVotesCount, int commentsCount, long timestamp) {
            this.isUpVoted = isUpVoted;
            this.upVotesCount = upVotesCount;
            this.commentsCount = commentsCount;
            this.timestamp = timestamp;
        }

        public boolean isUpVoted() {
            return isUpVoted;
        }

        public int getUpVotesCount() {
            return upVotesCount;
        }

        public int getCommentsCount() {
            return commentsCount;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
