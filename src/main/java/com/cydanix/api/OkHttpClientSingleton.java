/*
 * Lazily supplies the shared OkHttpClient. get() returns whatever init last stored, and builds a
 * default client once only if nothing has been stored yet.
 */
package com.cydanix.api;

import okhttp3.OkHttpClient;

/**
 * Holds the app's one OkHttpClient, which every request sends through. The application hands in
 * the client that it builds with its cache and interceptors, and again whenever its graph is
 * rebuilt; until then a plain client is used.
 */
public final class OkHttpClientSingleton {

    private static volatile OkHttpClient client;

    private OkHttpClientSingleton() {
    }

    /**
     * Takes no lock and simply replaces the field, so only later get() calls see the new client;
     * code already holding the old one keeps using it.
     */
    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient get() {
        OkHttpClient current = client;
        // Double-checked locking: the volatile field plus the second read inside the lock ensure
        // that racing first calls create only one default client.
        if (current == null) {
            synchronized (OkHttpClientSingleton.class) {
                current = client;
                if (current == null) {
                    current = new OkHttpClient();
                    client = current;
                }
            }
        }
        return current;
    }
}
