/*
 * Gson-mapped reply to joining a room. It carries paging counters over the room's peers, the
 * PeerInfo list for the current page, a time value in milliseconds, and voice entries that each
 * pair one peer's voice energy with an index.
 */
package com.video.client.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JoinRoomResponse {
    @SerializedName("currentPage")
    public int currentPage;
    @SerializedName("peerNumberInCurrentPage")
    public int peerNumberInCurrentPage;
    @SerializedName("peerNumberInRoom")
    public int peerNumberInRoom;
    @SerializedName("peerPages")
    public int peerPages;
    @SerializedName("peerList")
    public List<PeerInfo> peerList;
    @SerializedName("selfTimeMs")
    public long selfTimeMs;
    @SerializedName("voiceList")
    public List<VoiceList> voiceList;

    public static class VoiceList {
        public static class VoiceEnergy {
            /**
             * Bound to the JSON key "peerID" with an uppercase D, unlike the "peerId" key that
             * PeerInfo uses.
             */
            @SerializedName("peerID")
            public String peerId;
            @SerializedName("action")
            public String action;
            @SerializedName("voice")
            public int voice;
        }

        @SerializedName("voiceEnergy")
        public VoiceEnergy voiceEnergy;
        @SerializedName("index")
        public int index;
    }
}
