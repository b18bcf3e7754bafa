/*
 * Lists, one page at a time, the threads a user follows on a site via a GET to
 * {siteId}/threads/followed-by/{userId}, reusing ThreadListRequest's mapping from the parsed DTO
 * to ThreadListResponse.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.response.discussion.ThreadListResponseDTO;

import java.lang.reflect.Type;

public class FollowedThreadsListRequest extends BaseGsonRequest<FollowedThreadsListRequest, ThreadListResponseDTO, ThreadListResponse> {

    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_PAGE = "page";

    private final String siteId;
    private final String userId;

    public FollowedThreadsListRequest(String siteId, String userId, int limit, int page) {
        super(HttpMethod.GET);
        this.siteId = siteId;
        this.userId = userId;

        // Stored as URL parameters at once; ints never give empty text, so both are always sent,
        // e.g. limit 20 and page 0 become "20" and "0".
        addParam(PARAM_LIMIT, limit);
        addParam(PARAM_PAGE, page);
    }

    @Override
    protected FollowedThreadsListRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        String endpoint = siteId + "/threads/followed-by/" + userId;
        return getUrlBuilder(Service.DISCUSSION, endpoint).build();
    }

    @Override
    protected Type getResponseType() {
        return ThreadListResponseDTO.class;
    }

    @Override
    protected ThreadListResponse transform(ThreadListResponseDTO response) {
        return ThreadListRequest.transformStatic(response);
    }
}
