/*
 * Maps one curated feed item from JSON whose keys are bound through SerializedName, such as
 * date_gmt and _embedded. The getters turn the raw nested shape into plain values: a date copy,
 * the upstream link when present, the rendered title, the first attribution and a single image URL
 * taken from the first embedded media entry.
 */
package com.cydanix.api.response.homefeedcurated;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class CuratedHomeFeedItemDTO {

    private static final String FULL_IMAGE = "full";
    private static final String POST_THUMBNAIL = "post-thumbnail";

    private String id;
    @SerializedName("date_gmt")
    private Date date;
    @SerializedName("upstream_content_link")
    private String upstreamLink;
    private String link;
    private CuratedItemTitle title;
    @SerializedName("upstream_description")
    private String description;
    private String[] attribution;
    @SerializedName("_embedded")
    private Embedded embedded;

    public String getId() {
        return id;
    }

    public Date getDate() {
        // Returns a copy so callers cannot change the stored date; requires date_gmt to have been
        // present.
        return new Date(date.getTime());
    }

    public String getLink() {
        // An empty or null upstream link falls back to link, for example upstream "" with link set
        // returns link.
        return !Strings.isNullOrEmpty(upstreamLink) ? upstreamLink : link;
    }

    public String getTitle() {
        // Requires the title object to be present in the data.
        return title.getRendered();
    }

    public String getDescription() {
        return description;
    }

    public String getAttribution() {
        // Only the first entry is used; a null or zero-length array gives null.
        return attribution != null && attribution.length > 0 ? attribution[0] : null;
    }

    public String getImageUrl() {
        // Requires embedded and its media list to be non-null, and only the first featured media
        // entry is consulted.
        if(!embedded.featuredMediaList.isEmpty()) {
            MediaDetails mediaDetails = embedded.featuredMediaList.get(0).mediaDetails;
            if(mediaDetails != null) {
                // When both "post-thumbnail" and "full" sizes exist, post-thumbnail wins;
                // otherwise the "full" entry must exist.
                return mediaDetails.sizes.containsKey(POST_THUMBNAIL)
                        ? mediaDetails.sizes.get(POST_THUMBNAIL).getUrl()
                        : mediaDetails.sizes.get(FULL_IMAGE).getUrl();
            }
        }
        return null;
    }

    public static class Embedded {
        @SerializedName("wp:featuredmedia")
        List<FeaturedMedia> featuredMediaList;
    }

    public static class FeaturedMedia {
        String id;
        @SerializedName("media_details")
        MediaDetails mediaDetails;
    }

    public static class MediaDetails {
        Map<String, Image> sizes;

    }
    
    public static class Image {
        int width;
        int height;
        @SerializedName("source_url")
        String url;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }
    }
}
