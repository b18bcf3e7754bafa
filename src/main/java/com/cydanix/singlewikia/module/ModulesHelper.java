/*
 * Searches the modules and wikis that ConfigHandler holds. It goes through every
 * DiscussionsModule's forums and every available WikiData, and returns the first match in
 * configuration order. Nothing is cached, so each call sees ConfigHandler's current lists.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;

import com.google.common.base.Strings;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.model.WikiData;

import org.jetbrains.annotations.Nullable;

/**
 * Looks things up across all the configured modules and wikis, whatever the current language: the
 * forum of a discussions domain or site id, a wiki's main page, a known wiki id.
 */
public class ModulesHelper {

    /**
     * Fetched once, in the constructor.
     */
    private final ConfigHandler configHandler;

    public ModulesHelper(Context context) {
        configHandler = ConfigHandler.get(context);
    }

    /**
     * The forum served from the given domain; the scheme and a "www." prefix don't count. Null
     * when no configured forum has that domain.
     */
    @Nullable
    public WikiConfigurationResponse.ForumPayload getForumPayloadForDomain(@Nullable String domain) {
        // The host of the given domain is the key; when it is empty the lookup ends at once.
        String host = UrlUtil.getHostFromUrl(domain);
        if (host.isEmpty()) {
            return null;
        }
        // Modules are scanned in configuration order, so when two discussions modules list the
        // same host, the first one's forum wins.
        for (ConfigModule module : configHandler.getModules()) {
            if (module instanceof DiscussionsModule) {
                for (WikiConfigurationResponse.ForumPayload forum : ((DiscussionsModule) module).getForums()) {
                    // Both sides go through getHostFromUrl and compare without case, so
                    // "Forum.Example.org" matches a forum configured as "forum.example.org".
                    if (host.equalsIgnoreCase(UrlUtil.getHostFromUrl(forum.getDomain()))) {
                        return forum;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null when no configured forum has that site id.
     */
    @Nullable
    public WikiConfigurationResponse.ForumPayload getForumPayloadForSiteId(@Nullable String siteId) {
        // Null or empty ids return null before any scan.
        if (Strings.isNullOrEmpty(siteId)) {
            return null;
        }
        for (ConfigModule module : configHandler.getModules()) {
            if (module instanceof DiscussionsModule) {
                for (WikiConfigurationResponse.ForumPayload forum : ((DiscussionsModule) module).getForums()) {
                    // Unlike the domain lookup, site ids must match exactly, case included.
                    if (siteId.equals(forum.getSiteId())) {
                        return forum;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True when the url is the main page of one of the configured wikis; underscores in the
     * title read as spaces.
     */
    public boolean isMainPage(String url) {
        // Hosts compare without case, but titles compare exactly, case included.
        String host = UrlUtil.getHostFromUrl(url);
        // For example, "Main_Page " and "Main Page" both normalize to "Main Page" and match.
        String title = normalizeTitle(UrlUtil.getTitleFromUrl(url));
        for (WikiData wikiData : configHandler.getAvailableWikiData()) {
            if (host.equalsIgnoreCase(UrlUtil.getHostFromUrl(wikiData.getDomain()))
                    && title.equals(normalizeTitle(wikiData.getMainPageTitle()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the id is that of one of the configured wikis.
     */
    public boolean isWikiIdCorrect(@Nullable String wikiId) {
        // Null or empty ids are rejected before any scan.
        if (Strings.isNullOrEmpty(wikiId)) {
            return false;
        }
        for (WikiData wikiData : configHandler.getAvailableWikiData()) {
            // Compared with String.valueOf of the wiki's id, so the text must match it character
            // by character.
            if (wikiId.equals(String.valueOf(wikiData.getId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null becomes empty; underscores become spaces and the ends are trimmed.
     */
    private static String normalizeTitle(@Nullable String title) {
        return Strings.nullToEmpty(title).replace('_', ' ').trim();
    }
}
