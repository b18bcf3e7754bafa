/*
 * Builds the ad request for the full-screen ad. AdUnit supplies the custom parameters for the
 * given host prefix, they are logged at debug level, and then they are attached as network extras
 * for AdMobAdapter.
 */
package com.cydanix.commons.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Set;

public class AdRequestFactory {
    private static final String TAG = AdRequest.class.getCanonicalName();

    private final Context mContext;

    public AdRequestFactory(Context context) {
        mContext = context;
    }

    /**
     * A new AdUnit is made on each call, so the request uses the current stored config values.
     */
    public PublisherAdRequest create(String hostPrefix) {
        AdUnit adUnit = new AdUnit(mContext);
        Bundle message = adUnit.getParameters(hostPrefix);
        debugBundle(message);

        return new PublisherAdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, message)
                .build();
    }

    private void debugBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        StringBuilder sb = new StringBuilder("Ad request custom parameters: ");
        for (String key : keys) {
            sb.append(key).append("=");
            // Read with getString because AdUnit puts only string values.
            sb.append(bundle.getString(key)).append(" ");
        }
        Log.d(TAG, sb.toString());
    }
}
