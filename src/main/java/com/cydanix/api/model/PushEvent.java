/*
 * An immutable body that is only written: there are no getters, and Gson writes type and requestId
 * under those names.
 */
package com.cydanix.api.model;

/**
 * What happened to one push notification ("received" or "opened"), sent as JSON to the
 * notification stats service; the request id names the push.
 */
public class PushEvent {

    private final String type;
    private final String requestId;

    public PushEvent(String type, String requestId) {
        this.type = type;
        this.requestId = requestId;
    }
}
