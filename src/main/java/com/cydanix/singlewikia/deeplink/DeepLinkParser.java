/*
 * Turns a wiki URL into the target of an Intent by filling in its action or class and extras. For
 * article, category and unknown pages it also records page details in a TrackingData.
 * setDeepLinkToIntent classifies the URL with UrlUtil predicates in a fixed order and hands off to
 * a single setter. Setters that need more data ask ModulesHelper for forum settings,
 * WikiPreferences for wiki data and DataProvider for blocking network lookups, so the whole call
 * must run on a worker thread. Unresolvable discussion and profile links route to an error screen,
 * and domains without known wiki data open in the web view.
 */
package com.cydanix.singlewikia.deeplink;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;

import com.google.common.base.Strings;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.WebViewActivity;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.ui.ArticlesGridActivity;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.ui.DeepLinkErrorActivity;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

public class DeepLinkParser {

    /**
     * Suffix appended to the package name to form the article view action, so the action is
     * specific to this app's package.
     */
    private static final String ACTION_VIEW_WIKIA_ARTICLE = ".intent.action.ACTION_VIEW_WIKIA_ARTICLE";

    private final Context context;
    private final WikiPreferences wikiPreferences;
    private final DataProvider dataProvider;
    private final ModulesHelper modulesHelper;

    public DeepLinkParser(Context context, WikiPreferences wikiPreferences) {
        this.context = context;
        this.wikiPreferences = wikiPreferences;
        this.dataProvider = new DataProvider();
        this.modulesHelper = new ModulesHelper(context);
    }

    /**
     * Lets tests inject a DataProvider and ModulesHelper in place of the instances that the public
     * constructor builds itself.
     */
    @VisibleForTesting
    DeepLinkParser(Context context, WikiPreferences wikiPreferences, DataProvider dataProvider, ModulesHelper modulesHelper) {
        this.context = context;
        this.wikiPreferences = wikiPreferences;
        this.dataProvider = dataProvider;
        this.modulesHelper = modulesHelper;
    }

    /**
     * Converts an url to intent data. For given url this method should set proper data extra in
     * the given intent parameter and modifies the appropriate field in the proper class provided
     * as parameters.
     *
     * @param intent extra attributes are being set for this object.
     * @param trackingData class holding in-article data related to tracking. This is modified.
     * @param originalUrl an Url to convert to an intent extras.
     * @param useWebView whether a link to the home page is opened in {@link WebViewActivity}
     *                   instead of {@link HomeWikiActivity}.
     */
    @WorkerThread
    public void setDeepLinkToIntent(Intent intent, TrackingData trackingData, String originalUrl, boolean useWebView) {
        // The first matching branch wins, so the order sets precedence. A bare domain goes home
        // before its domain is checked against known wikis. An unknown domain opens in the web
        // view before any pattern test. Discussion and profile patterns are tried before the
        // generic article-or-category test. Anything left falls back to the web view.
        String url = originalUrl;
        if (hasEmptyPath(url)) {
            setHomeIntentData(intent, url, useWebView);
        } else if (!hasWikiDataForUrl(url)) {
            setWebViewIntentData(intent, url);
        } else if (UrlUtil.isDiscussionsThreadLink(url)) {
            setDiscussionsThreadIntentData(intent, url);
        } else if (UrlUtil.isDiscussionUserProfileLink(url)) {
            setDiscussionUserProfileData(intent, url);
        } else if (UrlUtil.isUserProfileLink(url)) {
            setUserProfileIntentData(intent, url);
        } else if (UrlUtil.isVideosLink(url)) {
            setVideosIntentData(intent);
        } else if (UrlUtil.isDiscussionsEditThreadLink(url)) {
            setDiscussionsEditThreadIntentData(intent, url);
        } else if (UrlUtil.isDiscussionsReplyToThreadLink(url)) {
            setDiscussionsReplyToThreadIntentData(intent, url);
        } else if (UrlUtil.isDiscussionsEditReplyLink(url)) {
            setDiscussionsEditReplyIntentData(intent, url);
        } else if (UrlUtil.isDiscussionsExactPostLink(url)){
            setDiscussionsExactPostIntentData(intent, url);
        } else if (UrlUtil.isArticleOrCategoryLink(url)) {
            setWikiPageIntentData(intent, trackingData, url, useWebView);
        } else {
            setWebViewIntentData(intent, url);
        }
    }

