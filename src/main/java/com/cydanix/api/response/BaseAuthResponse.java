/*
 * Adds to a reply a check of whether the server refused the user's token.
 */
package com.cydanix.api.response;

/**
 * A reply of a call that needs the user's access token; a 401 tells that the token was refused.
 */
public class BaseAuthResponse extends BaseResponse {

    private static final int HTTP_UNAUTHORIZED = 401;

    /**
     * Only a status of exactly 401 counts, so 403 and other 4xx codes return false.
     */
    public boolean isUnauthorized() {
        return getStatusCode() == HTTP_UNAUTHORIZED;
    }
}
