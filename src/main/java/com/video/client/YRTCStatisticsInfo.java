package com.video.client;

/**
 * One remote producer the client consumes: whose it is, its id, its kind ("audio" or "video") and
 * whether it is a screen share.
 */
public class YRTCStatisticsInfo {
    public String peerId;
    public String producerId;
    public String kind;
    public boolean share;

    public YRTCStatisticsInfo() {
    }

    public YRTCStatisticsInfo(String peerId, String producerId, String kind, boolean share) {
        this.peerId = peerId;
        this.producerId = producerId;
        this.kind = kind;
        this.share = share;
    }
}
