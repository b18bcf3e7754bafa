/*
 * Plain field-for-field shape of a feed JSON payload, using Gson field naming, plus helpers that
 * turn its date strings into Date objects. A Content carries the item fields, its authors,
 * metadata and related articles, and RelatedContent wraps further Content objects through
 * ContentWrapper. The nested types do no checks, so a null or empty value in the payload stays
 * null or empty here. Dates convert only when getCreationDate or getModificationDate is called,
 * each with its own fallback.
 */
package com.cydanix.api.model.homefeed;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FeedItemDTO {

    /**
     * Known contentType values; Content.contentType is a free string and is not checked against
     * these.
     */
    public static final String CONTENT_TYPE_DISCUSSION_THREAD = "Discussion Thread";
    public static final String CONTENT_TYPE_WIKI_ARTICLE = "Wiki Article";
    public static final String CONTENT_TYPE_FANDOM_ARTICLE = "Fandom Article";
    public static final String CONTENT_TYPE_WIKI_VIDEO = "Wiki Video";
    public static final String CONTENT_TYPE_WIKI_IMAGE = "Wiki Image";

    public Content content;
    /**
     * The constructor does not set this field, so it stays null unless it is assigned later, for
     * example by Gson.
     */
    public RelatedContent relatedContent;

    public FeedItemDTO(final Content content) {
        this.content = content;
    }

    public static final class ContentMetadata {
        /**
         * The JSON key is "abstract", which is a Java keyword and so cannot be a field name.
         */
        @SerializedName("abstract")
        public String itemAbstract;
        public String category;
        public String creationDate;
        public String authorId;
        public String authorName;
        public String authorAvatarUrl;
        public String lastEditorUsername;
        public String description;
        public String uploaderUserId;
        public String uploader;
        public String uploaderAvatar;
        /**
         * Snake-case JSON keys map onto camel-case fields.
         */
        @SerializedName("video_provider")
        public String videoProvider;
        @SerializedName("video_id")
        public String videoId;
        public String duration;
        /**
         * Default to 0 when absent from the payload or not passed in.
         */
        public int width, height;

        public ContentMetadata(final String itemAbstract,
                               final String creationDate,
                               final String authorId,
                               final String authorName,
                               final String authorAvatarUrl,
                               final String lastEditorUsername,
                               final String description,
                               final String category,
                               final String uploaderUserId,
                               final String uploader,
                               final String uploaderAvatar,
                               final String videoProvider,
                               final String videoId,
                               final String duration,
                               int width,
                               int height) {
            this.itemAbstract = itemAbstract;
            this.category = category;
            this.creationDate = creationDate;
            this.authorId = authorId;
            this.authorName = authorName;
            this.authorAvatarUrl = authorAvatarUrl;
            this.lastEditorUsername = lastEditorUsername;
            this.description = description;
            this.uploaderUserId = uploaderUserId;
            this.uploader = uploader;
            this.uploaderAvatar = uploaderAvatar;
            this.videoProvider = videoProvider;
            this.videoId = videoId;
            this.duration = duration;
            this.width = width;
            this.height = height;
        }

        /**
         * Treats creationDate as whole seconds since the epoch and multiplies by 1000 for the
         * millisecond Date constructor, so "1500" becomes 1,500,000 ms. Null or empty returns
         * null. A non-numeric string throws NumberFormatException, because there is no fallback
         * here.
         */
        public Date getCreationDate() {
            Date parsedDate = null;
            if (!Strings.isNullOrEmpty(creationDate)) {
                parsedDate = new Date(Long.parseLong(creationDate) * 1000);
            }
            return parsedDate;
        }
    }

    public static final class Content {
        public String id;
        public String url;
        public String title;
        public String image;
        public String contentType;
        public String modified;
        public Author[] authors;
        public ContentMetadata contentMetadata;
        public Article[] relatedArticles;

        public Content(final String id,
                       final String url,
                       final String title,
                       final String image,
                       final String contentType,
                       final String modified,
                       final Author author,
                       final ContentMetadata contentMetadata,
                       final Article[] relatedArticles) {
            this.id = id;
            this.url = url;
            this.title = title;
            this.image = image;
            this.contentType = contentType;
            this.modified = modified;
            // The constructor takes a single author and stores it as a one-element array; a null
            // author leaves authors null, not empty.
            this.authors = author != null ? new Author[]{author} : null;
            this.contentMetadata = contentMetadata;
            this.relatedArticles = relatedArticles;
        }

        /**
         * Static and shared by every Content. The pattern has no zone, and parse(String) stops
         * once the seconds are read, so a trailing fraction or zone suffix is ignored rather than
         * rejected.
         */
        private static final SimpleDateFormat modifiedDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

        /**
         * Never returns null: a missing or unparsable modified string falls back to the current
         * time.
         */
        public Date getModificationDate() {
            return getParsedDateOrDefault(modifiedDateFormat, modified);
        }
    }

    /**
     * Author entry; userType is a free string that may or may not equal one of the constants
     * below.
     */
    public static final class Author {

        public static final String USER_TYPE_FANDOM = "Fandom";
        public static final String USER_TYPE_WIKIA = "Wikia";

        public String username;
        public String userType;
        public String externalUserId;
        public Avatar avatar;

        public Author(final String username, final String userType, final String externalUserId, final Avatar avatar) {
            this.username = username;
            this.userType = userType;
            this.externalUserId = externalUserId;
            this.avatar = avatar;
        }
    }

    public static final class Avatar {
        public String src;

        public Avatar(final String src) {
            this.src = src;
        }
    }

    /**
     * Related article as sent in Content.relatedArticles.
     */
    public static final class Article {
        public String title;
        public String url;
        public String image;

        public Article(final String title, final String url, final String image) {
            this.title = title;
            this.url = url;
            this.image = image;
        }
    }

    /**
     * The list is stored as given, and may be null.
     */
    public static final class RelatedContent {
        public final List<ContentWrapper> wikiArticles;

        public RelatedContent(final List<ContentWrapper> wikiArticles) {
            this.wikiArticles = wikiArticles;
        }
    }

    /**
     * Has no constructor, so content is null until something assigns it.
     */
    public static final class ContentWrapper {
        public Content content;
    }

    /**
     * Parses in the device's default time zone and zeroes milliseconds. On ParseException, or for
     * a missing string, it returns now.
     */
    private static Date getParsedDateOrDefault(DateFormat dateFormat, String modifiedDate) {
        Date parsedDate;
        try {
            // Resets the shared format's zone on every call, so the zoneless timestamp is read in
            // the device's current default zone.
            dateFormat.setTimeZone(TimeZone.getDefault());
            parsedDate = dateFormat.parse(modifiedDate);
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            calendar.set(Calendar.MILLISECOND, 0);
            parsedDate = calendar.getTime();
        } catch (ParseException | NullPointerException e) {
            parsedDate = new Date();
        }
        return parsedDate;
    }
}
