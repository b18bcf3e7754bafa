/*
 * Upvotes a post by sending a request through BaseDiscussionPostRequest to the site's votes path
 * for that post, with an empty body.
 */
package com.cydanix.api.request.discussion;

import okhttp3.RequestBody;

public class UpVoteRequest extends BaseDiscussionPostRequest {

    private final String siteId;
    private final String postId;

    public UpVoteRequest(String siteId, String postId) {
        this.siteId = siteId;
        this.postId = postId;
    }

    @Override
    protected UpVoteRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        String url = siteId + "/votes/post/" + postId;
        return getUrlBuilder(Service.DISCUSSION, url).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // An empty string with a null media type gives a body with no content and no content type,
        // because OkHttp does not accept a null body for POST.
        return RequestBody.create(null, "");
    }
}
