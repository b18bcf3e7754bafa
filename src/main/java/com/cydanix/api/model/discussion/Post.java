/*
 * Holds one immutable discussion post: its site, category, thread and post ids, creator and
 * optional last editor, content, moderation state, per-user actions, permissions, upvote count,
 * creation date and response timestamp. The constructor rejects null object fields and passes the
 * four ids through checkNotEmpty. withContentAndLastEditor returns a copy with new content and a
 * new editor instead of mutating the post. Equality and hashing cover the same fields, and both
 * leave out categoryId and lastEditor.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.util.Preconditions;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Post implements Serializable {

    private final String siteId;

    private final String categoryId;

    private final String threadId;

    private final String postId;

    private final PostContent content;

    private final int upvoteCount;

    private final long creationDate;

    private final PostModerationState moderationState;

    private final UserActions userActions;

    private final PostPermissions permissions;

    private final PostCreator creator;

    private final PostCreator lastEditor;

    private final long responseTimestamp;

    public Post(@NotNull String siteId, @NotNull String categoryId, @NotNull String threadId,
            @NotNull String postId, long creationDate, @NotNull PostCreator creator,
            @NotNull PostContent content, @NotNull PostModerationState moderationState,
            @NotNull UserActions userActions, @NotNull PostPermissions permissions,
            int upvoteCount, @Nullable PostCreator lastEditor, long responseTimestamp) {
        // The four ids go through the project's checkNotEmpty, while the object fields use Guava's
        // checkNotNull, which throws NullPointerException; lastEditor and the numeric fields are
        // stored unchecked.
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.categoryId = Preconditions.checkNotEmpty(categoryId);
        this.threadId = Preconditions.checkNotEmpty(threadId);
        this.postId = Preconditions.checkNotEmpty(postId);
        // Guava's checkNotNull is called by its full name because the imported Preconditions is
        // the project's own class.
        this.content = com.google.common.base.Preconditions.checkNotNull(content);
        this.upvoteCount = upvoteCount;
        this.creationDate = creationDate;
        this.moderationState = com.google.common.base.Preconditions.checkNotNull(moderationState);
        this.userActions = com.google.common.base.Preconditions.checkNotNull(userActions);
        this.permissions = com.google.common.base.Preconditions.checkNotNull(permissions);
        this.creator = com.google.common.base.Preconditions.checkNotNull(creator);
        this.lastEditor = lastEditor;
        this.responseTimestamp = responseTimestamp;
    }

    /**
     * Builds a new Post that shares every other field with this one, including the upvote count
     * and response timestamp. The caller's lastEditor replaces the old one even when it is null,
     * so passing null clears it.
     */
    public Post withContentAndLastEditor(@NotNull PostContent content, PostCreator lastEditor) {
        com.google.common.base.Preconditions.checkNotNull(content);

        return new Post(siteId, categoryId, threadId, postId, creationDate, creator,
                content, moderationState, userActions, permissions, upvoteCount,
                lastEditor, responseTimestamp);
    }

    public String getPostId() {
        return postId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getThreadId() {
        return threadId;
    }

    public PostCreator getCreator() {
        return creator;
    }

    @Nullable
    public PostCreator getLastEditor() {
        return lastEditor;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public PostContent getContent() {
        return content;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public PostModerationState getModerationState() {
        return moderationState;
    }

    public UserActions getUserActions() {
        return userActions;
    }

    public PostPermissions getPermissions() {
        return permissions;
    }

    public long getResponseTimestamp() {
        return responseTimestamp;
    }

    /**
     * This implementation returns false, matching the false thread flag PostContribution passes to
     * its base.
     */
    public boolean isThread() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Post)) return false;

        Post post = (Post) o;

        // Compares the primitive fields first, then each object field with a null-safe check.
        // Posts that differ only in categoryId or lastEditor are equal, so an edit that changes
        // just the editor does not change equality.
        if (getCreationDate() != post.getCreationDate()) return false;
        if (getUpvoteCount() != post.getUpvoteCount()) return false;
        if (getResponseTimestamp() != post.getResponseTimestamp()) return false;
        if (getSiteId() != null ? !getSiteId().equals(post.getSiteId()) : post.getSiteId() != null)
            return false;
        if (getPostId() != null ? !getPostId().equals(post.getPostId()) : post.getPostId() != null)
            return false;
        if (getThreadId() != null ? !getThreadId().equals(post.getThreadId()) : post.getThreadId() != null)
            return false;
        if (getCreator() != null ? !getCreator().equals(post.getCreator()) : post.getCreator() != null)
            return false;
        if (getContent() != null ? !getContent().equals(post.getContent()) : post.getContent() != null)
            return false;
        // Moderation state is compared like the fields above, and the remaining fields follow.
        if (getModerationState() != null ? !getModerationState().equals(post.getModerationState()) : post.getModerationState() != null)
            return false;
        // As with moderation state, userActions is compared and then permissions are checked.
        if (getUserActions() != null ? !getUserActions().equals(post.getUserActions()) : post.getUserActions() != null)
            return false;
        return getPermissions() != null ? getPermissions().equals(post.getPermissions()) : post.getPermissions() == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal posts always hash alike.
        int result = getSiteId() != null ? getSiteId().hashCode() : 0;
        result = 31 * result + (getPostId() != null ? getPostId().hashCode() : 0);
        result = 31 * result + (getThreadId() != null ? getThreadId().hashCode() : 0);
        // A long is folded to an int by XOR-ing its high and low halves; for example 4294967297
        // (high 1, low 1) folds to 0, and 5 folds to 5.
        result = 31 * result + (int) (getCreationDate() ^ (getCreationDate() >>> 32));
        result = 31 * result + (getCreator() != null ? getCreator().hashCode() : 0);
        result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
        result = 31 * result + getUpvoteCount();
        result = 31 * result + (getModerationState() != null ? getModerationState().hashCode() : 0);
        result = 31 * result + (getUserActions() != null ? getUserActions().hashCode() : 0);
        result = 31 * result + (getPermissions() != null ? getPermissions().hashCode() : 0);
        result = 31 * result + (int) (getResponseTimestamp() ^ (getResponseTimestamp() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Prints only the content, so the ids and creator never appear in the resulting string.
        return "Post{" +
                "content=" + content +
                '}';
    }
}
