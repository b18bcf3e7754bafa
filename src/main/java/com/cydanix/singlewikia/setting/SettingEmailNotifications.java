/*
 * Toggleable settings row that mirrors and updates the email-notification flag held by
 * EmailNotificationsManager. It keeps no state of its own, so the toggle reads the manager each
 * time it is shown.
 */
package com.cydanix.singlewikia.setting;

import android.content.Context;

import com.cydanix.singlewikia.ui.SettingsActivity;

public class SettingEmailNotifications extends BaseSetting {
    private final EmailNotificationsManager emailNotificationsManager;

    public SettingEmailNotifications(String title, EmailNotificationsManager emailNotificationsManager) {
        super(title);
        this.emailNotificationsManager = emailNotificationsManager;
    }

    @Override
    public boolean canBeToggled() {
        return true;
    }

    @Override
    public boolean isToggleEnabled(Context context) {
        // The Context argument goes unused; the state comes only from the manager.
        return emailNotificationsManager.isEmailNotificationsEnabled();
    }

    @Override
    public void onToggleClicked(Context context, boolean enabled) {
        emailNotificationsManager.setEmailNotificationsEnabled(enabled);
    }

    /**
     * Tapping the row itself does nothing; only the toggle changes the setting.
     */
    @Override
    public void performAction(SettingsActivity settingsActivity) {
        // no-op
    }

    public interface EmailNotificationsToggleListener {
        void emailNotificationsToggled(boolean enabled);
    }
}
