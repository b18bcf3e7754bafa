/*
 * Creates a thread in a forum by sending the serialized NewThread as JSON to
 * {siteId}/forums/{forumId}/threads on the discussion service, and parses the reply as
 * NewThreadResponse.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.model.discussion.NewThread;
import com.cydanix.api.response.discussion.NewThreadResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class NewThreadRequest extends BaseDiscussionPostRequest {

    private final String siteId;

    private final String forumId;

    private final NewThread thread;

    /**
     * The ids go through the project's checkNotEmpty, while the thread only needs Guava's non-null
     * check, so the Guava class is written in full beside the imported project Preconditions.
     */
    public NewThreadRequest(@NotNull String siteId, @NotNull String forumId, @NotNull NewThread thread) {
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.forumId = Preconditions.checkNotEmpty(forumId);
        this.thread = com.google.common.base.Preconditions.checkNotNull(thread);
    }

    @Override
    protected Type getResponseType() {
        return NewThreadResponse.class;
    }

    @Override
    protected NewThreadRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        String endpoint = siteId + "/forums/" + forumId + "/threads";
        return getUrlBuilder(Service.DISCUSSION, endpoint).build();
    }

    @Override
    protected RequestBody createRequestBody() {
        final MediaType mediaType = MediaType.parse(APPLICATION_JSON);
        return RequestBody.create(mediaType, gson.toJson(thread));
    }
}
