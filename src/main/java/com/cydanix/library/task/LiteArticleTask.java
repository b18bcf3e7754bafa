/*
 * Fills a caller-supplied ArticlePage in place by making blocking HTTP requests on the calling
 * thread. call() runs a MediaWiki parse request first; its text and first image become the page's
 * HTML and image file name. Only when that parse returned a positive page id does it ask for the
 * pages related to that id. The two IOException and ParseResponseException failures are caught and
 * logged, and call() returns the same instance it was given, untouched when the parse produced
 * nothing.
 */
package com.cydanix.library.task;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.library.model.ArticlePage;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads one article into its lite page: the parsed HTML of its text and its lead image's file name
 * from the wiki's api.php, then the pages related to it. Runs on a background thread.
 * <p>
 * It never fails: a page that could not be loaded comes back without HTML, which the article
 * screen shows as an error; related pages that could not be loaded are left out.
 */
public class LiteArticleTask implements Callable<ArticlePage> {

    private static final String TAG = LiteArticleTask.class.getSimpleName();

    /**
     * Sent as the limit parameter, so the server is asked for at most five related pages; the list
     * is not trimmed here.
     */
    private static final int RELATED_PAGES_LIMIT = 5;

    @NotNull
    private final ArticlePage articlePage;
    @Nullable
    private final String articleTitle;
    @NotNull
    private final String domain;

    /**
     * The page is mutated by call() and returned as is; a null or empty title makes call() skip
     * every request.
     */
    public LiteArticleTask(@NotNull ArticlePage articlePage, @Nullable String articleTitle, @NotNull String domain) {
        this.articlePage = articlePage;
        this.articleTitle = articleTitle;
        this.domain = domain;
    }

    @Override
    public ArticlePage call() {
        final ParseResponse.Parse parse = loadParse();
        if (parse != null) {
            // Either value may be null when the response lacks text, its "*" entry or any image.
            articlePage.setHtml(parse.getHtml());
            articlePage.setImageFileName(parse.getLeadImage());
            // pageId stays 0 when the JSON has no pageid, so no related-pages request is made for
            // such a page.
            if (parse.pageId > 0) {
                articlePage.setRelatedPages(loadRelatedPages(parse.pageId));
            }
        }
        return articlePage;
    }

    @Nullable
    private ParseResponse.Parse loadParse() {
        // No network call at all for a missing title; call() then returns the page unchanged.
        if (articleTitle == null || articleTitle.isEmpty()) {
            return null;
        }
        try {
            final ParseResponse response = new ParseRequest(domain, articleTitle).call();
            // A success status alone is not enough, since an answer without "parse" leaves nothing
            // to fill.
            if (response.isSuccess() && response.parse != null) {
                return response.parse;
            }
            // Reached when the request worked but gave no usable parse; the status code is logged
            // for that case.
            Log.w(TAG, "No article " + articleTitle + ": " + response.getStatusCode());
        } catch (IOException | ParseResponseException e) {
            Log.w(TAG, "Cannot load article " + articleTitle, e);
        }
        return null;
    }

    @NotNull
    private List<ArticlePage.RelatedPage> loadRelatedPages(int pageId) {
        final List<ArticlePage.RelatedPage> relatedPages = new ArrayList<>();
        try {
            final RelatedPagesResponse response = new RelatedPagesRequest(domain, pageId).call();
            // A failed status keeps the list empty, so setRelatedPages always receives a list,
            // never null.
            if (response.isSuccess()) {
                for (RelatedPagesResponse.Item item : response.getItems(pageId)) {
                    // Items without a title are dropped; their image URL and text may still be
                    // null in the kept ones.
                    if (item.title != null && !item.title.isEmpty()) {
                        relatedPages.add(new ArticlePage.RelatedPage(item.title, item.imageUrl, item.text));
                    }
                }
            }
        } catch (IOException | ParseResponseException e) {
            Log.w(TAG, "Cannot load pages related to " + articleTitle, e);
        }
        return relatedPages;
    }

    /**
     * The parsed page: api.php?action=parse&page=...&prop=text|images, following redirects.
     */
    private static class ParseRequest extends SimpleGsonRequest<ParseRequest, ParseResponse> {

        private final String domain;

        ParseRequest(String domain, String title) {
            super(HttpMethod.GET);
            // The domain is kept in the form getUrlForEnvironment returns and is used as the host
            // in getBaseUrl.
            this.domain = getUrlForEnvironment(domain);
            addParam("action", "parse");
            addParam("page", title);
            // One value: the pipe separates the two props, asking for both the parsed text and the
            // image list.
            addParam("prop", "text|images");
            // Makes the API follow redirects, so a redirecting title yields its target's HTML and
            // page id.
            addParam("redirects", "1");
            addParam("format", "json");
        }

        @Override
        protected ParseRequest self() {
            return this;
        }

        @Override
        protected String getBaseUrl() {
            return new UrlBuilder(domain, "/api.php").build();
        }

        @Override
        protected Type getResponseType() {
            return ParseResponse.class;
        }
    }

    /**
     * A missing page answers with "error" instead of "parse".
     */
    private static class ParseResponse extends BaseResponse {

        @Nullable
        Parse parse;

        static class Parse {
            @SerializedName("pageid")
            int pageId;
            @Nullable
            Map<String, String> text;
            @Nullable
            List<String> images;

            @Nullable
            String getHtml() {
                // The JSON format used here puts the parsed HTML under the "*" key of the text
                // object.
                return text == null ? null : text.get("*");
            }

            @Nullable
            String getLeadImage() {
                // The first entry of the image list, in the order the API returned it, is taken as
                // the lead image.
                return images == null || images.isEmpty() ? null : images.get(0);
            }
        }
    }

    /**
     * /api/v1/RelatedPages/List?ids=...&limit=...
     */
    private static class RelatedPagesRequest extends SimpleGsonRequest<RelatedPagesRequest, RelatedPagesResponse> {

        private final String domain;

        RelatedPagesRequest(String domain, int pageId) {
            super(HttpMethod.GET);
            this.domain = getUrlForEnvironment(domain);
            addParam("ids", pageId);
            addParam("limit", RELATED_PAGES_LIMIT);
        }

        @Override
        protected RelatedPagesRequest self() {
            return this;
        }

        @Override
        protected String getBaseUrl() {
            return new UrlBuilder(domain, "/api/v1/RelatedPages/List").build();
        }

        @Override
        protected Type getResponseType() {
            return RelatedPagesResponse.class;
        }
    }

    /**
     * The related pages of each asked id, under "items".
     */
    private static class RelatedPagesResponse extends BaseResponse {

        @Nullable
        Map<String, List<Item>> items;

        @NotNull
        List<Item> getItems(int pageId) {
            // JSON object keys are strings, so the id is looked up as text: page 42 is found under
            // "42".
            final List<Item> pageItems = items == null ? null : items.get(String.valueOf(pageId));
            // A missing "items" or a missing key both give an empty list, so callers can iterate
            // without null checks.
            return pageItems == null ? Collections.<Item>emptyList() : pageItems;
        }

        static class Item {
            @Nullable
            String title;
            @Nullable
            @SerializedName("imgUrl")
            String imageUrl;
            @Nullable
            String text;
        }
    }
}
