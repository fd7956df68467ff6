/*
 * Turns the asynchronous transport into blocking calls. syncRequest registers a Pending under the
 * request id before sending and then waits on its latch; onMessage, on the transport thread,
 * stores the matching response and releases that waiter. A failure, disconnect or close of the
 * transport fails every pending request at once. Notifications and connection events go straight
 * to the Listener. The constructor connects the transport with this peer as its listener, so
 * callbacks can arrive from then on.
 */
package org.protoojs.droid;

import org.json.JSONException;
import org.json.JSONObject;
import org.protoojs.droid.transports.AbsWebSocketTransport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A signalling peer over one transport: sends requests and matches their responses by id, and
 * hands the server's notifications and the transport's state changes to its listener. Listener
 * calls come on the transport's thread.
 */
public class Peer implements AbsWebSocketTransport.Listener {

    /**
     * Default wait used by the two-argument syncRequest.
     */
    private static final long REQUEST_TIMEOUT_MS = 15000;

    public interface Listener {
        void onOpen();

        void onFail();

        void onNotification(Message.Notification notification);

        void onDisconnected();

        void onClose();

        void onTryToReconnect();

        void onConnectionLost(int noRetries);

        void onConnectionRecovery();
    }

    /** A refused or failed request: the server's errorCode and errorReason, or a local failure. */
    public static class RequestException extends Exception {
        private final long mCode;

        public RequestException(long code, String reason) {
            super(reason);
            mCode = code;
        }

        public long getCode() {
            return mCode;
        }
    }

    /**
     * One per request in flight. The latch is released once, by either a response or a failure.
     * The fields are written on the transport thread before countDown and read by the waiting
     * thread after await.
     */
    private static class Pending {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Message.Response response;
        volatile String failure;
    }

    private final AbsWebSocketTransport mTransport;
    private final Listener mListener;
    /**
     * Keyed by request id. A concurrent map is used because requesting threads add and remove
     * entries while the transport thread looks them up.
     */
    private final Map<Long, Pending> mPending = new ConcurrentHashMap<>();

    public Peer(AbsWebSocketTransport transport, Listener listener) {
        mTransport = transport;
        mListener = listener;
        mTransport.connect(this);
    }

    public boolean isConnected() {
        return mTransport.isConnected();
    }

    /**
     * Sends a request and waits for its answer: returns the response data, or throws with the
     * server's error, on a send failure, when the connection drops or after the timeout.
     */
    public JSONObject syncRequest(String method, JSONObject data) throws RequestException {
        return syncRequest(method, data, REQUEST_TIMEOUT_MS);
    }

    public JSONObject syncRequest(String method, JSONObject data, long timeoutMs) throws RequestException {
        JSONObject request = Message.createRequest(method, data);
        long id;
        try {
            // Reads back the id that createRequest assigned, so the response can be matched to it.
            id = request.getLong("id");
        } catch (JSONException e) {
            throw new RequestException(-1, e.getMessage());
        }
        Pending pending = new Pending();
        // Registered before sending, so a response that arrives before await begins still finds
        // its entry.
        mPending.put(id, pending);
        try {
            // A request is refused locally when the transport reports no connection or sendMessage
            // returns null. In both cases the code is -1.
            if (!mTransport.isConnected() || mTransport.sendMessage(request) == null) {
                throw new RequestException(-1, "not connected, request " + method + " not sent");
            }
            if (!pending.done.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                // A timeout is reported with code 408.
                throw new RequestException(408, "request " + method + " timed out");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, so callers higher up can still see
            // the interruption.
            Thread.currentThread().interrupt();
            throw new RequestException(-1, "interrupted");
        } finally {
            // The entry is removed on every path, so a late response for a timed-out request finds
            // nothing and is dropped.
            mPending.remove(id);
        }
        // A failure is checked before the response. If both were set, the failure is what the
        // caller sees.
        if (pending.failure != null) {
            throw new RequestException(-1, pending.failure);
        }
        Message.Response response = pending.response;
        // A response such as ok false, errorCode 403 becomes a RequestException with code 403 and
        // the server's reason.
        if (!response.isOK()) {
            throw new RequestException(response.getErrorCode(), response.getErrorReason());
        }
        return response.getData();
    }

    public void close() {
        mTransport.close();
    }

    private void failPending(String reason) {
        // Copies the values first; only requests registered at this moment are failed.
        List<Pending> all = new ArrayList<>(mPending.values());
        for (Pending p : all) {
            p.failure = reason;
            p.done.countDown();
        }
    }

    @Override
    public void onOpen() {
        mListener.onOpen();
    }

    @Override
    public void onFail() {
        // Waiters are released before the listener hears of the failure, so blocked requests do
        // not wait out their timeout.
        failPending("connection failed");
        mListener.onFail();
    }

    @Override
    public void onDisconnected() {
        failPending("disconnected");
        mListener.onDisconnected();
    }

    @Override
    public void onClose() {
        failPending("closed");
        mListener.onClose();
    }

    @Override
    public void onMessage(Message message) {
        if (message instanceof Message.Response) {
            Message.Response response = (Message.Response) message;
            // Responses whose id has no entry, because the request timed out or was never sent by
            // this peer, are ignored.
            Pending pending = mPending.get(response.getId());
            if (pending != null) {
                pending.response = response;
                pending.done.countDown();
            }
        } else if (message instanceof Message.Notification) {
            // Notifications reach the listener on the transport's thread, unchanged.
            mListener.onNotification((Message.Notification) message);
        }
    }

    @Override
    public void onTryToReconnect() {
        mListener.onTryToReconnect();
    }

    @Override
    public void onConnectionLost(int noRetries) {
        mListener.onConnectionLost(noRetries);
    }

    @Override
    public void onConnectionRecovery() {
        mListener.onConnectionRecovery();
    }
}
