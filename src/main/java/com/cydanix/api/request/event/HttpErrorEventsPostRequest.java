/*
 * Writes an HttpErrorEvents batch as JSON with the shared Gson and POSTs it to /events/http-errors
 * on the clickstream service. As a SimpleRequest it skips Gson parsing of the reply, and the
 * result is the response itself.
 */
package com.cydanix.api.request.event;

import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.event.HttpErrorEvents;
import com.cydanix.api.request.base.SimpleRequest;
import com.cydanix.api.response.BaseResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POSTs a batch of HTTP error events to the clickstream service as JSON. The reply body carries
 * nothing the app reads; only its status code is kept.
 */
public class HttpErrorEventsPostRequest extends SimpleRequest<HttpErrorEventsPostRequest, BaseResponse> {

    private static final String PATH = "/events/http-errors";

    /**
     * Not null-checked; a null batch would be written as the JSON literal null.
     */
    private final HttpErrorEvents events;

    public HttpErrorEventsPostRequest(HttpErrorEvents events) {
        super(HttpMethod.POST);
        this.events = events;
    }

    @Override
    protected HttpErrorEventsPostRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.CLICKSTREAM, PATH).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // The Gson instance is fetched from GsonSingleton here, because SimpleRequest has no gson
        // field.
        return RequestBody.create(MediaType.parse(APPLICATION_JSON), GsonSingleton.get().toJson(events));
    }

    @Override
    protected BaseResponse tryParseResponse(String body) {
        // Any body, empty or not, gives a new BaseResponse, so no parse error can arise.
        return new BaseResponse();
    }
}
