package com.cydanix.singlewikia.search;

import android.os.Bundle;

import com.cydanix.commons.ui.EmptyActivity;

/**
 * The screen that the search menu of the wiki's screens opens (see
 * {@link com.cydanix.singlewikia.search.di.AppSearchIntentProvider}); it only hosts the
 * {@link SearchFragment}.
 */
public class SearchActivity extends EmptyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            addFragment(SearchFragment.newInstance(), SearchFragment.TAG);
        }
    }

    @Override
    public String getTrackingName() {
        return "SearchActivity";
    }
}
