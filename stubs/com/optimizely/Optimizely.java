package com.optimizely;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Optimizely's A/B testing SDK: no experiment runs, so every live variable answers
 * its default unless a test put the user in a variation (setLiveVariableValue); attributes and
 * tracked events are kept in memory and nothing is sent.
 */
public final class Optimizely {

    private static final Map<String, String> ATTRIBUTES = new HashMap<>();
    private static final List<String> EVENTS = new ArrayList<>();
    private static final Map<String, Object> VARIATION = new HashMap<>();
    private static String apiToken;

    private Optimizely() {
    }

    public static synchronized void startOptimizelyAsync(String token, Application application,
                                                         OptimizelyEventListener listener) {
        // Only the token is kept: the application and listener are ignored and no experiment is
        // loaded, unlike the SDK, which fetches experiments and reports its start to the listener.
        apiToken = token;
    }

    public static synchronized String getValueForAttributeApiName(String apiName, Context context) {
        return ATTRIBUTES.get(apiName);
    }

    public static synchronized void setValueForAttributeApiName(String value, String apiName, Context context) {
        ATTRIBUTES.put(apiName, value);
    }

    public static synchronized void trackEvent(String eventName) {
        EVENTS.add(eventName);
    }

    /**
     * Test hook: puts the user in a variation where the live variable has this value; null takes
     * the user out of it again.
     */
    public static synchronized void setLiveVariableValue(String key, Object value) {
        if (value == null) {
            VARIATION.remove(key);
        } else {
            VARIATION.put(key, value);
        }
    }

    public static LiveVariable<Boolean> booleanForKey(String key, boolean defaultValue) {
        return new LiveVariable<>(key, defaultValue);
    }

    public static LiveVariable<Integer> integerForKey(String key, int defaultValue) {
        return new LiveVariable<>(key, defaultValue);
    }

    public static LiveVariable<String> stringForKey(String key, String defaultValue) {
        return new LiveVariable<>(key, defaultValue);
    }

    /**
     * A value that an experiment may set; outside any experiment it is the default.
     */
    public static final class LiveVariable<T> {

        private final String key;
        private final T defaultValue;

        LiveVariable(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            synchronized (Optimizely.class) {
                return VARIATION.containsKey(key) ? (T) VARIATION.get(key) : defaultValue;
            }
        }
    }

    /**
     * Told of the SDK's start and of experiments; none run here.
     */
    public interface OptimizelyEventListener {
    }
}
