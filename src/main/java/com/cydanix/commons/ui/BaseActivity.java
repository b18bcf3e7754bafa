/*
 * Ties each screen's lifecycle to the event tracker, sets the status bar colour, starts
 * full-screen ad loading through AdManager, and keeps fragments in one container with a back
 * stack. onCreate sets the colour and the ad manager before it calls initAdLoad. Start, resume,
 * pause and stop are reported to the tracker in pairs around the system calls.
 */
package com.cydanix.commons.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.cydanix.commons.R;
import com.cydanix.commons.ads.AdManager;
import com.cydanix.commons.model.WikiData;
import com.cydanix.tracker.EventTracker;
import com.cydanix.tracker.TrackableComponent;

/**
 * Base of the app's screens: reports the screen's lifecycle to the trackers, colours the status
 * bar, starts the full-screen ad load and shows fragments in a container with a back stack.
 */
public abstract class BaseActivity extends AppCompatActivity implements TrackableComponent {

    private static final String KEY_WIKI_DATA = "wikiData";

    /**
     * Log tag of the concrete screen.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Set in onCreate, so it is null before that; subclasses can use it once onCreate has run.
     */
    protected AdManager adManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getStatusBarColor());
        }
        adManager = AdManager.get(this);
        // adManager is set first because the default initAdLoad uses it.
        initAdLoad();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and resume are reported after the system calls, while pause and stop are reported
        // before theirs, so the tracker's start and stop calls bracket the screen's time in the
        // foreground.
        EventTracker.get().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.get().onResume(this);
    }

    @Override
    protected void onPause() {
        EventTracker.get().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        EventTracker.get().onStop(this);
        super.onStop();
    }

    /**
     * The last fragment of the back stack is the screen itself, so back then closes the screen
     * instead of leaving it empty.
     */
    @Override
    public void onBackPressed() {
        // Example: with two fragments added, back pops the second one; with one or none, the
        // activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Screens without full-screen ads override this with an empty body.
     */
    protected void initAdLoad() {
        adManager.initAdLoad();
    }

    @ColorInt
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.status_bar_background);
    }

    /**
     * Shows the fragment in place of the current one and puts it on the back stack, so back
     * returns to the previous fragment.
     */
    protected void addFragment(Fragment fragment, String tag) {
        // The tag names both the fragment and its back-stack entry. commit runs the change later
        // and throws if it is called after the activity's state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * The wiki the screen was started for, passed in the intent under "wikiData"; null when the
     * intent carries none.
     */
    @Nullable
    public WikiData getWikiData() {
        // An extra of another type makes this cast throw a ClassCastException.
        return (WikiData) getIntent().getSerializableExtra(KEY_WIKI_DATA);
    }
}
