/*
 * consume() rejects empty ids, a kind other than audio or video, and rtpParameters whose first
 * codec the loaded device lacks; it then connects on first use and registers the consumer, so
 * closing the transport closes it too.
 */
package org.mediasoup.droid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;

/**
 * Stand-in for the mediasoup client library's RecvTransport (org.mediasoup.droid, not served):
 * consume() checks that the device can receive the producer's codec and gives the consumer a
 * remote track of its kind; no media arrives on it.
 */
public class RecvTransport extends Transport {

    public interface Listener extends Transport.Listener {
    }

    RecvTransport(Device device, Listener listener, String id, String iceParameters, String iceCandidates,
                  String dtlsParameters) throws MediasoupException {
        super(device, listener, id, iceParameters, iceCandidates, dtlsParameters);
    }

    public Consumer consume(Consumer.Listener listener, String id, String producerId, String kind, String rtpParameters)
            throws MediasoupException {
        checkOpen();
        if (id == null || id.isEmpty() || producerId == null || producerId.isEmpty()) {
            throw new MediasoupException("missing consumer or producer id");
        }
        if (!MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind) && !MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)) {
            throw new MediasoupException("invalid kind " + kind);
        }
        try {
            JSONArray codecs = new JSONObject(rtpParameters).getJSONArray("codecs");
            if (codecs.length() == 0 || mDevice.codecOf(kind, codecs.getJSONObject(0).getString("mimeType")) == null) {
                throw new MediasoupException("cannot consume " + kind + ": unsupported codec");
            }
        } catch (JSONException e) {
            throw new MediasoupException("invalid rtpParameters: " + e.getMessage());
        }
        ensureConnected();
        checkOpen();
        MediaStreamTrack track = MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind) ? new VideoTrack(id) : new AudioTrack(id);
        Consumer consumer = new Consumer(this, listener, id, producerId, track);
        synchronized (this) {
            mChildren.add(consumer);
        }
        return consumer;
    }
}
