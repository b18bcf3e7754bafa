package com.cydanix.singlewikia.push;

/**
 * Maps each tracking kind to the lowercase string that PushEventTracker sends as the event type.
 */
public enum PushTrackingType {
    RECEIVED("received"),
    OPENED("opened");

    private final String type;

    PushTrackingType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
