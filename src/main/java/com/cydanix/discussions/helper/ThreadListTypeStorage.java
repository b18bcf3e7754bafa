/*
 * Holds at most one pending tab request in a field guarded by this object's lock. The setter
 * stores or overwrites it, and take returns it and empties the field in one step, so of two
 * readers only the first gets the request.
 */
package com.cydanix.discussions.helper;

import com.cydanix.discussions.adapter.ThreadPagerAdapter.ThreadListType;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.Nullable;

/**
 * Hands the tab asked for by an intent (all threads or followed ones) to the thread tabs, which
 * may already be showing when the intent arrives. The request is taken once.
 */
@Singleton
public class ThreadListTypeStorage {

    @Nullable
    private ThreadListType requestedThreadListType;

    @Inject
    public ThreadListTypeStorage() {
    }

    /**
     * @param threadListType the tab to show, or null to keep the one chosen last
     */
    public synchronized void setRequestedThreadListType(@Nullable ThreadListType threadListType) {
        this.requestedThreadListType = threadListType;
    }

    /**
     * Returns the pending request and clears it, or null when nothing was asked for.
     */
    @Nullable
    public synchronized ThreadListType takeRequestedThreadListType() {
        // Example: set FOLLOWED, then take returns FOLLOWED and a second take returns null.
        ThreadListType threadListType = requestedThreadListType;
        requestedThreadListType = null;
        return threadListType;
    }
}
