/*
 * Makes the result type the response type, so transform returns the parsed response unchanged.
 * Subclasses only give the URL, the body and the response type.
 */
package com.cydanix.api.request.base;

import com.cydanix.api.response.BaseResponse;

/**
 * A Gson request whose parsed response is also its result.
 */
public abstract class SimpleGsonRequest<RequestT extends SimpleGsonRequest<RequestT, ResponseT>, ResponseT extends BaseResponse>
        extends BaseGsonRequest<RequestT, ResponseT, ResponseT> {

    protected SimpleGsonRequest(HttpMethod httpMethod) {
        super(httpMethod);
    }

    @Override
    protected ResponseT transform(ResponseT response) {
        return response;
    }
}
