/*
 * Three outcomes are reported: success, a general failure, or a refused token, which gets its own
 * callback.
 */
package com.cydanix.library.profile;

/**
 * Told by ProfileManager, on the main thread, how a profile load or update ended.
 */
public interface OnProfileUpdatedListener {

    /**
     * The stored profile was replaced by the one from the server.
     */
    void onDataUpdated();

    /**
     * Any failure of the load or update other than a refused token.
     */
    void onDataUpdateError();

    /**
     * The server refused the user's access token.
     */
    void onAuthorizationError();
}
