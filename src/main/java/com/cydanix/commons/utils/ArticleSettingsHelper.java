/*
 * Wraps a private preferences file: getters read values with defaults, setters and toggles write
 * through apply, and change checks compare current values with the originals captured in the
 * constructor. Because the originals are never refreshed, construct one helper when a settings
 * session starts. restoreOriginalSettings then undoes that session.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Article display options (font size, font type, alignment, skin) kept in preferences. The page
 * starts in its default look, so the font type, alignment and skin are stored as "toggled away
 * from the default". The values read at construction are kept as the originals, so a display
 * options session can tell what it changed and go back to them.
 */
public class ArticleSettingsHelper {

    /**
     * With no stored value the size reads as DEFAULT_FONT_SIZE, which lies inside this range.
     */
    public static final int MIN_FONT_SIZE = 1;
    public static final int MAX_FONT_SIZE = 5;
    public static final int DEFAULT_FONT_SIZE = 3;

    private static final String PREFERENCES_NAME = "article_settings";
    private static final String KEY_FONT_SIZE = "key_font_size";
    private static final String KEY_FONT_TYPE_TOGGLED = "key_font_type_toggled";
    private static final String KEY_ALIGNMENT_TOGGLED = "key_alignment_toggled";
    private static final String KEY_SKIN_MODE_TOGGLED = "key_skin_mode_toggled";

    private final SharedPreferences preferences;

    private final int originalFontSize;
    private final boolean originalFontTypeToggled;
    private final boolean originalAlignmentToggled;
    private final boolean originalSkinModeToggled;

    public ArticleSettingsHelper(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Runs after preferences is assigned, because the getters read from it.
        originalFontSize = getCurrentFontSize();
        originalFontTypeToggled = isFontTypeToggled();
        originalAlignmentToggled = isAlignmentToggled();
        originalSkinModeToggled = isSkinModeToggled();
    }

    public int getCurrentFontSize() {
        // An empty preferences file gives DEFAULT_FONT_SIZE, that is 3.
        return preferences.getInt(KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    public int getOriginalFontSize() {
        return originalFontSize;
    }

    /**
     * Sizes outside MIN_FONT_SIZE..MAX_FONT_SIZE are stored as the nearest bound.
     */
    public void setFontSize(int fontSize) {
        // For example, 7 stores 5, 0 stores 1 and 4 stores 4.
        int boundedSize = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, fontSize));
        preferences.edit().putInt(KEY_FONT_SIZE, boundedSize).apply();
    }

    public boolean isFontTypeToggled() {
        return preferences.getBoolean(KEY_FONT_TYPE_TOGGLED, false);
    }

    public boolean isAlignmentToggled() {
        return preferences.getBoolean(KEY_ALIGNMENT_TOGGLED, false);
    }

    public boolean isSkinModeToggled() {
        return preferences.getBoolean(KEY_SKIN_MODE_TOGGLED, false);
    }

    public void toggleFontType() {
        // Reads then writes; apply updates the in-memory value at once, so two toggles in a row
        // return to the first value.
        preferences.edit().putBoolean(KEY_FONT_TYPE_TOGGLED, !isFontTypeToggled()).apply();
    }

    public void toggleAlignment() {
        preferences.edit().putBoolean(KEY_ALIGNMENT_TOGGLED, !isAlignmentToggled()).apply();
    }

    public void toggleSkinMode() {
        preferences.edit().putBoolean(KEY_SKIN_MODE_TOGGLED, !isSkinModeToggled()).apply();
    }

    public boolean hasFontSizeChanged() {
        // Compares stored values only, so changing 3 to 4 and back to 3 reports no change.
        return getCurrentFontSize() != originalFontSize;
    }

    public boolean hasFontTypeChanged() {
        // Two toggles cancel out, and this then reports false.
        return isFontTypeToggled() != originalFontTypeToggled;
    }

    public boolean hasAlignmentChanged() {
        return isAlignmentToggled() != originalAlignmentToggled;
    }

    public boolean hasSkinModeChanged() {
        return isSkinModeToggled() != originalSkinModeToggled;
    }

    /**
     * Stores the values read at construction again, dropping the changes made since.
     */
    public void restoreOriginalSettings() {
        // One editor writes all four values together in a single apply.
        preferences.edit()
                .putInt(KEY_FONT_SIZE, originalFontSize)
                .putBoolean(KEY_FONT_TYPE_TOGGLED, originalFontTypeToggled)
                .putBoolean(KEY_ALIGNMENT_TOGGLED, originalAlignmentToggled)
                .putBoolean(KEY_SKIN_MODE_TOGGLED, originalSkinModeToggled)
                .apply();
    }
}
