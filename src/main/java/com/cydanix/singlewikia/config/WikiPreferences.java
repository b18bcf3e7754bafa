/*
 * Keeps the user's currently selected wiki in a private SharedPreferences file and keeps it in
 * line with the wikis that ConfigHandler reports as available. The constructor repairs the stored
 * record on creation. A partial record is reloaded by its saved id or replaced with a default, and
 * a complete record whose domain lacks "http" is reloaded by id. saveWikiData writes every field
 * and getWikiData rebuilds a WikiData from them, so a read depends on a save with a positive id
 * having happened first. Domain lookups and the language list read the config directly, not the
 * stored record.
 */
package com.cydanix.singlewikia.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.task.RemoveRandomCaches;
import com.cydanix.singlewikia.module.ConfigHandler;
import com.cydanix.singlewikia.util.Splitter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.cydanix.api.util.Preconditions.checkNotEmpty;

public class WikiPreferences {

    /**
     * Matched as a substring of the stored domain; a complete record whose domain does not contain
     * it is refreshed from config in the constructor.
     */
    private static final String HTTP_SCHEME = "http";
    private static final String SHARED_PREFS_NAME = "wiki_config";
    private static final String KEY_ID = "key_id";
    private static final String KEY_DOMAIN = "key_domain";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_DB_NAME = "key_db_name";
    private static final String KEY_MAIN_PAGE_TITLE = "key_main_page_title";
    /**
     * Both namespace keys hold comma-joined integer lists, so a set {0, 112} is stored as "0,112".
     */
    private static final String KEY_ARTICLE_NAMESPACES = "articleNamespaces";
    private static final String KEY_CATEGORY_NAMESPACES = "categoryNamespaces";

    private final SharedPreferences preferences;
    private final ConfigHandler config;

    public WikiPreferences(Context context) {
        preferences = context.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        config = ConfigHandler.get(context);
        // Any missing key counts as a partial record. A saved id alone is enough to reload the
        // full entry from config, so the user keeps the same wiki rather than getting the default.
        if (!isConfigSetAndContainAllFields()) {
            if (preferences.contains(KEY_ID)) {
                updateWikiData(preferences.getInt(KEY_ID, 0));
            } else {
                setDefaultWikiData();
            }
        }
        else {
            // If the stored id no longer matches any config entry, updateWikiData falls back to
            // the default wiki.
            if (!preferences.getString(KEY_DOMAIN, "").contains(HTTP_SCHEME)) {
                updateWikiData(preferences.getInt(KEY_ID, 0));
            }
        }

    }

    /**
     * Picks the first available wiki whose language code equals the device language, otherwise the
     * first entry. For example, on a device whose language is "de", the first "de" wiki wins. The
     * config list must be non-empty because get(0) is taken.
     */
    private void setDefaultWikiData() {
        List<WikiData> wikiData = config.getAvailableWikiData();
        final String deviceLanguage = Locale.getDefault().getLanguage();
        for (WikiData data : wikiData) {
            if (deviceLanguage.equals(data.getLangCode())) {
                saveWikiData(data);
                return;
            }
        }
        saveWikiData(wikiData.get(0));
    }

    /**
     * True only when all seven keys exist; this checks that each key is present, not what value it
     * holds.
     */
    private boolean isConfigSetAndContainAllFields() {
        return preferences.contains(KEY_ID)
                && preferences.contains(KEY_DOMAIN)
                && preferences.contains(KEY_LANGUAGE)
                && preferences.contains(KEY_DB_NAME)
                && preferences.contains(KEY_MAIN_PAGE_TITLE)
                && preferences.contains(KEY_ARTICLE_NAMESPACES)
                && preferences.contains(KEY_CATEGORY_NAMESPACES);
    }

