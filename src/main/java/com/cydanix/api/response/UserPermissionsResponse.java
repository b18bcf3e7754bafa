/*
 * Holds a user's permission names and, through BaseAuthResponse, whether the token was refused.
 */
package com.cydanix.api.response;

import java.util.Collections;
import java.util.List;

/**
 * The names of the rights a user has on a site within one scope (e.g. "canModerate").
 */
public class UserPermissionsResponse extends BaseAuthResponse {

    private List<String> permissions;

    /**
     * A reply without permissions gives an empty list.
     */
    public List<String> getPermissions() {
        // The empty list is immutable, so a caller that wants to add to it must copy it first.
        return permissions == null ? Collections.<String>emptyList() : permissions;
    }
}
