/*
 * Turns push paths of the form urlart/<title>/<domain> into an intent for that article.
 * isPushAction checks the whole path against the pattern; getPushActivityIntent matches it again,
 * adds an http scheme to the domain, looks up the wiki data for that domain and builds an article
 * intent limited to this app's package.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.cydanix.api.util.UrlUtil;
import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleAction extends PushAction {
    public static final String ARTICLE_ACTION_SCHEME = "urlart";

    private static final int GROUP_ARTICLE_TITLE = 1;
    private static final int GROUP_WIKI_DOMAIN = 2;
    /**
     * Each group is one or more non-slash characters, lazy but forced to the end by matches();
     * urlart/Main_Page/x.example.org gives title Main_Page and domain x.example.org, while a path
     * with a third segment does not match.
     */
    private static final Pattern ARTICLE_ACTION = Pattern.compile(ARTICLE_ACTION_SCHEME + "/([^/]+?)/([^/]+?)");

    private WikiPreferences wikiPreferences;

    public ArticleAction() {
    }

    @VisibleForTesting
    protected ArticleAction(WikiPreferences wikiPreferences) {
        this.wikiPreferences = wikiPreferences;
    }

    @Override
    public boolean isPushAction(@NonNull String path) {
        return ARTICLE_ACTION.matcher(path).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String path) {
        Matcher articleMatcher = PatternUtil.checkMatcher(ARTICLE_ACTION.matcher(path));
        String title = articleMatcher.group(GROUP_ARTICLE_TITLE);
        String domain = UrlUtil.addHttpScheme(articleMatcher.group(GROUP_WIKI_DOMAIN));
        // Created from the context on first use when the public constructor left it null; the test
        // constructor supplies it instead.
        if (wikiPreferences == null) {
            wikiPreferences = new WikiPreferences(context);
        }

        Intent articleIntent = IntentActions.getArticleIntent(context, wikiPreferences.getWikiDataForDomain(domain), title);
        return articleIntent.setPackage(context.getPackageName());
    }

    @Override
    public String getType() {
        return "article";
    }
}
