/*
 * Turns a source URL, or a bucket and path pair, into the VignetteUrl variant whose pattern fits
 * it, so Vignette can ask that object for its base URL.
 */
package com.cydanix.api.vignette;

import com.cydanix.api.vignette.url.DevVignetteUrl;
import com.cydanix.api.vignette.url.StandardVignetteUrl;
import com.cydanix.api.vignette.url.StaticVignetteUrl;
import com.cydanix.api.vignette.url.VignetteUrl;

class VignetteUrlFactory {

    private VignetteUrlFactory() {
        // private constructor to avoid unwanted instantiations
    }

    /**
     * Patterns are tried in the order standard, static, dev, and the first full match wins. A URL
     * that fits none throws IllegalArgumentException.
     */
    static VignetteUrl createVignetteUrl(String url) {
        final VignetteUrl vignetteUrl;
        if (StandardVignetteUrl.PATTERN.matcher(url).matches()) {
            vignetteUrl = new StandardVignetteUrl(url);
        } else if (StaticVignetteUrl.PATTERN.matcher(url).matches()) {
            vignetteUrl = new StaticVignetteUrl(url);
        } else if (DevVignetteUrl.PATTERN.matcher(url).matches()) {
            vignetteUrl = new DevVignetteUrl(url);
        } else {
            throw new IllegalArgumentException("You need to provide valid vignette url.");
        }
        return vignetteUrl;
    }

    /**
     * No pattern matching here: a bucket and path always give the standard form.
     */
    static VignetteUrl createVignetteUrl(String bucket, String path) {
        return new StandardVignetteUrl(bucket, path);
    }
}
