package org.mediasoup.droid;

import org.webrtc.MediaStreamTrack;

/**
 * Stand-in for the mediasoup client library's Producer (org.mediasoup.droid, not served): a local
 * track registered with the server under an id. Pausing disables the track; no media is sent.
 */
public class Producer {

    public interface Listener {
        void onTransportClose(Producer producer);
    }

    private final Transport mTransport;
    private final Listener mListener;
    private final String mId;
    private final MediaStreamTrack mTrack;
    private volatile boolean mPaused;
    private volatile boolean mClosed;

    Producer(Transport transport, Listener listener, String id, MediaStreamTrack track) {
        mTransport = transport;
        mListener = listener;
        mId = id;
        mTrack = track;
    }

    public String getId() {
        return mId;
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

    /** No RTP statistics exist, since nothing is sent: an empty report. */
    public String getStats() {
        return "[]";
    }

    public void close() {
        if (mClosed) return;
        mClosed = true;
        mTransport.remove(this);
    }

    void transportClosed() {
        if (mClosed) return;
        mClosed = true;
        if (mListener != null) {
            mListener.onTransportClose(this);
        }
    }
}
