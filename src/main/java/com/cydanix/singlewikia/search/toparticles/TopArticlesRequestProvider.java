/*
 * Builds an Observable that requests a wiki domain's top articles and maps the response to a plain
 * list. Each call to topArticlesRequest builds a new request for the same domain.
 */
package com.cydanix.singlewikia.search.toparticles;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.Article;
import com.cydanix.api.request.ArticleListTopRequest;
import com.cydanix.api.response.ArticleListResponse;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TopArticlesRequestProvider {
    private final String domain;

    public TopArticlesRequestProvider(String domain) {
        this.domain = domain;
    }

    public Observable<List<Article>> topArticlesRequest() {
        return
                new ArticleListTopRequest(domain)
                        .abstractEmpty()
                        .limit(10)
                        .expand(false)
                        .namespaces(ImmutableList.of(0))
                        .callObservable()
                        .map(new Func1<ArticleListResponse, List<Article>>() {
                            @Override
                            public List<Article> call(ArticleListResponse response) {
                                // A null or unsuccessful response becomes an empty list rather
                                // than an error, so subscribers cannot tell it apart from a wiki
                                // with no top articles. Errors raised by the request itself still
                                // reach onError, because map passes them through.
                                if (response != null && response.isSuccess()) {
                                    return response.getItems();
                                } else {
                                    return Collections.emptyList();
                                }
                            }
                        });
    }
}
