/*
 * Extends link handling so that a tap outside any link is reported as a plain text click. The
 * parent handles links first, and only when it did not consume the event does an ACTION_UP call
 * onTextClicked.
 */
package com.cydanix.commons.utils;

import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextLinkMovement extends WikiLinkMovement {

    private final OnTextClickedCallback mCallback;


    /**
     * One callback serves both link clicks in the parent and text clicks here.
     */
    public TextLinkMovement(OnTextClickedCallback callback) {
        super(callback);

        mCallback = callback;
    }

    public interface OnTextClickedCallback extends WikiLinkMovement.OnLinkClickedCallback {
        void onTextClicked();
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        boolean linkHandled = super.onTouchEvent(widget, buffer, event);

        boolean clickedUp = (event.getAction() == MotionEvent.ACTION_UP);

        if (!linkHandled && clickedUp) {
            mCallback.onTextClicked();

            linkHandled = true;
        }

        return linkHandled;
    }
}
