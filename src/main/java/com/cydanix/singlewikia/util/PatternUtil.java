/*
 * Offers one guard that turns a Matcher that does not match into an IllegalArgumentException
 * naming the pattern.
 */
package com.cydanix.singlewikia.util;

import java.util.regex.Matcher;

public final class PatternUtil {

    private PatternUtil() {
    }

    /**
     * Matches the whole input, so the matcher's groups can be read; input that does not match
     * is a caller's fault and throws IllegalArgumentException.
     */
    public static Matcher checkMatcher(Matcher matcher) {
        // matches() requires the entire input to match, unlike find(). On success the same matcher
        // is returned, with its groups ready to read.
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Input does not match " + matcher.pattern());
        }
        return matcher;
    }
}
