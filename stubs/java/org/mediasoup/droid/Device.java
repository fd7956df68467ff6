/*
 * Loads the router's RTP capabilities once, keeping each router codec whose mimeType is opus, VP8,
 * VP9 or H264 and every router header extension; the transports then read this through codecOf and
 * headerExtensionsOf. This stub keeps the router's own codec entries, so rtx codecs are dropped,
 * whereas the library derives its capabilities by matching the router's codecs against its native
 * ones.
 */
package org.mediasoup.droid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mediasoup client library's Device (org.mediasoup.droid, not served). load()
 * takes the router's RTP capabilities and keeps the codecs and header extensions this stand-in
 * handles (opus, VP8, VP9, H264); the transports it creates describe media without sending any.
 */
public class Device {

    private static final String[] SUPPORTED = {"audio/opus", "video/VP8", "video/VP9", "video/H264"};

    private JSONObject mRtpCapabilities;

    public void load(String routerRtpCapabilities) throws MediasoupException {
        if (mRtpCapabilities != null) {
            throw new MediasoupException("already loaded");
        }
        try {
            JSONObject router = new JSONObject(routerRtpCapabilities);
            JSONArray routerCodecs = router.optJSONArray("codecs");
            if (routerCodecs == null) {
                throw new MediasoupException("invalid router RTP capabilities: no codecs");
            }
            JSONArray codecs = new JSONArray();
            for (int i = 0; i < routerCodecs.length(); i++) {
                JSONObject codec = routerCodecs.getJSONObject(i);
                if (isSupported(codec.optString("mimeType"))) {
                    codecs.put(codec);
                }
            }
            JSONObject caps = new JSONObject();
            caps.put("codecs", codecs);
            JSONArray extensions = router.optJSONArray("headerExtensions");
            caps.put("headerExtensions", extensions != null ? extensions : new JSONArray());
            mRtpCapabilities = caps;
        } catch (JSONException e) {
            throw new MediasoupException("invalid router RTP capabilities: " + e.getMessage());
        }
    }

    public String getRtpCapabilities() throws MediasoupException {
        checkLoaded();
        return mRtpCapabilities.toString();
    }

    public SendTransport createSendTransport(SendTransport.Listener listener, String id, String iceParameters,
                                             String iceCandidates, String dtlsParameters) throws MediasoupException {
        checkLoaded();
        return new SendTransport(this, listener, id, iceParameters, iceCandidates, dtlsParameters);
    }

    public RecvTransport createRecvTransport(RecvTransport.Listener listener, String id, String iceParameters,
                                             String iceCandidates, String dtlsParameters) throws MediasoupException {
        checkLoaded();
        return new RecvTransport(this, listener, id, iceParameters, iceCandidates, dtlsParameters);
    }

    public void dispose() {
        mRtpCapabilities = null;
    }

    /**
     * The device codec of kind, matching mimeType when one is given (case-insensitive), or null.
     */
    JSONObject codecOf(String kind, String mimeType) {
        JSONArray codecs = mRtpCapabilities.optJSONArray("codecs");
        for (int i = 0; i < codecs.length(); i++) {
            JSONObject codec = codecs.optJSONObject(i);
            if (kind.equals(codec.optString("kind"))
                    && (mimeType == null || mimeType.equalsIgnoreCase(codec.optString("mimeType")))) {
                return codec;
            }
        }
        return null;
    }

    JSONArray headerExtensionsOf(String kind) {
        JSONArray all = mRtpCapabilities.optJSONArray("headerExtensions");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject ext = all.optJSONObject(i);
            if (ext != null && kind.equals(ext.optString("kind"))) {
                result.put(ext);
            }
        }
        return result;
    }

    private void checkLoaded() throws MediasoupException {
        if (mRtpCapabilities == null) {
            throw new MediasoupException("not loaded");
        }
    }

    private static boolean isSupported(String mimeType) {
        for (String s : SUPPORTED) {
            if (s.equalsIgnoreCase(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
