/*
 * Answers whether a URL fits any of the three patterns that VignetteUrlFactory accepts, in the
 * same order, so a true result means the factory will not throw for that URL.
 */
package com.cydanix.api.vignette;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.vignette.url.DevVignetteUrl;
import com.cydanix.api.vignette.url.StandardVignetteUrl;
import com.cydanix.api.vignette.url.StaticVignetteUrl;

import java.util.List;
import java.util.regex.Pattern;

class VignetteUrlMatcher {

    private static final List<Pattern> VIGNETTE_URL_PATTERNS = ImmutableList.of(
        StandardVignetteUrl.PATTERN,
        StaticVignetteUrl.PATTERN,
        DevVignetteUrl.PATTERN
    );

    private VignetteUrlMatcher() {
        // private constructor to avoid unwanted instantiations
    }

    /**
     * Uses full matches(), so the whole string must fit a pattern, and stops at the first hit; a
     * null url would throw, which is why Vignette.isVignette checks it first.
     */
    static boolean matches(String url) {
        boolean matches = false;

        for (final Pattern pattern : VIGNETTE_URL_PATTERNS) {
            if (pattern.matcher(url).matches()) {
                matches = true;
                break;
            }
        }

        return matches;
    }
}
