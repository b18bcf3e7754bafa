/*
 * Immutable push-installation record that pairs a device token with its site, app, locale, time
 * zone and user, and also serves as a response type through BaseResponse. The constructor wraps
 * the single site id in a one-element list and getSiteId unwraps it. withToken rebuilds a copy
 * through the same constructor, so only the token changes. equals and hashCode cover all eight
 * fields with the same null handling, so records built from the same arguments compare equal and
 * hash alike.
 */
package com.cydanix.api.model.push;

import com.cydanix.api.response.BaseResponse;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Installation extends BaseResponse implements Serializable {

    /**
     * Shared placeholder with every argument null. Its site list still holds one null entry, so
     * getSiteId returns null, and it equals any other all-null Installation.
     */
    public static final Installation EMPTY = new Installation(null, null, null, null, null, null, null,
        null);

    /**
     * Built with Collections.singletonList, so it holds exactly one element, which may be null,
     * and the list cannot be changed.
     */
    private final List<String> siteIds;
    private final String appId;
    private final String appVersion;
    private final String countryCode;
    private final String languageCode;
    private final String timeZone;
    private final String token;
    private final String userId;

    /**
     * The token comes first here although siteId leads the field list. All eight parameters are
     * Strings, so callers must keep this order; a swapped pair still compiles.
     */
    public Installation(
        String token,
        String siteId,
        String appId,
        String appVersion,
        String countryCode,
        String languageCode,
        String timeZone,
        String userId) {

        this.siteIds = Collections.singletonList(siteId);
        this.appId = appId;
        this.appVersion = appVersion;
        this.countryCode = countryCode;
        this.languageCode = languageCode;
        this.timeZone = timeZone;
        this.token = token;
        this.userId = userId;
    }

    /**
     * Copies every field except the token. For example, EMPTY with "abc" gives a record whose
     * getToken returns "abc" and whose other getters return null.
     */
    public static Installation withToken(Installation installation, String newToken) {
        return new Installation(
            newToken,
            installation.getSiteId(),
            installation.getAppId(),
            installation.getAppVersion(),
            installation.getCountryCode(),
            installation.getLanguageCode(),
            installation.getTimeZone(),
            installation.getUserId()
        );
    }

    public String getSiteId() {
        return siteIds != null && !siteIds.isEmpty() ? siteIds.get(0) : null;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Installation that = (Installation) o;

        // Each clause is true when both fields are null or both are equal, so one differing field
        // makes the result false.
        return !(siteIds != null ? !siteIds.equals(that.siteIds) : that.siteIds != null)
            && !(appId != null ? !appId.equals(that.appId) : that.appId != null)
            && !(appVersion != null ? !appVersion.equals(that.appVersion) : that.appVersion != null)
            && !(countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null)
            && !(languageCode != null ? !languageCode.equals(that.languageCode) : that.languageCode != null)
            && !(timeZone != null ? !timeZone.equals(that.timeZone) : that.timeZone != null)
            && !(token != null ? !token.equals(that.token) : that.token != null)
            && !(userId != null ? !userId.equals(that.userId) : that.userId != null);

    }

    @Override
    public int hashCode() {
        // Folds the fields with a multiplier of 31 in the same order as equals, and a null field
        // adds 0; int overflow simply wraps.
        int result = siteIds != null ? siteIds.hashCode() : 0;
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (appVersion != null ? appVersion.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (languageCode != null ? languageCode.hashCode() : 0);
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }
}
