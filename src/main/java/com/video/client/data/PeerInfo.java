/*
 * Gson-mapped peer record: id, display name, device details, a time value and a list of media
 * tracks, plus simpleTrack and avatarUrl, which have no annotation. Identity rests on peerId
 * alone. equals ignores case and also accepts a bare id string, so lookups such as List.indexOf or
 * remove can find a peer by its id. merge refreshes an existing record's tracks from a newer one.
 */
package com.video.client.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PeerInfo {
    public static class Device {
        @SerializedName("name")
        public String name;
        @SerializedName("version")
        public String version;
        @SerializedName("flag")
        public String flag;
    }

    public static class Track {
        public static class AppData {
            @SerializedName("peerId")
            public String peerId;
            @SerializedName("peerName")
            public String peerName;
        }

        @SerializedName("kind")
        public String kind;
        @SerializedName("producerId")
        public String producerId;
        @SerializedName("paused")
        public boolean paused;
        @SerializedName("appData")
        public AppData appData;

    }

    /**
     * Reduces a peer's tracks to three on/off flags for audio, screen share and video; none of the
     * shown code fills it.
     */
    public static class SimpleTrack {
        public boolean audio;
        public boolean share;
        public boolean video;
    }

    @SerializedName("timeMs")
    public long timeMs;
    @SerializedName("peerId")
    public String peerId;
    @SerializedName("track")
    public List<Track> track;
    @SerializedName("device")
    public Device device;
    @SerializedName("displayName")
    public String displayName;
    public SimpleTrack simpleTrack;
    public String avatarUrl;

    /**
     * Replaces the track list with the tracks of entity, creating the list if it is null, and
     * leaves every other field unchanged. entity.track must be non-null, or addAll throws a
     * NullPointerException after the list has already been cleared.
     */
    public void merge(PeerInfo entity) {
        if (track == null) {
            track = new ArrayList<>();
        }
        track.clear();
        track.addAll(entity.track);
    }

    /**
     * Equal when the other PeerInfo's peerId, or the other object's string form, matches peerId
     * ignoring case, so a bare id String also compares equal. peerId must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        return peerId.equalsIgnoreCase(obj instanceof PeerInfo ? ((PeerInfo) obj).peerId : String.valueOf(obj));
    }

    @Override
    public int hashCode() {
        // Hashes only peerId, the same field that equals compares.
        return Objects.hash(peerId);
    }
}
