package com.cydanix.api.vignette.url;

import com.cydanix.api.util.UrlUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class that follows individual steps when retrieving an URL
 * to fetch an already deployed image with vignette.
 */

public class DevVignetteUrl implements VignetteUrl {

    /**
     * The dots are unescaped, so they match any character; group 3 takes the image id segment
     * after the host.
     */
    public static final Pattern PATTERN = Pattern.compile(
            "http[s]?://(vignette|dev-vignette|vignette-poz).wikia-dev.(us|pl|com)/([0-9a-z-]*).*");
    private static final int GROUP_IMAGE_ID = 3;

    private final String schemeWithDomain;
    private final String imageId;

    public DevVignetteUrl(String url) {
        final Matcher matcher = PATTERN.matcher(url);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("You need to provide valid vignette url.");
        }

        // Image id may be empty if the path starts with a character outside lowercase letters,
        // digits and hyphens.
        this.imageId = matcher.group(GROUP_IMAGE_ID);
        this.schemeWithDomain = UrlUtil.getDomainWithSchemeFromUrl(url);
    }


    /**
     * Build image vignette with following pattern:
     * [scheme]://[vignette-domain]/[image-id]/[thumb-url]
     *
     * @return Uri as String of the image-vignette by given parameters
     */
    @Override
    public String getBaseUrl() {
        return schemeWithDomain + "/" + imageId + "/";
    }
}
