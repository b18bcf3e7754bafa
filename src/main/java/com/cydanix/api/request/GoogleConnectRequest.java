/*
 * Sends a PUT with the user id in the path and the Google id token in a form body, built the same
 * way as the Facebook connect request. The reply is read as a BaseLoginResponse.
 */
package com.cydanix.api.request;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseLoginResponse;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Links a Google account, given by its id token, to the account of the given user id. Sent once
 * the user has logged in, so it carries that user's access token.
 */
public class GoogleConnectRequest extends SimpleGsonRequest<GoogleConnectRequest, BaseLoginResponse> {

    private final String idToken;
    private final String userId;

    public GoogleConnectRequest(String idToken, String userId) {
        super(HttpMethod.PUT);
        this.idToken = idToken;
        this.userId = userId;
    }

    @Override
    protected GoogleConnectRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // userId is joined into the path as it is; for example, user 42 gives /google/users/42.
        return getUrlBuilder(Service.EXTERNAL_AUTH, "/google/users/" + userId).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // The only form field is the token, under the key idToken.
        return new FormBody.Builder().add("idToken", idToken).build();
    }

    @Override
    protected Type getResponseType() {
        return BaseLoginResponse.class;
    }
}
