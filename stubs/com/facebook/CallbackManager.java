package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager: the real one routes the Facebook log-in
 * activity's result to the registered callback. The stand-in LoginManager answers without an
 * activity, so no result ever comes this way.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false, where the SDK's manager returns true for a request code it
                    // handles.
                    return false;
                }
            };
        }
    }
}
