/*
 * Immutable wrapper for one Thread; because it is Serializable, it can be serialized only when the
 * Thread it holds is too.
 */
package com.cydanix.library.ui.profile;

import com.cydanix.api.model.discussion.Thread;

import java.io.Serializable;

/**
 * A thread as a row of a universal adapter, so that its view holder manager can tell it apart from
 * the other rows (ads, posts).
 */
public class ThreadAdapterItem implements Serializable {

    /**
     * The explicit version of the serialized form.
     */
    private static final long serialVersionUID = 1L;

    private final Thread thread;

    public ThreadAdapterItem(Thread thread) {
        this.thread = thread;
    }

    public Thread getThread() {
        return thread;
    }
}
