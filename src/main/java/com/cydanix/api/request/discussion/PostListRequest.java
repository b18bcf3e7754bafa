/*
 * Fetches one discussion thread with its posts and turns the server's flat response into a Thread
 * plus a list of Post models. A request is addressed either by site and item id or by a ready-made
 * link. The id form builds the threads path and adds a full response group and descending sort;
 * the link form uses the link as given. Callers may chain limit and viewableOnly before sending.
 * After parsing, transform hands off to transformStatic, which gives the thread and every post one
 * shared timestamp and restores oldest-first order.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostContent;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostCreatorTransformation;
import com.cydanix.api.model.discussion.PostDTO;
import com.cydanix.api.model.discussion.PostModerationState;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.discussion.ThreadContent;
import com.cydanix.api.model.discussion.UserActions;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.discussion.PostListResponse;
import com.cydanix.api.response.discussion.PostListResponseDTO;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class PostListRequest extends BaseGsonRequest<PostListRequest, PostListResponseDTO, PostListResponse> {
    private static final String PARAM_RESPONSE_GROUP = "responseGroup";
    private static final String PARAM_VIEWABLE_ONLY = "viewableOnly";
    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_SORT_DIRECTION = "sortDirection";

    private static final String VALUE_FULL = "full";
    private static final String SORT_VALUE_DESCENDING = "descending";

    /**
     * Set only by the id constructor and left null when the request is built from a link.
     */
    protected String siteId;
    protected String itemId;

    /**
     * Set only by the link constructor. getBaseUrl checks whether it is null or empty to choose
     * between the two address forms.
     */
    private String link;

    public PostListRequest(@Nonnull String siteId, @Nonnull String itemId) {
        super(HttpMethod.GET);

        // The values returned by checkNotEmpty are what get stored, so getBaseUrl can concatenate
        // the ids directly.
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.itemId = Preconditions.checkNotEmpty(itemId);
    }

    public PostListRequest(@Nonnull String link) {
        super(HttpMethod.GET);

        this.link = Preconditions.checkNotEmpty(link);
    }

    @Override
    protected PostListRequest self() {
        return this;
    }

    public PostListRequest limit(int limit) {
        addParam(PARAM_LIMIT, limit);
        return this;
    }

    public PostListRequest viewableOnly(boolean viewableOnly) {
        addParam(PARAM_VIEWABLE_ONLY, viewableOnly);
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // A link-based request gets no responseGroup or sortDirection from this method. The id
        // form always asks for the full, descending listing; for site s1 and item 42 the path is
        // s1/threads/42.
        if (Strings.isNullOrEmpty(link)) {
            return buildUrl(siteId + "/threads/" + itemId);
        } else {
            return getUrlBuilder(Service.DISCUSSION, link).build();
        }
    }

    /**
     * Adds the same two fixed query values, full and descending, to any relative path under the
     * discussion service.
     */
    protected String buildUrl(String baseUrl) {
        return getUrlBuilder(Service.DISCUSSION, baseUrl)
                .param(PARAM_RESPONSE_GROUP, VALUE_FULL)
                .param(PARAM_SORT_DIRECTION, SORT_VALUE_DESCENDING)
                .build();
    }

    @Override
    protected Type getResponseType() {
        return PostListResponseDTO.class;
    }

    @Override
    protected PostListResponse transform(PostListResponseDTO source) {
        return transformStatic(source);
    }

    /**
     * Reads no instance state, so it can convert a DTO obtained outside a request. The thread and
     * post list are built only when isSuccess holds; on failure only the status code is kept.
     */
    public static PostListResponse transformStatic(PostListResponseDTO source) {
        PostListResponse response;
        if (source.isSuccess()) {
            // Read once, so the thread and all of its posts carry an identical update time.
            long updateTimestamp = System.currentTimeMillis();

            Category category = new Category(source.getCategoryId(), source.getCategoryName());
            ThreadContent threadContent = new ThreadContent(source.getTitle(), source.getRawContent(),
                    source.getOpenGraph(), ContentImage.transformStatic(source.getContentImages()));

            PostModerationState moderationState = new PostModerationState(source.isReported(), source.isDeleted(),
                    source.isLocked());
            UserActions userActions = new UserActions(source.hasReported(), source.hasUpvoted(), source.isFollowed());
            PostPermissions permissions = new PostPermissions(source.canEdit(), source.canModerate(), source
                    .canDelete(), source.canUndelete(), source.canLock(), source.canUnlock());

            PostCreator threadCreator = PostCreatorTransformation.transform(source.getCreator());
            // A missing last editor stays null instead of being passed to the transformation.
            PostCreator threadLastEditor = source.getLastEditor() != null ? PostCreatorTransformation.transform(source
                    .getLastEditor()) : null;

            Thread thread = new Thread(source.getSiteId(), source.getThreadId(), source.getFirstPostId(),
                    source.getCreationDate(), threadCreator, source.getPostCount(), category, threadContent,
                    moderationState, userActions, permissions, source.getUpvoteCount(), threadLastEditor,
                    updateTimestamp);

            // Posts are requested in descending order; reverse them so the oldest one comes first
            List<PostDTO> serverPosts = reversed(source.getPostList());
            // Example: the descending query returns posts [p3, p2, p1], so the loop sees p1, p2,
            // p3 and postList keeps that order. An empty server list yields an empty postList.
            List<Post> postList = new ArrayList<>(serverPosts.size());
            for (PostDTO serverPost : serverPosts) {
                PostContent content = new PostContent(serverPost.getRawContent(), serverPost.getOpenGraph(),
                        ContentImage.transformStatic(serverPost.getContentImages()));

                // Only the thread reads lock state, follow state and lock/unlock permissions from
                // the response. For each post these are fixed to false here and in the next two
                // constructors.
                PostModerationState postModerationState = new PostModerationState(serverPost.isReported(), serverPost
                        .isDeleted
                                (), false);
                UserActions postUserActions = new UserActions(serverPost.hasReported(), serverPost.hasUpvoted(),
                        false);
                PostPermissions postPermissions = new PostPermissions(serverPost.canEdit(), serverPost.canModerate
                        (), serverPost
                        .canDelete(), serverPost.canUndelete(), false, false);

                PostCreator postCreator = PostCreatorTransformation.transform(serverPost.getCreator());
                PostCreator postLastEditor = serverPost.getLastEditor() != null ? PostCreatorTransformation
                        .transform
                                (serverPost.getLastEditor()) : null;

                // Each post takes its category id from the thread, not from its own DTO.
                Post post = new Post(serverPost.getSiteId(), thread.getCategoryId(), serverPost.getThreadId(),
                        serverPost.getId(), serverPost.getCreationDate(), postCreator, content, postModerationState,
                        postUserActions, postPermissions, serverPost.getUpvoteCount(), postLastEditor, updateTimestamp);
                postList.add(post);
            }

            // The previous and next links are passed through unchanged for paging.
            response = new PostListResponse(thread, postList, source.getPreviousLink(), source.getNextLink(),
                    source.getStatusCode());
        } else {
            response = new PostListResponse(source.getStatusCode());
        }
        return response;
    }

    /**
     * Copies before reversing, so the DTO's own list keeps its original order.
     */
    private static <T> List<T> reversed(List<T> list) {
        ArrayList<T> reversedList = new ArrayList<>(list);
        Collections.reverse(reversedList);
        return reversedList;
    }
}
