package com.video.client.mediasoup.lv;

/**
 * State of one room as the client sees it; a new one is made for every room entry and shared by
 * the room client and the peer view states.
 */
public class RoomStore {
}
