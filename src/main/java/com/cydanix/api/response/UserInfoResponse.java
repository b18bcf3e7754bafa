/*
 * Finds a user's id in the query result by username, returning Integer.MIN_VALUE when nothing
 * matches.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.UserInfoQuery;

import java.io.Serializable;

public class UserInfoResponse extends BaseResponse implements Serializable {

    public static final int INVALID_USERNAME = Integer.MIN_VALUE;
    private static final int NON_EXISTING_USER = 0;

    private UserInfoQuery query;

    public int getUserId(String usernameToCheck) {
        // Underscores become spaces before matching, so "Some_User" matches "Some User". A match
        // with id 0 is skipped, since 0 marks a non-existing user.
        usernameToCheck = usernameToCheck.replace("_", " ");
        for (final UserInfoQuery.UserInfo user : query.getUsers()) {
            if (usernameToCheck.equals(user.getUsername()) && user.getUserId() != NON_EXISTING_USER) {
                return user.getUserId();
            }
        }
        return INVALID_USERNAME;
    }
}
