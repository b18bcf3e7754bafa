/*
 * Answers discussion questions for the feed from ModulesHelper forum payloads. It looks them up
 * either by discussion domain or by this wiki's own site id, which is fixed at construction.
 */
package com.cydanix.singlewikia.ui.homefeed;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.module.ModulesHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultModuleDataProvider implements ModuleDataProvider {
    @NotNull
    private final ModulesHelper modulesHelper;
    @NotNull
    private final String siteId;

    public DefaultModuleDataProvider(@NotNull ModulesHelper modulesHelper, @NotNull String siteId) {
        // checkNotNull throws a NullPointerException here, at construction, rather than on first
        // use.
        this.modulesHelper = Preconditions.checkNotNull(modulesHelper);
        this.siteId = Preconditions.checkNotNull(siteId);
    }

    @Nullable
    @Override
    public String getDiscussionsSiteId(String discussionDomain) {
        WikiConfigurationResponse.ForumPayload payload = modulesHelper.getForumPayloadForDomain(discussionDomain);
        // A domain with no forum payload yields null, not an empty site id.
        return payload != null ? payload.getSiteId() : null;
    }

    @Override
    public boolean isDiscussionEnabled() {
        // Discussions count as enabled exactly when a forum payload exists for this wiki's site
        // id.
        return modulesHelper.getForumPayloadForSiteId(siteId) != null;
    }

}
