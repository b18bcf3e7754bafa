/*
 * Finds the feed content id for the current wiki by asking the home module config for the feed
 * data of the wiki's site id. It returns null when there is no home module or no feed data for
 * that site.
 */
package com.cydanix.singlewikia.ui.homefeed;

import com.google.common.base.Strings;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.HomeModule;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Singleton
public class ContentIdProvider {
    @NotNull
    private final ConfigHelper configHelper;

    @Inject
    public ContentIdProvider(@NotNull ConfigHelper configHelper) {
        this.configHelper = configHelper;
    }

    @Nullable
    public String getId() {
        HomeModule homeModule = configHelper.getHomeModule();
        if (homeModule != null) {
            // configHelper.getWikiData() is dereferenced without a null check, so it must be
            // non-null whenever a home module exists.
            WikiConfigurationResponse.FeedData feedData = homeModule.getFeedDataForSiteId(configHelper.getWikiData().getId());
            if (feedData != null) {
                return feedData.getContentId();
            }
        }

        return null;
    }

    public boolean hasContentId() {
        // This reads the config again through getId. It is true only for a non-null, non-empty id.
        return !Strings.isNullOrEmpty(getId());
    }
}
