/*
 * Holds the top-article list parsed from a reply and gives it to list screens through the shared
 * items accessor.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Top articles of a wiki, as the articles controller's top method sends them under "items".
 */
public class ArticleListResponse extends BaseListResponse<Article> {

    private List<Article> items;

    /**
     * A reply without items gives an empty list.
     */
    @Override
    public List<Article> getItems() {
        // When items is null, each call builds a new ArrayList, so changes made to that list are
        // not kept.
        return items == null ? new ArrayList<Article>() : items;
    }
}
