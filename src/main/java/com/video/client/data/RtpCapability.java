/*
 * Gson mapping of an RTP capabilities object. Under "rtpCapabilities" it holds the supported
 * header extensions (kind, URI and preferred id) and the codecs. Each codec has a MIME type,
 * payload type, clock rate, channel count, RTCP feedback entries and format parameters.
 */
package com.video.client.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RtpCapability {
    public static class HeaderExtensions {
        @SerializedName("kind")
        public String kind;
        @SerializedName("uri")
        public String uri;
        @SerializedName("preferredId")
        public int preferredId;
    }

    public static class RtcpFeedback {
        @SerializedName("type")
        public String type;
        @SerializedName("parameter")
        public String parameter;

    }

    /**
     * One class covers the format parameters of every codec. A key absent from a given codec's
     * JSON leaves its field at 0 or null, so a 0 here cannot be told apart from a missing key.
     */
    public static class Parameters {
        @SerializedName("packetization-mode")
        public int packetizationMode;
        @SerializedName("profile-level-id")
        public String profileLevelId;
        @SerializedName("level-asymmetry-allowed")
        public int levelAsymmetryAllowed;
        /**
         * Declared as a String, unlike the int-typed parameters around it, so Gson keeps the JSON
         * value as text.
         */
        @SerializedName("x-google-start-bitrate")
        public String xGoogleStartBitrate;
        @SerializedName("useinbandfec")
        public int useinbandfec;
        @SerializedName("profile-id")
        public int profileId;
        @SerializedName("apt")
        public int apt;
    }

    public static class Codecs {
        @SerializedName("mimeType")
        public String mimeType;
        @SerializedName("kind")
        public String kind;
        @SerializedName("preferredPayloadType")
        public int preferredPayloadType;
        @SerializedName("clockRate")
        public int clockRate;
        @SerializedName("parameters")
        public Parameters parameters;
        @SerializedName("rtcpFeedback")
        public List<RtcpFeedback> rtcpFeedback;
        /**
         * Left at 0 when the codec's JSON has no "channels" key.
         */
        @SerializedName("channels")
        public int channels;
    }

    public static class RtpCapabilities {
        @SerializedName("headerExtensions")
        public List<HeaderExtensions> headerExtensions;
        @SerializedName("codecs")
        public List<Codecs> codecs;
    }


    @SerializedName("rtpCapabilities")
    public RtpCapabilities rtpCapabilities;
}
