/*
 * An OkHttp interceptor that copies each outgoing request, adds the device-id header and passes
 * the copy down the chain.
 */
package com.cydanix.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends this installation's device id with every request, so the services can tell devices apart
 * without a logged-in user.
 */
public class DeviceIdInterceptor implements Interceptor {

    private static final String HEADER_DEVICE_ID = "X-Device-Id";

    private final String deviceId;

    public DeviceIdInterceptor(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // A null or empty id sends the request unchanged rather than with an empty header.
        if (deviceId == null || deviceId.isEmpty()) {
            return chain.proceed(request);
        }
        // header() replaces any existing value of this header instead of adding a second one.
        return chain.proceed(request.newBuilder().header(HEADER_DEVICE_ID, deviceId).build());
    }
}
