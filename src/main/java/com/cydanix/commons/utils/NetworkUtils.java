/*
 * Answers whether the device currently has a connected active network, using ConnectivityManager.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True while the active network is connected. Needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports no connection if the service is unavailable, instead of throwing.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network. A network that is
        // still connecting counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
