/*
 * Holds the article details parsed from a reply, with each detail keyed by the article's integer
 * id.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.ArticleDetail;

import java.util.Collections;
import java.util.Map;

/**
 * Details of the asked articles, keyed by article id under "items".
 */
public class ArticlesDetailResponse extends BaseResponse {

    private Map<Integer, ArticleDetail> items;

    /**
     * A reply without items gives an empty map.
     */
    public Map<Integer, ArticleDetail> getItems() {
        // The empty map is immutable, so a caller that wants to add entries must copy it first.
        return items == null ? Collections.<Integer, ArticleDetail>emptyMap() : items;
    }
}
