package com.dratevio.standin;

import com.dratevio.standin.StandInServer.ApiError;
import com.dratevio.standin.StandInServer.Req;
import com.google.gson.JsonObject;
import com.nordabex.im.core.protobuf.message.MsgProto;

import org.java_websocket.WebSocket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-meeting chat (IM) of the backend stand-in. A client opens ws://host:port+1/chat?token=
 * with its channel token (X-Channel-Token of the join answer) and only listens; messages are sent
 * over REST (POST /middle-im/live/message) and pushed to every socket of the sender's room as
 * binary frames of packets: a 16-byte big-endian header (int32 packet length including the header,
 * int16 header length 16, int16 version 1, int32 operation 5, int32 sequence) followed by a
 * MsgProto.Raw. Each room keeps its messages for GET /middle-im/live/history.
 */
class ChatHub {

    static final int OP_MESSAGE = 5;

    static class Msg {
        String id;
        long timestamp;
        String uid;
        String nickname;
        String avatar;
        int seq;
        int type;
        String payload;
        String roomId;
    }

    private final StandInServer s;
    private final Map<String, List<Msg>> messages = new HashMap<>();
    private final Map<WebSocket, Meetings.Attendee> sockets = new LinkedHashMap<>();
    private int nextId = 1;
    private int packetSeq = 1;

    ChatHub(StandInServer s) {
        this.s = s;
    }

    void routes() {
        s.route("POST", "/middle-im/live/message", this::send);
        s.route("GET", "/middle-im/live/history", this::history);
        s.route("PUT", "/middle-im/live/personal", this::personal);
    }

    void onOpen(WebSocket conn, String resourceDescriptor) {
        synchronized (s) {
            String token = StandInServer.parseQuery(resourceDescriptor).get("token");
            Meetings.Attendee a = s.meetings.byChannelToken(token);
            if (a == null || a.removed || a.room.endMs != 0) {
                conn.close(4401, "invalid channel token");
                return;
            }
            sockets.put(conn, a);
        }
    }

    void onClose(WebSocket conn) {
        synchronized (s) {
            sockets.remove(conn);
        }
    }

    private Meetings.Attendee attendee(Req r) {
        Meetings.Attendee a = s.meetings.byChannelToken(r.header("X-Channel-Token"));
        if (a == null) {
            throw new ApiError(401, "missing or unknown channel token");
        }
        return a;
    }

    private Object send(Req r) {
        Meetings.Attendee a = attendee(r);
        if (a.removed || a.room.endMs != 0) {
            throw new ApiError(403, "You are not in this meeting");
        }
        JsonObject b = r.json();
        String payload = Json.str(b, "payload");
        if (payload == null || payload.trim().isEmpty()) {
            throw new ApiError(400, "The message is empty");
        }
        Msg m = new Msg();
        m.id = "m" + (nextId++);
        m.timestamp = System.currentTimeMillis();
        m.uid = a.userId;
        m.nickname = a.name;
        m.avatar = a.avatar;
        m.seq = Json.integer(b, "seq", 0);
        m.type = Json.integer(b, "type", 1);
        m.payload = payload;
        m.roomId = a.room.roomId;
        messages.computeIfAbsent(m.roomId, k -> new ArrayList<>()).add(m);
        byte[] frame = frame(m);
        for (Map.Entry<WebSocket, Meetings.Attendee> e : sockets.entrySet()) {
            if (e.getValue().room == a.room && e.getKey().isOpen()) {
                e.getKey().send(frame);
            }
        }
        return Json.map("id", m.id);
    }

    private byte[] frame(Msg m) {
        byte[] body = MsgProto.Raw.newBuilder()
                .setContent(MsgProto.Content.newBuilder().setType(m.type).setPayload(m.payload))
                .setMetaData(MsgProto.MetaData.newBuilder()
                        .setId(m.id)
                        .setTimestamp(m.timestamp)
                        .setFrom(MsgProto.From.newBuilder().setUid(m.uid).setNickname(m.nickname)
                                .setAvatar(m.avatar).setSeq(m.seq).setTimestamp(m.timestamp))
                        .setTo(MsgProto.To.newBuilder().setType(1).setId(m.roomId)))
                .build().toByteArray();
        ByteBuffer buf = ByteBuffer.allocate(16 + body.length);
        buf.putInt(16 + body.length);
        buf.putShort((short) 16);
        buf.putShort((short) 1);
        buf.putInt(OP_MESSAGE);
        buf.putInt(packetSeq++);
        buf.put(body);
        return buf.array();
    }

    /** {total, records}: the room's messages, newest first, page by page (page 0 and 1 are the first). */
    private Object history(Req r) {
        Meetings.Attendee a = attendee(r);
        List<Msg> all = new ArrayList<>(messages.getOrDefault(a.room.roomId, new ArrayList<>()));
        java.util.Collections.reverse(all);
        int page = Math.max(1, parseInt(r.query.get("page"), 1));
        int size = parseInt(r.query.get("size"), 20);
        if (size <= 0) size = 20;
        List<Object> records = new ArrayList<>();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            Msg m = all.get(i);
            records.add(Json.map(
                    "metaData", Json.map("id", m.id, "timestamp", m.timestamp,
                            "from", Json.map("uid", m.uid, "nickname", m.nickname, "avatar", m.avatar,
                                    "seq", m.seq, "timestamp", String.valueOf(m.timestamp)),
                            "to", Json.map("type", 1, "id", m.roomId)),
                    "content", Json.map("type", m.type, "payload", m.payload)));
        }
        return Json.map("total", all.size(), "records", records);
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private Object personal(Req r) {
        Meetings.Attendee a = attendee(r);
        JsonObject b = r.json();
        String nickname = Json.str(b, "nickname");
        if (!Json.empty(nickname)) a.name = nickname;
        if (b.has("avatar")) a.avatar = Json.str(b, "avatar") == null ? "" : Json.str(b, "avatar");
        return "ok";
    }

    List<String> payloads(String roomId) {
        synchronized (s) {
            List<String> out = new ArrayList<>();
            for (Msg m : messages.getOrDefault(roomId, new ArrayList<>())) out.add(m.payload);
            return out;
        }
    }
}
