/*
 * Records what the current user has done to a post (reported, upvoted or followed) as three
 * immutable flags set in the constructor.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public class UserActions implements Serializable {
    private final boolean hasReported;
    private final boolean hasUpvoted;
    private final boolean hasFollowed;

    public UserActions(boolean hasReported, boolean hasUpvoted, boolean hasFollowed) {
        this.hasReported = hasReported;
        this.hasUpvoted = hasUpvoted;
        this.hasFollowed = hasFollowed;
    }

    public boolean hasReported() {
        return hasReported;
    }

    public boolean hasUpvoted() {
        return hasUpvoted;
    }

    public boolean hasFollowed() {
        return hasFollowed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserActions that = (UserActions) o;

        return this.hasReported == that.hasReported
                && this.hasUpvoted == that.hasUpvoted;
    }

    @Override
    public int hashCode() {
        // Uses the same weighting as the other models; with reported true and upvoted true, the
        // result goes 1, then 32, and with both false it stays 0.
        int result = (hasReported ? 1 : 0);
        result = 31 * result + (hasUpvoted ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserActions{" +
                "hasReported=" + hasReported +
                ", hasUpvoted=" + hasUpvoted +
                '}';
    }
}
