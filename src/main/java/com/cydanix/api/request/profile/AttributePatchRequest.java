/*
 * Updates a user's profile attributes with a PATCH to the user-attribute service. Each map entry
 * is sent as a form field, and gson parses the reply as BaseAuthResponse.
 */
package com.cydanix.api.request.profile;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseAuthResponse;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AttributePatchRequest extends SimpleGsonRequest<AttributePatchRequest, BaseAuthResponse> {

    private final String userId;
    private final Map<String, String> attributes;

    public AttributePatchRequest(String userId, Map<String, String> attributes) {
        super(HttpMethod.PATCH);

        this.userId = userId;
        this.attributes = attributes;
    }

    @Override
    protected Type getResponseType() {
        return BaseAuthResponse.class;
    }

    @Override
    protected RequestBody createRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        // Each key becomes one form field, in the map's iteration order, and an empty map sends an
        // empty form.
        for (String attributeName : attributes.keySet()) {
            builder.add(attributeName, attributes.get(attributeName));
        }
        return builder.build();
    }

    @Override
    protected AttributePatchRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // For example, userId "7" gives /user/7 on USER_ATTRIBUTE, the same path that
        // UserAttributesRequest reads from.
        return getUrlBuilder(Service.USER_ATTRIBUTE, "/user/" + userId).build();
    }
}
