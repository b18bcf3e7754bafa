/*
 * Holds the three geoip values in final fields set once by the constructor. The getters return
 * them as stored, with no case change or validation.
 */
package com.cydanix.api.model;

import com.cydanix.api.response.BaseResponse;

/**
 * The country that the geoip service finds for the device's address; the codes are lowercase
 * ISO codes, e.g. "jp" and continent "as".
 */
public class GeoIp extends BaseResponse {

    private final String country;
    private final String countryCode;
    private final String continentCode;

    public GeoIp(String country, String countryCode, String continentCode) {
        this.country = country;
        this.countryCode = countryCode;
        this.continentCode = continentCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getContinentCode() {
        return continentCode;
    }
}
