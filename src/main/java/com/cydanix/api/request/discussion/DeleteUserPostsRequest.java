/*
 * Asks the discussion service, with a PUT to /{siteId}/users/{userId}/posts/delete, to delete a
 * user's posts; success is judged only by the status code.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.SimpleRequest;
import com.cydanix.api.response.BaseAuthResponse;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class DeleteUserPostsRequest extends SimpleRequest<DeleteUserPostsRequest, BaseAuthResponse> {

    private static final String PATH = "/%s/users/%s/posts/delete";

    private final String siteId;
    private final String userId;

    public DeleteUserPostsRequest(String siteId, String userId) {
        super(HttpMethod.PUT);
        this.siteId = siteId;
        this.userId = userId;
    }

    @Override
    protected RequestBody createRequestBody() {
        return new FormBody.Builder().build();
    }

    @Override
    protected DeleteUserPostsRequest self() {
        return this;
    }

    @Override
    protected BaseAuthResponse tryParseResponse(String body) {
        return new BaseAuthResponse();
    }

    @Override
    protected String getBaseUrl() {
        String endpoint = String.format(PATH, siteId, userId);
        return getUrlBuilder(Service.DISCUSSION, endpoint).build();
    }
}
