/*
 * Parses push action strings of the form "art/<wikiId>/<title>" and rebuilds them as local article
 * actions.
 */
package com.cydanix.singlewikia.actions;

import com.cydanix.api.model.Wiki;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * A push can name an article by wiki id, "art/<wikiId>/<title>"; the app opens articles by
 * domain, so the push is rewritten into an {@link ArticleAction} path,
 * "urlart/<title>/<domain>", once the wiki's address is known.
 */
public final class ArticleActionHelper {

    /**
     * Used with matches(), so the whole string must fit. The id is digits only and the title
     * cannot hold a slash; "art/12/Foo" gives id "12" and title "Foo", while "art/12/Foo/Bar" is
     * rejected.
     */
    private static final Pattern REMOTE_ARTICLE_ACTION = Pattern.compile("art/([0-9]+)/([^/]+)");
    private static final int GROUP_WIKI_ID = 1;
    private static final int GROUP_ARTICLE_TITLE = 2;

    private ArticleActionHelper() {
    }

    public static boolean isRemoteArticleAction(@NotNull String action) {
        return REMOTE_ARTICLE_ACTION.matcher(action).matches();
    }

    /**
     * Only for an action that {@link #isRemoteArticleAction(String)} accepted, as the next one.
     */
    public static String getWikiId(@NotNull String action) {
        // The id is returned as the digit string, not parsed into a number.
        return PatternUtil.checkMatcher(REMOTE_ARTICLE_ACTION.matcher(action)).group(GROUP_WIKI_ID);
    }

    public static String getArticleTitle(@NotNull String action) {
        return PatternUtil.checkMatcher(REMOTE_ARTICLE_ACTION.matcher(action)).group(GROUP_ARTICLE_TITLE);
    }

    /**
     * The wiki must have a url; its scheme and last slash are dropped, as ArticleAction puts the
     * scheme back.
     */
    public static String getLocalArticleAction(@NotNull String articleTitle, @NotNull Wiki wiki) {
        String domain = UrlUtil.removeTrailingSlash(UrlUtil.removeScheme(wiki.getUrl()));
        return ArticleAction.ARTICLE_ACTION_SCHEME + "/" + articleTitle + "/" + domain;
    }
}
