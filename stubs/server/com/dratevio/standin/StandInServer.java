package com.dratevio.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the meeting backend, on this machine, in one process: the REST API the app and its
 * SDK call (accounts, meetings, join, meeting control, cloud share, upgrade info, log upload, IM)
 * over HTTP on port, and one WebSocket server on port + 1 that hands /rtc... connections to the
 * signalling stand-in (SignalServer) and /chat... connections to the IM stand-in (ChatHub).
 * State is in memory only. Every REST answer is HTTP 200 with a JSON body {code, msg, data};
 * code 200 is success, 401 a missing, unknown or expired token.
 */
public class StandInServer {

    static final Gson GSON = new Gson();

    private static StandInServer current;

    final int port;
    final SignalServer signal = new SignalServer();
    final Accounts accounts = new Accounts(this);
    final Meetings meetings = new Meetings(this);
    final ChatHub chat = new ChatHub(this);
    final Extras extras = new Extras(this);
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-timer");
        t.setDaemon(true);
        return t;
    });

    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private WebSocketServer ws;

    private StandInServer(int port) {
        this.port = port;
        accounts.routes();
        meetings.routes();
        chat.routes();
        extras.routes();
    }

    /** Starts the REST server on port and the WebSocket server on port + 1. */
    public static synchronized StandInServer start(int port) {
        if (current != null) {
            current.stop();
        }
        StandInServer s = new StandInServer(port);
        try {
            s.startServers();
        } catch (Exception e) {
            s.stop();
            throw new IllegalStateException("stand-in server could not start on " + port, e);
        }
        current = s;
        return s;
    }

    public static synchronized StandInServer get() {
        return current;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (ws != null) {
            try {
                ws.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ws = null;
        }
        timer.shutdownNow();
        synchronized (StandInServer.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("[stand-in] REST on http://127.0.0.1:" + port + "/, WebSocket on ws://127.0.0.1:" + (port + 1) + "/rtc and /chat");
        Thread.currentThread().join();
    }

    /** "http://127.0.0.1:port", the base every REST path is appended to. */
    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
    }

    // ---------------------------------------------------------------- test-facing

    /** The signalling stand-in behind ws://127.0.0.1:(port + 1)/rtc. */
    public SignalServer signalServer() {
        return signal;
    }

    /** The last SMS code generated for phone (null when none is pending). */
    public String smsCode(String phone) {
        return accounts.smsCode(phone);
    }

    /** Makes this access or refresh token (user or client) expired: later use answers 401. */
    public void expireToken(String token) {
        accounts.expireToken(token);
    }

    /** Expires every access token of the account with this phone (refresh tokens stay valid). */
    public void expireAccessTokensOf(String phone) {
        accounts.expireAccessTokensOf(phone);
    }

    /** Expires every client token (those given for client_credentials). */
    public void expireClientTokens() {
        accounts.expireClientTokens();
    }

    /** Creates an account directly (password as the app sends it: SHA-256 hex); returns its user id. */
    public String addUser(String phone, String nickname, String passwordSha256) {
        return accounts.addUser(phone, nickname, passwordSha256);
    }

    public String userIdOf(String phone) {
        return accounts.userIdOf(phone);
    }

    /** The upgrade offer of cloud-mgr/clientProduct/1/3/clientInfo; innerVersion 0 offers nothing newer. */
    public void setUpgrade(String clientVersion, int clientInnerVersion, boolean force, String description) {
        extras.setUpgrade(clientVersion, clientInnerVersion, force, description);
    }

    /** The bytes served at the offered downloadUrl. */
    public void setUpgradePackage(byte[] apk) {
        extras.setUpgradePackage(apk);
    }

    public String upgradeDownloadUrl() {
        return extras.downloadUrl();
    }

    /** Log files received by dratevio-log/uploadFile, oldest first. */
    public List<UploadedLog> uploadedLogs() {
        return extras.uploadedLogs();
    }

    /** The room id of the session now running for this meeting number, or null. */
    public String activeRoomId(String conferenceNo) {
        return meetings.activeRoomId(conferenceNo);
    }

    /** The role code (0 member, 10 co-host, 20 host) of userId in roomId, -1 when not there. */
    public int roleOf(String roomId, String userId) {
        return meetings.roleOf(roomId, userId);
    }

    /** Payloads of the chat messages kept for roomId, oldest first. */
    public List<String> chatMessages(String roomId) {
        return chat.payloads(roomId);
    }

    /**
     * Puts userId's file of size bytes into the cloud-share files: the meeting conferenceNo's, or
     * userId's own when conferenceNo is null; returns its id.
     */
    public int addCloudFile(String userId, String conferenceNo, String name, int totalPage, long size) {
        return extras.addCloudFile(userId, conferenceNo, name, totalPage, size);
    }

    /** How long a session may stay without anyone in its signalling room before it ends (default 30 s). */
    public void setEmptyRoomGraceMillis(long millis) {
        meetings.emptyRoomGraceMillis = millis;
    }

    public static class UploadedLog {
        public final String fileName;
        public final long size;
        public final Map<String, String> headers;

        UploadedLog(String fileName, long size, Map<String, String> headers) {
            this.fileName = fileName;
            this.size = size;
            this.headers = headers;
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** Registers a handler; "{x}" in path matches one path segment. Earlier routes win. */
    void route(String method, String path, Handler handler) {
        String regex = path.replaceAll("\\{[a-zA-Z]+\\}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    /** A failed call: answered as {code, msg, data}. */
    static class ApiError extends RuntimeException {
        final int code;
        final Object data;

        ApiError(int code, String msg) {
            this(code, msg, null);
        }

        ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A raw (non-JSON) answer, e.g. a download. */
    static class Raw {
        final String contentType;
        final byte[] body;

        Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    static class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;
        String[] params = new String[0];
        private JsonElement json;

        Req(String method, String path, Map<String, String> query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; a form-encoded body is read into one too. */
        JsonObject json() {
            JsonElement e = jsonElement();
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        JsonElement jsonElement() {
            if (json == null) {
                String t = text().trim();
                try {
                    if (t.startsWith("{") || t.startsWith("[")) {
                        json = JsonParser.parseString(t);
                    } else {
                        JsonObject o = new JsonObject();
                        for (Map.Entry<String, String> e : parseQuery(t).entrySet()) {
                            o.addProperty(e.getKey(), e.getValue());
                        }
                        json = o;
                    }
                } catch (RuntimeException e) {
                    throw new ApiError(400, "bad request body");
                }
            }
            return json;
        }

        String str(String key) {
            return Json.str(json(), key);
        }
    }

    private void startServers() throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();

        CountDownLatch started = new CountDownLatch(1);
        ws = new WebSocketServer(new InetSocketAddress(lo, port + 1)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                String desc = handshake.getResourceDescriptor();
                if (desc.startsWith("/rtc")) {
                    conn.setAttachment("rtc");
                    signal.onOpen(conn, desc);
                } else if (desc.startsWith("/chat")) {
                    conn.setAttachment("chat");
                    chat.onOpen(conn, desc);
                } else {
                    conn.close(4404, "unknown path " + desc);
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                Object kind = conn.getAttachment();
                if ("rtc".equals(kind)) {
                    meetings.signalClosed(() -> signal.onClose(conn));
                } else if ("chat".equals(kind)) {
                    chat.onClose(conn);
                }
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                if ("rtc".equals(conn.getAttachment())) {
                    // a "leave" request takes the peer out of the room as a close does
                    meetings.signalClosed(() -> signal.onMessage(conn, message));
                }
            }

            @Override
            public void onMessage(WebSocket conn, ByteBuffer message) {
                // neither the RTC client nor the IM client sends binary frames
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                System.out.println("[stand-in] websocket error: " + ex);
                if (conn == null) {
                    started.countDown();
                }
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        ws.setReuseAddr(true);
        ws.start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("websocket server did not start");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath();
            Req r = new Req(method, path, parseQuery(ex.getRequestURI().getRawQuery()), readAll(ex.getRequestBody()));
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
            }
            Object result;
            int code = 200;
            String msg = "success";
            Object data = null;
            Route route = null;
            for (Route rt : routes) {
                if (!rt.method.equals(method)) continue;
                Matcher m = rt.pattern.matcher(path);
                if (m.matches()) {
                    route = rt;
                    r.params = new String[m.groupCount()];
                    for (int i = 0; i < m.groupCount(); i++) {
                        r.params[i] = URLDecoder.decode(m.group(i + 1), "UTF-8");
                    }
                    break;
                }
            }
            if (route == null) {
                send(ex, 404, "application/json;charset=utf-8",
                        envelope(404, "no such endpoint: " + method + " " + path, null));
                return;
            }
            try {
                synchronized (this) {
                    result = route.handler.handle(r);
                }
                if (result instanceof Raw) {
                    Raw raw = (Raw) result;
                    send(ex, 200, raw.contentType, raw.body);
                    return;
                }
                data = result;
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
                data = e.data;
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                msg = "server error: " + e;
            }
            send(ex, 200, "application/json;charset=utf-8", envelope(code, msg, data));
        } finally {
            ex.close();
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> map = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) {
            return map;
        }
        int at = q.indexOf('?');
        if (at >= 0) {
            q = q.substring(at + 1);
        }
        for (String part : q.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8");
                map.put(k, v);
            } catch (Exception e) {
                // a malformed pair is skipped
            }
        }
        return map;
    }
}
