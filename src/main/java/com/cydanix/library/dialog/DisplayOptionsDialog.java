/*
 * The dialog receives the window whose brightness it changes and a listener that applies each
 * option to the page. A settings helper created in the constructor stores every change at once,
 * and the window's brightness is captured at the same moment. Unless OK has set the confirmed
 * flag, dismiss uses both to have the listener undo the page, restore the stored settings and
 * reset the brightness. Brightness is mapped between seek bar steps and a window value with a
 * floor, and font size moves one step at a time within the helper's bounds.
 */
package com.cydanix.library.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydanix.commons.utils.ArticleSettingsHelper;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;

import java.util.Locale;

/**
 * The article's display options: screen brightness, font size, font type, text alignment and
 * skin. Each change is stored and shown on the page at once; Cancel (or dismissing the dialog)
 * takes the page and the stored settings back to how they were when the dialog opened.
 */
public class DisplayOptionsDialog extends AppCompatDialog {

    /**
     * Applies the options to the page as they change.
     */
    public interface OnOptionsChangeListener {

        /**
         * Undo, on the page, what the helper tells has changed since it was made.
         */
        void onCancelChanges(ArticleSettingsHelper settingsHelper);

        void onChangeFontSize(int fontSize);

        void onToggleFont();

        void onToggleFontAlignment();

        void onToggleSkinMode();
    }

    /**
     * The seek bar runs from 0 to 100. Progress p maps to MIN_BRIGHTNESS + (1 - MIN_BRIGHTNESS) *
     * p / 100, so 0 gives 0.05 and 100 gives 1.0.
     */
    private static final int BRIGHTNESS_STEPS = 100;
    /**
     * The lowest brightness offered, so the screen never goes black.
     */
    private static final float MIN_BRIGHTNESS = 0.05f;

    private final Window window;
    private final OnOptionsChangeListener listener;
    private final ArticleSettingsHelper settingsHelper;
    /**
     * Captured before any change. A negative value means the window follows the system, and
     * restoring it brings that mode back.
     */
    private final float originalBrightness;

    private TextView fontSizeValue;
    /**
     * Only OK sets this, and dismiss reverts everything unless it is true.
     */
    private boolean confirmed;

    public DisplayOptionsDialog(Context context, Window window, OnOptionsChangeListener listener) {
        super(context);
        this.window = window;
        this.listener = listener;
        this.settingsHelper = new ArticleSettingsHelper(context);
        this.originalBrightness = window.getAttributes().screenBrightness;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.display_options);
        setContentView(R.layout.dialog_display_options);

        fontSizeValue = (TextView) findViewById(R.id.font_size_value);
        // Must run after fontSizeValue is assigned, since it writes into that view.
        showFontSize();

        final SeekBar brightness = (SeekBar) findViewById(R.id.brightness_seek_bar);
        brightness.setMax(BRIGHTNESS_STEPS);
        // Set before the listener is attached, so the starting position triggers no brightness
        // change.
        brightness.setProgress(getBrightnessProgress());
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the brightness. For example, progress 50 gives 0.05 +
                // 0.95 * 50 / 100 = 0.525.
                if (fromUser) {
                    setBrightness(MIN_BRIGHTNESS + (1f - MIN_BRIGHTNESS) * progress / BRIGHTNESS_STEPS);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // nothing until the thumb moves
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Tracked once per drag, on release, rather than on every step.
                TrackerUtil.brightnessChanged();
            }
        });

        findViewById(R.id.font_size_decrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A step past the bounds changes nothing, but the tracking event below is still
                // sent.
                changeFontSize(-1);
                TrackerUtil.fontSizeDecreased();
            }
        });
        findViewById(R.id.font_size_increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFontSize(1);
                TrackerUtil.fontSizeIncreased();
            }
        });

        // Each switch starts from the stored state, and every flip both toggles the stored value
        // and tells the listener, so page and storage stay in step.
        bindToggle(R.id.font_type_switch, settingsHelper.isFontTypeToggled(), new Runnable() {
            @Override
            public void run() {
                settingsHelper.toggleFontType();
                listener.onToggleFont();
                TrackerUtil.typefaceChanged();
            }
        });
        bindToggle(R.id.alignment_switch, settingsHelper.isAlignmentToggled(), new Runnable() {
            @Override
            public void run() {
                settingsHelper.toggleAlignment();
                listener.onToggleFontAlignment();
                TrackerUtil.textAlignmentChanged();
            }
        });
        bindToggle(R.id.skin_mode_switch, settingsHelper.isSkinModeToggled(), new Runnable() {
            @Override
            public void run() {
                settingsHelper.toggleSkinMode();
                listener.onToggleSkinMode();
                TrackerUtil.articleThemeChanged();
            }
        });

        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before dismiss so that the overridden dismiss keeps the changes.
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Every way out but OK (Cancel, back, a tap outside) drops the changes.
     */
    @Override
    public void dismiss() {
        // The page is undone before the restore, while the helper can still report what changed
        // since it was made.
        if (!confirmed) {
            listener.onCancelChanges(settingsHelper);
            settingsHelper.restoreOriginalSettings();
            setBrightness(originalBrightness);
        }
        super.dismiss();
    }

    private void bindToggle(int switchId, boolean checked, final Runnable onToggle) {
        final CompoundButton toggle = (CompoundButton) findViewById(switchId);
        // setChecked runs before the listener is attached, so the starting state never fires
        // onToggle.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new checked value is ignored: each call flips the stored setting, which
                // relies on the switch and the storage having started out equal.
                onToggle.run();
            }
        });
    }

    private void changeFontSize(int step) {
        // For example, at MAX_FONT_SIZE an increase fails the bound check, and nothing is stored,
        // applied or redrawn.
        final int fontSize = settingsHelper.getCurrentFontSize() + step;
        if (fontSize >= ArticleSettingsHelper.MIN_FONT_SIZE && fontSize <= ArticleSettingsHelper.MAX_FONT_SIZE) {
            settingsHelper.setFontSize(fontSize);
            listener.onChangeFontSize(fontSize);
            showFontSize();
        }
    }

    private void showFontSize() {
        // Shows the current size over the maximum, such as "3 / 5", with digits in the default
        // locale.
        fontSizeValue.setText(String.format(Locale.getDefault(), "%d / %d",
                settingsHelper.getCurrentFontSize(), ArticleSettingsHelper.MAX_FONT_SIZE));
    }

    /**
     * A window that follows the system brightness (a negative value) starts the bar in the middle.
     */
    private int getBrightnessProgress() {
        final float brightness = window.getAttributes().screenBrightness;
        // A negative value means there is no override, so the bar starts at 50.
        if (brightness < 0) {
            return BRIGHTNESS_STEPS / 2;
        }
        // Inverse of the seek mapping: 0.525 gives (0.475 / 0.95) * 100 = 50.
        return Math.round((brightness - MIN_BRIGHTNESS) / (1f - MIN_BRIGHTNESS) * BRIGHTNESS_STEPS);
    }

    private void setBrightness(float brightness) {
        // The window's own layout params are changed and then set back, since the change only
        // takes effect through setAttributes.
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = brightness;
        window.setAttributes(attributes);
    }
}
