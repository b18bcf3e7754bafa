package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status: a status code, zero or less meaning success.
 */
public final class Status implements Result {

    public static final Status RESULT_SUCCESS = new Status(0);
    public static final Status RESULT_CANCELED = new Status(16);
    /**
     * The client was not connected.
     */
    public static final Status RESULT_INTERNAL_ERROR = new Status(8);

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
