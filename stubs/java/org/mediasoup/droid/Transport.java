/*
 * Checks that the id is given and that the ICE and DTLS strings parse as JSON. On the first
 * produce or consume the state moves from new to connecting to connected, and onConnect receives a
 * client DTLS fingerprint made of 32 random hex bytes. close() marks the transport closed and
 * notifies each child outside the lock. In the library the fingerprint comes from a real
 * certificate, and the state follows actual ICE/DTLS progress.
 */
package org.mediasoup.droid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the mediasoup client library's Transport (org.mediasoup.droid, not served). It
 * connects (asks its listener to signal its DTLS parameters) on the first produce / consume and
 * closes what it made when closed. No ICE or DTLS runs and no media flows.
 */
public abstract class Transport {

    public interface Listener {
        void onConnect(Transport transport, String dtlsParameters);

        void onConnectionStateChange(Transport transport, String connectionState);
    }

    final Device mDevice;
    final Listener mListener;
    private final String mId;
    private String mConnectionState = "new";
    private boolean mClosed;
    final List<TrackHandle> mChildren = new ArrayList<>();

    Transport(Device device, Listener listener, String id, String iceParameters, String iceCandidates, String dtlsParameters)
            throws MediasoupException {
        if (id == null || id.isEmpty()) {
            throw new MediasoupException("missing transport id");
        }
        try {
            new JSONObject(iceParameters);
            new JSONArray(iceCandidates);
            new JSONObject(dtlsParameters);
        } catch (JSONException | NullPointerException e) {
            throw new MediasoupException("invalid transport parameters: " + e.getMessage());
        }
        mDevice = device;
        mListener = listener;
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    public void close() {
        List<TrackHandle> children;
        synchronized (this) {
            if (mClosed) {
                return;
            }
            mClosed = true;
            mConnectionState = "closed";
            children = new ArrayList<>(mChildren);
            mChildren.clear();
        }
        for (TrackHandle child : children) {
            child.transportClosed();
        }
    }

    synchronized void remove(TrackHandle child) {
        mChildren.remove(child);
    }

    void checkOpen() throws MediasoupException {
        if (isClosed()) {
            throw new MediasoupException("transport closed");
        }
    }

    /** On first use: hands the local DTLS parameters to the listener, then reports "connected". */
    void ensureConnected() {
        synchronized (this) {
            if (!"new".equals(mConnectionState)) {
                return;
            }
            mConnectionState = "connecting";
        }
        JSONObject dtls = new JSONObject();
        try {
            dtls.put("role", "client");
            JSONObject fingerprint = new JSONObject();
            fingerprint.put("algorithm", "sha-256");
            fingerprint.put("value", fingerprint());
            dtls.put("fingerprints", new JSONArray().put(fingerprint));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mListener.onConnect(this, dtls.toString());
        synchronized (this) {
            if (mClosed) {
                return;
            }
            mConnectionState = "connected";
        }
        mListener.onConnectionStateChange(this, "connected");
    }

    private static String fingerprint() {
        String hex = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "").toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 64; i += 2) {
            if (sb.length() > 0) sb.append(':');
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }
}
