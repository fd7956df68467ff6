/*
 * Keeps one OkHttp WebSocket to mUrl open for the listener given to connect() and reopens it on a
 * single-thread timer after a drop. open() builds each socket and stores it in mWebSocket; its
 * callbacks compare their own socket with mWebSocket, so events from a replaced or cancelled
 * socket are dropped. onOpen and onDown change state under the object's monitor and call the
 * listener only after leaving it. connect() must come first, since the callbacks and close() use
 * mListener.
 */
package org.protoojs.droid.transports;

import android.util.Log;

import org.json.JSONObject;
import org.protoojs.droid.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * WebSocket transport on OkHttp. A first connection that fails reports onFail. An open connection
 * that drops reports onDisconnected and onTryToReconnect, then retries every RETRY_DELAY_MS: a
 * retry that opens reports onConnectionRecovery, and after MAX_RETRIES failed ones
 * onConnectionLost stops retrying until retryNow. close() ends it for good with onClose.
 */
public class WebSocketTransport extends AbsWebSocketTransport {

    /**
     * With 8, a drop gets eight scheduled reopen attempts; the failure after the eighth finds
     * mRetries at 8 and reports onConnectionLost(8) instead of scheduling a ninth.
     */
    private static final int MAX_RETRIES = 8;
    private static final long RETRY_DELAY_MS = 2000;

    private final OkHttpClient mClient;
    private final ScheduledExecutorService mTimer;
    private Listener mListener;
    private volatile WebSocket mWebSocket;
    private ScheduledFuture<?> mRetryTask;
    private volatile boolean mConnected;
    private volatile boolean mClosed;
    /**
     * False until a socket first opens; it decides whether a failure is a failed first connect,
     * which ends the transport, or a drop, which is retried.
     */
    private boolean mEverOpened;
    /**
     * True from the first failure of an outage until a socket opens, so onDisconnected and
     * onTryToReconnect fire once per outage, not once per failed retry.
     */
    private boolean mRetrying;
    private int mRetries;

    public WebSocketTransport(String url) {
        super(url);
        // The ping interval makes OkHttp ping every 10 s and fail the socket when no pong comes
        // back, which reaches onDown like any other drop.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .pingInterval(10, TimeUnit.SECONDS)
                .build();
        mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "WebSocketTransport-retry");
            // A daemon thread, so a pending retry does not keep the JVM running.
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public synchronized void connect(Listener listener) {
        mListener = listener;
        open();
    }

    private synchronized void open() {
        if (mClosed) {
            return;
        }
        Request request = new Request.Builder().url(mUrl).build();
        mWebSocket = mClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                boolean recovered;
                synchronized (WebSocketTransport.this) {
                    // A socket that opens after retryNow replaced it, or after close(), is
                    // cancelled and reports nothing.
                    if (webSocket != mWebSocket || mClosed) {
                        webSocket.cancel();
                        return;
                    }
                    mConnected = true;
                    recovered = mEverOpened;
                    mEverOpened = true;
                    mRetrying = false;
                    mRetries = 0;
                }
                // The listener runs outside the monitor, so a listener that calls back into the
                // transport or blocks does not hold the lock.
                if (recovered) {
                    mListener.onConnectionRecovery();
                } else {
                    mListener.onOpen();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (webSocket != mWebSocket) {
                    return;
                }
                Message message = Message.parse(text);
                if (message != null) {
                    mListener.onMessage(message);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close frame with a normal close; onClosed then follows and
                // is handled as a drop.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                onDown(webSocket, "closed " + code + " " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                onDown(webSocket, String.valueOf(t));
            }
        });
    }

    private void onDown(WebSocket webSocket, String why) {
        boolean firstFailure = false;
        boolean dropped = false;
        boolean lost = false;
        synchronized (this) {
            if (webSocket != mWebSocket || mClosed) {
                return;
            }
            Log.w("WebSocketTransport", "down: " + why);
            mConnected = false;
            if (!mEverOpened) {
                // A failed first connect closes the transport for good: open() and retryNow()
                // return at once from then on.
                mClosed = true;
                firstFailure = true;
            } else {
                if (!mRetrying) {
                    mRetrying = true;
                    dropped = true;
                }
                if (mRetries >= MAX_RETRIES) {
                    lost = true;
                } else {
                    mRetries++;
                    // Each failed reopen comes back here through onFailure, so the count grows by
                    // one per attempt; once it reaches MAX_RETRIES nothing is scheduled and
                    // mRetrying stays true.
                    mRetryTask = mTimer.schedule(this::open, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
                }
            }
        }
        if (firstFailure) {
            mListener.onFail();
            mTimer.shutdownNow();
            return;
        }
        if (dropped) {
            mListener.onDisconnected();
            mListener.onTryToReconnect();
        }
        if (lost) {
            mListener.onConnectionLost(mRetries);
        }
    }

    /**
     * Reconnects at once when the connection is down (while retrying or after it was lost); does
     * nothing while connected or once closed.
     */
    public synchronized void retryNow() {
        // Before any socket has opened there is nothing to recover; the first-connect failure path
        // has already closed the transport.
        if (mClosed || mConnected || !mEverOpened) {
            return;
        }
        if (mRetryTask != null) {
            mRetryTask.cancel(false);
        }
        mRetries = 0;
        if (mWebSocket != null) {
            // The old socket is cancelled while the monitor is held and open() replaces mWebSocket
            // before it is released, so that socket's failure callback no longer matches and is
            // ignored.
            mWebSocket.cancel();
        }
        open();
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public boolean isClosed() {
        return mClosed;
    }

    @Override
    public String sendMessage(JSONObject payload) {
        WebSocket ws;
        synchronized (this) {
            ws = mWebSocket;
        }
        String text = payload.toString();
        // Returns the sent text, or null when down or when OkHttp's send refuses the text, as it
        // does once the socket is closing or its outgoing queue is full.
        if (!mConnected || ws == null || !ws.send(text)) {
            return null;
        }
        return text;
    }

    @Override
    public void close() {
        synchronized (this) {
            if (mClosed) {
                return;
            }
            mClosed = true;
            mConnected = false;
            if (mRetryTask != null) {
                mRetryTask.cancel(false);
            }
            if (mWebSocket != null) {
                // The close callbacks that follow find mClosed set and return early in onDown.
                mWebSocket.close(1000, "bye");
            }
        }
        mTimer.shutdownNow();
        // Shuts down the client's dispatcher executor, which stops it taking new work.
        mClient.dispatcher().executorService().shutdown();
        mListener.onClose();
    }
}
