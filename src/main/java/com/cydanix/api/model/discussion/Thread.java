/*
 * Models a discussion thread as a Post that also carries a post count and a category, with
 * ThreadContent adding a title. The category's id is passed up to Post as well. with() makes an
 * edited copy instead of changing the instance, so every field apart from content, last editor and
 * category is carried over from the current thread. Equality and hashing extend Post's with the
 * post count and the category.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Thread extends Post implements Serializable {
    private final int postCount;
    private final Category category;

    /**
     * Fills every Post field with zeros, empty strings and false flags, and leaves the category
     * null.
     */
    @SuppressWarnings("unused")
    protected Thread() {
        super("0", "0", "0", "0", 0L, new PostCreator(),
                new PostContent("", new OpenGraph(""), null),
                new PostModerationState(false, false, false),
                new UserActions(false, false, false),
                new PostPermissions(false, false, false, false, false, false),
                0, new PostCreator(), 0L
        );
        this.postCount = 0;
        this.category = null;
    }

    public Thread(
            @NotNull String siteId,
            @NotNull String threadId,
            @NotNull String postId,
            long creationDate,
            @NotNull PostCreator creator,
            int postCount,
            @NotNull Category category,
            @NotNull ThreadContent content,
            @NotNull PostModerationState moderationState,
            @NotNull UserActions userActions,
            @NotNull PostPermissions permissions,
            int upvotesCount,
            @Nullable PostCreator lastEditor, long responseTimestamp
    ) {
        // The category's id is read here, so a null category throws at this call, before the later
        // check runs.
        super(siteId, category.getId(), threadId, postId, creationDate, creator, content,
                moderationState, userActions, permissions, upvotesCount, lastEditor, responseTimestamp);
        this.postCount = postCount;
        this.category = Preconditions.checkNotNull(category);
    }

    public Thread with(@NotNull ThreadContent content, PostCreator lastEditor, Category category) {
        Preconditions.checkNotNull(content);
        // A null category keeps the current one. A null lastEditor, by contrast, is passed through
        // as is and is not replaced by the current editor.
        Category newCategory = category != null ? category : getCategory();

        return new Thread(getSiteId(), getThreadId(), getPostId(), getCreationDate(), getCreator(),
                getPostCount(), newCategory, content, getModerationState(), getUserActions(),
                getPermissions(), getUpvoteCount(), lastEditor, getResponseTimestamp()
        );
    }

    public int getPostCount() {
        return postCount;
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public ThreadContent getContent() {
        // The cast relies on the public constructor, which accepts only ThreadContent.
        return (ThreadContent) super.getContent();
    }

    @Override
    public boolean isThread() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Thread)) return false;
        if (!super.equals(o)) return false;

        Thread thread = (Thread) o;

        // The category is compared null-safely because the no-argument constructor leaves it null.
        return getPostCount() == thread.getPostCount()
                && (getCategory() != null ? getCategory().equals(thread.getCategory())
                : thread.getCategory() == null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + getPostCount();
        result = 31 * result + (getCategory() != null ? getCategory().hashCode() : 0);
        return result;
    }
}
