/*
 * Tells the push service's mobile app registry that the app launched on the device named by a
 * token, with a PUT to that device's launch endpoint. The reply body is never parsed: any body
 * yields a fresh BaseResponse.
 */
package com.cydanix.api.request.push;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LaunchRequest extends SimpleGsonRequest<LaunchRequest, BaseResponse> {

    private final String token;

    public LaunchRequest(final String token) {
        super(BaseRequest.HttpMethod.PUT);
        this.token = token;
    }

    @Override
    protected Type getResponseType() {
        return BaseResponse.class;
    }

    @Override
    protected LaunchRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        final String domain = (WikiaApi.get().isPushServiceInProductionMode() ? "services.prod-api.example/"
                                                                              : "services.dev-api.example/");
        final String path = BaseRequest.Service.MOBILE_APP_REGISTRY.getPath();
        // The token goes into the path as given. A null token becomes the text "null", e.g.
        // "/devices/null/launch".
        final String endpoint = "/devices/" + token + "/launch";
        return new UrlBuilder(HTTPS_SCHEME, domain + path, endpoint).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // OkHttp requires a body for PUT, so an empty JSON body is sent rather than none.
        return RequestBody.create(MediaType.parse(APPLICATION_JSON), "");
    }

    @Override
    protected BaseResponse tryParseResponse(final String body) {
        return new BaseResponse();
    }
}
