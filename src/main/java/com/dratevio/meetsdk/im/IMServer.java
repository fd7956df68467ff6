/*
 * Keeps one shared OkHttp WebSocket for instant messaging. init must run first to store the token,
 * the token-bearing URL and the listener. doConnect then replaces any open socket with a new one
 * whose events go to that listener. close and failure set IMManager.connectionStatus to -1;
 * doConnect sets it to 0.
 */
package com.dratevio.meetsdk.im;

import android.text.TextUtils;

import com.dratevio.meetsdk.IMManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class IMServer {

    /**
     * Strings given to addSaveMessage or doConnect accumulate here in arrival order; this class
     * never removes them.
     */
    public List<String> saveMessages = new LinkedList<>();
    WebSocketListener listener;
    OkHttpClient client;
    WebSocket webSocket;
    String url;
    String token;
    private static IMServer server;

    private IMServer() {

    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized IMServer getInstance() {
        if (server == null) {
            server = new IMServer();

        }
        return server;
    }

    public void init(String url, String token, WebSocketListener listener) {
        this.token = token;
        // Rebuilt from the url argument on every call, so repeated init calls do not stack token
        // parameters.
        this.url = url + "?token=" + token;
        this.listener = listener;
    }

    public void addSaveMessage(String msg) {
        saveMessages.add(msg);
    }

    public void doConnect(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            saveMessages.add(msg);
        }
        IMManager.connectionStatus = 0;

        // The old socket is closed first with normal-closure code 1000, and any exception is
        // ignored so the reconnect still proceeds.
        if (webSocket != null) try {
            webSocket.close(1000, "");
        } catch (Exception ex) {

        }


        // Built once and reused, so these 25-second timeouts and ping interval hold for every
        // later connection.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(25, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(25, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(25, TimeUnit.SECONDS)
                    .pingInterval(25, TimeUnit.SECONDS)
                    .build();
        }
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        webSocket = client.newWebSocket(request, listener);
    }

    public void close() {
        IMManager.connectionStatus = -1;
        if (webSocket != null) webSocket.close(1000, "");

    }

    public void failure() {
        IMManager.connectionStatus = -1;
        if (webSocket != null) {
            try {
                webSocket.close(1000, "");
            } catch (Exception ex) {

            }
        }
    }

}
