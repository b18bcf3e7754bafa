/*
 * A screen-view event. toJson writes the type "screen" and puts the screen name under a key also
 * spelled "screen".
 */
package com.cydanix.tracker.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen view, named by the screen (the started activity's class name).
 */
public class WikiaScreenEvent extends AbsWikiaEvent {

    private static final String TYPE = "screen";
    private static final String KEY_SCREEN = "screen";

    private final String screenName;

    public WikiaScreenEvent(String userId, String beaconId, String screenName) {
        super(userId, beaconId);
        this.screenName = screenName;
    }

    @Override
    protected String getType() {
        return TYPE;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        // A null screen name leaves this key out, so the record then holds only the shared fields.
        json.put(KEY_SCREEN, screenName);
    }
}
