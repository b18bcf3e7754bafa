/*
 * Removes the caller's upvote from a post by sending HTTP DELETE to the same votes path that
 * UpVoteRequest uses. The reply body is discarded, and an empty BaseAuthResponse is returned
 * instead.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.SimpleRequest;
import com.cydanix.api.response.BaseAuthResponse;

public class UndoUpVoteRequest extends SimpleRequest<UndoUpVoteRequest, BaseAuthResponse> {

    private final String siteId;
    private final String postId;

    public UndoUpVoteRequest(String siteId, String postId) {
        super(HttpMethod.DELETE);
        this.siteId = siteId;
        this.postId = postId;
    }

    @Override
    protected UndoUpVoteRequest self() {
        return this;
    }

    @Override
    protected BaseAuthResponse tryParseResponse(String rawResponse) {
        // The raw response text is never read.
        return new BaseAuthResponse();
    }

    @Override
    protected String getBaseUrl() {
        // For site s1 and post 7 the path is s1/votes/post/7; only the HTTP method separates this
        // from UpVoteRequest.
        String url = siteId + "/votes/post/" + postId;
        return getUrlBuilder(Service.DISCUSSION, url).build();
    }
}
