package com.video.client.video.vm;

import android.app.Application;

import com.video.client.mediasoup.lv.RoomStore;

/**
 * View state of a remote peer, read from the room's store.
 */
public class PeerProps {
    private final Application application;
    private final RoomStore roomStore;

    public PeerProps(Application application, RoomStore roomStore) {
        this.application = application;
        this.roomStore = roomStore;
    }

    public RoomStore getRoomStore() {
        return roomStore;
    }
}
