package com.video.client.mediasoup;

/**
 * Address of the signalling server (host and path, no scheme), set by the engine on every room
 * entry.
 */
public class UrlFactory100 {
    public static String serverUrl;
}
