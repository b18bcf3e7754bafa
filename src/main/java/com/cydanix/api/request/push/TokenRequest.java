/*
 * Replaces a device's push token with a PUT to the registry's tokens endpoint, named by the
 * current token. The new token is wrapped in a Token and sent as the JSON body. The production or
 * development host is picked from the API's push mode when the URL is built. As with the launch
 * call, the reply body is ignored and a fresh BaseResponse is returned.
 */
package com.cydanix.api.request.push;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.Token;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TokenRequest extends SimpleGsonRequest<TokenRequest, BaseResponse> {

    private final String currentToken;
    private final String newToken;

    public TokenRequest(final String currentToken, final String newToken) {
        super(BaseRequest.HttpMethod.PUT);
        this.currentToken = currentToken;
        this.newToken = newToken;
    }

    @Override
    protected Type getResponseType() {
        return BaseResponse.class;
    }

    @Override
    protected TokenRequest self() {
        return this;
    }

    @Override
    protected RequestBody createRequestBody() {
       // Only the new token travels in the body; the current one identifies the resource in the
       // URL.
       final Token token = new Token(newToken);
       return RequestBody.create(MediaType.parse(APPLICATION_JSON), gson.toJson(token));
    }

    @Override
    protected String getBaseUrl() {
        final String domain = (WikiaApi.get().isPushServiceInProductionMode() ? "services.prod-api.example/"
                                                                              : "services.dev-api.example/");
        final String path = BaseRequest.Service.MOBILE_APP_REGISTRY.getPath();
        // Neither token is checked in the constructor, so an empty current token yields the
        // endpoint "/tokens/".
        final String endpoint = "/tokens/" + currentToken;
        return new UrlBuilder(HTTPS_SCHEME, domain + path, endpoint).build();
    }

    @Override
    protected BaseResponse tryParseResponse(final String body) {
        return new BaseResponse();
    }
}
