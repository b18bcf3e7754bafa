/*
 * Static helpers that send the lightbox's analytics events to EventTracker, with parameters as
 * ImmutableMaps built from the fixed keys below. Call them with non-null strings, or the map
 * construction throws before any event is sent.
 */
package com.cydanix.commons.ui.lightbox;

import com.google.common.collect.ImmutableMap;
import com.cydanix.tracker.EventTracker;

import org.jetbrains.annotations.NotNull;

/**
 * Lightbox events. ImmutableMap rejects nulls, so every parameter value must be non-null.
 */
public final class LightboxTrackerUtil {

    private static final String CONTEXT = "context";
    private static final String TYPE = "type";
    private static final String DOMAIN = "domain";
    private static final String TITLE = "title";

    private LightboxTrackerUtil() {
    }

    public static void lightboxOpened(@NotNull String context, @NotNull String type) {
        EventTracker.get().onEvent("LightboxOpened", ImmutableMap.of(CONTEXT, context, TYPE, type));
    }

    public static void articleViewed(@NotNull String domain, @NotNull String articleTitle) {
        EventTracker.get().onEvent("LightboxArticleTapped", ImmutableMap.of(DOMAIN, domain, TITLE, articleTitle));
    }

    public static void userTapped() {
        // Uses the onEvent form without a map; this event carries no parameters.
        EventTracker.get().onEvent("LightboxUserTapped");
    }

    public static void lightboxShared() {
        EventTracker.get().onEvent("LightboxShared");
    }
}
