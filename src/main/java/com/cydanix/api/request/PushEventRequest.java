/*
 * POSTs one PushEvent, written by the shared gson as JSON, to the notification stats service's
 * /events path. tryParseResponse is overridden to skip Gson, so no reply body, JSON or not, can
 * fail to parse.
 */
package com.cydanix.api.request;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.PushEvent;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * POSTs one push event as JSON to the notification stats service. The reply body is not read, so
 * only its status code is kept.
 */
public class PushEventRequest extends SimpleGsonRequest<PushEventRequest, BaseResponse> {

    @NotNull
    private final PushEvent pushEvent;

    public PushEventRequest(@NotNull PushEvent pushEvent) {
        super(HttpMethod.POST);
        // A null event fails here, at construction, instead of being sent as the JSON literal
        // null.
        this.pushEvent = Preconditions.checkNotNull(pushEvent);
    }

    @Override
    protected PushEventRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.NOTIFICATION_STATS, "/events").build();
    }

    @Override
    protected RequestBody createRequestBody() {
        return RequestBody.create(MediaType.parse(APPLICATION_JSON), gson.toJson(pushEvent));
    }

    @Override
    protected Type getResponseType() {
        return BaseResponse.class;
    }

    @Override
    protected BaseResponse tryParseResponse(String body) {
        // Every reply gives a new, empty BaseResponse whatever its body, so no
        // ParseResponseException can come from here.
        return new BaseResponse();
    }
}
