/*
 * Picks the HTTP method from the moderation type at construction and reads the reply as
 * BaseAuthResponse, which is the result unchanged. The site id and the type stay available to
 * subclasses for building the URL.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseAuthResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A moderation action on one site's post or thread; subclasses build the URL from the type's
 * path. Every type is a PUT, except UNLOCK, which is a DELETE on the lock path.
 */
public abstract class BaseModerationRequest extends SimpleGsonRequest<BaseModerationRequest, BaseAuthResponse> {

    protected final String siteId;

    protected final ModerationType moderationType;

    protected BaseModerationRequest(String siteId, ModerationType moderationType) {
        // The method has to be chosen here, because the superclass constructor takes it; e.g. LOCK
        // gives PUT and UNLOCK gives DELETE.
        super(moderationType == ModerationType.UNLOCK ? HttpMethod.DELETE : HttpMethod.PUT);
        this.siteId = siteId;
        this.moderationType = moderationType;
    }

    @Override
    protected Type getResponseType() {
        return BaseAuthResponse.class;
    }

    /**
     * UNLOCK sends its DELETE without a body (null); every other type sends an empty body labelled
     * as JSON.
     */
    @Override
    protected RequestBody createRequestBody() {
        // The action is told by the URL alone; a PUT still needs a body in OkHttp.
        return moderationType == ModerationType.UNLOCK ? null
                : RequestBody.create(MediaType.parse(APPLICATION_JSON), "");
    }
}
