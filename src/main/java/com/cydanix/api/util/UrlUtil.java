package com.cydanix.api.util;

import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.HttpUrl;

public class UrlUtil {
    private static final String DEFAULT_ENCODING = "UTF-8";
    public static final String WWW = "www.";
    private static final String WIKI_PATH_PREFIX = "/wiki/";
    private static final String ID_REGEX = "(([^/])+-)*(\\d+)";
    private static final String WIKIA_COM_REGEX = "(http(s)?://)?[a-zA-Z0-9.-]+.cydanix.com";
    private static final String WIKIA_COM_WIKI_REGEX = WIKIA_COM_REGEX + WIKI_PATH_PREFIX;
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";
    public static final String WIKIA_COM_DISCUSSIONS_REGEX = WIKIA_COM_REGEX;

    /**
     * Java numbers groups by opening parenthesis. The host prefix owns groups 1 and 2, and each
     * ID_REGEX adds three, with the digits last. So a thread id is group 5, the second id in an
     * exact-reply link is group 8, and the user-profile and discussion-user names are group 3.
     */
    private static final int FILENAME_GROUP = 1;
    private static final int USERNAME_GROUP = 3;
    private static final int USER_ID_GROUP = 3;
    private static final int THREAD_ID_GROUP = 5;
    private static final int REPLY_ID_GROUP = 5;
    private static final int EXACT_REPLY_THREAD_ID_GROUP = 5;
    private static final int EXACT_REPLY_ID_GROUP = 8;

    private static final Pattern IMAGE_FILENAME_PATTERN = Pattern.compile("/([A-Za-z0-9_-]+\\.(png|jpg|jpeg|gif))", Pattern.CASE_INSENSITIVE);
    private static final Pattern ARTICLE_CATEGORY_URL_PATTERN = Pattern.compile(WIKIA_COM_WIKI_REGEX + ".*");
    private static final Pattern VIDEOS_URL_PATTERN = Pattern.compile(WIKIA_COM_WIKI_REGEX + "Special:Videos[/]?");

    // http://*.cydanix.com/d/p/[anytext]-[long number]
    private static final Pattern DISCUSSION_THREAD_URL_PATTERN = Pattern.compile(WIKIA_COM_DISCUSSIONS_REGEX + "/d/p/" + ID_REGEX);

    // http://*.cydanix.com/d/p/[anytext]-[long number]/edit
    private static final Pattern DISCUSSION_EDIT_THREAD_URL_PATTERN = Pattern.compile(WIKIA_COM_DISCUSSIONS_REGEX + "/d/p/" + ID_REGEX + "/edit");

    // http://*.cydanix.com/d/p/[anytext]-[long number]/reply
    private static final Pattern DISCUSSION_REPLY_TO_THREAD_URL_PATTERN = Pattern.compile(WIKIA_COM_DISCUSSIONS_REGEX + "/d/p/" + ID_REGEX + "/reply");

    // http://*.cydanix.com/d/p/[anytext]-[long number]/r/[anytext]-[long number]
    private static final Pattern DISCUSSION_EXACT_REPLY_URL_PATTERN = Pattern.compile(WIKIA_COM_DISCUSSIONS_REGEX + "/d/p/" + ID_REGEX + "/r/" + ID_REGEX);

    // http://*.cydanix.com/d/r/[anytext]-[long number]/edit
    private static final Pattern DISCUSSION_EDIT_REPLY_URL_PATTERN = Pattern.compile(WIKIA_COM_DISCUSSIONS_REGEX + "/d/r/" + ID_REGEX + "/edit");

    private static Pattern USER_PROFILE_URL_PATTERN = Pattern.compile(WIKIA_COM_WIKI_REGEX + "User:(.+)");

    private static Pattern DISCUSSION_USER_URL_PATTERN = Pattern.compile(WIKIA_COM_DISCUSSIONS_REGEX + "/d/u/(\\w+)");

    /**
     * Direct instantiation of static utility class is not allowed
     */
    private UrlUtil() {
    }

    public static String encode(String text) {
        try {
            // Null passes through as null; URLEncoder uses form encoding, so a space becomes "+"
            // and decode turns "+" back into a space.
            return text == null ? null : URLEncoder.encode(text, DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to run; the
            // AssertionError keeps callers free of a checked exception.
            throw new AssertionError(DEFAULT_ENCODING + " is not available");
        }
    }

    public static String decode(String text) {
        try {
            return text == null ? null : URLDecoder.decode(text, DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(DEFAULT_ENCODING + " is not available");
        }
    }

    public static String getImageUrl(String domain, String imageUrl) {
        // A slash is added only when the domain lacks one: ("a.com", "img.png") and ("a.com/",
        // "img.png") both give "a.com/img.png". A null argument gives null.
        return (domain != null && imageUrl != null)
            ? (domain.endsWith("/") ? domain : domain + "/") + imageUrl
            : null;
    }

    public static String getTitleFromUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        String encodedPath = httpUrl.encodedPath();
        String title = decode(encodedPath);

        if (Strings.isNullOrEmpty(title)) {
            title = "";
        } else if (title.startsWith(WIKI_PATH_PREFIX)) {
            title = title.substring(WIKI_PATH_PREFIX.length());
        }

        return title;
    }

    public static String getDomainWithSchemeFromUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        String domain = httpUrl.host();
        domain = domain.startsWith(WWW) ? domain.substring(WWW.length()) : domain;
        return httpUrl.scheme() + "://" + domain;
    }

