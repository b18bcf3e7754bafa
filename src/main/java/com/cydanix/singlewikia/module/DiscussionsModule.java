/*
 * Module for the discussions tab. It keeps its own copy of the payload's forum list and finds a
 * forum by language code, and a tap opens the thread list of the stored wiki's forum.
 * ModulesHelper and ProfileModule also read its forums.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.ui.bottombar.BottomBarLabelProvider;
import com.cydanix.singlewikia.util.IntentHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The discussions module; its payload lists the wiki's forums, one per language.
 */
public class DiscussionsModule extends ConfigModule {

    /**
     * Empty until setPayload runs, so lookups return null before then instead of failing.
     */
    private List<WikiConfigurationResponse.ForumPayload> forums = new ArrayList<>();

    @Override
    public ModuleType getType() {
        return ModuleType.DISCUSSIONS;
    }

    @Override
    public Drawable getIconDrawable(Context context) {
        // Bundled icon, so getIconDrawable never returns null here.
        return ContextCompat.getDrawable(context, R.drawable.ic_nav_discussion);
    }

    @Override
    public String getDisplayTitle(Context context) {
        return BottomBarLabelProvider.getTabDiscussionLabel(context);
    }

    /**
     * Opens the thread list of the forum of the stored wiki's language; nothing opens when that
     * language has no forum.
     */
    @Override
    public void performAction(FragmentActivity activity) {
        // The language of the wiki stored in WikiPreferences picks the forum, and the thread list
        // opens with that forum's domain and site id.
        WikiData wikiData = new WikiPreferences(activity).getWikiData();
        WikiConfigurationResponse.ForumPayload forum = getForumPayloadForLanguageCode(wikiData.getLangCode());
        // With no forum for the language the tap does nothing, and nothing tells the user.
        if (forum != null) {
            activity.startActivity(IntentHelper.getThreadListsIntent(activity,
                    wikiData.getLangCode(),
                    forum.getDomain(),
                    forum.getSiteId()));
        }
    }

    @Override
    public boolean isDrawerModule() {
        // Shown in the bottom bar, not the drawer.
        return false;
    }

    @Override
    public String getTrackingName() {
        return "DiscussionsOpened";
    }

    @Override
    public Map<String, String> getTrackingParams(String context) {
        // singletonMap is immutable, so callers can't add params to it.
        return Collections.singletonMap("context", context);
    }

    @Override
    public void setPayload(WikiConfigurationResponse.Payload payload) {
        // The forum list is set after the base class has stored the payload.
        super.setPayload(payload);
        // Copied into a list this module owns, so later changes to the payload's list don't reach
        // it; a null list becomes empty.
        forums = payload.getForums() != null
                ? new ArrayList<>(payload.getForums())
                : new ArrayList<WikiConfigurationResponse.ForumPayload>();
    }

    public List<WikiConfigurationResponse.ForumPayload> getForums() {
        // A read-only view of the current list; after a later setPayload it still shows the old
        // list, since the field then points to a new one.
        return Collections.unmodifiableList(forums);
    }

    /**
     * The first forum in the given language, or null when the wiki has none in it.
     */
    @Nullable
    public WikiConfigurationResponse.ForumPayload getForumPayloadForLanguageCode(String languageCode) {
        // Case-insensitive, and forums with no language are skipped; with forums "en", "pl", "EN",
        // a lookup for "en" returns the first.
        for (WikiConfigurationResponse.ForumPayload forum : forums) {
            if (forum.getLanguage() != null && forum.getLanguage().equalsIgnoreCase(languageCode)) {
                return forum;
            }
        }
        return null;
    }
}
