/*
 * Moderates a whole thread by adding the moderation type's path segment to the site's thread path;
 * the site id and type come from BaseModerationRequest.
 */
package com.cydanix.api.request.discussion;

public class ThreadModerationRequest extends BaseModerationRequest {

    private final String threadId;

    public ThreadModerationRequest(String siteId, String threadId, ModerationType moderationType) {
        super(siteId, moderationType);
        this.threadId = threadId;
    }

    @Override
    protected ThreadModerationRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // For site s1, thread 42 and a type whose path is /delete, the result is
        // s1/threads/42/delete.
        String url = siteId + "/threads/" + threadId + moderationType.getPath();
        return getUrlBuilder(Service.DISCUSSION, url).build();
    }
}
