/*
 * Unlocks a discussion thread with an HTTP DELETE on the thread's path followed by the UNLOCK
 * moderation segment. A successful call is turned into an empty BaseAuthResponse without reading
 * the response body.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.SimpleRequest;
import com.cydanix.api.response.BaseAuthResponse;

import javax.annotation.Nonnull;

public class ThreadUnlockRequest extends SimpleRequest<ThreadUnlockRequest, BaseAuthResponse> {
    private final String siteId;
    private final String threadId;

    public ThreadUnlockRequest(@Nonnull String siteId, @Nonnull String threadId) {
        super(HttpMethod.DELETE);
        this.siteId = siteId;
        this.threadId = threadId;
    }

    @Override
    protected ThreadUnlockRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // The path segment is always taken from ModerationType.UNLOCK, whatever the caller passes.
        String url = siteId + "/threads/" + threadId + ModerationType.UNLOCK.getPath();
        return getUrlBuilder(Service.DISCUSSION, url).build();
    }

    @Override
    protected BaseAuthResponse tryParseResponse(String rawResponse) {
        // The raw response text is ignored; a new empty BaseAuthResponse is returned every time.
        return new BaseAuthResponse();
    }
}
