/*
 * Keeps one WikiSessionComponent and rebuilds it only when startSession gets a wiki that the
 * current component's WikiDataVerifier does not match. Unlike the user session manager, reading
 * before any start is an error, not a lazy default. Starting and lookup are synchronized on the
 * manager, so the check and the replacement happen as one step.
 */
package com.cydanix.singlewikia.di.session;

import com.google.common.base.Preconditions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.search.ArticleHistoryStorage;
import com.cydanix.singlewikia.search.SearchLandingAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionAdapterItemProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Owns the current wiki session. The application starts one for the chosen wiki at launch and
 * again whenever it refreshes its scopes; the session is only replaced when the wiki differs.
 */
public class WikiSessionManager {

    private final WikiSessionComponent.Builder builder;

    @Nullable
    private WikiSessionComponent sessionComponent;

    public WikiSessionManager(WikiSessionComponent.Builder builder) {
        this.builder = builder;
    }

    public synchronized void startSession(@NotNull WikiData wikiData) {
        Preconditions.checkNotNull(wikiData);
        // For the same wiki, the old component is kept along with its history and cached
        // suggestions, and the new WikiData is ignored. For example, starting wiki A twice keeps
        // one session; starting B after that replaces it.
        if (sessionComponent != null && sessionComponent.wikiDataVerifier().isSessionWiki(wikiData)) {
            return;
        }
        sessionComponent = builder
                .sessionModule(new WikiSessionModule(wikiData))
                .build();
    }

    public SearchLandingAdapterItemProvider searchLandingItemProvider() {
        return getSessionComponent().searchLandingItemProvider();
    }

    public SuggestionAdapterItemProvider suggestionItemProvider() {
        return getSessionComponent().suggestionItemProvider();
    }

    public ArticleHistoryStorage articleHistoryStorage() {
        return getSessionComponent().articleHistoryStorage();
    }

    private synchronized WikiSessionComponent getSessionComponent() {
        // Throws IllegalStateException with this message when a getter runs before the first
        // startSession.
        Preconditions.checkState(sessionComponent != null, "No wiki session was started");
        return sessionComponent;
    }
}
