/*
 * Broadcasts install-referrer intents at the app and reads the beacon id back from shared
 * preferences. The test checks that a valid id is stored, and that later referrers with a
 * malformed id, no id, or an empty string leave it in place.
 */
package com.cydanix.singlewikia.receiver;

import android.content.Context;
import android.content.Intent;

import com.cydanix.singlewikia.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The install referrer that the store broadcasts after the install: its beacon id is kept for the
 * trackers.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconIdTest {

    @Test
    public void referrerBeaconIdIsKeptAndReferrersWithoutAValidOneKeepIt() {
        installReferrer("utm_source=invite&beacon_id=b3ac0n&utm_medium=link");
        assertEquals("b3ac0n", storedBeaconId());

        // A value containing = counts as invalid, so neither this referrer nor the two below may
        // overwrite or clear the stored id.
        installReferrer("utm_source=invite&beacon_id=a=b");
        installReferrer("utm_source=invite");
        installReferrer("");
        assertEquals("b3ac0n", storedBeaconId());
    }

    /**
     * The store's call once the app is installed.
     */
    private static void installReferrer(String referrer) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // The condition is always true, so the call serves only for the looping it does, letting
        // the receiver handle the broadcast before the read.
        Harness.runUntil("the broadcast", () -> true);
    }

    private static String storedBeaconId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("beacon_id", Context.MODE_PRIVATE)
                .getString("beacon_id", null);
    }
}
