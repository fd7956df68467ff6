/*
 * Abstract WebSocket transport: subclasses connect to mUrl, report lifecycle events and incoming
 * messages through the Listener given to connect, and send JSON payloads, returning a String from
 * sendMessage.
 */
package org.protoojs.droid.transports;

import org.json.JSONObject;
import org.protoojs.droid.Message;

public abstract class AbsWebSocketTransport {

    /**
     * Holds the server URL given to the constructor; protected so subclasses can read it.
     */
    protected String mUrl;

    public AbsWebSocketTransport(String serverUrl) {
        mUrl = serverUrl;
    }

    public abstract void connect(Listener listener);

    public abstract boolean isConnected();

    public abstract boolean isClosed();

    public abstract String sendMessage(JSONObject payload);

    public abstract void close();

    public interface Listener {

        public abstract void onOpen();

        public abstract void onFail();

        public abstract void onDisconnected();

        public abstract void onClose();

        public abstract void onMessage( Message message);

        public abstract void onTryToReconnect();

        public abstract void onConnectionLost(int noRetries);

        public abstract void onConnectionRecovery();


    }
}
