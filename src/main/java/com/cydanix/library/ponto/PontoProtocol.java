/*
 * Receives calls from page JavaScript through a WebView bridge and turns them into PontoCallback
 * calls. request parses the params JSON, reads its title field and routes the call. Discussion
 * forum-list and single-post paths are tested first; after that, Linker/goto opens a category or
 * an article depending on the namespace, and Article/data delivers the table of contents followed
 * by a menu refresh. removeCallback clears the callback, and each entry point that acts checks for
 * null first, so calls that arrive after that are dropped.
 */
package com.cydanix.library.ponto;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cydanix.api.model.Section;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.util.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PontoProtocol {
    private static final String JSON_KEY_TOC = "toc";
    private static final String JSON_KEY_NAME = "name";
    private static final String JSON_KEY_ID = "id";
    private static final String JSON_KEY_TITLE = "title";
    private static final String JSON_KEY_NS = "ns";
    private static final String TAG = PontoProtocol.class.getCanonicalName();
    /**
     * matches() needs the whole title to fit: "/d/p/123" matches, but "x/d/p/123" or "/d/p/123/"
     * does not.
     */
    private static final Pattern DISCUSSION_INDIVIDUAL_POST_URL_PATTERN = Pattern.compile("/d/p/(\\d+)");
    private static final Pattern DISCUSSION_POST_LIST_URL_PATTERN = Pattern.compile("/d/f/(\\d+)/(latest|trending)");
    /**
     * Index into url.split("/"): "/d/p/123" splits to ["", "d", "p", "123"], so the post id is at
     * 3.
     */
    private static final int POST_ID_POSITION = 3;
    private static final String DISCUSSION_LATEST_SORT_TYPE = "latest";
    /**
     * "/d/f/42/latest" splits to ["", "d", "f", "42", "latest"], so the forum id is at 3 and the
     * sort type at 4.
     */
    private static final int FORUM_ID_POSITION = 3;
    private static final int SORT_TYPE_POSITION = 4;
    private final Collection<Integer> categoryNamespaces;
    /**
     * Non-final so removeCallback can null it; the bridge methods test it before every use.
     */
    private PontoCallback pontoCallback;

    public PontoProtocol(final PontoCallback pontoCallback, final Collection<Integer> categoryNamespaces) {
        this.pontoCallback = pontoCallback;
        this.categoryNamespaces = Preconditions.checkNotEmpty(categoryNamespaces);
    }

    public void removeCallback() {
        this.pontoCallback = null;
    }

    @JavascriptInterface
    public void request(final String target, final String method, final String subscribe,
                        final String params, final String context) {
        if (pontoCallback != null) {
            // Params that fail to parse give null after logging, and the call is ignored.
            final JSONObject articleData = getJsonData(params);
            if (articleData != null) {
                // The title field serves both as a discussion path and as a page title. Discussion
                // paths are tested before target and method, so a title of "/d/p/7" opens that
                // post even when the call is Linker/goto.
                final String url = articleData.optString(JSON_KEY_TITLE, "");
                if (isDiscussionListLink(url)) {
                    performDiscussionListAction(url);
                } else if (isDiscussionsPostLink(url)) {
                    performDiscussionPostAction(url);
                } else if (isGoAction(target, method)) {
                    performGoAction(articleData);
                } else if (isDataAction(target, method)) {
                    performDataAction(articleData);
                }
            }
        }
    }

    /**
     * Variant with an extra altUrl flag, which is not used. It forwards to the five-argument
     * request, which repeats the null check.
     */
    @JavascriptInterface
    public void request(final String target, final String method, final String subscribe,
                        final String params, final String context, final boolean altUrl) {
        if (pontoCallback != null) {
            request(target, method, subscribe, params, context);
        }
    }

    /**
     * Replies from the page are accepted and discarded.
     */
    @JavascriptInterface
    public void response(final String replyToId, final int code, final String reply) {
        // noop
    }

    private void performDiscussionListAction(final String url) {
        final String forumId = getDiscussionForumId(url);
        final ThreadListRequest.SortType sortType = getDiscussionSortType(url);
        pontoCallback.openPostList(forumId, sortType);
    }

    private void performDiscussionPostAction(final String url) {
        final String postId = getDiscussionPostId(url);
        pontoCallback.openIndividualPost(postId);
    }

    private boolean isDiscussionListLink(final String url) {
        final Matcher matcher = DISCUSSION_POST_LIST_URL_PATTERN.matcher(url);
        return matcher.matches();
    }

    private boolean isDiscussionsPostLink(final String url) {
        final Matcher matcher = DISCUSSION_INDIVIDUAL_POST_URL_PATTERN.matcher(url);
        return matcher.matches();
    }

    private String getDiscussionPostId(final String url) {
        return url.split("/")[POST_ID_POSITION];
    }

    private String getDiscussionForumId(final String url) {
        return url.split("/")[FORUM_ID_POSITION];
    }

    private ThreadListRequest.SortType getDiscussionSortType(final String url) {
        final String sortTypeString = url.split("/")[SORT_TYPE_POSITION];
        final boolean latestSort = DISCUSSION_LATEST_SORT_TYPE.equals(sortTypeString);

        // Any sort string other than "latest" maps to TRENDING. The list pattern only admits
        // latest or trending, so that means trending.
        return latestSort ? ThreadListRequest.SortType.CREATION_DATE : ThreadListRequest.SortType.TRENDING;
    }

    private boolean isGoAction(final String target, final String method) {
        // Target and method compare case-insensitively, so "linker" with "GOTO" also counts as a
        // go action.
        return !TextUtils.isEmpty(target) && !TextUtils.isEmpty(method) && "Linker".equalsIgnoreCase(target)
                && "goto".equalsIgnoreCase(method);
    }

    private boolean isDataAction(final String target, final String method) {
        return !TextUtils.isEmpty(target) && !TextUtils.isEmpty(method) && "Article".equalsIgnoreCase(target)
                && "data".equalsIgnoreCase(method);
    }

    private JSONObject getJsonData(final String data) {
        JSONObject articleData = null;

        try {
            articleData = new JSONObject(data);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException while parsing article data", e);
        }

        return articleData;
    }

    private void performGoAction(final JSONObject articleData) {
        final String title = articleData.optString(JSON_KEY_TITLE, "");
        // optInt gives 0 when ns is missing or not numeric. Such a link then counts as a category
        // only if 0 is one of the category namespaces.
        final int namespace = articleData.optInt(JSON_KEY_NS);

        // An empty or missing title opens nothing.
        if (!TextUtils.isEmpty(title)) {
            if (categoryNamespaces.contains(namespace)) {
                pontoCallback.openCategory(title);
            } else {
                pontoCallback.openArticle(title);
            }
        }
    }

    private void performDataAction(final JSONObject articleData) {
        // A data call with no toc still delivers an empty list and still triggers a menu refresh.
        final List<Section> sectionList = extractSectionList(articleData);
        pontoCallback.onData(sectionList);
        pontoCallback.onMenuRefresh();
    }

    private List<Section> extractSectionList(final JSONObject articleData) {
        final List<Section> sectionList = new ArrayList<>();

        if (articleData.has(JSON_KEY_TOC)) {
            final JSONArray contents = articleData.optJSONArray(JSON_KEY_TOC);

            for (int i = 0; i < contents.length(); i++) {
                final JSONObject tocEntry = contents.optJSONObject(i);
                // An entry with a missing id or name gets an empty string for it, not an
                // exception.
                final String id = tocEntry.optString(JSON_KEY_ID, "");
                final String name = tocEntry.optString(JSON_KEY_NAME, "");
                sectionList.add(new Section(id, name));
            }
        }

        return sectionList;
    }

    @JavascriptInterface
    public void ignoreScroll(final boolean ignore) {
        if (pontoCallback != null) {
            pontoCallback.onScrollIgnore(ignore);
        }
    }
}
