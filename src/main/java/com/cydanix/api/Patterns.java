/*
 * Builds WEB_URL by joining regex fragments: an optional scheme with optional credentials, then a
 * host name or IPv4 address, an optional port and an optional path, query or fragment. There are
 * no anchors, so find() can pick a URL out of running text, while matches() needs the whole input
 * to be one URL.
 */
package com.cydanix.api;

import java.util.regex.Pattern;

/**
 * URL patterns for code that must not depend on android.util.Patterns (this package is plain
 * Java).
 */
public final class Patterns {

    private static final String SCHEME = "(?:(?:[hH][tT][tT][pP][sS]?|[fF][tT][pP]|[rR][tT][sS][pP])://)";

    /**
     * The user part is 1 to 64 characters and the optional password 1 to 25. Each character is
     * either a listed symbol or a percent sign with two hex digits, and the whole part ends with
     * "@".
     */
    private static final String USER_INFO = "(?:[a-zA-Z0-9$\\-_.+!*'(),;?&=]|%[a-fA-F0-9]{2}){1,64}"
            + "(?::(?:[a-zA-Z0-9$\\-_.+!*'(),;?&=]|%[a-fA-F0-9]{2}){1,25})?@";

    /**
     * Letters and digits, including the non-ASCII ranges that internationalised names use.
     */
    private static final String LABEL_CHAR = "a-zA-Z0-9\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF";

    /**
     * A label is 1 to 63 characters: a single character, or a first character, up to 61 more, and
     * a last one. Hyphen and underscore are allowed only inside, so "-a" fails.
     */
    private static final String LABEL = "[" + LABEL_CHAR + "](?:[" + LABEL_CHAR + "\\-_]{0,61}[" + LABEL_CHAR + "])?";

    /**
     * Either "xn--" followed by 1 to 59 characters ending in a letter or digit, or 2 to 63 letters
     * with no digits.
     */
    private static final String TOP_LEVEL_DOMAIN = "(?:xn--[a-zA-Z0-9\\-]{0,58}[a-zA-Z0-9]"
            + "|[a-zA-Z\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF]{2,63})";

    /**
     * Needs at least one label with a dot before the top-level domain, so a bare "localhost" is
     * not matched as a host.
     */
    private static final String HOST_NAME = "(?:" + LABEL + "\\.)+" + TOP_LEVEL_DOMAIN;

    /**
     * The octet alternatives cover 250-255, 200-249, 100-199 and 0-99, each without a leading
     * zero.
     */
    private static final String IP_ADDRESS = "(?:(?:25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}"
            + "(?:25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])";

    /**
     * Only the digit count is checked, so ":99999" is accepted even though it is above the largest
     * port number.
     */
    private static final String PORT = "(?::[0-9]{1,5})";

    /**
     * Path, query and fragment: anything up to the first whitespace.
     */
    private static final String PATH_AND_QUERY = "(?:[/?#][^\\s]*)";

    /**
     * A web address, with or without a scheme ("example.com/page" matches, as well as
     * "https://example.com/page?x=1#y").
     */
    public static final Pattern WEB_URL = Pattern.compile(
            "(?:" + SCHEME + "(?:" + USER_INFO + ")?)?"
                    + "(?:" + HOST_NAME + "|" + IP_ADDRESS + ")"
                    + PORT + "?"
                    + PATH_AND_QUERY + "?");

    private Patterns() {
    }
}
