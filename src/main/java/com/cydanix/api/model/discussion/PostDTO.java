/*
 * Mirrors a post as received through Gson, with flat fields for ids, creator, raw content, counts
 * and flags, and an embedded wrapper that carries user data, thread info, open-graph data and
 * images. Each getter that reaches into the embedded wrapper checks it for null first and falls
 * back to false or null, so a missing wrapper reads as no permissions and no extra data.
 */
package com.cydanix.api.model.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.opengraph.OpenGraph;

import java.util.List;

import javax.annotation.Nullable;

public class PostDTO {
    private String id;

    private String siteId;

    private String forumId;

    private String threadId;

    /**
     * Gson maps the JSON keys createdBy, lastEditedBy and _embedded onto these renamed fields; the
     * other fields use their own names as keys.
     */
    @SerializedName("createdBy")
    private PostCreatorDTO creator;

    @SerializedName("lastEditedBy")
    private PostCreatorDTO lastEditor;

    private String rawContent;

    /**
     * Protected so that DiscussionContributionDTO can read the thread info from it directly.
     */
    @SerializedName("_embedded")
    protected PostEmbeddedDataWrapperDTO embedded;

    private int upvoteCount;

    private Date creationDate;

    private boolean isDeleted;

    private boolean isReported;

    private boolean isLocked;

    public String getId() {
        return id;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getForumId() {
        return forumId;
    }

    public String getThreadId() {
        return threadId;
    }

    public PostCreatorDTO getCreator() {
        return creator;
    }

    public PostCreatorDTO getLastEditor() {
        return lastEditor;
    }

    public long getCreationDate() {
        // Returns the date's getEpochSecond value, or 0 when no date was set.
        return creationDate != null ? creationDate.getEpochSecond() : 0;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    /**
     * Gives the same answer as hasUpvoted below.
     */
    public boolean isUpVoted() {
        UserDataDTO userData = getUserData();

        return userData != null && userData.hasUpvoted();
    }

    public String getRawContent() {
        return rawContent;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * The only setter here, which lets callers change the deleted flag after construction.
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isReported() {
        return isReported;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * True only when the embedded data and its thread info are both present and that info's
     * followed flag is set.
     */
    public boolean isFollowed() {
        return embedded != null && embedded.getThreadInfo() != null
                && embedded.getThreadInfo().isFollowed();
    }

    public boolean hasReported() {
        return getUserData() != null && getUserData().hasReported();
    }

    public boolean hasUpvoted() {
        return getUserData() != null && getUserData().hasUpvoted();
    }

    @Nullable
    public OpenGraph getOpenGraph() {
        return embedded != null ? embedded.getOpenGraph() : null;
    }

    @Nullable
    public List<ImageDTO> getContentImages() {
        return embedded != null ? embedded.getContentImages() : null;
    }

    public boolean canEdit() {
        return getUserData() != null && getUserData().canEdit();
    }

    public boolean canModerate() {
        return getUserData() != null && getUserData().canModerate();
    }

    public boolean canDelete() {
        return getUserData() != null && getUserData().canDelete();
    }

    public boolean canUndelete() {
        return getUserData() != null && getUserData().canUndelete();
    }

    @Nullable
    public UserDataDTO getUserData() {
        return embedded != null ? embedded.getUserData() : null;
    }
}
