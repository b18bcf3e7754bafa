package com.cydanix.singlewikia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.profile.DeepLinkErrorFragment;

/**
 * Tells the user that a link or a notification could not be opened.
 */
public class DeepLinkErrorActivity extends BaseToolbarActivity {

    private static final String KEY_ERROR_MESSAGE = "errorMessage";

    /**
     * Points the intent at this screen, whatever it was set to open before.
     */
    public static void setDeepLinkErrorIntentData(Intent intent, Context context, @StringRes int errorMessage) {
        intent.setClass(context, DeepLinkErrorActivity.class)
                .putExtra(KEY_ERROR_MESSAGE, errorMessage);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        // A recreated screen has its fragment back already.
        if (savedInstanceState == null) {
            String errorMessage = getString(getIntent().getIntExtra(KEY_ERROR_MESSAGE, R.string.deep_link_error));
            addFragment(DeepLinkErrorFragment.newInstance(errorMessage), DeepLinkErrorFragment.TAG);
        }
    }

    @Override
    public String getTrackingName() {
        return "DeepLinkErrorActivity";
    }

    /**
     * A link that failed to open is no place for a full-screen ad.
     */
    @Override
    protected void initAdLoad() {
    }
}
