/*
 * produce() picks the device codec for the track's kind, or the one matching the given codec's
 * mimeType, and merges codecOptions into its parameters. It then builds rtpParameters with a
 * counter-based mid, a single encoding with a random ssrc and a random cname, connects on first
 * use, and takes the producer id from onProduce. The library derives these parameters from its
 * native peer connection's SDP; here nothing is negotiated.
 */
package org.mediasoup.droid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStreamTrack;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the mediasoup client library's SendTransport (org.mediasoup.droid, not served):
 * produce() builds the RTP parameters of the track from the device's codecs and asks the listener
 * for the server's producer id. The track's media is not sent anywhere.
 */
public class SendTransport extends Transport {

    public interface Listener extends Transport.Listener {
        /** Signals the new producer and returns the id the server gave it. */
        String onProduce(Transport transport, String kind, String rtpParameters, String appData);
    }

    private static final Random sRandom = new Random();
    private int mNextMid;

    SendTransport(Device device, Listener listener, String id, String iceParameters, String iceCandidates,
                  String dtlsParameters) throws MediasoupException {
        super(device, listener, id, iceParameters, iceCandidates, dtlsParameters);
    }

    /**
     * codec, when given, is a codec JSON whose mimeType picks the device codec to send with;
     * otherwise the device's first codec of the track's kind is used.
     */
    public Producer produce(Producer.Listener listener, MediaStreamTrack track, String codecOptions, String codec,
                            String appData) throws MediasoupException {
        checkOpen();
        if (track == null || track.state() == MediaStreamTrack.State.ENDED) {
            throw new MediasoupException("missing or ended track");
        }
        String kind = track.kind();
        String mimeType = null;
        if (codec != null) {
            try {
                mimeType = new JSONObject(codec).getString("mimeType");
            } catch (JSONException e) {
                throw new MediasoupException("invalid codec: " + e.getMessage());
            }
        }
        JSONObject deviceCodec = mDevice.codecOf(kind, mimeType);
        if (deviceCodec == null) {
            throw new MediasoupException("cannot produce " + kind + (mimeType != null ? " with " + mimeType : ""));
        }
        String mid;
        synchronized (this) {
            mid = String.valueOf(mNextMid++);
        }
        JSONObject rtpParameters = new JSONObject();
        try {
            JSONObject sendCodec = new JSONObject();
            sendCodec.put("mimeType", deviceCodec.getString("mimeType"));
            sendCodec.put("payloadType", deviceCodec.optInt("preferredPayloadType"));
            sendCodec.put("clockRate", deviceCodec.optInt("clockRate"));
            if (deviceCodec.has("channels")) {
                sendCodec.put("channels", deviceCodec.getInt("channels"));
            }
            JSONObject parameters = deviceCodec.optJSONObject("parameters");
            sendCodec.put("parameters", parameters != null ? parameters : new JSONObject());
            JSONArray feedback = deviceCodec.optJSONArray("rtcpFeedback");
            sendCodec.put("rtcpFeedback", feedback != null ? feedback : new JSONArray());
            if (codecOptions != null && !codecOptions.isEmpty()) {
                JSONObject options = new JSONObject(codecOptions);
                JSONObject merged = sendCodec.getJSONObject("parameters");
                for (java.util.Iterator<String> it = options.keys(); it.hasNext(); ) {
                    String key = it.next();
                    merged.put(key, options.get(key));
                }
            }
            rtpParameters.put("mid", mid);
            rtpParameters.put("codecs", new JSONArray().put(sendCodec));
            rtpParameters.put("headerExtensions", mDevice.headerExtensionsOf(kind));
            rtpParameters.put("encodings", new JSONArray().put(new JSONObject().put("ssrc", 100000000L + sRandom.nextInt(900000000))));
            rtpParameters.put("rtcp", new JSONObject().put("cname", UUID.randomUUID().toString().substring(0, 8)).put("reducedSize", true));
        } catch (JSONException e) {
            throw new MediasoupException("invalid codec options: " + e.getMessage());
        }
        ensureConnected();
        checkOpen();
        String id = ((Listener) mListener).onProduce(this, kind, rtpParameters.toString(), appData != null ? appData : "{}");
        if (id == null || id.isEmpty()) {
            throw new MediasoupException("producer id not given");
        }
        Producer producer = new Producer(this, listener, id, track);
        synchronized (this) {
            mChildren.add(producer);
        }
        return producer;
    }
}
