/*
 * Wraps the blocking API requests that deep-link resolution needs: a page's namespace, a user id
 * by name, user attributes, and the thread id of a post. Each method must run off the main thread
 * and calls its request synchronously. A ParseResponseException or IOException is logged to
 * Crashlytics and turned into a sentinel result (-1, Integer.MIN_VALUE or null), which callers
 * test instead of catching. Other exceptions are not caught here.
 */
package com.cydanix.singlewikia.deeplink;

import android.support.annotation.WorkerThread;

import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.request.PageInfoRequest;
import com.cydanix.api.request.UserInfoRequest;
import com.cydanix.api.request.discussion.PermalinkRequest;
import com.cydanix.api.request.profile.UserAttributesRequest;
import com.cydanix.api.response.PageInfoResponse;
import com.cydanix.api.response.UserInfoResponse;
import com.cydanix.api.response.discussion.PostListResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.tracker.logger.CrashlyticsLogger;

import java.io.IOException;

public class DataProvider {

    private static final String TAG = DataProvider.class.getCanonicalName();

    /**
     * The request carries the raw title, while the namespace lookup in the response uses the
     * underscore-replaced form from StringUtils. A return of -1 signals failure; in DeepLinkParser
     * it matches neither namespace set unless one of them contains -1, so the link opens in the
     * web view.
     */
    @WorkerThread
    public int getNamespaceForDomainAndPageTitle(String domain, String pageTitle) {
        PageInfoRequest request = new PageInfoRequest(domain, pageTitle);
        try {
            PageInfoResponse response = request.call();
            return response.getNamespaceForTitle(StringUtils.replaceUnderscores(pageTitle));

        } catch (ParseResponseException | IOException e) {
            CrashlyticsLogger.log(TAG, String.format("Could not get page info for domain: %s and page title: %s", domain, pageTitle), e);
        }

        return -1;
    }

    /**
     * Integer.MIN_VALUE is the failure sentinel that DeepLinkParser.setUserProfileIntentData
     * compares against before building a profile intent.
     */
    @WorkerThread
    public int getUserIdForUsername(String domain, String username) {
        UserInfoRequest request = new UserInfoRequest(domain, username);
        try {
            UserInfoResponse response = request.call();
            return response.getUserId(username);

        } catch (ParseResponseException | IOException e) {
            CrashlyticsLogger.log(TAG, "Could not get user info for username:  " + username, e);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns the response only when it is non-null and reports success, otherwise null, so a
     * non-null result is always a successful one.
     */
    @WorkerThread
    public UserAttributesResponse getUserAttributes(String userId) {
        try {
            UserAttributesResponse response = new UserAttributesRequest(userId).call();
            if ((response != null) && (response.isSuccess())) {
                return response;
            }

        } catch (ParseResponseException | IOException e) {
            CrashlyticsLogger.log(TAG, "Could not get user attributes for user", e);
        }

        return null;
    }

    /**
     * Requests at most one post (limit 1), including posts that are not viewable, and returns the
     * id of the thread it belongs to. Returns null on failure or on an unsuccessful response.
     */
    @WorkerThread
    public String getThreadIdForPostId(String siteId, String postId) {
        try {
            PostListResponse response = new PermalinkRequest(siteId, postId).limit(1).viewableOnly(false).call();
            if ((response != null) && (response.isSuccess())) {
                return response.getThread().getThreadId();
            }

        } catch (ParseResponseException | IOException e) {
            CrashlyticsLogger.log(TAG, "Could not get threadId for post", e);
        }

        return null;
    }
}
