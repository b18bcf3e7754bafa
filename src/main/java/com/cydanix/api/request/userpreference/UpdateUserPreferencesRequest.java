/*
 * Saves a user's preferences by PUTting the UserPreferences object as JSON to the user preference
 * service, with the user id alone as the path. The reply body is not parsed: each body passed to
 * tryParseResponse yields a new BaseAuthResponse.
 */
package com.cydanix.api.request.userpreference;

import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateUserPreferencesRequest extends SimpleGsonRequest<UpdateUserPreferencesRequest, BaseAuthResponse> {
    private final String userId;
    private final UserPreferences userPreferences;

    public UpdateUserPreferencesRequest(final String userId, final UserPreferences userPreferences) {
        super(BaseRequest.HttpMethod.PUT);
        this.userId = Preconditions.checkNotEmpty(userId);
        // The Guava class is written out in full because the project's own Preconditions is
        // imported under the same simple name.
        this.userPreferences = com.google.common.base.Preconditions.checkNotNull(userPreferences);
    }

    @Override
    protected Type getResponseType() {
        return BaseAuthResponse.class;
    }

    @Override
    protected UpdateUserPreferencesRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // Builds the same URL as the preferences read request; only the method and the body tell
        // the two apart.
        return getUrlBuilder(BaseRequest.Service.USER_PREFERENCE, userId).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        return RequestBody.create(MediaType.parse(APPLICATION_JSON), gson.toJson(userPreferences));
    }

    @Override
    protected BaseAuthResponse tryParseResponse(final String body) {
        return new BaseAuthResponse();
    }
}
