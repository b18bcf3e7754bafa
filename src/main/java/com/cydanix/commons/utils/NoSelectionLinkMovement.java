/*
 * Applies ClickableLinkMovement to ClickableSpan, so a tap calls the span's onClick directly and
 * bypasses LinkMovementMethod's selection.
 */
package com.cydanix.commons.utils;

import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * Clicks links like LinkMovementMethod does, but without selecting or highlighting them.
 */
public class NoSelectionLinkMovement extends ClickableLinkMovement<ClickableSpan> {

    /**
     * A single instance is shared by all text views. This works because the class keeps no
     * per-view state.
     */
    private static NoSelectionLinkMovement instance;

    private NoSelectionLinkMovement() {
        super(ClickableSpan.class);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still produce one instance.
     */
    public static synchronized NoSelectionLinkMovement getInstance() {
        if (instance == null) {
            instance = new NoSelectionLinkMovement();
        }
        return instance;
    }

    @Override
    protected boolean handleClick(TextView widget, ClickableSpan span) {
        span.onClick(widget);
        // Returning true tells the touch handler that the up event was used.
        return true;
    }
}
