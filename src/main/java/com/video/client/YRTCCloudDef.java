package com.video.client;

import java.util.ArrayList;

/**
 * Parameter and result types of the engine API.
 */
public class YRTCCloudDef {

    /**
     * Room entry parameters. sdkAppId, peerId and userSig are required by enterRoom.
     */
    public static class YRTCParams {
        public int sdkAppId;
        public int connectTimeout;
        public int role;
        public String peerId = "";
        public String userSig = "";
        public String roomId = "";
        public String userName = "";
        /** Signalling server address (host and path, no scheme). */
        public String serverUrl = "";
        public String acceptLanguage = "";
        public String xConferenceToken = "";
        public String avatarUrl = "";
        /** Preferred video codec name. */
        public String encoder = "";
        public String streamId = "";
        public boolean enableHWEchoCancel;

        public YRTCParams() {
        }

        public YRTCParams(YRTCParams other) {
            sdkAppId = other.sdkAppId;
            connectTimeout = other.connectTimeout;
            role = other.role;
            peerId = other.peerId;
            userSig = other.userSig;
            roomId = other.roomId;
            userName = other.userName;
            serverUrl = other.serverUrl;
            acceptLanguage = other.acceptLanguage;
            xConferenceToken = other.xConferenceToken;
            avatarUrl = other.avatarUrl;
            encoder = other.encoder;
            streamId = other.streamId;
            enableHWEchoCancel = other.enableHWEchoCancel;
        }

        @Override
        public String toString() {
            // The signature and token are left out of logs.
            return "YRTCParams{sdkAppId=" + sdkAppId + ", peerId='" + peerId + "', roomId='" + roomId
                    + "', userName='" + userName + "', role=" + role + ", serverUrl='" + serverUrl
                    + "', streamId='" + streamId + "', encoder='" + encoder + "', connectTimeout=" + connectTimeout
                    + ", userSig set=" + (userSig != null && !userSig.isEmpty()) + "}";
        }
    }

    /**
     * Video encoder settings; videoResolution is one of the engine's resolution codes (108 is
     * 640x360, 112 is 1280x720, 114 is 1920x1080).
     */
    public static class YRTCVideoEncParam {
        public int width;
        public int height;
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
        public int minVideoBitrate;
        public boolean enableAdjustRes;
    }

    /**
     * resultData is the Intent the screen-capture permission returned.
     */
    public static class YRTCScreenShareParams {
        public Object resultData;
    }

    public static class YRTCAudioRecordingParams {
        public String filePath;
    }

    /**
     * Volume of one user, 0 to 100.
     */
    public static class YRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    /**
     * Network quality of one user: 1 is best, 6 worst, 0 unknown.
     */
    public static class YRTCQuality {
        public String userId;
        public int quality;
    }

    public static class YRTCMixUser {
        public String userId;
        public String roomId;
        public int zOrder;
        public int x;
        public int y;
        public int width;
        public int height;
        public int streamType;
    }

    public static class YRTCTranscodingConfig {
        public int videoWidth;
        public int videoHeight;
        public int videoGOP;
        public int videoFramerate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int audioChannels;
        public ArrayList<YRTCMixUser> mixUsers;
    }

    public static class YRTCSpeedTestResult {
    }

    public static class YRoomParam {
    }

    /**
     * Last received packet count of a remote audio producer, and when it last grew.
     */
    public static class PacketReceived {
        public int packet;
        public long timestamp;
    }

    /**
     * Last sent packet count of the local audio, and when it last grew.
     */
    public static class PacketSent {
        public int packets;
        public long timestamp;
    }

    /**
     * Last frame count of a video producer, and when it last grew.
     */
    public static class FrameReceived {
        public String peerId;
        public String producerId;
        public String kind;
        public boolean share;
        public int frames;
        public long timestamp;
    }
}
