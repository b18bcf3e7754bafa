/*
 * Tells comScore when the app enters and leaves the foreground, driven by activity resume and
 * pause, after the constructor hands comScore the application context. It reports that it cannot
 * be limited.
 */
package com.cydanix.library.tracker;

import android.app.Activity;
import android.content.Context;

import com.comscore.analytics.comScore;
import com.cydanix.tracker.Trackable;

public class ComScoreTracker extends Trackable {

    public ComScoreTracker(Context context) {
        comScore.setAppContext(context.getApplicationContext());
    }

    @Override
    public void onResume(Activity activity) {
        comScore.onEnterForeground();
    }

    @Override
    public void onPause(Activity activity) {
        comScore.onExitForeground();
    }

    @Override
    public boolean canBeLimited() {
        return false;
    }

}