    /**
     * Uses an implicit action limited to this package and passes the currently selected wiki, not
     * one looked up from the URL.
     */
    private void setVideosIntentData(Intent intent) {
        intent.setAction("com.cydanix.discussions.ui.VIEW_VIDEOS")
                .setPackage(context.getPackageName())
                .putExtra("wikiData", wikiPreferences.getWikiData());
    }

    /**
     * A link to the main page goes to the home screen (or the web view when useWebView is set)
     * instead of opening as an article.
     */
    private void setWikiPageIntentData(Intent intent, TrackingData trackingData, String originalUrl, boolean useWebView) {
        String url = originalUrl;
        if (modulesHelper.isMainPage(url)) {
            setHomeIntentData(intent, url, useWebView);
        } else {
            setArticleOrCategoryIntentData(intent, trackingData, url);
        }
    }

    /**
     * Classifies the page by a namespace fetched over the network. A namespace of 500 or any
     * article namespace opens the article screen, a category namespace opens the grid, and
     * anything else opens the web view with tracking. The lists 0 and 14 are used only when no
     * wiki matches the domain, the same defaults that WikiPreferences reads.
     */
    private void setArticleOrCategoryIntentData(Intent intent, TrackingData trackingData, String url) {
        String domain = UrlUtil.getDomainWithSchemeFromUrl(url);
        String pageTitle = UrlUtil.getTitleFromUrl(url);
        int namespace = dataProvider.getNamespaceForDomainAndPageTitle(domain, pageTitle);

        WikiData wikiData = wikiPreferences.getWikiDataForDomain(domain);
        final Collection<Integer> articleNamespaces = wikiData != null ? wikiData.getArticleNamespaces() : Collections.singletonList(0);
        final Collection<Integer> categoryNamespaces = wikiData != null ? wikiData.getCategoryNamespaces() : Collections.singletonList(14);

        if (namespace == 500 || articleNamespaces.contains(namespace)) {
            setArticleIntentData(intent, trackingData, domain, namespace, pageTitle);
        } else if (categoryNamespaces.contains(namespace)) {
            setCategoryIntentData(intent, trackingData, domain, namespace, pageTitle);
        } else {
            setUnknownIntentData(intent, trackingData, url, domain, pageTitle, namespace);
        }
    }

    private void setHomeIntentData(Intent intent, String url, boolean useWebView) {
        if (useWebView) {
            setWebViewIntentData(intent, url);
        } else {
            setHomeActivityIntentData(intent);
        }
    }

    private void setWebViewIntentData(Intent intent, String url) {
        WebViewActivity.setIntent(intent, context, url, true);
    }

    private void setHomeActivityIntentData(Intent intent) {
        intent.setClass(context, HomeWikiActivity.class);
    }

    /**
     * Marks the page for tracking even though it opens in the web view, so the unrecognized
     * namespace is reported together with the domain and title.
     */
    private void setUnknownIntentData(Intent intent, TrackingData trackingData, String url, String domain, String pageTitle, int namespace) {
        setWebViewIntentData(intent, url);
        trackingData.setShouldTrack(true);
        trackingData.setNamespace(namespace);
        trackingData.setDomain(domain);
        trackingData.setPageTitle(pageTitle);
    }

    /**
     * The wiki data is looked up by the page's domain, not taken from the selected wiki.
     * articleTitle keeps the raw title from the URL, while article_label gets the
     * underscore-replaced form.
     */
    private void setArticleIntentData(Intent intent, TrackingData trackingData, String domain, int namespace, String pageTitle) {
        WikiData wikiData = wikiPreferences.getWikiDataForDomain(domain);
        String articleLabel = StringUtils.replaceUnderscores(pageTitle);
        intent.setAction(context.getPackageName() + ACTION_VIEW_WIKIA_ARTICLE)
                .putExtra("wikiData", wikiData)
                .putExtra("articleTitle", pageTitle)
                .putExtra("article_label", articleLabel);

        trackingData.setShouldTrack(true);
        trackingData.setDomain(domain);
        trackingData.setNamespace(namespace);
        trackingData.setPageTitle(pageTitle);
    }

