/*
 * Classifies the device's current default network as a NetStatus through the one shared instance:
 * getNetType asks ConnectivityManager for the active network and then for that network's transport
 * capabilities. Any step that yields null ends as NONE.
 */
package com.video.client.mediasoup.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Reads the kind of the device's active network.
 */
public class NetStatusUtil {
    private static final NetStatusUtil INSTANCE = new NetStatusUtil();

    private NetStatusUtil() {
    }

    public static NetStatusUtil getInstance() {
        return INSTANCE;
    }

    public NetStatus getNetType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NetStatus.NONE;
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return NetStatus.NONE;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return NetStatus.NONE;
        }
        // Transports are tested in the order Wi-Fi, cellular, Ethernet, so a network that reports
        // more than one counts as the first match. Any other transport falls through to OTHER.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetStatus.WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetStatus.MOBILE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetStatus.ETHERNET;
        }
        return NetStatus.OTHER;
    }
}
