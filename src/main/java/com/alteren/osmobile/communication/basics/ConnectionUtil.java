/*
 * Checks the device network with the ConnectivityManager and returns false at the first missing
 * piece: no service, no active network or no capabilities. getActiveNetwork requires API level 23
 * or later.
 */
package com.alteren.osmobile.communication.basics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Network state checks. Needs the ACCESS_NETWORK_STATE permission.
 */
public final class ConnectionUtil {

    private ConnectionUtil() {
    }

    /**
     * True when there is an active network that has the internet capability. It says nothing
     * about whether the server itself can be reached.
     */
    public static boolean isDeviceConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false rather than throwing when the system service is unavailable.
        if (connectivityManager == null) {
            return false;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // NET_CAPABILITY_VALIDATED is not required, so a network that claims internet access but
        // is not yet validated still counts.
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
