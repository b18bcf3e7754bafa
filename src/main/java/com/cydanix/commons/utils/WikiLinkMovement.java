/*
 * Handles taps on URLSpan links, configuring ClickableLinkMovement for that span type and passing
 * the tapped span's URL to the callback.
 */
package com.cydanix.commons.utils;

import android.text.style.URLSpan;
import android.widget.TextView;

public class WikiLinkMovement extends ClickableLinkMovement<URLSpan> {

    private final OnLinkClickedCallback mCallback;

    public WikiLinkMovement(OnLinkClickedCallback callback) {
        super(URLSpan.class);
        mCallback = callback;
    }

    @Override
    protected boolean handleClick(TextView widget, URLSpan span) {
        // With a null callback the click is reported as unhandled.
        if (mCallback != null) {
            mCallback.onLinkClicked(span.getURL());
            return true;
        }
        return false;
    }

    public interface OnLinkClickedCallback {
        void onLinkClicked(String linkUrl);
    }
}
