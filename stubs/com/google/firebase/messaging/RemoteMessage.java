package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message's data map, read from the
 * string extras of the message it was delivered in.
 */
public final class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        final Map<String, String> values = new HashMap<>();
        for (String key : bundle.keySet()) {
            final Object value = bundle.get(key);
            // Every string extra is kept, whereas Firebase leaves keys such as from, and keys
            // beginning with google., out of the data.
            if (value instanceof String) {
                values.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(values);
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage" + data;
    }
}
