package com.cydanix.api.vignette.url;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class that follows individual steps when retrieving an URL
 * to fetch an already deployed image with vignette.
 */

public class StandardVignetteUrl implements VignetteUrl {

    /**
     * Group 1 is the bucket before "/images/", group 2 everything after it.
     */
    public static final Pattern PATTERN = Pattern
            .compile("http[s]?://.*.wikia.nocookie.net/(.+)/images/(.*)");

    /**
     * Strips a trailing "/revision..." part so the path ends at the file, since getBaseUrl appends
     * its own revision segment.
     */
    private static final Pattern PATH_PATTERN = Pattern.compile("(.*)/revision.*");

    private static final int GROUP_BUCKET = 1;

    private static final int GROUP_PATH = 2;

    private static final int PATH_GROUP_FILE = 1;

    private static final String BASE_URL = "http://vignette.wikia.nocookie.net/";

    private final String bucket;
    private final String path;

    public StandardVignetteUrl(String url) {
        final Matcher matcher = PATTERN.matcher(url);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("You need to provide valid vignette url.");
        }

        this.bucket = matcher.group(GROUP_BUCKET);

        String pathWithModifiers = matcher.group(GROUP_PATH);
        final Matcher pathMatcher = PATH_PATTERN.matcher(pathWithModifiers);
        // Without a revision part the whole remainder, query included, is kept as the path.
        if (pathMatcher.matches()) {
            pathWithModifiers = pathMatcher.group(PATH_GROUP_FILE);
        }
        this.path = pathWithModifiers;
    }

    public StandardVignetteUrl(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /**
     * Build image vignette with following pattern:
     * [base-url][bucket]/images/[path]/revision/latest/
     *
     * @return Uri as String of the image-vignette by given parameters
     */
    @Override
    public String getBaseUrl() {
        return BASE_URL + bucket + "/images/" + path + "/revision/latest/";
    }
}
