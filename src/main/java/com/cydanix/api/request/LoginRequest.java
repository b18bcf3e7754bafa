/*
 * Sends a username and password as a form POST to the auth service's /token path. Gson reads the
 * reply into an AuthSession, and that session is the result as it stands. Both values are kept
 * from construction and read only when the body is built.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Logs in with a username (or the account's e-mail address) and password, and answers with the
 * session: its access token and user id, or errors (a wrong password is a 401 naming the
 * "password" field).
 */
public class LoginRequest extends SimpleGsonRequest<LoginRequest, AuthSession> {

    /**
     * Not checked here, so blank values are sent and judged by the service.
     */
    private final String username;
    private final String password;

    public LoginRequest(String username, String password) {
        super(HttpMethod.POST);
        this.username = username;
        this.password = password;
    }

    @Override
    protected LoginRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.AUTH, "/token").build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // Both values go in the form body, not in the URL, so they never appear in the query
        // string.
        return new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }
}
