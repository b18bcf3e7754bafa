/*
 * Parses a static-host image URL, keeps only the leading id segment, and rebuilds a base URL from
 * that id.
 */
package com.cydanix.api.vignette.url;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StaticVignetteUrl implements VignetteUrl {

    public static final Pattern PATTERN = Pattern.compile("http[s]?://static.wikia.nocookie.net/([0-9a-z-]*).*");
    private static final int GROUP_IMAGE_ID = 1;

    private static final String BASE_URL = "http://static.wikia.nocookie.net/";

    private final String imageId;

    /**
     * Group 1 takes the run of lowercase letters, digits and hyphens after the host, and anything
     * after it is dropped; for a path starting /ab-12/x the id is ab-12, and it is empty if the
     * path starts with any other character.
     */
    public StaticVignetteUrl(String url) {
        final Matcher matcher = PATTERN.matcher(url);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("You need to provide valid vignette url.");
        }

        this.imageId = matcher.group(GROUP_IMAGE_ID);
    }

    /**
     * Build image vignette with following pattern:
     * [base-url][imageId]/
     *
     * @return Uri as String of the image-vignette by given parameters
     */
    @Override
    public String getBaseUrl() {
        // Always uses the http scheme whatever the input scheme was, and ends with a slash so
        // Vignette can append the mode segment.
        return BASE_URL + imageId + "/";
    }
}
