/*
 * Re-registers this device for push messages when the stored installation record no longer matches
 * the current user, app, locale or wiki. It only acts once a Firebase token exists.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

public class DeviceInfoUpdater {

    private DeviceInfoUpdater() {
        // hide
    }

    public static void refreshDeviceInfoIfNecessary(Context context) {
        String token = FirebaseInstanceId.getInstance().getToken();

        if (TextUtils.isEmpty(token)) {
            return;
        }

        LocalInstallationStorage storage = new LocalInstallationStorage(context);

        // A missing or empty stored installation counts as unchanged, so this path never performs
        // the first registration.
        if (storage.isInstallationChanged()) {
            TokenUpdater tokenUpdater = new TokenUpdater(context);

            tokenUpdater.updateDeviceInfo();
        }
    }
}
