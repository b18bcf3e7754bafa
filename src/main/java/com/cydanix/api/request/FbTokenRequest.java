/*
 * Sends a POST carrying only a Facebook access token, as a form field, to the external auth
 * service. The reply is read as an AuthSession.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Logs in with a Facebook access token. The session comes back only when the Facebook account is
 * linked to an account here; otherwise the reply fails or carries errors.
 */
public class FbTokenRequest extends SimpleGsonRequest<FbTokenRequest, AuthSession> {

    private final String fbAccessToken;

    public FbTokenRequest(String fbAccessToken) {
        super(HttpMethod.POST);
        // The token is stored as given; nothing checks it here.
        this.fbAccessToken = fbAccessToken;
    }

    @Override
    protected FbTokenRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.EXTERNAL_AUTH, "/facebook/token").build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // Uses the same form key, fbAccessToken, as the connect request.
        return new FormBody.Builder().add("fbAccessToken", fbAccessToken).build();
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }
}
