package org.mediasoup.droid;

import org.webrtc.MediaStreamTrack;

/**
 * Stand-in for the mediasoup client library's Consumer (org.mediasoup.droid, not served): a remote
 * producer received through a transport, with its own track. Pausing disables the track; no media
 * arrives.
 */
public class Consumer {

    public interface Listener {
        void onTransportClose(Consumer consumer);
    }

    private final Transport mTransport;
    private final Listener mListener;
    private final String mId;
    private final String mProducerId;
    private final MediaStreamTrack mTrack;
    private volatile boolean mPaused;
    private volatile boolean mClosed;

    Consumer(Transport transport, Listener listener, String id, String producerId, MediaStreamTrack track) {
        mTransport = transport;
        mListener = listener;
        mId = id;
        mProducerId = producerId;
        mTrack = track;
    }

    public String getId() {
        return mId;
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

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void pause() {
        if (mClosed) return;
        mPaused = true;
        mTrack.setEnabled(false);
    }

    public void resume() {
        if (mClosed) return;
        mPaused = false;
        mTrack.setEnabled(true);
    }

    /** No RTP statistics exist, since nothing arrives: an empty report. */
    public String getStats() {
        return "[]";
    }

    /** Closes the consumer and ends its remote track. */
    public void close() {
        if (mClosed) return;
        mClosed = true;
        mTrack.dispose();
        mTransport.remove(this);
    }

    void transportClosed() {
        if (mClosed) return;
        mClosed = true;
        mTrack.dispose();
        if (mListener != null) {
            mListener.onTransportClose(this);
        }
    }
}
