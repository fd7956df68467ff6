package com.video.client.mediasoup.socket;

/**
 * Kind of network the device is on.
 */
public enum NetStatus {
    NONE,
    WIFI,
    MOBILE,
    ETHERNET,
    OTHER
}
