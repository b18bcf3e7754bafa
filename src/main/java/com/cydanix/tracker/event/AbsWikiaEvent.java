/*
 * Builds the JSON record for every tracked event. The constructor fixes user, beacon and creation
 * time once. toJson then writes the four shared keys and asks the subclass, through getType and
 * putFields, for its type string and its own fields. Serializing the same event twice therefore
 * gives the same timestamp.
 */
package com.cydanix.tracker.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracked record: who (user and beacon id, either may be null) and when, plus what the
 * subclass adds. Its JSON form is what the queue file stores and the dispatcher sends.
 */
public abstract class AbsWikiaEvent {

    private static final String KEY_TYPE = "type";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_BEACON_ID = "beacon_id";
    private static final String KEY_TIMESTAMP = "timestamp";

    private final String userId;
    private final String beaconId;
    private final long time;

    protected AbsWikiaEvent(String userId, String beaconId) {
        this.userId = userId;
        this.beaconId = beaconId;
        // The time is taken once here. A queued event therefore keeps the moment it was created,
        // not the moment it is serialized or sent.
        this.time = System.currentTimeMillis();
    }

    /**
     * Creation time in milliseconds since the epoch.
     */
    public long getTime() {
        return time;
    }

    public String toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, getType());
            // JSONObject drops a key whose value is null, so a logged-out user has no user_id.
            json.put(KEY_USER_ID, userId);
            json.put(KEY_BEACON_ID, beaconId);
            json.put(KEY_TIMESTAMP, time);
            // Subclass fields go in last. A subclass that puts one of the shared keys replaces the
            // value written above.
            putFields(json);
        } catch (JSONException e) {
            // Only a null key or a non-finite number makes put throw, and no field here is either.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    protected abstract String getType();

    /**
     * Subclasses add their own keys here. Any JSONException they throw is turned into an
     * IllegalStateException by toJson.
     */
    protected abstract void putFields(JSONObject json) throws JSONException;
}
