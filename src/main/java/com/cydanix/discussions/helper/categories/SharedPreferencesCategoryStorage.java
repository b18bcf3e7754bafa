/*
 * Persists per-site category data as JSON strings in a private SharedPreferences file, using Gson
 * to convert them. Each site gets two keys, each made by appending the site id to a fixed prefix:
 * one holds the full category list and one holds the selected ids. When a key is absent, a load
 * returns an empty value instead of null. clear removes the entries for every site at once.
 */
package com.cydanix.discussions.helper.categories;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.discussions.java.categories.CachedCategories;
import com.cydanix.discussions.java.categories.CategoryStorage;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Stores list of all categories for site and selected categories for threads list.
 */
public class SharedPreferencesCategoryStorage implements CategoryStorage {
    private static final String SHARED_PREFS_NAME = "CategoryManager";

    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_SELECTED_CATEGORY_IDS = "selectedIds";

    private final Context context;

    public SharedPreferencesCategoryStorage(Context context) {
        this.context = context;
    }

    @Override
    public void saveCategories(String siteId, CachedCategories categories) {
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // load straight afterwards already sees the new value.
        String jsonCategories = GsonSingleton.get().toJson(categories);
        getSharedPreferences().edit()
                .putString(getCategoriesKey(siteId), jsonCategories)
                .apply();
    }

    @Nullable
    @Override
    public CachedCategories loadCategories(String siteId) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        String categoriesKey = getCategoriesKey(siteId);

        CachedCategories cachedCategories;
        // An absent key gives CachedCategories.EMPTY_CATEGORIES rather than null.
        if (sharedPreferences.contains(categoriesKey)) {
            String jsonCategories = sharedPreferences.getString(categoriesKey, null);
            cachedCategories = GsonSingleton.get().fromJson(jsonCategories, CachedCategories.class);
        } else {
            cachedCategories = CachedCategories.EMPTY_CATEGORIES;
        }

        return cachedCategories;
    }

    @Override
    public void saveSelectedCategoryIds(String siteId, Set<String> selectedCategoryIds) {
        String jsonSelectedCategoryIds = GsonSingleton.get().toJson(selectedCategoryIds);
        getSharedPreferences().edit()
                .putString(getSelectedCategoryIdsKey(siteId), jsonSelectedCategoryIds)
                .apply();
    }

    @Nullable
    @Override
    public Set<String> loadSelectedCategoryIds(String siteId) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        String selectedCategoryIdsKey = getSelectedCategoryIdsKey(siteId);

        Set<String> strings;
        if (sharedPreferences.contains(selectedCategoryIdsKey)) {
            String jsonSelectedStrings = sharedPreferences.getString(selectedCategoryIdsKey, null);
            // A TypeToken keeps the generic element type, which Set.class alone would lose.
            Type type = new TypeToken<Set<String>>() {}.getType();
            strings = GsonSingleton.get().fromJson(jsonSelectedStrings, type);
        } else {
            // An absent key gives a new, mutable, empty set.
            strings = new HashSet<>();
        }

        return strings;
    }

    @Override
    public void clear() {
        getSharedPreferences().edit().clear().apply();
    }

    /**
     * Example: site id 123 gives the key categories123.
     */
    private String getCategoriesKey(String siteId) {
        return KEY_CATEGORIES + siteId;
    }

    private String getSelectedCategoryIdsKey(String siteId) {
        return KEY_SELECTED_CATEGORY_IDS + siteId;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }
}
