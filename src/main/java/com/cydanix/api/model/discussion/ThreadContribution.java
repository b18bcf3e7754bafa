/*
 * Wraps a Thread as a discussion contribution, passing the parent a fixed true flag and the
 * thread's creator. getContribution returns the thread itself, typed as Thread.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public class ThreadContribution extends DiscussionContribution implements Serializable {
    private final Thread thread;

    public ThreadContribution(Thread thread) {
        // The thread is dereferenced here for its creator, so a null thread throws before the
        // field is set.
        super(true, thread.getCreator());
        this.thread = thread;
    }

    @Override
    public Thread getContribution() {
        return thread;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThreadContribution)) return false;
        if (!super.equals(o)) return false;

        ThreadContribution that = (ThreadContribution) o;

        // Adds thread equality on top of the parent's check, so two contributions match only when
        // their threads are equal by Thread.equals.
        return thread != null ? thread.equals(that.thread) : that.thread == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (thread != null ? thread.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ThreadContribution{" + "thread=" + thread + "} " + super.toString();
    }
}
