/*
 * Fetches one wiki's home feed with a GET to the content entity service and turns the reply into a
 * HomeFeedResponse. Gson reads the body into HomeFeedResponseDTO, named by getResponseType.
 * transform then walks dto.content, and toFeedItem picks a FeedItem subclass by content type,
 * using shared helpers for the description, the author and related articles. An entry that throws,
 * or has an unknown type, is dropped on its own with a warning on the shared "wikia-dto" logger,
 * so the rest of the feed is kept. The helpers are static and hold no state.
 */
package com.cydanix.api.request;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.homefeed.FeedDiscussionThread;
import com.cydanix.api.model.homefeed.FeedFandomArticle;
import com.cydanix.api.model.homefeed.FeedImage;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.model.homefeed.FeedItemDTO;
import com.cydanix.api.model.homefeed.FeedVideo;
import com.cydanix.api.model.homefeed.FeedWikiArticle;
import com.cydanix.api.model.homefeed.ProfileData;
import com.cydanix.api.model.homefeed.RelatedArticle;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.feed.HomeFeedResponse;
import com.cydanix.api.response.feed.HomeFeedResponseDTO;

import java.lang.reflect.Type;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The home feed of one wiki from the content entity service: its recent threads, articles,
 * stories, photos and videos, each with the wiki articles related to it, turned into feed items
 * by content type.
 */
public class HomeFeedRequest extends BaseGsonRequest<HomeFeedRequest, HomeFeedResponseDTO, HomeFeedResponse> {

    /**
     * Static and shared by every instance; each skipped or failed feed entry is reported here
     * instead of failing the request.
     */
    private static final Logger DTO_LOGGER = Logger.getLogger("wikia-dto");

    @NotNull
    private final String wikiId;

    public HomeFeedRequest(@NotNull String wikiId) {
        super(HttpMethod.GET);
        // Checked at construction, so a null id fails here instead of producing a URL with "null"
        // in its path.
        this.wikiId = Preconditions.checkNotNull(wikiId);
    }

