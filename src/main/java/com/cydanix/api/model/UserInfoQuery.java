/*
 * A Serializable wrapper, filled by Gson, that holds the users list from the reply, with keys
 * renamed onto camel-case fields.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The "query" part of a MediaWiki api.php reply to list=users; a name that names no user comes
 * back without a user id, so its id reads 0.
 */
public class UserInfoQuery implements Serializable {

    private List<UserInfo> users;

    /**
     * A reply without users gives an empty list.
     */
    public List<UserInfo> getUsers() {
        // When present, the stored list itself is returned. The fallback empty list cannot be
        // changed.
        return users == null ? Collections.<UserInfo>emptyList() : users;
    }

    public static class UserInfo implements Serializable {

        /**
         * Gson leaves the int at 0 when "userid" is missing.
         */
        @SerializedName("userid")
        private int userId;
        @SerializedName("name")
        private String username;

        public int getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }
    }
}
