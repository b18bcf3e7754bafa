/*
 * Sends a POST to the registration service whose JSON body holds the FbUser fields plus a wikiId.
 * The reply is read as an AuthSession.
 */
package com.cydanix.api.request;

import com.google.common.base.Preconditions;
import com.google.gson.JsonObject;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.model.FbUser;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * Registers a new account from Facebook data and answers with its session.
 */
public class FbPostUsersRequest extends SimpleGsonRequest<FbPostUsersRequest, AuthSession> {

    @NotNull
    private final FbUser fbUser;
    private final String wikiId;

    public FbPostUsersRequest(@NotNull FbUser fbUser, String wikiId) {
        super(HttpMethod.POST);
        // Fails fast with NullPointerException when fbUser is null; wikiId is not checked.
        this.fbUser = Preconditions.checkNotNull(fbUser);
        this.wikiId = wikiId;
    }

    @Override
    protected FbPostUsersRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.USER_REGISTRATION, "/users/facebook").build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // The user's fields and, next to them, the wiki the user registers from.
        final JsonObject body = gson.toJsonTree(fbUser).getAsJsonObject();
        // Added after the user's fields, so it replaces any wikiId member that the FbUser
        // serialization produced.
        body.addProperty("wikiId", wikiId);
        // gson comes from the base class; the tree is written back to text and sent with the JSON
        // media type.
        return RequestBody.create(MediaType.parse(APPLICATION_JSON), gson.toJson(body));
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }
}
