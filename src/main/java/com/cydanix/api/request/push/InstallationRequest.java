/*
 * Registers a device with the push service by POSTing the given devices input as JSON to the
 * mobile app registry's devices endpoint, and parses the reply as an Installation. The constructor
 * fixes the HTTP method and rejects a null input. The base request class calls the overridden
 * hooks to build the URL and the body and to pick the response type.
 */
package com.cydanix.api.request.push;

import com.google.common.base.Preconditions;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class InstallationRequest extends SimpleGsonRequest<InstallationRequest, Installation> {

    @NotNull private final DevicesInput devicesInput;

    public InstallationRequest(@NotNull final DevicesInput input) {
        super(BaseRequest.HttpMethod.POST);
        devicesInput = Preconditions.checkNotNull(input);
    }

    @Override
    protected Type getResponseType() {
        return Installation.class;
    }

    @Override
    protected InstallationRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // The host is chosen each time the URL is built, from the API's push mode, so a mode
        // change affects every URL built after it.
        final String domain = (WikiaApi.get().isPushServiceInProductionMode() ? "services.prod-api.example/"
                                                                              : "services.dev-api.example/");
        final String path = BaseRequest.Service.MOBILE_APP_REGISTRY.getPath();
        return new UrlBuilder(HTTPS_SCHEME, domain + path, "/devices").build();
    }

    @Override
    protected RequestBody createRequestBody() {
        return RequestBody.create(MediaType.parse(APPLICATION_JSON), gson.toJson(devicesInput));
    }
}
