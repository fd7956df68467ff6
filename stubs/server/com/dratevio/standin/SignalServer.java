package com.dratevio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the RTC signalling server that RoomClient (com.video.client.mediasoup) talks to
 * over a WebSocket at ws://host:port/rtc?roomId=..&peerId=.. . It speaks the request / response /
 * notification messages of org.protoojs.droid.Message, holds rooms with their peers, transports,
 * producers and consumers (descriptions only: no media flows), answers the client's requests and
 * tells each peer of the others joining, producing, pausing, renaming and leaving. The backend
 * stand-in delivers meeting-control commands through {@link #sendCustomCommand}.
 *
 * Requests (data in, data out):
 * getRouterRtpCapabilities {} -> {rtpCapabilities}; createWebRtcTransport {forceTcp, producing,
 * consuming} -> {id, iceParameters, iceCandidates, dtlsParameters}; connectWebRtcTransport
 * {transportId, dtlsParameters}; join {displayName, avatarUrl, device, rtpCapabilities,
 * xConferenceToken, acceptLanguage} -> {currentPage, peerNumberInCurrentPage, peerNumberInRoom,
 * peerPages, selfTimeMs, peerList, voiceList}; produce {transportId, kind, rtpParameters, appData}
 * -> {id}; pauseProducer / resumeProducer / closeProducer {producerId}; consume {transportId,
 * producerId} -> {id, producerId, peerId, kind, rtpParameters, appData, producerPaused};
 * pauseConsumer / resumeConsumer / closeConsumer {consumerId}; changeDisplayName {displayName};
 * getPageUserInfo {pageIndex} -> page fields + peerList; beginMcu; endMcu; setMcuLayout
 * {position, userId, layoutType}; superControlFeedBack {command, feedback, reasons, peerId,
 * metadata, targets}; leave.
 * Notifications: newPeer, peerLeft, newProducer, producerPaused, producerResumed,
 * producerClosed, peerDisplayNameChanged, customCommand, superControlFeedBack, kicked.
 */
public class SignalServer {

    /** Peers per page in getPageUserInfo and in the page fields of the join answer. */
    static final int PAGE_SIZE = 25;

    private final Map<String, SignalRoom> rooms = new HashMap<>();
    private final Map<WebSocket, SignalPeer> sessions = new HashMap<>();

    static class SignalError extends Exception {
        final int code;

        SignalError(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    static class SignalRoom {
        final String roomId;
        /** Joined peers in joining order. */
        final LinkedHashMap<String, SignalPeer> peers = new LinkedHashMap<>();
        boolean mcu;
        final JsonObject mcuLayout = new JsonObject();

        SignalRoom(String roomId) {
            this.roomId = roomId;
        }
    }

    static class SignalPeer {
        final WebSocket conn;
        final String roomId;
        final String peerId;
        boolean joined;
        String displayName = "";
        String avatarUrl = "";
        JsonObject device = new JsonObject();
        JsonElement rtpCapabilities;
        long timeMs;
        final Map<String, JsonObject> transports = new HashMap<>();
        final LinkedHashMap<String, JsonObject> producers = new LinkedHashMap<>();
        final Map<String, JsonObject> consumers = new HashMap<>();

        SignalPeer(WebSocket conn, String roomId, String peerId) {
            this.conn = conn;
            this.roomId = roomId;
            this.peerId = peerId;
        }
    }

    public synchronized void onOpen(WebSocket conn, String resourceDescriptor) {
        Map<String, String> query = parseQuery(resourceDescriptor);
        String roomId = query.get("roomId");
        String peerId = query.get("peerId");
        if (isEmpty(roomId) || isEmpty(peerId)) {
            conn.close(4400, "roomId and peerId are required");
            return;
        }
        sessions.put(conn, new SignalPeer(conn, roomId, peerId));
    }

    public synchronized void onMessage(WebSocket conn, String text) {
        SignalPeer peer = sessions.get(conn);
        if (peer == null) {
            return;
        }
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!message.has("request") || !message.get("request").getAsBoolean()) {
            return;
        }
        long id = message.get("id").getAsLong();
        String method = message.has("method") ? message.get("method").getAsString() : "";
        JsonObject data = message.has("data") && message.get("data").isJsonObject()
                ? message.getAsJsonObject("data") : new JsonObject();
        JsonObject response = new JsonObject();
        response.addProperty("response", true);
        response.addProperty("id", id);
        List<Runnable> after = new ArrayList<>();
        try {
            JsonObject result = handle(peer, method, data, after);
            response.addProperty("ok", true);
            response.add("data", result);
        } catch (SignalError e) {
            response.addProperty("ok", false);
            response.addProperty("errorCode", e.code);
            response.addProperty("errorReason", e.getMessage());
        } catch (RuntimeException e) {
            response.addProperty("ok", false);
            response.addProperty("errorCode", 400);
            response.addProperty("errorReason", "bad request: " + e);
        }
        send(conn, response);
        // notifications to the other peers go out after the answer to this one
        for (Runnable r : after) {
            r.run();
        }
    }

    public synchronized void onClose(WebSocket conn) {
        SignalPeer peer = sessions.remove(conn);
        if (peer != null && peer.joined) {
            removePeer(peer);
        }
    }

    /**
     * Sends json (a JSON object) as a customCommand notification to toPeerId, or to every joined
     * peer of the room when toPeerId is null. False when nothing was delivered.
     */
    public synchronized boolean sendCustomCommand(String roomId, String toPeerId, String json) {
        SignalRoom room = rooms.get(roomId);
        if (room == null || json == null) {
            return false;
        }
        JsonObject command;
        try {
            command = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
        if (toPeerId == null) {
            for (SignalPeer p : room.peers.values()) {
                notify(p, "customCommand", command);
            }
            return !room.peers.isEmpty();
        }
        SignalPeer target = room.peers.get(toPeerId);
        if (target == null) {
            return false;
        }
        notify(target, "customCommand", command);
        return true;
    }

    public synchronized List<String> peerIds(String roomId) {
        SignalRoom room = rooms.get(roomId);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.peers.keySet());
    }

    private JsonObject handle(SignalPeer peer, String method, JsonObject data, List<Runnable> after) throws SignalError {
        switch (method) {
            case "getRouterRtpCapabilities": {
                JsonObject result = new JsonObject();
                result.add("rtpCapabilities", routerRtpCapabilities());
                return result;
            }
            case "createWebRtcTransport":
                return createTransport(peer, data);
            case "connectWebRtcTransport": {
                JsonObject transport = transport(peer, data);
                if (!data.has("dtlsParameters")) {
                    throw new SignalError(400, "dtlsParameters missing");
                }
                // Only the presence of the client's dtlsParameters is checked; their content is
                // ignored and no DTLS handshake takes place. A real WebRTC transport would use
                // them to run the handshake before media can flow.
                transport.addProperty("connected", true);
                return new JsonObject();
            }
            case "join":
                return join(peer, data, after);
            default:
                break;
        }
        if (!peer.joined) {
            throw new SignalError(403, "peer not joined");
        }
        SignalRoom room = rooms.get(peer.roomId);
        switch (method) {
            case "produce":
                return produce(peer, room, data, after);
            case "pauseProducer":
            case "resumeProducer": {
                JsonObject producer = producer(peer, data);
                boolean pause = method.equals("pauseProducer");
                if (producer.get("paused").getAsBoolean() != pause) {
                    producer.addProperty("paused", pause);
                    after.add(() -> broadcast(room, peer, pause ? "producerPaused" : "producerResumed", producerEvent(peer, producer)));
                }
                return new JsonObject();
            }
            case "closeProducer": {
                JsonObject producer = producer(peer, data);
                peer.producers.remove(producer.get("id").getAsString());
                dropConsumersOf(room, producer.get("id").getAsString());
                after.add(() -> broadcast(room, peer, "producerClosed", producerEvent(peer, producer)));
                return new JsonObject();
            }
            case "consume":
                return consume(peer, room, data);
            case "pauseConsumer":
            case "resumeConsumer": {
                consumer(peer, data).addProperty("paused", method.equals("pauseConsumer"));
                return new JsonObject();
            }
            case "closeConsumer": {
                peer.consumers.remove(consumer(peer, data).get("id").getAsString());
                return new JsonObject();
            }
            case "changeDisplayName": {
                String displayName = string(data, "displayName");
                if (isEmpty(displayName)) {
                    throw new SignalError(400, "displayName missing");
                }
                String old = peer.displayName;
                peer.displayName = displayName;
                JsonObject event = new JsonObject();
                event.addProperty("peerId", peer.peerId);
                event.addProperty("displayName", displayName);
                event.addProperty("oldDisplayName", old);
                after.add(() -> broadcast(room, peer, "peerDisplayNameChanged", event));
                return new JsonObject();
            }
            case "getPageUserInfo": {
                int pageIndex = data.has("pageIndex") ? data.get("pageIndex").getAsInt() : 0;
                return page(room, peer, pageIndex);
            }
            case "beginMcu":
            case "endMcu":
                room.mcu = method.equals("beginMcu");
                return new JsonObject();
            case "setMcuLayout": {
                String userId = string(data, "userId");
                if (isEmpty(userId)) {
                    throw new SignalError(400, "userId missing");
                }
                JsonObject layout = new JsonObject();
                layout.add("position", data.get("position"));
                layout.add("layoutType", data.get("layoutType"));
                room.mcuLayout.add(userId, layout);
                return new JsonObject();
            }
            case "superControlFeedBack": {
                SignalPeer target = room.peers.get(string(data, "peerId"));
                if (target != null) {
                    JsonObject event = data.deepCopy();
                    event.addProperty("from", peer.peerId);
                    after.add(() -> notify(target, "superControlFeedBack", event));
                }
                return new JsonObject();
            }
            case "leave":
                after.add(() -> removePeer(peer));
                return new JsonObject();
            default:
                throw new SignalError(404, "unknown method " + method);
        }
    }

    private JsonObject createTransport(SignalPeer peer, JsonObject data) {
        boolean forceTcp = data.has("forceTcp") && data.get("forceTcp").getAsBoolean();
        JsonObject transport = new JsonObject();
        String id = UUID.randomUUID().toString();
        transport.addProperty("id", id);
        transport.addProperty("producing", data.has("producing") && data.get("producing").getAsBoolean());
        transport.addProperty("consuming", data.has("consuming") && data.get("consuming").getAsBoolean());
        transport.addProperty("connected", false);
        peer.transports.put(id, transport);

        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        JsonObject ice = new JsonObject();
        ice.addProperty("usernameFragment", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        ice.addProperty("password", UUID.randomUUID().toString().replace("-", ""));
        ice.addProperty("iceLite", true);
        result.add("iceParameters", ice);
        JsonArray candidates = new JsonArray();
        JsonObject candidate = new JsonObject();
        // The one ICE candidate is this WebSocket connection's own local address and port, or
        // localhost and port 0 when that address is unknown, so ICE checks sent there get no
        // answer. A real WebRTC server advertises the address and port where its media transport
        // listens.
        InetSocketAddress local = peer.conn.getLocalSocketAddress();
        candidate.addProperty("foundation", forceTcp ? "tcpcandidate" : "udpcandidate");
        candidate.addProperty("ip", local != null ? local.getAddress().getHostAddress() : "localhost");
        candidate.addProperty("port", local != null ? local.getPort() : 0);
        candidate.addProperty("priority", 1076302079);
        candidate.addProperty("protocol", forceTcp ? "tcp" : "udp");
        candidate.addProperty("type", "host");
        candidates.add(candidate);
        result.add("iceCandidates", candidates);
        JsonObject dtls = new JsonObject();
        dtls.addProperty("role", "auto");
        JsonArray fingerprints = new JsonArray();
        JsonObject fingerprint = new JsonObject();
        fingerprint.addProperty("algorithm", "sha-256");
        // The fingerprint is 32 random bytes written as colon-separated hex and is not the hash of
        // any certificate, so a DTLS handshake can never verify against it. Under WebRTC a real
        // server sends the hash of the certificate it uses in that handshake.
        String hex = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").toUpperCase();
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < 64; i += 2) {
            if (value.length() > 0) value.append(':');
            value.append(hex, i, i + 2);
        }
        fingerprint.addProperty("value", value.toString());
        fingerprints.add(fingerprint);
        dtls.add("fingerprints", fingerprints);
        result.add("dtlsParameters", dtls);
        return result;
    }

    private JsonObject join(SignalPeer peer, JsonObject data, List<Runnable> after) throws SignalError {
        if (peer.joined) {
            throw new SignalError(409, "already joined");
        }
        SignalRoom room = rooms.computeIfAbsent(peer.roomId, SignalRoom::new);
        SignalPeer old = room.peers.get(peer.peerId);
        if (old != null) {
            // the same peer id joining again replaces the older connection
            notify(old, "kicked", new JsonObject());
            removePeer(old);
            sessions.remove(old.conn);
            old.conn.close(4409, "joined elsewhere");
            room = rooms.computeIfAbsent(peer.roomId, SignalRoom::new);
        }
        peer.displayName = string(data, "displayName");
        peer.avatarUrl = string(data, "avatarUrl");
        if (data.has("device") && data.get("device").isJsonObject()) {
            peer.device = data.getAsJsonObject("device");
        }
        peer.rtpCapabilities = data.get("rtpCapabilities");
        peer.timeMs = System.currentTimeMillis();

        JsonObject result = page(room, peer, 0);
        JsonArray all = new JsonArray();
        all.add(peerInfo(peer)); // the joining peer itself comes first
        for (SignalPeer p : room.peers.values()) {
            all.add(peerInfo(p));
        }
        result.add("peerList", all);
        result.addProperty("selfTimeMs", peer.timeMs);
        result.add("voiceList", new JsonArray());

        peer.joined = true;
        room.peers.put(peer.peerId, peer);
        SignalRoom joinedRoom = room;
        JsonObject event = peerInfo(peer);
        event.remove("track");
        after.add(() -> broadcast(joinedRoom, peer, "newPeer", event));
        return result;
    }

    private JsonObject produce(SignalPeer peer, SignalRoom room, JsonObject data, List<Runnable> after) throws SignalError {
        JsonObject transport = transport(peer, data);
        if (!transport.get("producing").getAsBoolean()) {
            throw new SignalError(400, "transport is not for producing");
        }
        String kind = string(data, "kind");
        if (!"audio".equals(kind) && !"video".equals(kind)) {
            throw new SignalError(400, "invalid kind " + kind);
        }
        JsonObject rtpParameters = data.has("rtpParameters") && data.get("rtpParameters").isJsonObject()
                ? data.getAsJsonObject("rtpParameters") : null;
        if (rtpParameters == null || !rtpParameters.has("codecs") || rtpParameters.getAsJsonArray("codecs").size() == 0) {
            throw new SignalError(400, "rtpParameters without codecs");
        }
        String mimeType = rtpParameters.getAsJsonArray("codecs").get(0).getAsJsonObject().get("mimeType").getAsString();
        if (!routerSupports(kind, mimeType)) {
            throw new SignalError(400, "unsupported codec " + mimeType);
        }
        JsonObject appData = data.has("appData") && data.get("appData").isJsonObject()
                ? data.getAsJsonObject("appData").deepCopy() : new JsonObject();
        appData.addProperty("peerId", peer.peerId);
        appData.addProperty("peerName", peer.displayName);
        if (!appData.has("share")) {
            appData.addProperty("share", false);
        }
        JsonObject producer = new JsonObject();
        String id = UUID.randomUUID().toString();
        producer.addProperty("id", id);
        producer.addProperty("kind", kind);
        producer.addProperty("paused", false);
        producer.add("rtpParameters", rtpParameters);
        producer.add("appData", appData);
        peer.producers.put(id, producer);
        after.add(() -> broadcast(room, peer, "newProducer", producerEvent(peer, producer)));
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        return result;
    }

    private JsonObject consume(SignalPeer peer, SignalRoom room, JsonObject data) throws SignalError {
        JsonObject transport = transport(peer, data);
        if (!transport.get("consuming").getAsBoolean()) {
            throw new SignalError(400, "transport is not for consuming");
        }
        String producerId = string(data, "producerId");
        for (SignalPeer owner : room.peers.values()) {
            JsonObject producer = owner.producers.get(producerId);
            if (producer == null) {
                continue;
            }
            if (owner == peer) {
                throw new SignalError(400, "cannot consume own producer");
            }
            JsonObject consumer = new JsonObject();
            String id = UUID.randomUUID().toString();
            consumer.addProperty("id", id);
            consumer.addProperty("producerId", producerId);
            consumer.addProperty("paused", false);
            peer.consumers.put(id, consumer);

            JsonObject result = new JsonObject();
            result.addProperty("id", id);
            result.addProperty("producerId", producerId);
            result.addProperty("peerId", owner.peerId);
            result.addProperty("kind", producer.get("kind").getAsString());
            result.add("rtpParameters", producer.get("rtpParameters"));
            result.add("appData", producer.get("appData"));
            result.addProperty("producerPaused", producer.get("paused").getAsBoolean());
            return result;
        }
        throw new SignalError(404, "producer not found " + producerId);
    }

    /** Page fields for pageIndex over the joined peers other than self (counted in the room), with that page's peers. */
    private JsonObject page(SignalRoom room, SignalPeer self, int pageIndex) {
        List<SignalPeer> others = new ArrayList<>();
        for (SignalPeer p : room.peers.values()) {
            if (p != self) others.add(p);
        }
        int pages = (others.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.max(0, pageIndex) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(others.size(), from + PAGE_SIZE); i++) {
            list.add(peerInfo(others.get(i)));
        }
        JsonObject result = new JsonObject();
        result.addProperty("currentPage", pageIndex);
        result.addProperty("peerNumberInCurrentPage", list.size());
        result.addProperty("peerNumberInRoom", others.size() + 1);
        result.addProperty("peerPages", pages);
        result.add("peerList", list);
        return result;
    }

    private JsonObject peerInfo(SignalPeer p) {
        JsonObject info = new JsonObject();
        info.addProperty("peerId", p.peerId);
        info.addProperty("displayName", p.displayName);
        info.addProperty("timeMs", p.timeMs);
        info.addProperty("avatarUrl", p.avatarUrl);
        info.add("device", p.device);
        JsonArray tracks = new JsonArray();
        for (JsonObject producer : p.producers.values()) {
            JsonObject track = new JsonObject();
            track.add("kind", producer.get("kind"));
            track.add("producerId", producer.get("id"));
            track.add("paused", producer.get("paused"));
            track.add("appData", producer.get("appData"));
            tracks.add(track);
        }
        info.add("track", tracks);
        return info;
    }

    private JsonObject producerEvent(SignalPeer owner, JsonObject producer) {
        JsonObject event = new JsonObject();
        event.addProperty("peerId", owner.peerId);
        event.add("producerId", producer.get("id"));
        event.add("kind", producer.get("kind"));
        event.add("paused", producer.get("paused"));
        event.add("appData", producer.get("appData"));
        return event;
    }

    private void removePeer(SignalPeer peer) {
        SignalRoom room = rooms.get(peer.roomId);
        if (room == null || room.peers.get(peer.peerId) != peer) {
            peer.joined = false;
            return;
        }
        room.peers.remove(peer.peerId);
        peer.joined = false;
        for (String producerId : peer.producers.keySet()) {
            dropConsumersOf(room, producerId);
        }
        peer.producers.clear();
        peer.consumers.clear();
        peer.transports.clear();
        JsonObject event = new JsonObject();
        event.addProperty("peerId", peer.peerId);
        broadcast(room, peer, "peerLeft", event);
        if (room.peers.isEmpty()) {
            rooms.remove(room.roomId);
        }
    }

    private void dropConsumersOf(SignalRoom room, String producerId) {
        for (SignalPeer p : room.peers.values()) {
            Iterator<JsonObject> it = p.consumers.values().iterator();
            while (it.hasNext()) {
                if (producerId.equals(it.next().get("producerId").getAsString())) {
                    it.remove();
                }
            }
        }
    }

    private JsonObject transport(SignalPeer peer, JsonObject data) throws SignalError {
        JsonObject transport = peer.transports.get(string(data, "transportId"));
        if (transport == null) {
            throw new SignalError(404, "transport not found");
        }
        return transport;
    }

    private JsonObject producer(SignalPeer peer, JsonObject data) throws SignalError {
        JsonObject producer = peer.producers.get(string(data, "producerId"));
        if (producer == null) {
            throw new SignalError(404, "producer not found");
        }
        return producer;
    }

    private JsonObject consumer(SignalPeer peer, JsonObject data) throws SignalError {
        JsonObject consumer = peer.consumers.get(string(data, "consumerId"));
        if (consumer == null) {
            throw new SignalError(404, "consumer not found");
        }
        return consumer;
    }

    private void broadcast(SignalRoom room, SignalPeer except, String method, JsonObject data) {
        for (SignalPeer p : room.peers.values()) {
            if (p != except) {
                notify(p, method, data);
            }
        }
    }

    private void notify(SignalPeer peer, String method, JsonObject data) {
        JsonObject notification = new JsonObject();
        notification.addProperty("notification", true);
        notification.addProperty("method", method);
        notification.add("data", data);
        send(peer.conn, notification);
    }

    private static void send(WebSocket conn, JsonObject message) {
        try {
            if (conn.isOpen()) {
                conn.send(message.toString());
            }
        } catch (RuntimeException e) {
            // the connection went away meanwhile; onClose cleans up
        }
    }

    private static JsonObject routerRtpCapabilities() {
        JsonObject caps = new JsonObject();
        JsonArray codecs = new JsonArray();
        codecs.add(codec("audio", "audio/opus", 100, 48000, 2, null));
        codecs.add(codec("video", "video/VP8", 101, 90000, 0, null));
        JsonObject h264 = new JsonObject();
        h264.addProperty("packetization-mode", 1);
        h264.addProperty("profile-level-id", "42e01f");
        h264.addProperty("level-asymmetry-allowed", 1);
        codecs.add(codec("video", "video/H264", 102, 90000, 0, h264));
        JsonObject vp9 = new JsonObject();
        vp9.addProperty("profile-id", 0);
        codecs.add(codec("video", "video/VP9", 103, 90000, 0, vp9));
        caps.add("codecs", codecs);
        JsonArray extensions = new JsonArray();
        extensions.add(extension("audio", "urn:ietf:params:rtp-hdrext:ssrc-audio-level", 1));
        extensions.add(extension("video", "urn:3gpp:video-orientation", 2));
        caps.add("headerExtensions", extensions);
        return caps;
    }

    private static boolean routerSupports(String kind, String mimeType) {
        for (JsonElement c : routerRtpCapabilities().getAsJsonArray("codecs")) {
            JsonObject codec = c.getAsJsonObject();
            if (codec.get("kind").getAsString().equals(kind) && codec.get("mimeType").getAsString().equalsIgnoreCase(mimeType)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject codec(String kind, String mimeType, int payloadType, int clockRate, int channels, JsonObject parameters) {
        JsonObject codec = new JsonObject();
        codec.addProperty("kind", kind);
        codec.addProperty("mimeType", mimeType);
        codec.addProperty("preferredPayloadType", payloadType);
        codec.addProperty("clockRate", clockRate);
        if (channels > 0) {
            codec.addProperty("channels", channels);
        }
        codec.add("parameters", parameters != null ? parameters : new JsonObject());
        JsonArray feedback = new JsonArray();
        if (kind.equals("video")) {
            for (String type : new String[]{"nack", "ccm", "goog-remb"}) {
                JsonObject fb = new JsonObject();
                fb.addProperty("type", type);
                fb.addProperty("parameter", type.equals("ccm") ? "fir" : "");
                feedback.add(fb);
            }
        }
        codec.add("rtcpFeedback", feedback);
        return codec;
    }

    private static JsonObject extension(String kind, String uri, int id) {
        JsonObject ext = new JsonObject();
        ext.addProperty("kind", kind);
        ext.addProperty("uri", uri);
        ext.addProperty("preferredId", id);
        return ext;
    }

    private static Map<String, String> parseQuery(String resourceDescriptor) {
        Map<String, String> query = new HashMap<>();
        if (resourceDescriptor == null) {
            return query;
        }
        int q = resourceDescriptor.indexOf('?');
        if (q < 0) {
            return query;
        }
        for (String pair : resourceDescriptor.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String string(JsonObject data, String key) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
