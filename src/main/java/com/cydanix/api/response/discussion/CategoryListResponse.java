/*
 * Reads the list of discussion categories from the "doc:forum" array inside the JSON "_embedded"
 * object. Both levels fall back to an immutable empty list, so getCategoryList never returns null,
 * whichever part is missing.
 */
package com.cydanix.api.response.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.discussion.CategoryDTO;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

public class CategoryListResponse extends BaseResponse {

    @SerializedName("_embedded")
    private ForumList forumList;

    public List<CategoryDTO> getCategoryList() {
        return forumList != null ? forumList.getForumList() : Collections.emptyList();
    }

    private static class ForumList {
        @SerializedName("doc:forum") private List<CategoryDTO> forumList;

        public List<CategoryDTO> getForumList() {
            return forumList != null ? forumList : Collections.emptyList();
        }
    }
}
