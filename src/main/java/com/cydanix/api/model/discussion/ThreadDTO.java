/*
 * Receives a thread as Gson maps it from JSON, with renamed keys such as id, forumId and
 * createdBy, and exposes plain getters over the raw values. Open Graph data, content images and
 * per-user data arrive inside an _embedded object, whose lists are read through the inner wrapper.
 * The user-specific getters report false whenever that embedded user data is absent, so missing
 * user data reads as no actions taken and no rights held.
 */
package com.cydanix.api.model.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class ThreadDTO {
    @SerializedName(value = "id")
    private String threadId;

    private String siteId;

    private String firstPostId;

    @SerializedName(value = "forumId")
    private String categoryId;

    @SerializedName(value = "forumName")
    private String categoryName;

    @SuppressWarnings("unused")
    private String title;

    @SuppressWarnings("unused")
    private String rawContent;

    /**
     * May be absent from the JSON, which is why each getter that reaches into it checks for null
     * first.
     */
    @SerializedName(value = "_embedded")
    private ThreadEmbeddedDataWrapperDTO embedded;

    @SerializedName(value = "createdBy")
    private PostCreatorDTO creator;

    @SerializedName(value = "lastEditedBy")
    private PostCreatorDTO lastEditor;

    @SuppressWarnings("unused")
    private Date creationDate;

    @SuppressWarnings("unused")
    private int postCount;

    private boolean isFollowed;

    private boolean isReported;

    private boolean isDeleted;

    private boolean isLocked;

    @SuppressWarnings("unused")
    private int upvoteCount;


    public String getSiteId() {
        return siteId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getFirstPostId() {
        return firstPostId;
    }

    public int getPostCount() {
        return postCount;
    }

    public PostCreatorDTO getCreator() {
        return creator;
    }

    public PostCreatorDTO getLastEditor() {
        return lastEditor;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public OpenGraph getOpenGraph() {
        return embedded == null ? null : embedded.getOpenGraph();
    }

    public List<ImageDTO> getContentImages() {
        return embedded != null ? embedded.getContentImages() : null;
    }

    /**
     * Returns the creation time in epoch seconds, or 0 when the JSON had no creation date.
     */
    public long getCreationDate() {
        return creationDate != null ? creationDate.getEpochSecond() : 0L;
    }

    public String getRawContent() {
        return rawContent;
    }

    public String getTitle() {
        return title;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * The only setter, so callers can mark the thread deleted after it has been parsed.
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

    public boolean isFollowed() {
        return isFollowed;
    }

    /**
     * The null check keeps this and the following getters from throwing when user data is missing;
     * each then answers false rather than unknown.
     */
    public boolean hasReported() {
        return getUserData() != null && getUserData().hasReported();
    }

    public boolean hasUpvoted() {
        return getUserData() != null && getUserData().hasUpvoted();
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

    public boolean canLock() {
        return getUserData() != null && getUserData().canLock();
    }

    public boolean canUnlock() {
        return getUserData() != null && getUserData().canUnlock();
    }

    @Nullable
    public UserDataDTO getUserData() {
        return embedded != null ? embedded.getUserData() : null;
    }

    /**
     * Mirrors the _embedded JSON object. Each field is a list, and the getters take its first
     * element, or null when the list is missing or empty.
     */
    private class ThreadEmbeddedDataWrapperDTO implements Serializable {
        private List<OpenGraph> openGraph;
        private List<ImageDTO> contentImages;
        private List<UserDataDTO> userData;

        private OpenGraph getOpenGraph() {
            // For example, a list holding two Open Graph entries yields only the first, and an
            // empty list yields null just like a missing one.
            return openGraph != null && !openGraph.isEmpty() ? openGraph.get(0) : null;
        }

        public List<ImageDTO> getContentImages() {
            return contentImages;
        }

        private UserDataDTO getUserData() {
            return userData != null && !userData.isEmpty() ? userData.get(0) : null;
        }
    }
}
