/*
 * Holds one named preference parsed from the body; both fields are null when the body lacks them.
 */
package com.cydanix.api.response.userpreference;

import com.cydanix.api.response.BaseAuthResponse;

/**
 * One global preference of a user, by name, as the preference service sends it.
 */
public class GlobalUserPreferenceResponse extends BaseAuthResponse {
    private String name;

    /**
     * Kept as the raw string; any conversion is up to the caller.
     */
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
