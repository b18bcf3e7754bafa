/*
 * Settings row that opens a URL built from the discussion domain given at construction.
 */
package com.cydanix.singlewikia.setting;

import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.discussions.utils.DiscussionsUtils;
import com.cydanix.singlewikia.ui.SettingsActivity;

/**
 * Opens the guidelines of the wiki's discussions, the same page the thread list points to.
 */
public class SettingCommunityDiscussionGuidelines extends BaseSetting {

    private final String discussionDomain;

    public SettingCommunityDiscussionGuidelines(String title, String discussionDomain) {
        super(title);
        this.discussionDomain = discussionDomain;
    }

    @Override
    public void performAction(SettingsActivity settingsActivity) {
        // The URL comes from DiscussionsUtils for the stored domain; the third argument is true,
        // as in SettingLicense.
        IntentUtils.startUrlActivity(settingsActivity,
                DiscussionsUtils.getCommunityGuidelinesUrl(discussionDomain), true);
    }
}
