/*
 * Holds three fixed moderation flags for a post (reported, deleted and locked), set once in the
 * constructor and read through getters. Equality, hashing and the text form all use the three
 * flags, so two instances with the same flags are interchangeable as map keys.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public class PostModerationState implements Serializable {
    private final boolean isReported;
    private final boolean isDeleted;
    private final boolean isLocked;

    public PostModerationState(boolean isReported, boolean isDeleted, boolean isLocked) {
        this.isReported = isReported;
        this.isDeleted = isDeleted;
        this.isLocked = isLocked;
    }

    public boolean isReported() {
        return isReported;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PostModerationState that = (PostModerationState) o;

        return isReported == that.isReported
                && isDeleted == that.isDeleted
                && isLocked == that.isLocked;

    }

    @Override
    public int hashCode() {
        // Folds the flags in as 0 or 1 with powers of 31 as weights; for reported true, deleted
        // false and locked true the result goes 1, then 31, then 962.
        int result = (isReported ? 1 : 0);
        result = 31 * result + (isDeleted ? 1 : 0);
        result = 31 * result + (isLocked ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PostModerationState{"
                + "isReported=" + isReported
                + ", isDeleted=" + isDeleted
                + ", isLocked=" + isLocked
                + '}';
    }
}
