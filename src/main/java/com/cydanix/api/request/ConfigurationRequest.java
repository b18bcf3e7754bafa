/*
 * GET request for one Android app's configuration from the mobile configurations service, parsed
 * into WikiConfigurationResponse. The app tag in the URL is the last segment of the package name,
 * remapped through APP_EXCEPTIONS. The host depends on production mode.
 */
package com.cydanix.api.request;

import com.google.common.collect.ImmutableMap;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class ConfigurationRequest extends SimpleGsonRequest<ConfigurationRequest, WikiConfigurationResponse> {

    // package name suffixes whose app tag differs from the suffix
    private static final Map<String, String> APP_EXCEPTIONS = ImmutableMap.of(
        "arrowandtheflash", "arrowflash",
        "thewalkingdead", "walkingdead",
        "debug", "elderscrolls"
    );

    private final String packageName;
    private final boolean isProductionMode;

    public ConfigurationRequest(String packageName) {
        super(HttpMethod.GET);
        this.packageName = packageName;
        // Production mode is captured once here from WikiaApi. The second constructor takes it
        // from the caller instead.
        this.isProductionMode = WikiaApi.get().isServiceInProductionMode();
    }

    public ConfigurationRequest(String packageName, boolean isProductionMode) {
        super(HttpMethod.GET);
        this.packageName = packageName;
        this.isProductionMode = isProductionMode;
    }

    @Override
    protected ConfigurationRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        String app = "/platform/android/app/" + getAppTag();
        String mainUrl = isProductionMode ?  "api.example/" : "api-staging.example/";
        return new UrlBuilder(HTTPS_SCHEME, mainUrl + Service.MOBILE_CONFIGURATIONS.getPath(), app).build();
    }

    private String getAppTag() {
        // Example: "com.example.thewalkingdead" gives "thewalkingdead", which maps to
        // "walkingdead", while "com.example.starwars" stays "starwars". With no dot, lastIndexOf
        // returns -1 and the whole name is used. A null package name throws NullPointerException
        // here, when the URL is built.
        int position = packageName.lastIndexOf(".");
        String value = packageName.substring(position + 1);

        return APP_EXCEPTIONS.containsKey(value) ? APP_EXCEPTIONS.get(value) : value;
    }

    @Override
    protected Type getResponseType() {
        return WikiConfigurationResponse.class;
    }
}
