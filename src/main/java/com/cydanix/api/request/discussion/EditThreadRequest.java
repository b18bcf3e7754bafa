/*
 * Edits a discussion thread by serializing a caller-built EditThread to JSON and sending it to
 * {siteId}/threads/{threadId} on the discussion service; the reply is parsed with the same
 * EditPostResponse type used for post edits.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.EditThread;
import com.cydanix.api.response.discussion.EditPostResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class EditThreadRequest extends BaseDiscussionPostRequest {

    private final String siteId;
    private final String threadId;
    private final EditThread editThread;

    /**
     * Each argument must be non-null; Guava throws a NullPointerException at construction
     * otherwise.
     */
    public EditThreadRequest(@NotNull String siteId,
                                  @NotNull String threadId,
                                  @NotNull EditThread editThread) {
        this.siteId = Preconditions.checkNotNull(siteId);
        this.threadId = Preconditions.checkNotNull(threadId);
        this.editThread = Preconditions.checkNotNull(editThread);
    }

    @Override
    protected BaseDiscussionPostRequest self() {
        return this;
    }

    @Override
    protected Type getResponseType() {
        return EditPostResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        String endpoint = siteId + "/threads/" + threadId;
        return getUrlBuilder(Service.DISCUSSION, endpoint).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        final MediaType mediaType = MediaType.parse(APPLICATION_JSON);
        // The EditThread is sent exactly as the caller built it, with no added fields.
        return RequestBody.create(mediaType, gson.toJson(editThread));
    }
}
