package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * Stand-in for Google Places' AutocompletePrediction: one suggested place, named by its primary
 * text.
 */
public class AutocompletePrediction {

    private final String primaryText;

    AutocompletePrediction(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * The style would mark the part matching the query; the stand-in returns plain text.
     */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primaryText;
    }
}
