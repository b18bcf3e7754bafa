/*
 * An event of type "event" that carries a name and an optional value. putFields writes both keys.
 * A null value is dropped by JSONObject just as a null user id is.
 */
package com.cydanix.tracker.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named action, with an optional value (WikiaTracker turns each event parameter into its own
 * event whose value is the parameter's).
 */
public class WikiaEvent extends AbsWikiaEvent {

    private static final String TYPE = "event";
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";

    private final String name;
    private final String value;

    public WikiaEvent(String userId, String beaconId, String name) {
        // The shorter form passes a null value, so the serialized event has no value key at all.
        this(userId, beaconId, name, null);
    }

    public WikiaEvent(String userId, String beaconId, String name, String value) {
        super(userId, beaconId);
        this.name = name;
        this.value = value;
    }

    @Override
    protected String getType() {
        return TYPE;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put(KEY_NAME, name);
        json.put(KEY_VALUE, value);
    }
}