    @Override
    protected HomeFeedRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // The id goes raw into the path; e.g. wikiId "123" gives /feed/wiki/123 on the content
        // entity service.
        return getUrlBuilder(Service.CONTENT_ENTITY, "/feed/wiki/" + wikiId).build();
    }

    @Override
    protected Type getResponseType() {
        return HomeFeedResponseDTO.class;
    }

    @Override
    protected HomeFeedResponse transform(HomeFeedResponseDTO dto) {
        // On failure only the status code is passed on, and the response carries no items.
        if (!dto.isSuccess() || dto.content == null) {
            return new HomeFeedResponse(dto.getStatusCode());
        }

        // ImmutableList.Builder rejects null elements, which is why the null from toFeedItem is
        // checked before add.
        final ImmutableList.Builder<FeedItem> builder = ImmutableList.builder();
        for (FeedItemDTO item : dto.content) {
            // A bad or unknown entry is logged and skipped, so it does not drop the whole feed.
            try {
                final FeedItem feedItem = toFeedItem(item);
                if (feedItem != null) {
                    builder.add(feedItem);
                }
            } catch (Exception e) {
                DTO_LOGGER.log(Level.WARNING, "Exception occurred while parsing a home feed item", e);
            }
        }
        // The items keep the order of the reply. The list is empty when every entry was skipped,
        // but the status code is still passed on.
        return new HomeFeedResponse(builder.build(), dto.getStatusCode());
    }

    @Nullable
    private static FeedItem toFeedItem(FeedItemDTO item) {
        // An entry with no content throws here, and the loop in transform skips it.
        final FeedItemDTO.Content content = Preconditions.checkNotNull(item.content);
        // Metadata may be null, so every constructor argument taken from it below is guarded;
        // width and height fall back to 0.
        final FeedItemDTO.ContentMetadata metadata = content.contentMetadata;
        // Built once before the switch and handed to whichever type is chosen; null when the entry
        // has no related wiki articles.
        final List<FeedWikiArticle> related = getRelatedWikiArticles(item.relatedContent);
        // A null type becomes "" because a switch on a null String throws; "" then falls through
        // to default.
        final String contentType = Strings.nullToEmpty(content.contentType);

        final FeedItem feedItem;
        switch (contentType) {
            case FeedItemDTO.CONTENT_TYPE_DISCUSSION_THREAD:
                feedItem = new FeedDiscussionThread(content.id, content.url, content.title, content.image,
                        content.getModificationDate(), getDescription(metadata), getProfileData(content), related,
                        metadata != null ? metadata.getCreationDate() : null,
                        metadata != null ? metadata.category : null);
                break;
            case FeedItemDTO.CONTENT_TYPE_WIKI_ARTICLE:
                // Shares the path used for related articles, which reads its description from
                // content.contentMetadata itself.
                feedItem = toWikiArticle(content, related);
                break;
            case FeedItemDTO.CONTENT_TYPE_FANDOM_ARTICLE:
                feedItem = new FeedFandomArticle(content.id, content.url, content.title, content.image,
                        content.getModificationDate(), getDescription(metadata), getProfileData(content), related);
                break;
            case FeedItemDTO.CONTENT_TYPE_WIKI_VIDEO:
                feedItem = new FeedVideo(content.id, content.url, content.title, content.image,
                        content.getModificationDate(), getDescription(metadata), getProfileData(content), related,
                        metadata != null ? metadata.videoId : null,
                        metadata != null ? metadata.videoProvider : null,
                        metadata != null ? metadata.duration : null);
                break;
            case FeedItemDTO.CONTENT_TYPE_WIKI_IMAGE:
                // Only photos also carry plain related articles (title, url, image), in addition
                // to the related wiki articles.
                feedItem = new FeedImage(content.id, content.url, content.title, content.image,
                        content.getModificationDate(), getDescription(metadata), getProfileData(content), related,
                        getRelatedArticles(content.relatedArticles),
                        metadata != null ? metadata.width : 0,
                        metadata != null ? metadata.height : 0);
                break;
            default:
                // Returning null makes transform drop the entry; the logged type shows which value
                // was not matched.
                DTO_LOGGER.log(Level.WARNING, "Skipping home feed item of unknown content type: " + contentType);
                feedItem = null;
                break;
        }
        return feedItem;
    }

    /**
     * Used for feed entries and for related articles alike; related ones get a null related list,
     * so the nesting never goes deeper than one level.
     */
    private static FeedWikiArticle toWikiArticle(FeedItemDTO.Content content, @Nullable List<FeedWikiArticle> related) {
        return new FeedWikiArticle(content.id, content.url, content.title, content.image,
                content.getModificationDate(), getDescription(content.contentMetadata), getProfileData(content),
                related);
    }

    /**
     * Related entries that cannot be made into articles are left out; null when there are none.
     */
    @Nullable
    private static List<FeedWikiArticle> getRelatedWikiArticles(@Nullable FeedItemDTO.RelatedContent relatedContent) {
        // A non-empty input whose entries are all rejected still gives an empty list, not null.
        if (relatedContent == null || relatedContent.wikiArticles == null || relatedContent.wikiArticles.isEmpty()) {
            return null;
        }
        final ImmutableList.Builder<FeedWikiArticle> builder = ImmutableList.builder();
        for (FeedItemDTO.ContentWrapper wrapper : relatedContent.wikiArticles) {
            // An entry needs both an id and a url; e.g. one with an id but an empty url is
            // dropped.
            if (wrapper != null && wrapper.content != null
                    && !Strings.isNullOrEmpty(wrapper.content.id) && !Strings.isNullOrEmpty(wrapper.content.url)) {
                builder.add(toWikiArticle(wrapper.content, null));
            }
        }
        return builder.build();
    }

    @Nullable
    private static List<RelatedArticle> getRelatedArticles(@Nullable FeedItemDTO.Article[] articles) {
        // Unlike getRelatedWikiArticles, an empty array gives an empty list, not null.
        if (articles == null) {
            return null;
        }
        final ImmutableList.Builder<RelatedArticle> builder = ImmutableList.builder();
        for (FeedItemDTO.Article article : articles) {
            // Only the title is required; url and image may be null.
            if (article != null && !Strings.isNullOrEmpty(article.title)) {
                builder.add(new RelatedArticle(article.title, article.url, article.image));
            }
        }
        return builder.build();
    }

    /**
     * The abstract when there is one, otherwise the description (photos and videos have only
     * that).
     */
    @Nullable
    private static String getDescription(@Nullable FeedItemDTO.ContentMetadata metadata) {
        if (metadata == null) {
            return null;
        }
        // E.g. abstract "" with description "A photo" gives "A photo"; when both are empty the
        // description is returned as it is, "" or null.
        return !Strings.isNullOrEmpty(metadata.itemAbstract) ? metadata.itemAbstract : metadata.description;
    }

    /**
     * The first listed author; else the thread's author, the uploader of a photo or video, or the
     * last editor of an article, whichever the metadata names. Null when nobody is named.
     */
    @Nullable
    private static ProfileData getProfileData(FeedItemDTO.Content content) {
        // Only the first author is looked at. If that author has no username, later authors are
        // ignored and the metadata is tried instead.
        if (content.authors != null && content.authors.length > 0 && content.authors[0] != null
                && !Strings.isNullOrEmpty(content.authors[0].username)) {
            final FeedItemDTO.Author author = content.authors[0];
            // The avatar object may be absent, and then the avatar URL is null.
            return new ProfileData(author.externalUserId, author.username,
                    author.avatar != null ? author.avatar.src : null);
        }
        final FeedItemDTO.ContentMetadata metadata = content.contentMetadata;
        if (metadata == null) {
            return null;
        }
        if (!Strings.isNullOrEmpty(metadata.authorName)) {
            return new ProfileData(metadata.authorId, metadata.authorName, metadata.authorAvatarUrl);
        }
        if (!Strings.isNullOrEmpty(metadata.uploader)) {
            return new ProfileData(metadata.uploaderUserId, metadata.uploader, metadata.uploaderAvatar);
        }
        if (!Strings.isNullOrEmpty(metadata.lastEditorUsername)) {
            // A last editor is known by name only, so the id and avatar stay null.
            return new ProfileData(null, metadata.lastEditorUsername, null);
        }
        return null;
    }
}
