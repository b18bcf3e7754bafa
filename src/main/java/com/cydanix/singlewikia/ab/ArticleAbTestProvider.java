/*
 * Supplies the lite-article experiment flag, read from Optimizely once per instance with false as
 * default, so later value changes are not seen.
 */
package com.cydanix.singlewikia.ab;

import com.optimizely.Optimizely;
import com.cydanix.library.ab.ArticleVariablesProvider;

public class ArticleAbTestProvider implements ArticleVariablesProvider {
    private static final String KEY_HAS_LITE_ARTICLE = "hasLiteArticle";

    private final boolean hasLiteArticle;

    {
        hasLiteArticle = Optimizely.booleanForKey(KEY_HAS_LITE_ARTICLE, false).get();
    }

    @Override
    public boolean hasLiteArticle() {
        return hasLiteArticle;
    }
}
