/*
 * Each event is made only through its builder and has no getters, so it is only ever serialized.
 * Gson writes its fields under their own names, and a field the builder never set goes out as 0 or
 * null.
 */
package com.cydanix.api.model.event;

/**
 * One failed HTTP call as reported to the event service; the field names are the JSON keys.
 */
public class HttpErrorEvent {

    private final int status;
    private final String appName;
    private final String appVersion;
    private final String url;
    private final String response;
    /**
     * Seconds since the epoch.
     */
    private final long timestamp;
    private final String userId;
    private final String deviceId;

    /**
     * Copies every builder field, so later setter calls on the builder do not change an event that
     * has already been built.
     */
    private HttpErrorEvent(HttpErrorEventBuilder builder) {
        this.status = builder.status;
        this.appName = builder.appName;
        this.appVersion = builder.appVersion;
        this.url = builder.url;
        this.response = builder.response;
        this.timestamp = builder.timestamp;
        this.userId = builder.userId;
        this.deviceId = builder.deviceId;
    }

    /**
     * Mutable and reusable: each build() takes the values set so far, and an unset status or
     * timestamp stays 0.
     */
    public static class HttpErrorEventBuilder {
        private int status;
        private String appName;
        private String appVersion;
        private String url;
        private String response;
        private long timestamp;
        private String userId;
        private String deviceId;

        public HttpErrorEventBuilder setStatus(int status) {
            this.status = status;
            return this;
        }

        public HttpErrorEventBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public HttpErrorEventBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public HttpErrorEventBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpErrorEventBuilder setResponse(String response) {
            this.response = response;
            return this;
        }

        /**
         * Takes seconds, so divide a millisecond clock by 1000; 5000 ms becomes 5.
         */
        public HttpErrorEventBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public HttpErrorEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public HttpErrorEventBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Makes a new event on every call; it is the only way to reach the private constructor.
         */
        public HttpErrorEvent build() {
            return new HttpErrorEvent(this);
        }
    }
}
