/*
 * Parses the reply body with the shared Gson into the type that each subclass names in
 * getResponseType. Every Gson failure, and a null result, comes out as a ParseResponseException,
 * so callers face one kind of error for bodies they cannot read.
 */
package com.cydanix.api.request.base;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

/**
 * A request whose reply body is JSON read by Gson into getResponseType(); subclasses also use gson
 * to write their JSON bodies.
 */
public abstract class BaseGsonRequest<RequestT extends BaseGsonRequest<RequestT, ResponseT, ResultT>, ResponseT extends BaseResponse, ResultT>
        extends BaseRequest<RequestT, ResponseT, ResultT> {

    /**
     * An empty body is read as an empty object, so a reply with no content (204, or an error
     * without a body) still gives a response that carries its status code.
     */
    private static final String EMPTY_JSON_OBJECT = "{}";

    /**
     * Taken from GsonSingleton when the request object is created.
     */
    protected final Gson gson = GsonSingleton.get();

    protected BaseGsonRequest(HttpMethod httpMethod) {
        super(httpMethod);
    }

    protected abstract Type getResponseType();

    @Override
    protected ResponseT tryParseResponse(String body) throws ParseResponseException {
        // A null or whitespace-only body becomes "{}", which Gson reads into an object with
        // default fields instead of null.
        final String json = body == null || body.trim().isEmpty() ? EMPTY_JSON_OBJECT : body;
        final ResponseT response;
        try {
            response = gson.fromJson(json, getResponseType());
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            throw new ParseResponseException("Cannot parse response as " + getResponseType(), e);
        }

        // Gson returns null for input such as the literal null, which the empty-body swap above
        // does not catch.
        if (response == null) {
            throw new ParseResponseException("Empty response for " + getResponseType());
        }
        return response;
    }
}
