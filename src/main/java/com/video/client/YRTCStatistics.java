package com.video.client;

import java.util.ArrayList;

/**
 * One statistics snapshot. streamType is 0 for audio, 1 for camera video and 2 for screen share;
 * bitrates are in kbit/s, loss in percent.
 */
public class YRTCStatistics {

    public static class YRTCLocalStatistics {
        public int streamType;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
        public int audioSampleRate;
        public int channels;
        public int finalLoss;
        public int jitter;
        public int jitterBufferDelay;
    }

    public static class YRTCRemoteStatistics {
        public String userId;
        public int streamType;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
        public int audioSampleRate;
        public int channels;
        public int finalLoss;
        public int jitter;
        public int jitterBufferDelay;
        /** Set once the first audio of this user has been reported. */
        public boolean firstAudio;
    }

    public ArrayList<YRTCLocalStatistics> localArray;
    public ArrayList<YRTCRemoteStatistics> remoteArray;
    public int totalLocalBitrate;
    public int totalRemoteBitrate;
}
