/*
 * Turns the injected client id into Google sign-in options, then into a GoogleApiClient that
 * carries them and is tied to the given activity.
 */
package com.cydanix.library.ui.connect;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import javax.inject.Inject;

/**
 * Builds the Google API clients for Google sign-in (and sign-out): they ask for the user's e-mail
 * and an id token for the server, which the auth service exchanges for a session.
 */
public class GoogleApiClientProvider {

    /**
     * Decides the server client id that the requested id token is issued for.
     */
    private final GoogleClientId clientId;

    @Inject
    public GoogleApiClientProvider(GoogleClientId clientId) {
        this.clientId = clientId;
    }

    /**
     * A client managed by the activity's life cycle: it connects on start and disconnects on stop.
     */
    public GoogleApiClient getGoogleApiClient(FragmentActivity activity,
                                              GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // DEFAULT_SIGN_IN gives the basic profile; on top of it come an id token for the server
        // client id and the user's e-mail.
        final GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId.getClientId())
                .requestEmail()
                .build();
        // Each call builds a new client bound to the activity, and connection failures go to the
        // listener passed in.
        return new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, onConnectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
    }
}
