/*
 * Declares a single callback that receives the wiki and the title of each article displayed.
 */
package com.cydanix.library.callback;

import com.cydanix.commons.model.WikiData;

/**
 * Told of every article the article screen shows, so the app can keep its history of them.
 */
public interface ArticleViewedCallback {

    void articleViewed(WikiData wikiData, String articleTitle);
}
