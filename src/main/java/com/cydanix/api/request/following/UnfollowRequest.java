/*
 * Sends a DELETE to the following service so that a follower stops following one item of a given
 * type. It uses the same path and JSON body shape as the follow request, so the HTTP method is the
 * only difference between the two calls. The reply text is discarded and replaced by an empty
 * BaseResponse.
 */
package com.cydanix.api.request.following;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UnfollowRequest extends SimpleGsonRequest<UnfollowRequest, BaseResponse> {

    private final String followerId;
    private final String type;
    private final String itemId;
    private final String siteId;

    public UnfollowRequest(String followerId, String type, String itemId, String siteId) {
        super(HttpMethod.DELETE);
        this.followerId = followerId;
        this.type = type;
        this.itemId = itemId;
        this.siteId = siteId;
    }

    @Override
    protected Type getResponseType() {
        return BaseResponse.class;
    }

    @Override
    protected UnfollowRequest self() {
        return this;
    }

    @Override
    protected RequestBody createRequestBody() {
        // siteId is concatenated into the JSON between quotes as given, so a null siteId yields
        // the quoted text null.
        return RequestBody.create(
            MediaType.parse(APPLICATION_JSON),
            "{\"siteId\": \"" + siteId + "\"}"
        );
    }

    @Override
    protected String getBaseUrl() {
        // For example, follower "u1", type "wiki" and item "42" give
        // followers/u1/type/wiki/items/42 on the FOLLOWING service.
        String path = "followers/" + followerId + "/type/" + type + "/items/" + itemId;
        return getUrlBuilder(Service.FOLLOWING, path).build();
    }

    @Override
    protected BaseResponse tryParseResponse(String response) {
        // Content is ignored, and every reply body maps to a new BaseResponse.
        return new BaseResponse();
    }
}
