/*
 * An immutable request body holding a push token, app and locale details, and a list of site ids.
 * It has no getters, so only its serialized form is ever used.
 */
package com.cydanix.api.model.push;

import java.util.Collections;
import java.util.List;

/**
 * Body of a device registration with the push registry. Serialized by Gson with the same field
 * names as the Installation that the registry answers with.
 */
public class DevicesInput {
    private final String token;
    private final List<String> siteIds;
    private final String appId;
    private final String appVersion;
    private final String countryCode;
    private final String languageCode;
    private final String timeZone;

    public DevicesInput(
        String token,
        String siteId,
        String appId,
        String appVersion,
        String countryCode,
        String languageCode,
        String timeZone) {

        this.token = token;
        // Wraps the single site id in a one-element immutable list, so the body always carries
        // exactly one entry, even when siteId is null.
        this.siteIds = Collections.singletonList(siteId);
        this.appId = appId;
        this.appVersion = appVersion;
        this.countryCode = countryCode;
        this.languageCode = languageCode;
        this.timeZone = timeZone;
    }
}
