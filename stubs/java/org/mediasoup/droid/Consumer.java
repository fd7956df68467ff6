package org.mediasoup.droid;

import org.webrtc.MediaStreamTrack;

/**
 * Stand-in for the mediasoup client library's Consumer (org.mediasoup.droid, not served): a remote
 * producer received through a transport, with its own track. Pausing disables the track; no media
 * arrives.
 */
public class Consumer extends TrackHandle {

    public interface Listener {
        void onTransportClose(Consumer consumer);
    }

    private final Listener mListener;
    private final String mProducerId;

    Consumer(Transport transport, Listener listener, String id, String producerId, MediaStreamTrack track) {
        super(transport, id, track);
        mListener = listener;
        mProducerId = producerId;
    }

    public String getProducerId() {
        return mProducerId;
    }

    public String getKind() {
        return mTrack.kind();
    }

    public MediaStreamTrack getTrack() {
        return mTrack;
    }

    /** Closing ends the remote track. */
    @Override
    void released() {
        mTrack.dispose();
    }

    @Override
    void notifyTransportClose() {
        if (mListener != null) {
            mListener.onTransportClose(this);
        }
    }
}
