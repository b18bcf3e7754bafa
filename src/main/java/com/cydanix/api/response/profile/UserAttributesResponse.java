/*
 * Holds a user's profile with an immutable field, in either a success form or a failure form that
 * has no profile.
 */
package com.cydanix.api.response.profile;

import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.response.BaseResponse;

import org.jetbrains.annotations.Nullable;

/**
 * A user's profile read from their attributes; a failed response holds only its status code and
 * no profile.
 */
public class UserAttributesResponse extends BaseResponse {

    @Nullable
    private final UserProfile userProfile;

    /**
     * The profile parameter carries no annotation, so passing null here also gives a response with
     * no profile.
     */
    public UserAttributesResponse(UserProfile userProfile, int statusCode) {
        this.userProfile = userProfile;
        setStatusCode(statusCode);
    }

    public UserAttributesResponse(int statusCode) {
        // Delegates with a null profile, which is how getUserProfile comes to return null.
        this(null, statusCode);
    }

    /**
     * Null only when the response failed.
     */
    @Nullable
    public UserProfile getUserProfile() {
        return userProfile;
    }
}
