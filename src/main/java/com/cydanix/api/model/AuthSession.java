/*
 * A reply model filled by Gson from the registration and sign-in services. The keys access_token
 * and user_id map onto camel-case fields, and nothing sets these fields in code, so a key missing
 * from the reply leaves null or 0.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;
import com.cydanix.api.response.BaseLoginResponse;

/**
 * What the registration and external-auth services answer with: the new session's access token
 * and user id, or errors. A 429 reply carries instead the challenge and the number of bits of a
 * proof of work that the request has to be sent again with.
 */
public class AuthSession extends BaseLoginResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user_id")
    private String userId;
    /**
     * Stays 0, with challenge null, when the reply does not include them.
     */
    private int bits;
    private String challenge;

    public String getAccessToken() {
        return accessToken;
    }

    public boolean hasAccessToken() {
        // Null and "" both give false, so check this before using getAccessToken.
        return !Strings.isNullOrEmpty(accessToken);
    }

    public String getUserId() {
        return userId;
    }

    public int getBits() {
        return bits;
    }

    public String getChallenge() {
        return challenge;
    }

    /**
     * One error of a log-in or registration reply; the field names the input it is about.
     */
    public static class Error extends LoginError {

        public Error(final String field, final String description) {
            super(field, description);
        }
    }
}
