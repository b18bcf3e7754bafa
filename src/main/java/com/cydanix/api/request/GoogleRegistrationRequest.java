/*
 * Sends a POST to the registration service. The whole JSON body is a serialized
 * GoogleRegistrationData object, and the reply is read as an AuthSession.
 */
package com.cydanix.api.request;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.model.GoogleRegistrationData;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * Registers a new account from a Google id token and the user's data, and answers with its
 * session.
 */
public class GoogleRegistrationRequest extends SimpleGsonRequest<GoogleRegistrationRequest, AuthSession> {

    @NotNull
    private final GoogleRegistrationData data;

    public GoogleRegistrationRequest(@NotNull GoogleRegistrationData data) {
        super(HttpMethod.POST);
        // Null data fails here with NullPointerException, rather than later when the body is
        // built.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    protected GoogleRegistrationRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.USER_REGISTRATION, "/users/google").build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // Unlike the Facebook registration, nothing is added to the body; its fields are exactly
        // the ones gson writes for data.
        return RequestBody.create(MediaType.parse(APPLICATION_JSON), gson.toJson(data));
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }
}
