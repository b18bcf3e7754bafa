/*
 * Recognises YouTube watch, embed and youtu.be links with two regexes and pulls the video id from
 * the matching pattern's capture group, trying the long form first.
 */
package com.cydanix.commons.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeUrlHelper {
    private static final int SHORT_GROUP = 5;
    /**
     * Group 7 of LONG_PATTERN follows the optional "embed/" or "watch?v=" part; group 5 of
     * SHORT_PATTERN follows "youtu.be/".
     */
    private static final int LONG_GROUP = 7;
    private static final Pattern LONG_PATTERN = Pattern.compile(
            "(http(s)?://)?(www.)?((m.)?youtube.com/)(embed/|watch\\?v=)?([a-zA-Z0-9].+)(&.+)?");
    private static final Pattern SHORT_PATTERN = Pattern.compile(
            "(http(s)?://)?(www.)?(youtu.be/)([a-zA-Z0-9].+)(\\?)?(/)?");

    private YoutubeUrlHelper() {
        super();
    }

    public static boolean isYoutubeUrl(String url) {
        return LONG_PATTERN.matcher(url).matches() || SHORT_PATTERN.matcher(url).matches();
    }

    public static String getYoutubeVideoId(String url) {
        String youtubeVideoId = null;

        Matcher matched = LONG_PATTERN.matcher(url);
        if (matched.matches()) {
            youtubeVideoId = matched.group(LONG_GROUP);
        }
        else {
            matched = SHORT_PATTERN.matcher(url);
            if (matched.matches()) {
                youtubeVideoId = matched.group(SHORT_GROUP);
            }
        }

        // Null when neither pattern matches the whole url.
        return youtubeVideoId;
    }
}
