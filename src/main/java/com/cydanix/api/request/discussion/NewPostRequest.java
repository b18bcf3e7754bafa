/*
 * Creates a reply post by serializing the NewPost to JSON and sending it to {siteId}/posts on the
 * discussion service, taking the site id from the post itself.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.model.discussion.NewPost;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewPostRequest extends BaseDiscussionPostRequest {

    private final NewPost post;

    public NewPostRequest(NewPost post) {
        this.post = post;
    }

    @Override
    protected NewPostRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        String endpoint = post.getSiteId() + "/posts";
        return getUrlBuilder(Service.DISCUSSION, endpoint).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        MediaType mediaType = MediaType.parse(APPLICATION_JSON);
        return RequestBody.create(mediaType, gson.toJson(post));
    }
}
