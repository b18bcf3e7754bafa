/*
 * Carries fandom items and feed fandom items grouped by an app key, and hands out the subset that
 * matches an app and a language. The constructor takes shallow immutable copies of both maps. The
 * two getters look up the app and keep items whose isLanguageSupported returns true; an unknown
 * app gives an empty list.
 */
package com.cydanix.api.model.fandom;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.SerializedName;
import com.cydanix.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FandomResponse extends BaseResponse {

    /**
     * Keyed by app; each value is the full unfiltered list for that app.
     */
    private final Map<String, List<FandomItem>> items;

    /**
     * Read from the JSON field "feed" instead of the Java name.
     */
    @SerializedName("feed")
    private final Map<String, List<FeedFandomItem>> feedItems;

    /**
     * Guava copyOf copies the maps but not the lists inside them, and it throws
     * NullPointerException on a null map, key or value.
     */
    public FandomResponse(@NotNull Map<String, List<FandomItem>> items, @NotNull Map<String, List<FeedFandomItem>> feedItems) {
        this.items = ImmutableMap.copyOf(items);
        this.feedItems = ImmutableMap.copyOf(feedItems);
    }

    /**
     * Unlike getFeedItemsForApp, a known app yields a new mutable ArrayList, while an unknown app
     * yields the shared immutable empty list. Callers must not assume either kind.
     */
    @SuppressWarnings("unused")
    public List<FandomItem> getItemsForApp(String app, String language) {
        if (!items.containsKey(app)) {
            return Collections.<FandomItem>emptyList();
        }
        List<FandomItem> filtered = new ArrayList<>();
        for (FandomItem item : items.get(app)) {
            if (item.isLanguageSupported(language)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * Unknown app gives an empty list; otherwise filterByLanguage builds an immutable list in the
     * original order.
     */
    @SuppressWarnings("unused")
    public List<FeedFandomItem> getFeedItemsForApp(String app, String language) {
        return !feedItems.containsKey(app)
                ? Collections.<FeedFandomItem>emptyList()
                : filterByLanguage(feedItems.get(app), language);
    }

    /**
     * Generic over FandomItem subclasses so the filtered list keeps the caller's element type.
     * Guava's builder rejects null elements with NullPointerException.
     */
    private static <T extends FandomItem> List<T> filterByLanguage(Iterable<T> items, String language) {
        ImmutableList.Builder<T> builder = ImmutableList.builder();
        for (T item : items) {
            if (item.isLanguageSupported(language)) {
                builder.add(item);
            }
        }
        return builder.build();
    }

}
