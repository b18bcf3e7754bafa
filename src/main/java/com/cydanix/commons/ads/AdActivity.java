/*
 * Full-screen screen that shows the ad view already loaded by the AdManager singleton, with a
 * close button and a ten-second countdown that closes it automatically. The activity only hosts
 * the view: AdManager owns it, and the activity forwards its resume, pause and destroy lifecycle
 * calls to the manager. If the manager holds no view, the error is logged and the activity
 * finishes.
 */
package com.cydanix.commons.ads;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.cydanix.commons.R;
import com.cydanix.tracker.logger.CrashlyticsLogger;

public class AdActivity extends AppCompatActivity {
    /**
     * Both values are milliseconds, as CountDownTimer expects.
     */
    private static final int AD_DISPLAY_TIME = 10_000;
    private static final int COUNT_DOWN_INTERVAL = 1_000;
    private static final String TAG = AdActivity.class.getSimpleName();
    private AdManager adManager;
    private PublisherAdView adView;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        adManager = AdManager.get(this);
        adContainer = (FrameLayout) findViewById(R.id.container);
        // Locking keeps the screen from turning to the other orientation, which AdManager did not
        // pick its portrait or landscape ad size for.
        lockOrientation();
        loadAdFromManager();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from this layout before AdManager destroys it and drops its
        // reference.
        adContainer.removeView(adView);
        adManager.onDestroy();
    }

    private void lockOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void loadAdFromManager() {
        adView = adManager.getAdView();
        if (adView == null) {
            // finish() does not return from onCreate, so initViews below still runs and starts the
            // timer.
            CrashlyticsLogger.log(TAG, new IllegalStateException("Can't load ad - adView shouldn't be null"));
            finish();
        } else {
            adContainer.addView(adView);
        }
    }

    private void initViews() {
        View closeButton = findViewById(R.id.ad_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView countDownView = (TextView) findViewById(R.id.ad_count_down);
        new CountDownTimer(AD_DISPLAY_TIME, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value: 9,500 ms left shows 9.
                long seconds = millisUntilFinished / 1_000;
                countDownView.setText(getResources().getString(R.string.ad_close_info, seconds));
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }
}
