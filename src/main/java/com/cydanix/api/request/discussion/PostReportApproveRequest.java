/*
 * Sends a report or approve action for one post, built on BaseModerationRequest. The constructor
 * rejects every other moderation type. The response body is never parsed.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.response.BaseAuthResponse;

public class PostReportApproveRequest extends BaseModerationRequest {


    private final String postId;

    public PostReportApproveRequest(String siteId, String postId, ModerationType moderationType) {
        super(siteId, moderationType);
        // Guava's checkState throws IllegalStateException for any type other than REPORT or
        // APPROVE. The superclass constructor has already run by then, but no instance is
        // returned.
        Preconditions.checkState(moderationType == ModerationType.REPORT || moderationType == ModerationType.APPROVE);
        this.postId = postId;
    }

    @Override
    protected PostReportApproveRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        String url = siteId + "/posts/" + postId + moderationType.getPath();
        return getUrlBuilder(Service.DISCUSSION, url).build();
    }

    @Override
    protected BaseAuthResponse tryParseResponse(String response) {
        // The raw response text is ignored and a fresh BaseAuthResponse is returned every time.
        return new BaseAuthResponse();
    }
}
