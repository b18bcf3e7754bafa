/*
 * Holds one discussion thread as read from the JSON reply: its own fields, the posts and extras
 * embedded under "_embedded", and the paging links under "_links". Getters reach into the private
 * Embedded wrapper and guard against its absence: the post list falls back to an empty list,
 * single values to null, and permission checks to false. Setters let the caller change the title
 * and the deleted, reported and locked flags locally, without touching the server data.
 */
package com.cydanix.api.response.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.discussion.Date;
import com.cydanix.api.model.discussion.ImageDTO;
import com.cydanix.api.model.discussion.LinksWrapperDTO;
import com.cydanix.api.model.discussion.PostCreatorDTO;
import com.cydanix.api.model.discussion.PostDTO;
import com.cydanix.api.model.discussion.UserDataDTO;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class PostListResponseDTO extends BaseResponse {

    private String siteId;
    /**
     * The JSON key "id" identifies the thread itself, hence the field name.
     */
    @SerializedName("id") private String threadId;
    private String firstPostId;
    private String title;
    private String rawContent;
    @SerializedName("createdBy") private PostCreatorDTO creator;
    @SerializedName("lastEditedBy") private PostCreatorDTO lastEditor;
    private Date creationDate;
    private boolean isDeleted;
    private boolean isReported;
    private boolean isLocked;
    private boolean isFollowed;
    private int postCount;
    private int upvoteCount;
    @SerializedName("forumId") private String categoryId;
    @SerializedName("forumName") private String categoryName;
    @SerializedName("_embedded") private Embedded embedded;
    @SerializedName("_links") private LinksWrapperDTO linksWrapper;

    public String getSiteId() {
        return siteId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getFirstPostId() {
        return firstPostId;
    }

    public PostCreatorDTO getCreator() {
        return creator;
    }

    public PostCreatorDTO getLastEditor() {
        return lastEditor;
    }

    /**
     * Returns the Date's getEpochSecond value, or 0 when no date was sent, so 0 stands for "no
     * date".
     */
    public long getCreationDate() {
        return creationDate != null ? creationDate.getEpochSecond() : 0;
    }

    /**
     * A missing "_embedded" object or a missing "doc:posts" array both yield an immutable empty
     * list, so callers can iterate without a null check.
     */
    public List<PostDTO> getPostList() {
        return embedded == null || embedded.getPostList() == null ? Collections.emptyList()
                                                                  : embedded.getPostList();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getRawContent() {
        return rawContent;
    }

    public OpenGraph getOpenGraph() {
        return embedded == null ? null : embedded.getOpenGraph();
    }

    /**
     * Unlike getPostList, this can return null: when embedded is absent, or when its contentImages
     * list was not sent.
     */
    public List<ImageDTO> getContentImages() {
        return embedded != null ? embedded.getContentImages() : null;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Both paging links are null when "_links" is absent, so a null next link does not by itself
     * show that the wrapper held no next link.
     */
    public String getNextLink() {
        return linksWrapper != null ? linksWrapper.getNext() : null;
    }

    public String getPreviousLink() {
        return linksWrapper != null ? linksWrapper.getPrevious() : null;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(final boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setReported(final boolean isReported) {
        this.isReported = isReported;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setLocked(final boolean isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * Each permission check below reads the first user data entry. With no embedded object or an
     * empty user data list the answer is false, so a missing entry denies every action.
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

    /**
     * Only the first element of the "userData" array is used; any further elements are ignored.
     */
    @Nullable
    public UserDataDTO getUserData() {
        return embedded != null ? embedded.getUserData() : null;
    }

    /**
     * Mirrors the "_embedded" JSON object. Gson fills the fields by their names, except postList,
     * which is read from "doc:posts".
     */
    private static class Embedded {

        @SerializedName("doc:posts") private List<PostDTO> postList;
        private List<OpenGraph> openGraph;
        private List<ImageDTO> contentImages;
        private List<UserDataDTO> userData;

        public List<PostDTO> getPostList() {
            return postList == null ? Collections.emptyList() : postList;
        }

        public OpenGraph getOpenGraph() {
            // Only the first Open Graph entry counts; a null or empty list gives null.
            return openGraph == null || openGraph.isEmpty() ? null : openGraph.get(0);
        }

        public List<ImageDTO> getContentImages() {
            return contentImages;
        }

        public UserDataDTO getUserData() {
            return userData == null || userData.isEmpty() ? null : userData.get(0);
        }
    }
}
