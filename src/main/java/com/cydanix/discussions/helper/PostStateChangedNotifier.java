/*
 * Keeps one shared list of post-change listeners and passes every change on to it, recording the
 * time of the last change on each notify call. Screens register with the time of their own data,
 * and registration compares that time with the recorded one to decide whether the screen missed a
 * change. Each notify method calls listeners in registration order, over a snapshot of the list.
 * The rebind methods can skip the screen that made the change, while the two not-exists calls
 * always reach every listener.
 */
package com.cydanix.discussions.helper;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every screen that shows posts that one of them changed (a vote, a follow, a moderation
 * step, an edit) or is gone, so each can rebind the rows it shows. Screens register while their
 * view lives. A change made while a screen was away is caught up at registration: a screen whose
 * data is older than the last change rebinds everything at once.
 */
public class PostStateChangedNotifier {

    private static PostStateChangedNotifier instance;

    /**
     * Holds screens strongly until they unregister, so a screen that never unregisters keeps
     * receiving calls.
     */
    private final List<OnPostStateChangedListener> listeners = new ArrayList<>();
    /**
     * Wall-clock time of the last notify call. It is 0 until the first one, so a screen
     * registering before any change is never told to rebind.
     */
    private long lastChangeTimestamp;

    private PostStateChangedNotifier() {
        // one instance for the whole app: the graph hands out this same object
    }

    /**
     * Lazily created singleton; listeners are called on the thread that notifies, which is the
     * main thread for every caller.
     */
    public static synchronized PostStateChangedNotifier get() {
        if (instance == null) {
            instance = new PostStateChangedNotifier();
        }
        return instance;
    }

    /**
     * @param loadedDataTimestamp response time of the data the listener shows, 0 when it has none
     */
    public void registerOnPostStateChangedListener(OnPostStateChangedListener listener,
                                                   long loadedDataTimestamp) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Example: with the last change at 5000 and data loaded at 4000, everything is rebound at
        // once; data at 6000, or 0 for no data yet, gives no rebind. A listener registered twice
        // is still checked each time.
        if (loadedDataTimestamp > 0 && lastChangeTimestamp > loadedDataTimestamp) {
            listener.onRebindAllPostItems();
        }
    }

    public void unregisterOnPostStateChangedListener(OnPostStateChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * @param listenerToSkip the screen that made the change and has already shown it, or null
     */
    public void notifyOnRebindOnePostItem(String postId, @Nullable OnPostStateChangedListener listenerToSkip) {
        lastChangeTimestamp = System.currentTimeMillis();
        for (OnPostStateChangedListener listener : copyOfListeners()) {
            // Compared by identity, so only that very object is skipped; a null skip reaches every
            // listener.
            if (listener != listenerToSkip) {
                listener.onRebindOnePostItem(postId);
            }
        }
    }

    public void notifyOnRebindAllPostItems(@Nullable OnPostStateChangedListener listenerToSkip) {
        lastChangeTimestamp = System.currentTimeMillis();
        for (OnPostStateChangedListener listener : copyOfListeners()) {
            if (listener != listenerToSkip) {
                listener.onRebindAllPostItems();
            }
        }
    }

    public void notifyOnPostNotExists(String siteId, String postId) {
        lastChangeTimestamp = System.currentTimeMillis();
        for (OnPostStateChangedListener listener : copyOfListeners()) {
            listener.onPostNotExists(siteId, postId);
        }
    }

    public void notifyOnThreadNotExists(String siteId, String threadId) {
        lastChangeTimestamp = System.currentTimeMillis();
        for (OnPostStateChangedListener listener : copyOfListeners()) {
            listener.onThreadNotExists(siteId, threadId);
        }
    }

    /**
     * A listener may unregister itself (or a screen may close) while being told, so the calls run
     * over a copy.
     */
    private List<OnPostStateChangedListener> copyOfListeners() {
        return new ArrayList<>(listeners);
    }

    public interface OnPostStateChangedListener {
        void onRebindAllPostItems();

        void onRebindOnePostItem(String postId);

        void onPostNotExists(String siteId, String postId);

        void onThreadNotExists(String siteId, String threadId);
    }
}
