/*
 * Starts and stops Quantcast measurement from each activity's onStart and onStop. The API key and
 * an optional audience label are read from string resources once, in the constructor.
 */
package com.cydanix.library.tracker;

import android.app.Activity;
import android.content.Context;

import com.quantcast.measurement.service.QuantcastClient;
import com.cydanix.library.R;
import com.cydanix.tracker.Trackable;

public class QuantcastTracker extends Trackable {

    private final String mApiKey;
    private final String[] mAudienceLabels;

    public QuantcastTracker(Context context) {
        mApiKey = context.getString(R.string.quantcast_api_key);
        // A missing key throws here, when the tracker is built, instead of failing later when an
        // activity starts.
        if (mApiKey.isEmpty()) {
            throw new IllegalArgumentException("Quantcast Api key may not be empty!");
        }

        final String audienceLabel = context.getString(R.string.quantcast_audience_label);
        // An empty label becomes a null array, so Quantcast receives no labels. Any other value
        // becomes a one-element array.
        if (audienceLabel.isEmpty()) {
            mAudienceLabels = null;
        } else {
            mAudienceLabels = new String[] { audienceLabel };
        }
    }

    @Override
    public void onStart(Activity activity) {
        QuantcastClient.activityStart(activity, mApiKey, null, mAudienceLabels);
    }

    @Override
    public void onStop(Activity activity) {
        QuantcastClient.activityStop();
    }

    @Override
    public boolean canBeLimited() {
        return false;
    }

}
