/*
 * Reads an embed code from the launch intent and shows the player page for it in a WebFragment, on
 * first creation only. On re-creation the fragment manager restores the page, and the status bar
 * is black throughout.
 */
package com.cydanix.commons.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydanix.commons.ui.webfragment.WebFragment;

/**
 * Plays an Ooyala video, given by its embed code under "embed_code", in Ooyala's web player.
 */
public class OoyalaPlayerActivity extends EmptyActivity {

    private static final String KEY_EMBED_CODE = "embed_code";
    /**
     * The embed code is appended after the "#ec=" marker of this address.
     */
    private static final String PLAYER_URL = "https://player.ooyala.com/iframe.html#ec=";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String embedCode = getIntent().getStringExtra(KEY_EMBED_CODE);
        if (TextUtils.isEmpty(embedCode)) {
            // Nothing to play.
            finish();
            // Without the return, an empty code would still build a player page after finish.
            return;
        }
        if (savedInstanceState == null) {
            // Uri.encode escapes characters such as spaces, so "a b" is appended as "a%20b".
            addFragment(WebFragment.newInstance(PLAYER_URL + Uri.encode(embedCode), null, false),
                    WebFragment.TAG);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    @Override
    public String getTrackingName() {
        return "OoyalaPlayerActivity";
    }
}
