/*
 * GETs details of one or more wikis from /api/v1/Wikis/Details on the community domain and reads
 * the reply into WikiResponse. The ids are supplied through chained id(...) calls, which add query
 * parameters.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.WikiResponse;

import java.lang.reflect.Type;

/**
 * Details (title, url, description, image, stats) of wikis picked by id. Any wiki id is known to
 * the community wiki, so the request does not need the wiki's own domain.
 */
public class WikiDetailsRequest extends SimpleGsonRequest<WikiDetailsRequest, WikiResponse> {

    private static final String COMMUNITY_DOMAIN = "https://community.cydanix.com";
    private static final String PARAM_IDS = "ids";

    private final String domain;

    public WikiDetailsRequest() {
        super(HttpMethod.GET);
        // The fixed community domain goes through getUrlForEnvironment, just like the per-wiki
        // domains in the other requests.
        this.domain = getUrlForEnvironment(COMMUNITY_DOMAIN);
    }

    @Override
    protected WikiDetailsRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return new UrlBuilder(domain, "/api/v1/Wikis/Details").build();
    }

    public WikiDetailsRequest id(int id) {
        // Only converts the number, e.g. 42 becomes "42", and then uses the String overload.
        return id(String.valueOf(id));
    }

    public WikiDetailsRequest id(String id) {
        // Each call adds another ids parameter through addParam and returns this for chaining.
        addParam(PARAM_IDS, id);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return WikiResponse.class;
    }
}
