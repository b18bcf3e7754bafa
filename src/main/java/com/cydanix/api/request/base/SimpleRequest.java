/*
 * Like SimpleGsonRequest but without Gson parsing. Subclasses override tryParseResponse to build
 * the response themselves, and transform passes that response through unchanged as the result.
 */
package com.cydanix.api.request.base;

import com.cydanix.api.response.BaseResponse;

/**
 * A request that builds its response itself from the raw body (often ignoring it and keeping only
 * the status code), and returns that response as its result.
 */
public abstract class SimpleRequest<RequestT extends SimpleRequest<RequestT, ResponseT>, ResponseT extends BaseResponse>
        extends BaseRequest<RequestT, ResponseT, ResponseT> {

    protected SimpleRequest(HttpMethod httpMethod) {
        super(httpMethod);
    }

    @Override
    protected ResponseT transform(ResponseT response) {
        return response;
    }
}
