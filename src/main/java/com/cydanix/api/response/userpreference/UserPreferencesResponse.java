/*
 * Holds the global and local preference lists parsed from the body and hands them out together as
 * one UserPreferences.
 */
package com.cydanix.api.response.userpreference;

import com.cydanix.api.request.userpreference.UserPreferences;
import com.cydanix.api.response.BaseAuthResponse;

import java.util.List;

/**
 * All preferences of a user as the preference service sends them, in the shape that
 * UpdateUserPreferencesRequest sends back.
 */
public class UserPreferencesResponse extends BaseAuthResponse {
    private List<UserPreferences.GlobalPreference> globalPreferences;

    private List<UserPreferences.LocalPreference> localPreferences;

    public UserPreferences getUserPreferences() {
        // Builds a new UserPreferences on each call from the two lists as parsed, and passes null
        // for a list the body lacked.
        return new UserPreferences(globalPreferences, localPreferences);
    }
}
