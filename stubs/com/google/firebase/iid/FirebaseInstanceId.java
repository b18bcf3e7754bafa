package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId: makes a random registration token on first request
 * and hands out that same token for the rest of the process, or until deleteInstanceId drops it
 * (the next request makes a new one).
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        // A token is always returned at once, whereas Firebase returns null until one has been
        // generated.
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
