/*
 * GET request for the Android community listing from the mobile applications service, parsed into
 * CommunityResponse.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.CommunityResponse;

import java.lang.reflect.Type;

public class CommunityRequest extends SimpleGsonRequest<CommunityRequest, CommunityResponse> {

    public CommunityRequest() {
        super(HttpMethod.GET);
    }

    @Override
    protected CommunityRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // Production mode is read each time the URL is built, not at construction, so the host
        // follows the current WikiaApi setting: api.example in production and api-staging.example
        // otherwise.
        String mainUrl = WikiaApi.get().isServiceInProductionMode() ?  "api.example/" : "api-staging.example/";
        return new UrlBuilder(HTTPS_SCHEME, mainUrl + Service.MOBILE_APPLICATIONS.getPath(), "/platform/android")
            .build();
    }

    @Override
    protected Type getResponseType() {
        return CommunityResponse.class;
    }
}
