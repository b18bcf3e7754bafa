/*
 * Posts to the on-site notifications service to mark every notification of one site as read. The
 * body is the gson serialization of an object whose only field is a one-element list, so it reads
 * {"siteIds":["123"]} for site "123". The reply text is ignored, and transform passes the
 * resulting BaseResponse through unchanged.
 */
package com.cydanix.api.request.notifications;

import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MarkAllAsReadRequest extends BaseGsonRequest<MarkAllAsReadRequest, BaseResponse, BaseResponse> {

    private final String siteId;

    public MarkAllAsReadRequest(String siteId) {
        super(HttpMethod.POST);

        this.siteId = siteId;
    }

    @Override
    protected Type getResponseType() {
        return BaseResponse.class;
    }

    @Override
    protected BaseResponse transform(BaseResponse baseResponse) {
        return baseResponse;
    }

    @Override
    protected BaseResponse tryParseResponse(String response) {
        // Reply content is discarded, so a fresh BaseResponse stands for any body received.
        return new BaseResponse();
    }

    @Override
    protected RequestBody createRequestBody() {
        // singletonList gives a one-element list, so each request targets exactly one site even
        // though the payload field holds a list.
        MarkAllAsReadRequestBody data = new MarkAllAsReadRequestBody(Collections.singletonList(siteId));
        return RequestBody.create(
            MediaType.parse(APPLICATION_JSON),
            gson.toJson(data)
        );
    }

    @Override
    protected MarkAllAsReadRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.ON_SITE_NOTIFICATIONS, "notifications/mark-all-as-read").build();
    }

    /**
     * Gson reads the private field by reflection, so the field name siteIds becomes the JSON key,
     * and renaming it changes what the server receives.
     */
    private static class MarkAllAsReadRequestBody {
        private final List<String> siteIds;

        private MarkAllAsReadRequestBody(List<String> siteIds) {
            this.siteIds = siteIds;
        }
    }
}
