/*
 * Extends the discussion post reply with the title, raw content and last editor of an edited post.
 * It also reads an "_embedded" object that holds Open Graph data and content images.
 */
package com.cydanix.api.response.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.discussion.ImageDTO;
import com.cydanix.api.model.discussion.PostCreatorDTO;
import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class EditPostResponse extends DiscussionPostResponse implements Serializable {

    private String title;
    private String rawContent;
    @SerializedName("lastEditedBy") private PostCreatorDTO lastEditor;
    @SerializedName("_embedded") private EmbeddedWrapper embeddedWrapper;

    public String getTitle() {
        return title;
    }

    public String getRawContent() {
        return rawContent;
    }

    public PostCreatorDTO getLastEditor() {
        return lastEditor;
    }

    @Nullable
    public OpenGraph getOpenGraph() {
        // Only the first Open Graph entry is used. A missing wrapper, a missing list or an empty
        // list all give null.
        OpenGraph openGraph = null;
        if (embeddedWrapper != null && embeddedWrapper.openGraphList != null) {
            final List<OpenGraph> openGraphList = embeddedWrapper.openGraphList;
            if (!openGraphList.isEmpty()) {
                openGraph = openGraphList.get(0);
            }
        }
        return openGraph;
    }

    public List<ImageDTO> getContentImages() {
        // Unlike the Open Graph getter, this returns null when the wrapper is absent, and also
        // returns the image list as-is when that list is null, so callers must check.
        return embeddedWrapper != null ? embeddedWrapper.contentImages : null;
    }

    private static class EmbeddedWrapper implements Serializable {

        @SerializedName("openGraph") private List<OpenGraph> openGraphList;
        private List<ImageDTO> contentImages;
    }
}
