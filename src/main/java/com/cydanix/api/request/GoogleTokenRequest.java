/*
 * Sends a Google id token as a form POST to the external auth service's /google/token path. Gson
 * reads the reply into an AuthSession, and because the base is SimpleGsonRequest that parsed
 * session is also the result, unchanged.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Logs in with a Google id token. The session comes back only when the Google account is linked
 * to an account here; otherwise the reply fails.
 */
public class GoogleTokenRequest extends SimpleGsonRequest<GoogleTokenRequest, AuthSession> {

    /**
     * Set once in the constructor and only read when the body is built.
     */
    private final String idToken;

    public GoogleTokenRequest(String idToken) {
        super(HttpMethod.POST);
        this.idToken = idToken;
    }

    @Override
    protected GoogleTokenRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.EXTERNAL_AUTH, "/google/token").build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // The token is the only form field, so nothing else about the user goes to the service.
        return new FormBody.Builder().add("idToken", idToken).build();
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }
}
