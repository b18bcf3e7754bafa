package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Play services' GoogleSignInAccount: the signed-in Google user.
 */
public class GoogleSignInAccount {

    private final String idToken;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String idToken, String email, String displayName) {
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    /**
     * This is returned even when the options never requested it; Play services then gives null.
     */
    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
