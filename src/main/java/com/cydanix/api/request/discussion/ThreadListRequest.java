/*
 * Lists discussion threads for a site, either as a first page with optional forum filters or as a
 * page addressed by a link. Instances come only from the static factories. Chained setters then
 * add limit, page, sort, response group and viewable-only query parameters. getBaseUrl uses the
 * link when one was given and otherwise the site's threads path. After parsing, transform
 * delegates to transformStatic, which maps each thread DTO to a Thread stamped with one shared
 * time.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostCreatorTransformation;
import com.cydanix.api.model.discussion.PostModerationState;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.discussion.ThreadContent;
import com.cydanix.api.model.discussion.ThreadDTO;
import com.cydanix.api.model.discussion.UserActions;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.response.discussion.ThreadListResponseDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ThreadListRequest extends BaseGsonRequest<ThreadListRequest, ThreadListResponseDTO, ThreadListResponse> {
    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_PAGE = "page";
    private static final String PARAM_SORT_KEY = "sortKey";
    private static final String PARAM_SORT_DIRECTION = "sortDirection";
    private static final String PARAM_RESPONSE_GROUP = "responseGroup";
    private static final String PARAM_VIEWABLE_ONLY = "viewableOnly";
    private static final String PARAM_FORUM_ID = "forumId";

    /**
     * Left null by createForNextPage.
     */
    private String siteId;
    /**
     * Set only by createForNextPage. When it is non-empty it replaces the site path entirely.
     */
    private String nextPage;

    public enum SortType {
        TRENDING("trending"),
        CREATION_DATE("creation_date");

        private String param;

        SortType(String param) {
            this.param = param;
        }

        public String getValue() {
            return param;
        }

        /**
         * Gives the label used for tracking: CREATION_DATE reports latest, while TRENDING reports
         * its own query value, trending.
         */
        public String getTrackingContext() {
            return this == CREATION_DATE ? "latest" : param;
        }

        /**
         * Unknown values fall back to CREATION_DATE, and so does null, because equals returns
         * false for null. For example, parse("trending") gives TRENDING and parse("hot") gives
         * CREATION_DATE.
         */
        public static SortType parse(String param) {
            for (SortType type : SortType.values()) {
                if (type.getValue().equals(param)) {
                    return type;
                }
            }

            return CREATION_DATE;
        }
    }

    public enum SortDirection {
        DESCENDING("descending"),
        ASCENDING("ascending");

        private String param;

        SortDirection(String param) {
            this.param = param;
        }

        public String getValue() {
            return param;
        }
    }

    public enum ResponseGroup {
        SMALL("small"),
        MEDIUM("medium"),
        LARGE("large"),
        FULL("full");

        private String param;

        ResponseGroup(String param) {
            this.param = param;
        }

        public String getValue() {
            return param;
        }
    }

    /**
     * Private, so every instance comes from a factory that sets either siteId or nextPage.
     */
    private ThreadListRequest() {
        super(HttpMethod.GET);
    }

    public static ThreadListRequest create(String siteId) {
        ThreadListRequest request = new ThreadListRequest();
        request.siteId = siteId;
        return request;
    }

    public static ThreadListRequest create(String siteId, Collection<String> forumIds) {
        ThreadListRequest request = new ThreadListRequest();
        request.siteId = siteId;

        // One forumId parameter is added per entry, so two ids contribute two forumId values. An
        // empty collection adds none.
        for (String forumId : forumIds) {
            request.addParam(PARAM_FORUM_ID, forumId);
        }

        return request;
    }

    /**
     * Leaves siteId null; the address comes wholly from nextPage.
     */
    public static ThreadListRequest createForNextPage(String nextPage) {
        ThreadListRequest request = new ThreadListRequest();
        request.nextPage = nextPage;
        return request;
    }

    @Override
    protected ThreadListRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // Strings.isNullOrEmpty treats an empty nextPage the same as none. For site s1 the
        // first-page path is s1/threads.
        if (Strings.isNullOrEmpty(nextPage)) {
            final String threadsUrl = siteId + "/threads";
            return getUrlBuilder(Service.DISCUSSION, threadsUrl).build();
        }

        return getUrlBuilder(Service.DISCUSSION, nextPage).build();
    }

    public ThreadListRequest limit(int limit) {
        addParam(PARAM_LIMIT, limit);
        return self();
    }

    public ThreadListRequest page(int page) {
        addParam(PARAM_PAGE, page);
        return self();
    }

    /**
     * Sends the enum's wire value; for example, CREATION_DATE sends creation_date under sortKey.
     */
    public ThreadListRequest sortType(SortType sortType) {
        addParam(PARAM_SORT_KEY, sortType.getValue());
        return self();
    }

    public ThreadListRequest sortDirection(SortDirection sortDirection) {
        addParam(PARAM_SORT_DIRECTION, sortDirection.getValue());
        return self();
    }

    public ThreadListRequest responseGroup(ResponseGroup responseGroup) {
        addParam(PARAM_RESPONSE_GROUP, responseGroup.getValue());
        return self();
    }

    public ThreadListRequest viewableOnly(boolean viewableOnly) {
        addParam(PARAM_VIEWABLE_ONLY, viewableOnly);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return ThreadListResponseDTO.class;
    }

    @Override
    protected ThreadListResponse transform(ThreadListResponseDTO source) {
        return transformStatic(source);
    }

    /**
     * Only successful responses are mapped, and on failure just the status code survives. Threads
     * keep the server's order, unlike the posts in PostListRequest, which are reversed.
     */
    public static ThreadListResponse transformStatic(ThreadListResponseDTO source) {
        ThreadListResponse response;
        if (source.isSuccess()) {
            // Read once, so every thread in this batch carries the same update time.
            long updateTimestamp = System.currentTimeMillis();
            List<Thread> threadList = new ArrayList<>();
            for (ThreadDTO threadDTO : source.getThreadList()) {
                Category category = new Category(threadDTO.getCategoryId(), threadDTO.getCategoryName());
                ThreadContent content = new ThreadContent(threadDTO.getTitle(), threadDTO.getRawContent(),
                        threadDTO.getOpenGraph(), ContentImage.transformStatic(threadDTO.getContentImages()));
                PostModerationState moderationState = new PostModerationState(threadDTO.isReported(), threadDTO.isDeleted(),
                        threadDTO.isLocked());
                UserActions userActions = new UserActions(threadDTO.hasReported(), threadDTO.hasUpvoted(), threadDTO
                        .isFollowed());
                PostPermissions permissions = new PostPermissions(threadDTO.canEdit(), threadDTO.canModerate(), threadDTO
                        .canDelete(), threadDTO.canUndelete(), threadDTO.canLock(), threadDTO.canUnlock());

                PostCreator creator = PostCreatorTransformation.transform(threadDTO.getCreator());
                // A null last editor stays null instead of being passed to the transformation.
                PostCreator lastEditor = threadDTO.getLastEditor() != null ? PostCreatorTransformation.transform(threadDTO
                        .getLastEditor()) : null;

                Thread thread = new Thread(threadDTO.getSiteId(), threadDTO.getThreadId(), threadDTO.getFirstPostId(), threadDTO
                        .getCreationDate(), creator, threadDTO.getPostCount(), category, content, moderationState,
                        userActions, permissions, threadDTO.getUpvoteCount(), lastEditor, updateTimestamp);
                threadList.add(thread);
            }

            // The next link is stored alongside the list for paging.
            response = new ThreadListResponse(threadList, source.getNextLink(), source.getStatusCode());
        } else {
            response = new ThreadListResponse(source.getStatusCode());
        }

        return response;
    }
}
