/*
 * Records each viewed article title in the current wiki session's article history.
 */
package com.cydanix.singlewikia;

import com.cydanix.commons.model.WikiData;
import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.singlewikia.di.session.WikiSessionManager;

/**
 * Keeps every article that the article screen shows in the search history of the wiki session, so
 * the search screen lists it under recent articles.
 */
public class AppArticleViewedCallback implements ArticleViewedCallback {

    private final WikiSessionManager wikiSessionManager;

    public AppArticleViewedCallback(WikiSessionManager wikiSessionManager) {
        this.wikiSessionManager = wikiSessionManager;
    }

    @Override
    public void articleViewed(WikiData wikiData, String articleTitle) {
        // The title alone is stored, in the history of whichever wiki session is current.
        wikiSessionManager.articleHistoryStorage().addArticle(articleTitle);
    }
}
