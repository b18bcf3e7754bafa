/*
 * Holds one flag chosen at construction and maps it to one of two constant server client ids;
 * GoogleApiClientProvider passes the result to its id token request.
 */
package com.cydanix.library.ui.connect;

/**
 * The OAuth client id of the server that Google sign-in asks an id token for. The app can sign in
 * through the web client of its own project, or through the one shared by the apps of the
 * network.
 */
public class GoogleClientId {

    private static final String APP_CLIENT_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private static final String SHARED_CLIENT_ID = "YOUR_SHARED_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com";

    private final boolean appClient;

    /**
     * @param appClient true for the client of the app's own project
     */
    public GoogleClientId(boolean appClient) {
        this.appClient = appClient;
    }

    public String getClientId() {
        // The flag is final, so a given instance always answers with the same id.
        return appClient ? APP_CLIENT_ID : SHARED_CLIENT_ID;
    }
}
