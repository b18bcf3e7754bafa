/*
 * Sends a GET with no body to the country path of the geoip service and reads the reply as GeoIp.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.GeoIp;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

/**
 * The country of the device's address, as the geoip service sees it.
 */
public class GeoIpRequest extends SimpleGsonRequest<GeoIpRequest, GeoIp> {

    public GeoIpRequest() {
        // Takes no parameters, because the request carries nothing but the method and the URL.
        super(HttpMethod.GET);
    }

    @Override
    protected GeoIpRequest self() {
        // Lets the base class's chained calls return this concrete type.
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.GEOIP, "/country").build();
    }

    @Override
    protected Type getResponseType() {
        return GeoIp.class;
    }
}
