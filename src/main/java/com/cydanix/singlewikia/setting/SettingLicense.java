/*
 * Settings row that opens a fixed page path on the current wiki's domain.
 */
package com.cydanix.singlewikia.setting;

import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.ui.SettingsActivity;

/**
 * Opens the licensing page of the wiki, which tells under what licence its content may be used.
 */
public class SettingLicense extends BaseSetting {

    private static final String LICENSING_PAGE_PATH = "/wiki/Licensing";

    public SettingLicense(String title) {
        super(title);
    }

    @Override
    public void performAction(SettingsActivity settingsActivity) {
        final WikiData wikiData = new WikiPreferences(settingsActivity).getWikiData();
        // The wiki is read from preferences at tap time, so after a language change the new wiki's
        // page opens; the path is appended to getDomain() as it is.
        IntentUtils.startUrlActivity(settingsActivity, wikiData.getDomain() + LICENSING_PAGE_PATH, true);
    }
}
