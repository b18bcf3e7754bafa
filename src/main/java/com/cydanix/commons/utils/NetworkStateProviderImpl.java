/*
 * Implements the API module's NetworkStateProvider by delegating each query to NetworkUtils, with
 * no caching.
 */
package com.cydanix.commons.utils;

import android.content.Context;

import com.cydanix.api.util.NetworkStateProvider;

/**
 * Reads the connection state from the system each time it is asked.
 */
public class NetworkStateProviderImpl implements NetworkStateProvider {

    private final Context context;

    public NetworkStateProviderImpl(Context context) {
        // Holding the application context keeps a long-lived provider from keeping an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(context);
    }
}
