package com.cydanix.api.response.discussion;

import com.google.common.base.Strings;
import com.cydanix.api.response.BaseAuthResponse;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class DiscussionPostResponse extends BaseAuthResponse implements Serializable {

    @Nullable private String firstPostId;
    private String id;
    private String forumId;
    private String creatorId;
    private String threadId;
    /**
     * Who blocked the user, why (as HTML) and when the block ends (epoch milliseconds): set only
     * when the service refuses a blocked user's write.
     */
    @Nullable private String blockedBy;
    @Nullable private String reason;
    private long expirationTime;

    /**
     * The first post id is preferred when it is non-empty, because a thread response carries it
     * and a plain post response carries only its own id.
     */
    public String getPostId() {
        return !Strings.isNullOrEmpty(firstPostId) ? firstPostId : id;
    }

    @Nullable
    public String getForumId() {
        return forumId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getThreadId() {
        return threadId;
    }

    @Nullable
    public String getBlockedBy() {
        return blockedBy;
    }

    @Nullable
    public String getReason() {
        return reason;
    }

    public long getExpirationTime() {
        return expirationTime;
    }
}
