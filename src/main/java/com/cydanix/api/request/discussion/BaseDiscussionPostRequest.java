/*
 * Fixes the method to POST and the reply type to DiscussionPostResponse for discussion writes. The
 * self type is this base class, so chained setters return BaseDiscussionPostRequest rather than
 * the subclass.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.discussion.DiscussionPostResponse;

import java.lang.reflect.Type;

/**
 * A POST that creates or changes a post, thread or vote in the discussion service. Subclasses give
 * the URL and body; those whose reply carries more than the ids override getResponseType with a
 * subclass of DiscussionPostResponse.
 */
public abstract class BaseDiscussionPostRequest extends SimpleGsonRequest<BaseDiscussionPostRequest, DiscussionPostResponse> {

    protected BaseDiscussionPostRequest() {
        super(HttpMethod.POST);
    }

    @Override
    protected Type getResponseType() {
        return DiscussionPostResponse.class;
    }
}
