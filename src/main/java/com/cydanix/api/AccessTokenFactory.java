/*
 * Keeps one static Provider that getAccessToken asks on every call, so logging in or out changes
 * the next request without any other setup. Calling setProvider(null) makes later requests go out
 * without a token again.
 */
package com.cydanix.api;

import org.jetbrains.annotations.Nullable;

/**
 * Gives requests the logged-in user's access token. The token lives with the account, outside this
 * package, so the account side registers a Provider here; with none, requests go out anonymous.
 */
public final class AccessTokenFactory {

    /**
     * Volatile, so a provider set on one thread is seen by request threads without a lock.
     */
    private static volatile Provider provider;

    private AccessTokenFactory() {
    }

    public static void setProvider(@Nullable Provider tokenProvider) {
        provider = tokenProvider;
    }

    /**
     * Null when no user is logged in.
     */
    @Nullable
    public static String getAccessToken() {
        // The field is read once into a local, so a concurrent setProvider(null) between the null
        // check and the call cannot cause a NullPointerException.
        final Provider current = provider;
        return current != null ? current.getAccessToken() : null;
    }

    public interface Provider {
        @Nullable
        String getAccessToken();
    }
}
