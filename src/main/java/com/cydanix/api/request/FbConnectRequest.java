/*
 * Builds a PUT request from a Facebook token and a user id. The id goes into the path and the
 * token into a form body. The reply is read as a BaseLoginResponse.
 */
package com.cydanix.api.request;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseLoginResponse;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Links a Facebook account to the account of the given user id. Sent once the user has logged in,
 * so it carries that user's access token.
 */
public class FbConnectRequest extends SimpleGsonRequest<FbConnectRequest, BaseLoginResponse> {

    private final String fbAccessToken;
    private final String userId;

    public FbConnectRequest(String fbAccessToken, String userId) {
        super(HttpMethod.PUT);
        this.fbAccessToken = fbAccessToken;
        this.userId = userId;
    }

    @Override
    protected FbConnectRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // userId is joined into the path as it is, with no encoding; for example, user 42 gives
        // the path /facebook/users/42.
        return getUrlBuilder(Service.EXTERNAL_AUTH, "/facebook/users/" + userId).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // The body is form-encoded, with the token under the key fbAccessToken.
        return new FormBody.Builder().add("fbAccessToken", fbAccessToken).build();
    }

    @Override
    protected Type getResponseType() {
        return BaseLoginResponse.class;
    }
}