    /**
     * For the title "Category:Foo_bar", removeCategoryPrefix gives the category "Foo_bar", and
     * categoryName is then derived from that by replaceUnderscores. Tracking still records the
     * full title.
     */
    private void setCategoryIntentData(Intent intent, TrackingData trackingData, String domain, int namespace, String pageTitle) {
        WikiData wikiData = wikiPreferences.getWikiDataForDomain(domain);
        String category = removeCategoryPrefix(pageTitle);
        String categoryName = StringUtils.replaceUnderscores(category);
        intent.setClass(context, ArticlesGridActivity.class)
                .putExtra("wikiData", wikiData)
                .putExtra("category", category)
                .putExtra("categoryName", categoryName);

        trackingData.setShouldTrack(true);
        trackingData.setDomain(domain);
        trackingData.setNamespace(namespace);
        trackingData.setPageTitle(pageTitle);
    }

    /**
     * Needs forum settings for the domain; without them the intent goes to the error screen. The
     * extras carry the forum's site id and the forum's own domain, not the domain from the URL.
     */
    private void setDiscussionsThreadIntentData(Intent intent, String url) {
        String domain = UrlUtil.getDomainWithSchemeFromUrl(url);

        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(domain);
        if (forumPayload == null) {
            setDeepLinkErrorIntentData(intent);
        } else {
            String threadId = UrlUtil.getDiscussionsThreadId(url);
            intent.setAction("com.cydanix.discussions.ui.VIEW_DEEPLINK_INDIVIDUAL_THREAD")
                    .setPackage(context.getPackageName())
                    .putExtra("siteId", forumPayload.getSiteId())
                    .putExtra("threadId", threadId)
                    .putExtra("discussionDomain", forumPayload.getDomain());
        }
    }

    /**
     * Same target as a thread link, with an added postId so the thread opens at that post. Both
     * ids are parsed from the URL with no network call.
     */
    private void setDiscussionsExactPostIntentData(Intent intent, String url) {
        String domain = UrlUtil.getDomainWithSchemeFromUrl(url);

        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(domain);
        if (forumPayload == null) {
            setDeepLinkErrorIntentData(intent);
        } else {
            String threadId = UrlUtil.getDiscussionsExactPostThreadId(url);
            String exactPostId = UrlUtil.getDiscussionsExactPostId(url);
            intent.setAction("com.cydanix.discussions.ui.VIEW_DEEPLINK_INDIVIDUAL_THREAD")
                    .setPackage(context.getPackageName())
                    .putExtra("siteId", forumPayload.getSiteId())
                    .putExtra("threadId", threadId)
                    .putExtra("postId", exactPostId)
                    .putExtra("discussionDomain", forumPayload.getDomain());
        }
    }

    /**
     * The edit flag is added after the thread setup, so it is present even when that setup chose
     * the error screen.
     */
    private void setDiscussionsEditThreadIntentData(Intent intent, String url) {
        setDiscussionsThreadIntentData(intent, url);
        intent.putExtra("edit", true);
    }

    /**
     * Same as a thread link, plus a reply flag.
     */
    private void setDiscussionsReplyToThreadIntentData(Intent intent, String url) {
        setDiscussionsThreadIntentData(intent, url);
        intent.putExtra("reply", true);
    }

    /**
     * The URL yields only the edited post's id, so the thread id is fetched with a blocking
     * request. A null or empty result sends the intent to the error screen.
     */
    private void setDiscussionsEditReplyIntentData(Intent intent, String url) {
        String domain = UrlUtil.getDomainWithSchemeFromUrl(url);

        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(domain);
        if (forumPayload == null) {
            setDeepLinkErrorIntentData(intent);
        } else {
            String editedPostId = UrlUtil.getDiscussionsEditReplyId(url);
            String threadId = dataProvider.getThreadIdForPostId(forumPayload.getSiteId(), editedPostId);
            if (!Strings.isNullOrEmpty(threadId)) {
                intent.setAction("com.cydanix.discussions.ui.VIEW_DEEPLINK_INDIVIDUAL_THREAD")
                        .setPackage(context.getPackageName())
                        .putExtra("siteId", forumPayload.getSiteId())
                        .putExtra("discussionDomain", forumPayload.getDomain())
                        .putExtra("postId", editedPostId)
                        .putExtra("threadId", threadId)
                        .putExtra("edit", true);
            } else {
                setDeepLinkErrorIntentData(intent);
            }
        }
    }

