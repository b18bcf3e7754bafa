/*
 * Immutable record of one local follow result: an id, whether it is followed, and the wall-clock
 * time it was created, which FollowManager compares against a thread's response timestamp.
 */
package com.cydanix.discussions.following;

public class PostFollowState {

    private final String postId;
    private final boolean isFollowed;
    private final long updateTime;

    public PostFollowState(final String postId, final boolean isFollowed) {
        this.postId = postId;
        this.isFollowed = isFollowed;
        // Stamped at construction with System.currentTimeMillis, so each change needs a new
        // instance.
        this.updateTime = System.currentTimeMillis();
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PostFollowState that = (PostFollowState) o;

        if (isFollowed != that.isFollowed) {
            return false;
        }
        // updateTime is part of equality, so two states with the same id and flag made in
        // different milliseconds are not equal.
        if (updateTime != that.updateTime) {
            return false;
        }
        return postId != null ? postId.equals(that.postId) : that.postId == null;

    }

    @Override
    public int hashCode() {
        int result = postId != null ? postId.hashCode() : 0;
        result = 31 * result + (isFollowed ? 1 : 0);
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        return result;
    }
}
