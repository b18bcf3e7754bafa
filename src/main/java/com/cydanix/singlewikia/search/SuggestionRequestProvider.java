/*
 * Fetches search suggestions for the current wiki and reduces them to a plain list of titles.
 * suggestionsRequest builds a SearchSuggestionsRequest for the wiki's domain, adds the query as a
 * parameter, turns the call into an observable and maps the article-list reply to titles. The
 * nested request only supplies the HTTP method, base URL and reply type to its Gson base class,
 * which does the calling and parsing.
 */
package com.cydanix.singlewikia.search;

import com.google.common.base.Strings;
import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.model.Article;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.ArticleListResponse;
import com.cydanix.commons.model.WikiData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the wiki's search suggestions controller for the titles that match a query.
 */
public class SuggestionRequestProvider {
    private final WikiData wikiData;

    public SuggestionRequestProvider(WikiData wikiData) {
        this.wikiData = wikiData;
    }

    /**
     * Runs the call on the subscribing thread. An unsuccessful reply (the controller answers 404
     * when nothing matches) gives an empty list; a failed call is an error.
     */
    public Observable<List<String>> suggestionsRequest(String query) {
        // A new request is built for every call, so each subscription carries only its own query
        // parameter.
        return new SearchSuggestionsRequest(wikiData.getDomain())
                .query(query)
                .callObservable()
                .map(new Func1<ArticleListResponse, List<String>>() {
                    @Override
                    public List<String> call(ArticleListResponse response) {
                        // A fresh list per reply, so subscribers never share one; it stays empty
                        // when the reply is unsuccessful.
                        final List<String> titles = new ArrayList<>();
                        if (response.isSuccess()) {
                            for (Article item : response.getItems()) {
                                // Null items and items with a null or empty title are skipped,
                                // while duplicates are kept in reply order; for example, items
                                // titled "A", "", null and "A" give ["A", "A"].
                                if (item != null && !Strings.isNullOrEmpty(item.getTitle())) {
                                    titles.add(item.getTitle());
                                }
                            }
                        }
                        return titles;
                    }
                });
    }

    /**
     * The suggestions come as {"items": [{"title": ...}, ...]}, the shape of an article list.
     */
    private static final class SearchSuggestionsRequest
            extends SimpleGsonRequest<SearchSuggestionsRequest, ArticleListResponse> {
        /**
         * Name of the request parameter that carries the typed text.
         */
        private static final String PARAM_QUERY = "query";

        private final String domain;

        private SearchSuggestionsRequest(String domain) {
            super(HttpMethod.GET);
            // The domain is stored already passed through getUrlForEnvironment, so getBaseUrl uses
            // it as it is.
            this.domain = getUrlForEnvironment(domain);
        }

        private SearchSuggestionsRequest query(String query) {
            addParam(PARAM_QUERY, query);
            return this;
        }

        @Override
        protected SearchSuggestionsRequest self() {
            return this;
        }

        @Override
        protected String getBaseUrl() {
            // Builds /wikia.php on that domain with the search-suggestions controller and the list
            // method; the query is not part of this URL but travels as the parameter added by
            // query().
            return new UrlBuilder(domain, "/wikia.php")
                    .controller(Controller.SEARCH_SUGGESTIONS)
                    .method(Method.LIST)
                    .build();
        }

        @Override
        protected Type getResponseType() {
            // Tells the Gson base class to parse the body into ArticleListResponse, the type the
            // map in suggestionsRequest reads.
            return ArticleListResponse.class;
        }
    }
}