    public static String removeScheme(String url) {
        url = url.replace(HTTP_SCHEME, "");
        url = url.replace(HTTPS_SCHEME, "");
        url = url.startsWith(WWW) ? url.substring(WWW.length()) : url;
        return url;
    }

    public static String addHttpScheme(@Nonnull String urlWithoutScheme) {
        return urlWithoutScheme.startsWith(HTTP_SCHEME) || urlWithoutScheme.startsWith(HTTPS_SCHEME)
            ? urlWithoutScheme
            : HTTP_SCHEME + urlWithoutScheme;
    }

    public static String removeTrailingSlash(@Nonnull String url) {
        // Only one slash is removed: "a.com//" becomes "a.com/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static boolean isArticleOrCategoryLink(String url) {
        return matches(ARTICLE_CATEGORY_URL_PATTERN, url);
    }

    public static boolean isDiscussionsThreadLink(String url) {
        return matches(DISCUSSION_THREAD_URL_PATTERN, url);
    }

    /**
     * @return String thread id or null, if not found
     */
    public static String getDiscussionsThreadId(String url) {
        // Because group() uses find(), this also returns the thread id from edit, reply-to and
        // exact-reply links, which begin with a thread match, even though isDiscussionsThreadLink
        // rejects them.
        return group(DISCUSSION_THREAD_URL_PATTERN, url, THREAD_ID_GROUP);
    }

    public static boolean isDiscussionsExactPostLink(String url) {
        return matches(DISCUSSION_EXACT_REPLY_URL_PATTERN, url);
    }

    public static String getDiscussionsExactPostThreadId(String url) {
        return group(DISCUSSION_EXACT_REPLY_URL_PATTERN, url, EXACT_REPLY_THREAD_ID_GROUP);
    }

    public static String getDiscussionsExactPostId(String url) {
        // For a path ending "/d/p/t-11/r/r-22", this gives 22, while
        // getDiscussionsExactPostThreadId gives 11.
        return group(DISCUSSION_EXACT_REPLY_URL_PATTERN, url, EXACT_REPLY_ID_GROUP);
    }

    public static boolean isDiscussionsEditThreadLink(String url) {
        return matches(DISCUSSION_EDIT_THREAD_URL_PATTERN, url);
    }

    public static String getDiscussionsEditThreadId(String url) {
        return group(DISCUSSION_EDIT_THREAD_URL_PATTERN, url, THREAD_ID_GROUP);
    }

    public static boolean isDiscussionsReplyToThreadLink(String url) {
        return matches(DISCUSSION_REPLY_TO_THREAD_URL_PATTERN, url);
    }

    public static String getDiscussionsReplyToThreadId(String url) {
        return group(DISCUSSION_REPLY_TO_THREAD_URL_PATTERN, url, THREAD_ID_GROUP);
    }

    public static boolean isDiscussionsEditReplyLink(String url) {
        return matches(DISCUSSION_EDIT_REPLY_URL_PATTERN, url);
    }

    public static String getDiscussionsEditReplyId(String url) {
        return group(DISCUSSION_EDIT_REPLY_URL_PATTERN, url, REPLY_ID_GROUP);
    }

    public static boolean isVideosLink(String url) {
        return matches(VIDEOS_URL_PATTERN, url);
    }

    public static boolean isUserProfileLink(String url) {
        return matches(USER_PROFILE_URL_PATTERN, url);
    }

    public static String getUsernameFromUrl(String url) {
        // Group 3 takes everything after "User:" undecoded, so any later path or query text stays
        // in the name.
        return group(USER_PROFILE_URL_PATTERN, url, USERNAME_GROUP);
    }

    public static boolean isDiscussionUserProfileLink(String url) {
        return matches(DISCUSSION_USER_URL_PATTERN, url);
    }

    @Nullable
    public static String getDiscussionUserId(String url) {
        return group(DISCUSSION_USER_URL_PATTERN, url, USER_ID_GROUP);
    }

    @Nullable
    public static String getFilenameFromUrl(@Nonnull String url) {
        // Returns the first "/name.ext" run anywhere in the URL, ignoring case:
        // ".../images/ab/My_Pic.PNG/revision" gives "My_Pic.PNG".
        Matcher matcher = IMAGE_FILENAME_PATTERN.matcher(url);
        if (matcher.find()) {
            return matcher.group(FILENAME_GROUP);
        } else {
            return null;
        }
    }

    @Nonnull
    public static String getHostFromUrl(@Nullable String urlAsString) {
        if (urlAsString == null || urlAsString.isEmpty()) {
            return "";
        }
        HttpUrl url = HttpUrl.parse(urlAsString);
        if (url == null) {
            return "";
        }
        return url.host().replaceFirst(UrlUtil.WWW, "");
    }

    private static boolean matches(Pattern urlPattern, String url) {
        // The whole string must match, so trailing text such as "/edit" makes a thread-link test
        // false.
        return url != null && urlPattern.matcher(url).matches();
    }

    private static String group(Pattern pattern, String input, int group) {
        // Null or empty input returns null before any matching.
        if (!Strings.isNullOrEmpty(input)) {
            Matcher urlMatcher = pattern.matcher(input);
            if (urlMatcher.find()) {
                return urlMatcher.group(group);
            }
        }
        return null;
    }
}
