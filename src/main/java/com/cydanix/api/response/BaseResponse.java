/*
 * Keeps the HTTP status of a reply and decides success from it; every reply type in this package
 * extends this class.
 */
package com.cydanix.api.response;

/**
 * Base of every parsed reply. The HTTP status code is not part of the body: BaseRequest sets it
 * after parsing, and transformed responses copy it over from the one they were made from.
 */
public class BaseResponse {

    /**
     * Stays zero until it is set, so a response that was never given a code is not a success.
     */
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Reads the code through getStatusCode so that a response which takes its status from a
     * wrapped one (MergedFeedResponse) is judged by that.
     */
    public boolean isSuccess() {
        final int code = getStatusCode();
        // The range is half-open, so 200 and 299 pass; for example 204 passes and 304 fails.
        return code >= 200 && code < 300;
    }
}
