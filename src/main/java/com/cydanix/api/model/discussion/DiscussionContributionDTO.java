/*
 * Extends the post transfer object with the fields of a discussion contribution: the thread
 * creator, title, forum name and reply flag, plus a thread title and post count taken from the
 * embedded thread info. Lookups through the embedded data fall back to null, -1 or false when that
 * data is absent.
 */
package com.cydanix.api.model.discussion;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public class DiscussionContributionDTO extends PostDTO {

    /**
     * Gson fills this from the JSON key threadCreatedBy.
     */
    @SerializedName("threadCreatedBy")
    private PostCreatorDTO threadCreator;

    private String title;

    private String forumName;

    private boolean isReply;

    public PostCreatorDTO getThreadCreator() {
        return threadCreator;
    }

    public boolean isReply() {
        return isReply;
    }

    @Nullable
    private PostEmbeddedDataWrapperDTO.ThreadInfo getThreadInfo() {
        return embedded != null ? embedded.getThreadInfo() : null;
    }

    @Nullable
    public String getThreadTitle() {
        PostEmbeddedDataWrapperDTO.ThreadInfo threadInfo = getThreadInfo();
        return threadInfo != null ? threadInfo.getTitle() : null;
    }

    // -1 when no thread info is embedded
    public int getPostCount() {
        PostEmbeddedDataWrapperDTO.ThreadInfo threadInfo = getThreadInfo();
        return threadInfo != null ? threadInfo.getPostCount() : -1;
    }

    public String getTitle() {
        return title;
    }

    public String getForumName() {
        return forumName;
    }

    /**
     * False when there is no embedded user data; otherwise defers to that data, as canUnlock does.
     */
    public boolean canLock() {
        return getUserData() != null && getUserData().canLock();
    }

    public boolean canUnlock() {
        return getUserData() != null && getUserData().canUnlock();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DiscussionContributionDTO)) return false;
        if (!super.equals(o)) return false;

        DiscussionContributionDTO that = (DiscussionContributionDTO) o;

        if (isReply != that.isReply) return false;
        return threadCreator != null ? threadCreator.equals(that.threadCreator) : that.threadCreator == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (threadCreator != null ? threadCreator.hashCode() : 0);
        result = 31 * result + (isReply ? 1 : 0);
        return result;
    }
}
