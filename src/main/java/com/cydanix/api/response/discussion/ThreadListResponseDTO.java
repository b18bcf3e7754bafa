/*
 * Is the Gson target for a page of threads. The getters flatten the nested wrappers and return an
 * empty list or a null link when parts are missing.
 */
package com.cydanix.api.response.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.discussion.LinksWrapperDTO;
import com.cydanix.api.model.discussion.ThreadDTO;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * A page of threads as sent by the discussion API: the threads under "_embedded"."threads" and the
 * paging links under "_links".
 */
public class ThreadListResponseDTO extends BaseResponse {

    /**
     * Is null when the body has no _embedded object, and the getter checks for that.
     */
    @SerializedName("_embedded") private Embedded embedded;
    @SerializedName("_links") private LinksWrapperDTO linksWrapper;

    /**
     * A missing wrapper or list gives an empty list.
     */
    public List<ThreadDTO> getThreadList() {
        return embedded != null && embedded.threads != null ? embedded.threads
                : Collections.<ThreadDTO>emptyList();
    }

    @Nullable
    public String getNextLink() {
        // Returns null when the body has no _links; otherwise it returns what LinksWrapperDTO
        // reports as next.
        return linksWrapper != null ? linksWrapper.getNext() : null;
    }

    /**
     * Mirrors the nesting of the body; the field name threads must match the JSON key, because it
     * has no SerializedName.
     */
    private static class Embedded {
        private List<ThreadDTO> threads;
    }
}
