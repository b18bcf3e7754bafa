package com.cydanix.singlewikia.push;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Told by Firebase of each new registration token, the first one included: the device is
 * registered with the push registry under it, or its registration moves to it.
 */
public class FirebaseTokenRefreshService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        new TokenUpdater(this).refreshToken();
    }
}
