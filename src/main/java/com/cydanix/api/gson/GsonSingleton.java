/*
 * Builds one Gson when the class loads, with adapters for the discussion Date and for
 * java.util.Date, and hands it out from get(). A built Gson can be shared between threads; only
 * the java.util.Date adapter needs per-thread state, so it is wrapped.
 */
package com.cydanix.api.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.cydanix.api.model.discussion.Date;

import java.lang.reflect.Type;

/**
 * The one Gson of the app, so requests, storages and the config read dates the same way.
 */
public final class GsonSingleton {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DiscussionDateJsonDeserializer())
            .registerTypeAdapter(java.util.Date.class, new PerThreadJavaDateDeserializer())
            .create();

    private GsonSingleton() {
    }

    public static Gson get() {
        return GSON;
    }

    /**
     * JavaDateJsonDeserializer keeps unsynchronized date formats, while this Gson is used from
     * many threads, so each thread gets its own instance.
     */
    private static final class PerThreadJavaDateDeserializer implements JsonDeserializer<java.util.Date> {

        /**
         * initialValue runs lazily: the first date a thread reads creates its deserializer, which
         * the thread then keeps.
         */
        private final ThreadLocal<JavaDateJsonDeserializer> deserializer = new ThreadLocal<JavaDateJsonDeserializer>() {
            @Override
            protected JavaDateJsonDeserializer initialValue() {
                return new JavaDateJsonDeserializer();
            }
        };

        @Override
        public java.util.Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Hands the element, type and context unchanged to the current thread's instance.
            return deserializer.get().deserialize(json, typeOfT, context);
        }
    }
}
