/*
 * Is the Gson target for one contribution page. Gson fills the fields by their serialized names,
 * and the getters flatten the nested wrappers, turning absent parts into an empty list or a null
 * link.
 */
package com.cydanix.api.response.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.discussion.DiscussionContributionDTO;
import com.cydanix.api.model.discussion.LinksWrapperDTO;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * A page of one user's posts as sent by the discussion API: the user's post count, the posts under
 * "_embedded"."doc:posts" as in a thread's post list, and the paging links under "_links".
 */
public class DiscussionContributionListResponseDTO extends BaseResponse {

    /**
     * Stays 0 when the body has no postCount, because Gson leaves a primitive at its default.
     */
    private int postCount;
    @SerializedName("_embedded") private Embedded embedded;
    @SerializedName("_links") private LinksWrapperDTO linksWrapper;

    public int getPostCount() {
        return postCount;
    }

    /**
     * A missing wrapper or list gives an empty list.
     */
    public List<DiscussionContributionDTO> getDiscussionContributionList() {
        return embedded != null && embedded.contributionList != null ? embedded.contributionList
                : Collections.<DiscussionContributionDTO>emptyList();
    }

    @Nullable
    public String getNextLink() {
        // Returns null when the body has no _links; otherwise it returns what LinksWrapperDTO
        // reports as next.
        return linksWrapper != null ? linksWrapper.getNext() : null;
    }

    /**
     * Exists only to match the nesting of the body; Gson fills it by reflection, since nothing
     * else writes it.
     */
    private static class Embedded {
        @SerializedName("doc:posts") private List<DiscussionContributionDTO> contributionList;
    }
}
