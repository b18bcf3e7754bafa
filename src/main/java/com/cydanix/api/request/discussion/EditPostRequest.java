/*
 * Edits an existing discussion post by sending a JSON EditPost, built from the new title, body,
 * optional Open Graph data and optional image, to {siteId}/posts/{postId} on the discussion
 * service, and parses the reply as EditPostResponse.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.EditPost;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.response.discussion.EditPostResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditPostRequest extends BaseDiscussionPostRequest {

    private final String siteId;

    private final String postId;

    private final String title;

    private final String body;

    @Nullable
    private final OpenGraph openGraph;
    @Nullable
    private final ContentImage contentImage;

    /**
     * A null siteId, postId or body throws a NullPointerException at construction; title,
     * openGraph and contentImage may be null and go into EditPost unchanged.
     */
    public EditPostRequest(@NotNull String siteId,
                           @NotNull String postId,
                           @Nullable String title,
                           @NotNull String body,
                           @Nullable OpenGraph openGraph,
                           @Nullable ContentImage contentImage) {

        this.siteId = Preconditions.checkNotNull(siteId);
        this.postId = Preconditions.checkNotNull(postId);
        this.title = title;
        this.body = Preconditions.checkNotNull(body);
        this.openGraph = openGraph;
        this.contentImage = contentImage;
    }

    @Override
    protected Type getResponseType() {
        return EditPostResponse.class;
    }

    @Override
    protected EditPostRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        String endpoint = siteId + "/posts/" + postId;
        return getUrlBuilder(Service.DISCUSSION, endpoint).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        final MediaType mediaType = MediaType.parse(APPLICATION_JSON);
        final EditPost editPost = new EditPost(title, body, openGraph, contentImage);
        return RequestBody.create(mediaType, gson.toJson(editPost));
    }
}
