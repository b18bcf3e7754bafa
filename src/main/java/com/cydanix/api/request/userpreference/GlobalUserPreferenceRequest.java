/*
 * Fetches one global preference of one user with a GET to the user preference service, and parses
 * the JSON reply as a GlobalUserPreferenceResponse. Both values pass through checkNotEmpty at
 * construction, before they are used to build the path.
 */
package com.cydanix.api.request.userpreference;

import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.userpreference.GlobalUserPreferenceResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public class GlobalUserPreferenceRequest extends SimpleGsonRequest<GlobalUserPreferenceRequest, GlobalUserPreferenceResponse> {

    private final String userId;
    private final String preferenceName;

    public GlobalUserPreferenceRequest(@NotNull final String userId, @NotNull final String preferenceName) {
        super(BaseRequest.HttpMethod.GET);
        this.userId = Preconditions.checkNotEmpty(userId);
        this.preferenceName = Preconditions.checkNotEmpty(preferenceName);
    }

    @Override
    protected Type getResponseType() {
        return GlobalUserPreferenceResponse.class;
    }

    @Override
    protected GlobalUserPreferenceRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // For user "42" and preference "language" the path is "42/global/language", which
        // getUrlBuilder combines with the service.
        final String path = userId + "/global/" + preferenceName;
        return getUrlBuilder(BaseRequest.Service.USER_PREFERENCE, path).build();
    }
}
