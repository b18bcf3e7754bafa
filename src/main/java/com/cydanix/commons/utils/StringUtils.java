/*
 * Stateless text helpers that reshape strings for display; each method returns a new value from
 * its arguments and keeps no state between calls.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public class StringUtils {
    private static final int SHORT_VIDEO_DURATION_GROUP = 1;
    /**
     * Matches a leading zero, one digit, then one or two ":NN" parts, so "03:45" becomes "3:45"
     * and "01:02:03" becomes "1:02:03"; "12:34" does not match and is returned unchanged.
     */
    private static final Pattern LONG_VIDEO_DURATION = Pattern.compile("0(\\d(:\\d{2}){1,2})");

    private StringUtils() {
        // no instances
    }

    public static String shortenVideoDuration(String duration) {
        final Matcher m = LONG_VIDEO_DURATION.matcher(duration);
        if (m.matches()) {
            return m.group(SHORT_VIDEO_DURATION_GROUP);
        }
        return duration;
    }

    public static CharSequence getRelativeTimeSpanString(Context context, Date date) {
        return getRelativeTimeSpanString(context, date, System.currentTimeMillis());
    }

    public static CharSequence getRelativeTimeSpanString(Context context, Date date, long now) {
        final long diff = System.currentTimeMillis() - date.getTime();
        final long days = TimeUnit.MILLISECONDS.toDays(diff);

        // Dates under seven days old get an abbreviated relative string at minute resolution;
        // older ones are formatted through the context-based DateUtils overload.
        return (days < 7)
                ? DateUtils.getRelativeTimeSpanString(date.getTime(), now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)
                : DateUtils.getRelativeTimeSpanString(context, date.getTime(), false);
    }

    public static String replaceUnderscores(String text) {
        return text.replaceAll("_", " ");
    }

    public static CharSequence cropText(CharSequence text, int maxLength, boolean appendEllipsis) {
        String appendix = appendEllipsis ? "\u2026" : "";

        // Cuts, trims and then appends the ellipsis, so maxLength 6 turns "Hello world" into
        // "Hello…"; text at or under maxLength is returned as is, untrimmed.
        return text.length() > maxLength ? text.subSequence(0, maxLength).toString().trim() + appendix : text;
    }

    public static String removeWhitespacesButNotSpaces(String text) {
        StringBuilder builder = new StringBuilder();

        for (char character : text.toCharArray()) {
            // Tabs and line breaks are whitespace but not space chars, so they are dropped, while
            // an ordinary space is both and is kept.
            if (!Character.isWhitespace(character) || Character.isSpaceChar(character)) {
                builder.append(character);
            }
        }

        return builder.toString();
    }

    public static int safeIndexOf(@NonNull String stringToSearchIn, @NonNull String stringToSearchFor) {
        return stringToSearchIn.toLowerCase().indexOf(stringToSearchFor.toLowerCase());
    }

    public static String removeSearchPrefix(@Nullable String text) {
        if (text != null && text.contains(":")) {
            // Cuts at the first colon, so "tag: cats" gives "cats"; null or colon-free text comes
            // back unchanged.
            return text.substring(text.indexOf(":") + 1).trim();
        }
        return text;
    }

    public static String removeWikiFromPath(String path) {
        if (path.startsWith("/wiki/")) {
            return path.replaceFirst("/wiki/", "");
        }

        return path;
    }
}
