/*
 * Gives subclasses a bare activity_empty content view, into which they add their fragment after
 * super.onCreate.
 */
package com.cydanix.commons.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydanix.commons.R;

/**
 * Screen with nothing but a fragment container; the fragment draws everything.
 */
public abstract class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
    }
}
