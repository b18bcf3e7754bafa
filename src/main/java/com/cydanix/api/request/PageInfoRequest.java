/*
 * Asks a wiki's own api.php, with a GET, for the info prop of one title in JSON, and reads the
 * reply into PageInfoResponse, which is the result unchanged. The domain is fixed at construction
 * and the query is rebuilt on each getBaseUrl call.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.PageInfoResponse;

import java.lang.reflect.Type;

/**
 * Basic page info (title and namespace) of one page of a wiki, from the wiki's api.php.
 */
public class PageInfoRequest extends SimpleGsonRequest<PageInfoRequest, PageInfoResponse> {

    private static final String PARAM_ACTION = "action";
    private static final String PARAM_PROP = "prop";
    private static final String PARAM_TITLES = "titles";
    private static final String PARAM_FORMAT = "format";

    private final String domain;
    private final String title;

    /**
     * @param domain the wiki's address with its scheme, e.g. "https://x.cydanix.com"
     * @param title the page title as it stands in a URL; the wiki reads underscores as spaces
     */
    public PageInfoRequest(String domain, String title) {
        super(HttpMethod.GET);
        // getUrlForEnvironment runs once, here, and its result is used for every URL built later.
        this.domain = getUrlForEnvironment(domain);
        this.title = title;
    }

    @Override
    protected PageInfoRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // E.g. title "Main_Page" gives /api.php on the stored domain with action=query, prop=info,
        // titles=Main_Page and format=json.
        return new UrlBuilder(domain, "/api.php")
                .param(PARAM_ACTION, "query")
                .param(PARAM_PROP, "info")
                .param(PARAM_TITLES, title)
                .param(PARAM_FORMAT, "json")
                .build();
    }

    @Override
    protected Type getResponseType() {
        return PageInfoResponse.class;
    }
}
