package com.cydanix.library.ab;

/**
 * The article screen's experiment variables.
 */
public interface ArticleVariablesProvider {

    /**
     * True when articles open in the lite article screen instead of the full page.
     */
    boolean hasLiteArticle();
}
