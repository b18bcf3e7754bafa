/*
 * Sends a PUT to the following service so that one follower follows one item of a given type, with
 * the site id in a small JSON body. The base request class builds the call from what this subclass
 * supplies: the method, the URL, the body and the response type. tryParseResponse ignores the
 * reply text and returns a fresh BaseResponse.
 */
package com.cydanix.api.request.following;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FollowRequest extends SimpleGsonRequest<FollowRequest, BaseResponse> {

    private final String followerId;
    private final String type;
    private final String itemId;
    private final String siteId;

    public FollowRequest(String followerId, String type, String itemId, String siteId) {
        super(HttpMethod.PUT);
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
    protected FollowRequest self() {
        return this;
    }

    @Override
    protected RequestBody createRequestBody() {
        // The JSON is assembled by string concatenation, so siteId is placed between the quotes
        // exactly as given, and a null becomes the quoted text null.
        return RequestBody.create(
            MediaType.parse(APPLICATION_JSON),
            "{\"siteId\": \"" + siteId + "\"}"
        );
    }

    @Override
    protected String getBaseUrl() {
        // For example, follower "u1", type "wiki" and item "42" give the path
        // followers/u1/type/wiki/items/42, which getUrlBuilder resolves against the FOLLOWING
        // service.
        String path = "followers/" + followerId + "/type/" + type + "/items/" + itemId;
        return getUrlBuilder(Service.FOLLOWING, path).build();
    }

    @Override
    protected BaseResponse tryParseResponse(String response) {
        // The reply text is never read, so every parsed result is a new, empty BaseResponse.
        return new BaseResponse();
    }
}
