/*
 * Shortens reply URLs to their post URL: a URL that matches the pattern loses its "/r/<id>" tail,
 * and any other URL is returned unchanged.
 */
package com.cydanix.singlewikia.notifications;

import java.util.regex.Pattern;

import javax.inject.Inject;

public class NotificationsUrlHelper {

    private final Pattern replyUrlPattern = Pattern.compile(
            "(http(s)?://)?[a-zA-Z0-9.-]+.cydanix.com/d/p/[0-9]+/r/[0-9]+");

    @Inject
    public NotificationsUrlHelper() {
    }

    public String removeReplyIdIfPostUrl(String url) {
        if (replyUrlPattern.matcher(url).matches()) {
            return url.split("/r/")[0];
        }
        return url;
    }
}
