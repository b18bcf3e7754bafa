/*
 * GET request with a fixed absolute URL and no parameters that fetches the Android fandom feed
 * JSON and parses it into FandomResponse. FandomRequestProvider.fandomItems builds a new one on
 * each call.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.fandom.FandomResponse;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

public class FandomRequest extends SimpleGsonRequest<FandomRequest, FandomResponse> {

    public FandomRequest() {
        super(HttpMethod.GET);
    }

    @Override
    protected Type getResponseType() {
        return FandomResponse.class;
    }

    @Override
    protected FandomRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return "https://feed.example/items/android.json";
    }
}
