package com.video.client.mediasoup.model;

/**
 * A remote peer of the room.
 */
public class Peer {
    private final String mId;

    public Peer(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