    /**
     * Guava's checkState throws IllegalStateException when the stored id is not positive, and this
     * includes the missing-key default of 0. The namespace strings default to "0" and "14" when
     * absent and are parsed by Splitter from the comma-joined form that saveWikiData writes.
     */
    public WikiData getWikiData() {
        final int id = preferences.getInt(KEY_ID, 0);
        Preconditions.checkState(id > 0);
        final String domain = preferences.getString(KEY_DOMAIN, "");
        Preconditions.checkNotNull(domain);
        final String language = preferences.getString(KEY_LANGUAGE, "");
        Preconditions.checkNotNull(language);
        final String dbName = preferences.getString(KEY_DB_NAME, "");
        Preconditions.checkNotNull(dbName);
        final String mainPageTitle = preferences.getString(KEY_MAIN_PAGE_TITLE, "");
        Preconditions.checkNotNull(mainPageTitle);
        final Set<Integer> articleNamespaces = Splitter.splitStringToIntSet(checkNotEmpty(preferences.getString(KEY_ARTICLE_NAMESPACES, Integer.toString(0))));
        final Set<Integer> categoryNamespaces = Splitter.splitStringToIntSet(checkNotEmpty(preferences.getString(KEY_CATEGORY_NAMESPACES, Integer.toString(14))));
        return new WikiData(id,
                domain,
                mainPageTitle,
                language,
                dbName,
                articleNamespaces, categoryNamespaces);
    }

    /**
     * The positive-id check runs before any write, and each string and namespace collection passes
     * through checkNotEmpty before the editor is applied. apply() writes to disk asynchronously,
     * while later reads through the same SharedPreferences see the new values at once.
     */
    public void saveWikiData(WikiData wikiData) {
        Preconditions.checkState(wikiData.getId() > 0);
        preferences.edit().
                putInt(KEY_ID, wikiData.getId())
                .putString(KEY_DOMAIN, checkNotEmpty(wikiData.getDomain()))
                .putString(KEY_LANGUAGE, checkNotEmpty(wikiData.getLangCode()))
                .putString(KEY_DB_NAME, checkNotEmpty(wikiData.getDbName()))
                .putString(KEY_MAIN_PAGE_TITLE, checkNotEmpty(wikiData.getMainPageTitle()))
                .putString(KEY_ARTICLE_NAMESPACES, Joiner.on(',').join(checkNotEmpty(wikiData.getArticleNamespaces())))
                .putString(KEY_CATEGORY_NAMESPACES, Joiner.on(',').join(checkNotEmpty(wikiData.getCategoryNamespaces())))
                .apply();
    }

    /**
     * Returns the first available wiki whose domain equals the given one after
     * UrlUtil.removeScheme is applied to both sides, or null when none matches. The stored
     * selection is not consulted.
     */
    @Nullable
    public WikiData getWikiDataForDomain(String domain) {
        String currentWikiUrlWithoutScheme = UrlUtil.removeScheme(domain);

        for (WikiData wikiData : config.getAvailableWikiData()) {
            String wikiUrlWithoutScheme = UrlUtil.removeScheme(wikiData.getDomain());
            if (wikiUrlWithoutScheme.equals(currentWikiUrlWithoutScheme)) {
                return wikiData;
            }
        }
        return null;
    }

    /**
     * LinkedHashSet keeps the config order and drops repeats, so two wikis that share a language
     * code yield one entry.
     */
    public Set<String> getLanguages() {
        final List<WikiData> wikiData = config.getAvailableWikiData();
        final Set<String> languages = new LinkedHashSet<>(wikiData.size());

        for (WikiData data : wikiData) {
            languages.add(data.getLangCode());
        }
        return languages;
    }

    /**
     * Saves the config entry with this id, or the default when none matches, so a stale id is
     * never kept.
     */
    private void updateWikiData(int id) {
        for (WikiData wikiData : config.getAvailableWikiData()) {
            if (id == wikiData.getId()) {
                saveWikiData(wikiData);
                return;
            }
        }
        setDefaultWikiData();
    }

    /**
     * When the stored record no longer equals any available WikiData, this resets to the default
     * wiki, clears random caches in the background and returns false. getWikiData runs first and
     * throws on a non-positive stored id.
     */
    public boolean checkLanguagesAvailable(Context context) {
        WikiData wikiData = getWikiData();
        if (!config.getAvailableWikiData().contains(wikiData)) {
            setDefaultWikiData();
            RemoveRandomCaches.removeCacheInBackground(context);
            return false;
        }

        return true;
    }

}
