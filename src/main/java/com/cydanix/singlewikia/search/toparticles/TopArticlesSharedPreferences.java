/*
 * Thin wrapper over one private SharedPreferences file that holds a single string, the serialised
 * top articles.
 */
package com.cydanix.singlewikia.search.toparticles;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.Nullable;

/**
 * The preferences file that keeps the last fetched top articles, as the JSON that
 * {@link TopArticlesStorage} writes.
 */
public class TopArticlesSharedPreferences {
    private static final String PREFERENCES_NAME = "search_top_articles";
    private static final String KEY_TOP_ARTICLES = "top_articles";

    private final SharedPreferences preferences;

    public TopArticlesSharedPreferences(Context context) {
        // Private mode keeps the file to this app's own user id.
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null until top articles were stored once.
     */
    @Nullable
    public String getTopArticles() {
        return preferences.getString(KEY_TOP_ARTICLES, null);
    }

    public void setTopArticles(String topArticlesJson) {
        // apply writes to disk in the background; a following getTopArticles already sees the new
        // value in memory.
        preferences.edit().putString(KEY_TOP_ARTICLES, topArticlesJson).apply();
    }
}
