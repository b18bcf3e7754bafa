/*
 * GET request for curated content from the list method of the curated content controller under
 * /wikia.php, optionally narrowed to one section and parsed into CuratedContentResponse.
 */
package com.cydanix.api.request;

import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.CuratedContentResponse;

import java.lang.reflect.Type;

public class CuratedContentRequest extends SimpleGsonRequest<CuratedContentRequest, CuratedContentResponse> {

    private static final String PARAM_SECTION = "section";

    private String domain;

    public CuratedContentRequest(String domain) {
        super(HttpMethod.GET);
        // The domain is adjusted for the environment once, at construction.
        this.domain = getUrlForEnvironment(domain);
    }

    @Override
    protected CuratedContentRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return new UrlBuilder(domain, "/wikia.php")
            .controller(Controller.CURATED_CONTENT)
            .method(Method.LIST)
            .build();
    }

    /**
     * Adds the section as a query parameter; the base URL itself carries only the controller and
     * method.
     */
    public CuratedContentRequest section(String section) {
        addParam(PARAM_SECTION, section);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return CuratedContentResponse.class;
    }
}