    /**
     * Fetches the user's name and avatar from the attributes API, and an unsuccessful lookup leads
     * to the error screen. The profile opens under the forum's domain and site id.
     */
    private void setDiscussionUserProfileData(Intent intent, String url) {
        String domain = UrlUtil.getDomainWithSchemeFromUrl(url);

        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(domain);
        if (forumPayload == null) {
            setDeepLinkErrorIntentData(intent);
        } else {
            String userId = UrlUtil.getDiscussionUserId(url);
            UserAttributesResponse userAttributesResponse = dataProvider.getUserAttributes(userId);
            if ((userAttributesResponse != null) && (userAttributesResponse.isSuccess())) {
                String siteId = forumPayload.getSiteId();
                domain = forumPayload.getDomain();
                ProfileActivity.setProfileIntentData(intent,
                        context,
                        domain,
                        String.valueOf(userId),
                        userAttributesResponse.getUserProfile().getUsername(),
                        userAttributesResponse.getUserProfile().getAvatarUrl(),
                        siteId,
                        null);
            } else {
                setDeepLinkErrorIntentData(intent);
            }
        }
    }

    /**
     * Resolves the numeric user id from the username. A result of Integer.MIN_VALUE means the
     * DataProvider lookup failed.
     */
    private void setUserProfileIntentData(Intent intent, String url) {
        String domain = UrlUtil.getDomainWithSchemeFromUrl(url);
        String username = UrlUtil.getUsernameFromUrl(url);

        int userId = dataProvider.getUserIdForUsername(domain, username);
        if (userId != Integer.MIN_VALUE) {
            String siteId;
            WikiData wikiData = wikiPreferences.getWikiData();

            // Forum settings, when present, supply the site id and domain. Otherwise the selected
            // wiki's id becomes the site id and its domain replaces the one taken from the URL.
            WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(domain);
            if (forumPayload != null) {
                siteId = forumPayload.getSiteId();
                domain = forumPayload.getDomain();
            } else {
                siteId = String.valueOf(wikiData.getId());
                domain = wikiData.getDomain();
            }

            ProfileActivity.setProfileIntentData(intent,
                    context,
                    domain,
                    String.valueOf(userId),
                    username,
                    null,
                    siteId,
                    null);
        } else {
            setDeepLinkErrorIntentData(intent);
        }
    }

    /**
     * Each discussion or profile path that cannot resolve its data ends here, showing the shared
     * deep-link error message.
     */
    private void setDeepLinkErrorIntentData(Intent intent) {
        DeepLinkErrorActivity.setDeepLinkErrorIntentData(intent, context, R.string.deep_link_error);
    }

    /**
     * OkHttp reports at least one path segment, an empty one for a bare host. So a host followed
     * only by "/" yields [""] and returns true, while a path of /wiki/Foo yields ["wiki", "Foo"]
     * and returns false. The URL must parse as http or https, because the result of parse is used
     * directly.
     */
    private boolean hasEmptyPath(String url) {
        List<String> pathSegments = HttpUrl.parse(url).pathSegments();
        return pathSegments.isEmpty() || pathSegments.size() == 1 && Strings.isNullOrEmpty(pathSegments.get(0));
    }

    /**
     * Drops everything up to and including the first colon: "Category:Foo" becomes "Foo" and
     * "A:B:C" becomes "B:C". A title without a colon is returned unchanged.
     */
    private String removeCategoryPrefix(String title) {
        if (title.contains(":")) {
            return title.substring(title.indexOf(':') + 1);
        }
        return title;
    }

    /**
     * A URL counts as known when getWikiDataForDomain finds a configured wiki for its domain.
     */
    private boolean hasWikiDataForUrl(String url) {
        String domain = UrlUtil.getDomainWithSchemeFromUrl(url);
        WikiData wikiData = wikiPreferences.getWikiDataForDomain(domain);
        return wikiData != null;
    }
}
