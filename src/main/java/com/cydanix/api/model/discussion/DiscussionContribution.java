/*
 * Base for a user's discussion contribution, pairing a flag for whether it is a thread with the
 * creator of the thread it belongs to; subclasses supply the Post itself through getContribution.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public abstract class DiscussionContribution implements Serializable {
    private final boolean isThread;

    private final PostCreator threadCreator;

    public DiscussionContribution(boolean isThread, PostCreator threadCreator) {
        this.isThread = isThread;
        this.threadCreator = threadCreator;
    }

    public boolean isThread() {
        return isThread;
    }

    public abstract Post getContribution();

    public PostCreator getThreadCreator() {
        return threadCreator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DiscussionContribution)) return false;

        DiscussionContribution that = (DiscussionContribution) o;

        // Compares only the flag and the thread creator, and a null creator matches only another
        // null creator; PostContribution adds its post on top of this.
        if (isThread() != that.isThread()) return false;
        return getThreadCreator() != null ? getThreadCreator().equals(that.getThreadCreator()) : that.getThreadCreator() == null;

    }

    @Override
    public int hashCode() {
        // Example: a thread with no creator hashes to 1*31+0 = 31, and a non-thread with no
        // creator hashes to 0.
        int result = (isThread() ? 1 : 0);
        result = 31 * result + (getThreadCreator() != null ? getThreadCreator().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DiscussionContribution{" +
                "isThread=" + isThread +
                ", threadCreator=" + threadCreator +
                '}';
    }
}
