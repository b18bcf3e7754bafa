/*
 * Answers region questions about a geoip result by comparing its continent or country code,
 * ignoring case, to fixed codes.
 */
package com.cydanix.library.util;

import com.cydanix.api.model.GeoIp;

import org.jetbrains.annotations.Nullable;

/**
 * Where the user is, for the places whose law asks for explicit consent (marketing e-mails,
 * terms). An unknown place (null) is none of them.
 */
public final class GeoHelper {

    private static final String CONTINENT_EUROPE = "eu";
    private static final String COUNTRY_JAPAN = "jp";
    private static final String COUNTRY_CANADA = "ca";

    private GeoHelper() {
    }

    public static boolean isEurope(@Nullable GeoIp geoIp) {
        // Comparing from the constant's side keeps a null code from throwing; a null code gives
        // false, as a null result does.
        return geoIp != null && CONTINENT_EUROPE.equalsIgnoreCase(geoIp.getContinentCode());
    }

    public static boolean isJapan(@Nullable GeoIp geoIp) {
        return geoIp != null && COUNTRY_JAPAN.equalsIgnoreCase(geoIp.getCountryCode());
    }

    public static boolean isCanada(@Nullable GeoIp geoIp) {
        return geoIp != null && COUNTRY_CANADA.equalsIgnoreCase(geoIp.getCountryCode());
    }
}
