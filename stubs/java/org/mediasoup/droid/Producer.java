package org.mediasoup.droid;

import org.webrtc.MediaStreamTrack;

/**
 * Stand-in for the mediasoup client library's Producer (org.mediasoup.droid, not served): a local
 * track registered with the server under an id. Pausing disables the track; no media is sent.
 */
public class Producer extends TrackHandle {

    public interface Listener {
        void onTransportClose(Producer producer);
    }

    private final Listener mListener;

    Producer(Transport transport, Listener listener, String id, MediaStreamTrack track) {
        super(transport, id, track);
        mListener = listener;
    }

    @Override
    void notifyTransportClose() {
        if (mListener != null) {
            mListener.onTransportClose(this);
        }
    }
}
