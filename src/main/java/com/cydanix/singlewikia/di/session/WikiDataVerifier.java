/*
 * Compares a wiki against the one stored at construction using WikiData.equals. What counts as the
 * same wiki is whatever that equals checks.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.commons.model.WikiData;

import org.jetbrains.annotations.NotNull;

/**
 * Tells whether a wiki is the one that a wiki session was started for, so that the session (its
 * top articles, history and suggestion cache) is kept while the wiki stays the same.
 */
public class WikiDataVerifier {

    private final WikiData sessionWikiData;

    public WikiDataVerifier(@NotNull WikiData sessionWikiData) {
        this.sessionWikiData = sessionWikiData;
    }

    public boolean isSessionWiki(@NotNull WikiData wikiData) {
        return sessionWikiData.equals(wikiData);
    }
}
