/*
 * Moderates a single post by joining the site id, post id and the moderation type's path segment
 * under the discussion service; the moderation type and site id come from BaseModerationRequest.
 */
package com.cydanix.api.request.discussion;

public class PostModerationRequest extends BaseModerationRequest {

    private final String postId;

    public PostModerationRequest(String siteId, String postId, ModerationType moderationType) {
        super(siteId, moderationType);
        this.postId = postId;
    }

    @Override
    protected PostModerationRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // For site s1, post 7 and a type whose path is /lock, the result is s1/posts/7/lock.
        String url = siteId + "/posts/" + postId + moderationType.getPath();
        return getUrlBuilder(Service.DISCUSSION, url).build();
    }
}
