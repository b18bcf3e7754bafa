/*
 * Fixes the response type of BaseArticleTopRequest to ArticleListResponse and passes the domain up
 * to it.
 */
package com.cydanix.api.request;

import com.cydanix.api.response.ArticleListResponse;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

/**
 * Top articles of a wiki as a plain article list.
 */
public class ArticleListTopRequest extends BaseArticleTopRequest<ArticleListTopRequest, ArticleListResponse> {

    public ArticleListTopRequest(@NotNull String domain) {
        super(domain);
    }

    @Override
    protected ArticleListTopRequest self() {
        // Lets the base class's chained calls return this concrete type.
        return this;
    }

    @Override
    protected Type getResponseType() {
        // The reply body is parsed as an ArticleListResponse.
        return ArticleListResponse.class;
    }
}
