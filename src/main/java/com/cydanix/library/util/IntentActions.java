/*
 * Builds the explicit intents that open the article screen and the articles grid, plus view and
 * share intents for an article's wiki address. Every screen intent carries the WikiData under one
 * shared key. The grid intents differ only in whether a category, a section or neither is added,
 * and each label overload builds on its base variant by adding one more extra.
 */
package com.cydanix.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.ArticlesGridActivity;

/**
 * Intents that open the library's screens, with the extras those screens read.
 */
public final class IntentActions {

    private static final String KEY_WIKI_DATA = "wikiData";
    private static final String KEY_ARTICLE_TITLE = "articleTitle";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_CATEGORY_NAME = "categoryName";
    private static final String KEY_SECTION = "section";
    private static final String WIKI_PATH = "/wiki/";
    /**
     * Kept readable in shared links: a namespace's colon and a subpage's slash are not escaped.
     */
    private static final String URL_ALLOWED_TITLE_CHARACTERS = ":/";
    /**
     * Appended to the package name by openLocalNotification, hence the leading dot.
     */
    private static final String ACTION_OPEN_LOCAL_NOTIFICATION = ".action.OPEN_LOCAL_NOTIFICATION";

    private IntentActions() {
    }

    public static Intent getArticleIntent(Context context, WikiData wikiData, String title) {
        return new Intent(context, ArticleActivity.class)
                .putExtra(KEY_WIKI_DATA, wikiData)
                .putExtra(KEY_ARTICLE_TITLE, title);
    }

    /**
     * @param label the name that the curated content shows for the article
     */
    public static Intent getArticleIntent(Context context, WikiData wikiData, String title, String label) {
        // The label goes under the key that ArticleActivity declares, unlike the other extras,
        // whose keys are private to this class.
        return getArticleIntent(context, wikiData, title)
                .putExtra(ArticleActivity.KEY_ARTICLE_LABEL, label);
    }

    /**
     * The grid of the articles and subcategories of a category.
     */
    public static Intent getCategoryIntent(Context context, WikiData wikiData, String category) {
        return new Intent(context, ArticlesGridActivity.class)
                .putExtra(KEY_WIKI_DATA, wikiData)
                .putExtra(KEY_CATEGORY, category);
    }

    /**
     * @param label the name shown as the screen's title in place of the category's own
     */
    public static Intent getCategoryIntent(Context context, WikiData wikiData, String category, String label) {
        // The category label shares its key with getSectionIntent's label.
        return getCategoryIntent(context, wikiData, category)
                .putExtra(KEY_CATEGORY_NAME, label);
    }

    /**
     * The grid of one section of the wiki's curated content; the label is the screen's title.
     */
    public static Intent getSectionIntent(Context context, WikiData wikiData, String section, String label) {
        return new Intent(context, ArticlesGridActivity.class)
                .putExtra(KEY_WIKI_DATA, wikiData)
                .putExtra(KEY_SECTION, section)
                .putExtra(KEY_CATEGORY_NAME, label);
    }

    /**
     * The grid of the whole curated content: no category and no section.
     */
    public static Intent getCuratedContentGridIntent(Context context, WikiData wikiData) {
        return new Intent(context, ArticlesGridActivity.class)
                .putExtra(KEY_WIKI_DATA, wikiData);
    }

    /**
     * The article's page on the wiki, for a browser.
     */
    public static Intent getArticleBrowserIntent(String domain, String title) {
        // The address comes from getArticleUrl, so the browser and share intents always point at
        // the same page.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(getArticleUrl(domain, title)));
    }

    /**
     * Shares the article's address as text.
     */
    public static Intent getArticleShareIntent(String domain, String title) {
        return IntentUtils.getShareIntentWithText(getArticleUrl(domain, title));
    }

    /**
     * The action of the broadcasts that post the app's scheduled local notifications; it is
     * prefixed with the package, so that no other app's broadcast matches it.
     */
    public static String openLocalNotification(Context context) {
        // For a package named com.example.app this gives
        // com.example.app.action.OPEN_LOCAL_NOTIFICATION.
        return context.getPackageName() + ACTION_OPEN_LOCAL_NOTIFICATION;
    }

    /**
     * For example "Some page" on foo.cydanix.com gives http://foo.cydanix.com/wiki/Some_page.
     */
    private static String getArticleUrl(String domain, String title) {
        // Spaces become underscores before encoding, so they never turn into %20. Every other
        // reserved character except the colon and the slash is percent-encoded; for example, "A&B"
        // becomes A%26B.
        return UrlUtil.removeTrailingSlash(UrlUtil.addHttpScheme(domain)) + WIKI_PATH
                + Uri.encode(title.replace(' ', '_'), URL_ALLOWED_TITLE_CHARACTERS);
    }
}
