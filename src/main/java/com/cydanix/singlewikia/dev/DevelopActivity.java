/*
 * A FragmentActivity whose only work is to inflate the developer layout; everything on screen
 * comes from that resource.
 */
package com.cydanix.singlewikia.dev;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cydanix.singlewikia.R;

/**
 * Hosts the developer screens for the app's makers. No screen of the app links to it: it is opened
 * by its component name (as {@code adb shell am start -n} does). Saving the tracking values closes
 * it.
 */
public class DevelopActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which Android requires before an activity sets its content.
        setContentView(R.layout.activity_develop);
    }
}
