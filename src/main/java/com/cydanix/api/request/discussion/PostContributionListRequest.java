/*
 * Pages through one user's posts and threads on a site. The first request is built from the site
 * and user ids and asks for the full response group; later pages use the next-page link from the
 * previous response, so that constructor needs no ids. The parsed DTO list is then split by
 * isReply into post contributions and thread contributions, each built from moderation state,
 * creator, user actions, permissions and content.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.DiscussionContribution;
import com.cydanix.api.model.discussion.DiscussionContributionDTO;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostContent;
import com.cydanix.api.model.discussion.PostContribution;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostCreatorTransformation;
import com.cydanix.api.model.discussion.PostModerationState;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.discussion.ThreadContent;
import com.cydanix.api.model.discussion.ThreadContribution;
import com.cydanix.api.model.discussion.UserActions;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.discussion.DiscussionContributionListResponse;
import com.cydanix.api.response.discussion.DiscussionContributionListResponseDTO;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class PostContributionListRequest extends BaseGsonRequest<PostContributionListRequest, DiscussionContributionListResponseDTO, DiscussionContributionListResponse> {
    /**
     * When non-empty, getBaseUrl uses this link instead of siteId and userId.
     */
    private String nextPage;

    private String userId;

    private String siteId;

    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_RESPONSE_GROUP = "responseGroup";
    private static final String PARAM_VIEWABLE_ONLY = "viewableOnly";

    private static final String VALUE_FULL = "full";

    public PostContributionListRequest(@Nonnull String siteId, @Nonnull String userId) {
        super(HttpMethod.GET);

        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.userId = Preconditions.checkNotEmpty(userId);
    }

    /**
     * For later pages, pass the previous response's next link; siteId and userId stay unset, so
     * nextPage must be non-empty.
     */
    public PostContributionListRequest(String nextPage) {
        super(HttpMethod.GET);
        this.nextPage = nextPage;
    }

    @Override
    protected PostContributionListRequest self() {
        return this;
    }

    /**
     * Works in both modes, because BaseRequest appends parameters after getBaseUrl; calling it
     * twice adds the key twice.
     */
    public PostContributionListRequest limit(int limit) {
        addParam(PARAM_LIMIT, limit);
        return this;
    }

    /**
     * false is still sent as "false", since addParam drops only null or empty text.
     */
    public PostContributionListRequest viewableOnly(boolean viewableOnly) {
        addParam(PARAM_VIEWABLE_ONLY, viewableOnly);
        return this;
    }

    /**
     * Example: site "123" and user "456" give endpoint "123/users/456/posts" with
     * responseGroup=full; a next link is used as the endpoint unchanged apart from a leading slash
     * added when missing, and this code adds no responseGroup to it.
     */
    @Override
    protected String getBaseUrl() {

        String url;

        if (Strings.isNullOrEmpty(nextPage)) {
            String endpoint = siteId + "/users/" + userId + "/posts";
            url = getUrlBuilder(Service.DISCUSSION, endpoint).param(PARAM_RESPONSE_GROUP, VALUE_FULL).build();
        } else {
            url = getUrlBuilder(Service.DISCUSSION, nextPage).build();
        }

        return url;
    }

    @Override
    protected Type getResponseType() {
        return DiscussionContributionListResponseDTO.class;
    }

    @Override
    protected DiscussionContributionListResponse transform(DiscussionContributionListResponseDTO response) {
        return transformStatic(response);
    }

    /**
     * Public and static so other code holding the same DTO can reuse it. On failure only the
     * status code is kept; on success items keep the service's order.
     */
    public static DiscussionContributionListResponse transformStatic(DiscussionContributionListResponseDTO response) {
        DiscussionContributionListResponse transformedResponse;

        if (response.isSuccess()) {
            // Read once, so every item from this response carries the same receive time.
            final long receiveTime = System.currentTimeMillis();

            List<DiscussionContribution> contributions = new ArrayList<>();

            for (DiscussionContributionDTO contributionDTO : response.getDiscussionContributionList()) {
                PostModerationState postModerationState = new PostModerationState(
                        contributionDTO.isReported(),
                        contributionDTO.isDeleted(),
                        contributionDTO.isLocked()
                );

                PostCreator creator = PostCreatorTransformation.transform(contributionDTO.getCreator());

                // Stays null when the item has no last editor.
                PostCreator lastModificationEditor = null;

                if (contributionDTO.getLastEditor() != null) {
                    lastModificationEditor = PostCreatorTransformation.transform(contributionDTO.getLastEditor());
                }

                UserActions userActions = new UserActions(
                        contributionDTO.hasReported(),
                        contributionDTO.hasUpvoted(),
                        contributionDTO.isFollowed()
                );

                PostPermissions postPermissions = new PostPermissions(
                        contributionDTO.canEdit(),
                        contributionDTO.canModerate(),
                        contributionDTO.canDelete(),
                        contributionDTO.canUndelete(),
                        contributionDTO.canLock(),
                        contributionDTO.canUnlock()
                );
                // Converted once and shared by both branches below.
                ContentImage image = ContentImage.transformStatic(contributionDTO.getContentImages());
                // Replies become Post objects wrapped with the thread's creator and title; every
                // other item becomes a Thread wrapped in a ThreadContribution.
                if (contributionDTO.isReply()) {
                    PostContent postContent = new PostContent(
                            contributionDTO.getRawContent(),
                            contributionDTO.getOpenGraph(),
                            image
                    );

                    Post post = new Post(
                            contributionDTO.getSiteId(),
                            contributionDTO.getForumId(),
                            contributionDTO.getThreadId(),
                            contributionDTO.getId(),
                            contributionDTO.getCreationDate(),
                            creator,
                            postContent,
                            postModerationState,
                            userActions,
                            postPermissions,
                            contributionDTO.getUpvoteCount(),
                            lastModificationEditor,
                            receiveTime
                    );

                    PostCreator threadCreator = PostCreatorTransformation.transform(contributionDTO.getThreadCreator());

                    contributions.add(new PostContribution(post, threadCreator, contributionDTO.getThreadTitle()));
                } else {
                    // The category is rebuilt from the forum id and name carried on each item.
                    com.cydanix.api.model.discussion.Category category = new Category(contributionDTO.getForumId(), contributionDTO.getForumName());

                    ThreadContent threadContent = new ThreadContent(
                            contributionDTO.getTitle(),
                            contributionDTO.getRawContent(),
                            contributionDTO.getOpenGraph(),
                            image);

                    // Fully qualified so it cannot be confused with java.lang.Thread; the
                    // arguments are positional, with the thread id before the item's own id.
                    com.cydanix.api.model.discussion.Thread thread = new com.cydanix.api.model.discussion.Thread(
                            contributionDTO.getSiteId(),
                            contributionDTO.getThreadId(),
                            contributionDTO.getId(),
                            contributionDTO.getCreationDate(),
                            creator,
                            contributionDTO.getPostCount(),
                            category,
                            threadContent,
                            postModerationState,
                            userActions,
                            postPermissions,
                            contributionDTO.getUpvoteCount(),
                            lastModificationEditor,
                            receiveTime
                    );

                    contributions.add(new ThreadContribution(thread));
                }
            }

            // The next link returned here is what the nextPage constructor expects.
            transformedResponse = new DiscussionContributionListResponse(contributions, response.getPostCount(), response.getNextLink(), response.getStatusCode());
        }
        else {
            transformedResponse = new DiscussionContributionListResponse(response.getStatusCode());
        }

        return transformedResponse;
    }
}
