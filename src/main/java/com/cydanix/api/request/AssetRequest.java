/*
 * GET request for a JSON asset at a given path on the community host, parsed into Asset.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.Asset;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

/**
 * Gets an asset from the community domain, prefixed with the configured domain prefix unless it is a "dev-" one.
 */
public class AssetRequest extends SimpleGsonRequest<AssetRequest, Asset> {
    private static final String COMMUNITY_URL = "hub.example";
    private String url = COMMUNITY_URL;
    private final String path;

    public AssetRequest(String path) {
        super(HttpMethod.GET);
        WikiaApi api = WikiaApi.get();
        // The prefix is read once, here. Example: prefix "sandbox" gives the host
        // "sandbox.hub.example". No prefix, or one containing DEVBOX_PREFIX, keeps "hub.example".
        if (api.hasDomainPrefix() && !api.getDomainPrefix().contains(DEVBOX_PREFIX)) {
            this.url = api.getDomainPrefix() + "." + COMMUNITY_URL;
        }
        this.path = path;
    }

    @Override
    protected AssetRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // Uses HTTP_SCHEME with the host chosen at construction.
        return new UrlBuilder(HTTP_SCHEME, url, path).build();
    }

    @Override
    protected Type getResponseType() {
        return Asset.class;
    }
}
