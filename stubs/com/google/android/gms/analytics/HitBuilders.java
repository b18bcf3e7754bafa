package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders: build the parameter maps of hits, under the
 * measurement protocol's parameter names.
 */
public class HitBuilders {

    private static final String HIT_TYPE = "&t";

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            final Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }

    public static class EventBuilder {

        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put(HIT_TYPE, "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
