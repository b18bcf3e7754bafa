/*
 * Reads all preferences of one user with a GET to the user preference service, using the user id
 * as the whole path. The reply is parsed as a UserPreferencesResponse. The id goes through
 * checkNotEmpty in the constructor.
 */
package com.cydanix.api.request.userpreference;

import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.userpreference.UserPreferencesResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;

public class UserPreferencesRequest extends SimpleGsonRequest<UserPreferencesRequest, UserPreferencesResponse> {

    private final String userId;

    public UserPreferencesRequest(final String userId) {
        super(BaseRequest.HttpMethod.GET);
        this.userId = Preconditions.checkNotEmpty(userId);
    }

    @Override
    protected Type getResponseType() {
        return UserPreferencesResponse.class;
    }

    @Override
    protected UserPreferencesRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(BaseRequest.Service.USER_PREFERENCE, userId).build();
    }

}
