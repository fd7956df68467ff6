package org.mediasoup.droid;

import org.webrtc.MediaStreamTrack;

/**
 * Part of the mediasoup client stand-in (see Producer, Consumer): a track registered with a
 * transport under an id. Pausing disables the track; no media flows.
 */
abstract class TrackHandle {
    private final Transport mTransport;
    private final String mId;
    final MediaStreamTrack mTrack;
    private volatile boolean mPaused;
    private volatile boolean mClosed;

    TrackHandle(Transport transport, String id, MediaStreamTrack track) {
        mTransport = transport;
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

    /** No RTP statistics exist, since no media flows: an empty report. */
    public String getStats() {
        return "[]";
    }

    public void close() {
        if (mClosed) return;
        mClosed = true;
        released();
        mTransport.remove(this);
    }

    void transportClosed() {
        if (mClosed) return;
        mClosed = true;
        released();
        notifyTransportClose();
    }

    /** What closing frees besides the registration. */
    void released() {
    }

    abstract void notifyTransportClose();
}
