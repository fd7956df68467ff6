package com.dratevio.standin;

import com.dratevio.standin.StandInServer.ApiError;
import com.dratevio.standin.StandInServer.Raw;
import com.dratevio.standin.StandInServer.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Meetings of the backend stand-in (paths under /dratevio-conference/conference and the snowflake
 * sequence): scheduled and instant meetings, each user's personal meeting room, sessions (rooms)
 * with their attendees, join / reconnection with the error codes the app handles, and meeting
 * control delivered through the signalling stand-in.
 *
 * Status of a meeting: 0 not started, 10 in progress, 20 ended (instant), 50 ended (scheduled,
 * after its end time). Role codes: 0 member, 10 co-host, 20 host. A peer id is "roomid_userid".
 */
class Meetings {

    static final int HOST = 20;
    static final int COHOST = 10;

    static class Meeting {
        long id;
        String conferenceNo;
        String ownerId;
        String title;
        String beginTime;
        String endTime;
        int type = 1;
        String agenda;
        String agendaId;
        int passwordEnable;
        String password;
        int ownerPasswordEnable;
        String ownerPassword;
        int allowEarlyEntry = 1;
        int muteJoinMeeting;
        int playTips = 1;
        int allowSelfUnmute = 1;
        int agendaPermission;
        int recordPermission;
        int sharePermission;
        int lockedState;
        int allMuteState;
        int useSelfConference;
        int status;
        boolean personal;
        boolean deleted;
        Room room;
    }

    static class Room {
        String roomId;
        Meeting meeting;
        long startMs;
        long endMs;
        boolean forceMute;
        final LinkedHashMap<String, Attendee> attendees = new LinkedHashMap<>();
    }

    static class Attendee {
        Room room;
        String userId;
        String peerId;
        String name;
        String avatar = "";
        String deviceId;
        int role;
        int hand;
        int record;
        int focus;
        String conferenceToken;
        String channelToken;
        long enterMs;
        long exitMs;
        boolean present;
        boolean removed;
    }

    /** Commands every peer of the room receives even when they name one peer: they change state all members show. */
    private static final Set<String> BROADCAST = new HashSet<>(Arrays.asList(
            "grant", "transferHost", "applyHostPermission", "recoverHostPermission", "singleHandsDown",
            "setFocusScreen", "cancelFocusScreen"));

    private static final SecureRandom RANDOM = new SecureRandom();

    private final StandInServer s;
    private final Map<Long, Meeting> meetingsById = new LinkedHashMap<>();
    private final Map<String, Meeting> byNumber = new HashMap<>();
    private final Map<String, Meeting> personalByUser = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Attendee> conferenceTokens = new HashMap<>();
    private final Map<String, Attendee> channelTokens = new HashMap<>();
    private final Map<String, Set<String>> deletedHistory = new HashMap<>();
    private final Map<String, String> exportCodes = new HashMap<>();
    private final Map<String, String> guestsByDevice = new HashMap<>();
    private long nextGuest = 9000001;
    private long lastStamp;
    private long sequence;
    volatile long emptyRoomGraceMillis = 30_000;

    Meetings(StandInServer s) {
        this.s = s;
    }

    void routes() {
        String c = "/dratevio-conference/conference";
        s.route("GET", "/dratevio-sequence/api/snowflake/get/{key}", this::snowflake);
        s.route("POST", c + "/create", this::create);
        s.route("POST", c + "/order/list", r -> page(r, upcoming(s.accounts.user(r), false)));
        s.route("POST", c + "/today/list", r -> page(r, upcoming(s.accounts.user(r), true)));
        s.route("POST", c + "/history/detail", r -> page(r, history(s.accounts.user(r))));
        s.route("GET", c + "/owner/inprogress/conference", this::inProgress);
        s.route("POST", c + "/join", this::join);
        s.route("POST", c + "/reconnection", this::reconnection);
        s.route("POST", c + "/control", this::control);
        s.route("POST", c + "/force/end/{x}", this::forceEnd);
        s.route("PUT", c + "/person/{no}", this::personalSettings);
        s.route("GET", c + "/get/{no}", this::getByNumber);
        s.route("GET", c + "/download/detail", this::download);
        s.route("DELETE", c + "/room/{roomId}", this::deleteHistory);
        s.route("GET", c + "/{x}/detail/export", this::export);
        s.route("GET", c + "/{id}", this::getById);
        s.route("PUT", c + "/{id}", this::modify);
        s.route("DELETE", c + "/{id}", this::delete);
    }

    // ---------------------------------------------------------------- ids

    /** Snowflake id: milliseconds since 2020-01-01 << 22 | worker 1 << 12 | sequence. */
    long nextId() {
        long now = System.currentTimeMillis() - 1577836800000L;
        if (now <= lastStamp) {
            now = lastStamp;
            sequence = (sequence + 1) & 0xfff;
            if (sequence == 0) now = ++lastStamp;
        } else {
            sequence = 0;
        }
        lastStamp = now;
        return (now << 22) | (1L << 12) | sequence;
    }

    private Object snowflake(Req r) {
        s.accounts.auth(r);
        return String.valueOf(nextId());
    }

    private String newNumber() {
        String no;
        do {
            no = String.valueOf(100_000_000 + RANDOM.nextInt(900_000_000));
        } while (byNumber.containsKey(no));
        return no;
    }

    private String newRoomId() {
        String id;
        do {
            id = String.valueOf(10_000_000 + RANDOM.nextInt(90_000_000));
        } while (rooms.containsKey(id));
        return id;
    }

    String link(String conferenceNo) {
        return s.baseUrl() + "/j/" + conferenceNo;
    }

    // ---------------------------------------------------------------- meetings

    void createPersonal(Accounts.User u) {
        Meeting m = new Meeting();
        m.id = nextId();
        m.conferenceNo = newNumber();
        m.ownerId = u.userId;
        m.title = u.nickname + "'s meeting room";
        m.type = 2;
        m.useSelfConference = 1;
        m.personal = true;
        long now = System.currentTimeMillis();
        m.beginTime = Json.time(now);
        m.endTime = Json.time(now + 3600_000L);
        m.agendaId = String.valueOf(nextId());
        meetingsById.put(m.id, m);
        byNumber.put(m.conferenceNo, m);
        personalByUser.put(u.userId, m);
    }

    Meeting personal(Accounts.User u) {
        return personalByUser.get(u.userId);
    }

    private Meeting find(String x) {
        Meeting m = null;
        if (x != null && x.matches("[0-9]{1,19}")) {
            m = meetingsById.get(Long.parseLong(x));
        }
        if (m == null) {
            m = byNumber.get(x);
        }
        return m == null || m.deleted ? null : m;
    }

    private Meeting mustFind(String x) {
        Meeting m = find(x);
        if (m == null) {
            throw new ApiError(60004, "The meeting does not exist");
        }
        return m;
    }

    private Meeting ownerActive(String userId) {
        for (Meeting m : meetingsById.values()) {
            if (!m.deleted && m.room != null && userId.equals(m.ownerId)) return m;
        }
        return null;
    }

    private String ownerName(Meeting m) {
        Accounts.User u = s.accounts.byId(m.ownerId);
        return u == null ? "" : u.nickname;
    }

    Map<String, Object> meetingJson(Meeting m) {
        Accounts.User owner = s.accounts.byId(m.ownerId);
        String roomId = m.room == null ? null : m.room.roomId;
        return Json.map("id", m.id, "conferenceId", String.valueOf(m.id), "conferenceNo", m.conferenceNo,
                "roomId", roomId, "rtcRoomNo", roomId, "ownerId", m.ownerId, "ownerName", ownerName(m),
                "ownerPhone", owner == null ? null : owner.phone, "title", m.title, "beginTime", m.beginTime,
                "endTime", m.endTime, "type", m.type, "status", m.status, "passwordEnable", m.passwordEnable,
                "password", m.password, "ownerPasswordEnable", m.ownerPasswordEnable,
                "ownerPassword", m.ownerPassword, "allowEarlyEntry", m.allowEarlyEntry,
                "muteJoinMeeting", m.muteJoinMeeting, "playTips", m.playTips,
                "allowSelfUnmute", m.allowSelfUnmute, "agendaPermission", m.agendaPermission,
                "agendaId", m.agendaId, "agenda", m.agenda, "links", link(m.conferenceNo),
                "recordPermission", m.recordPermission, "sharePermission", m.sharePermission,
                "lockedState", m.lockedState, "allMuteState", m.allMuteState,
                "useSelfConference", m.useSelfConference, "cloudRecordState", 0, "delFlag", m.deleted ? 1 : 0);
    }

    /** Copies the settable fields present in b onto m and checks the result. */
    private void apply(Meeting m, JsonObject b) {
        if (b.has("title")) m.title = Json.str(b, "title");
        if (b.has("beginTime")) m.beginTime = Json.str(b, "beginTime");
        if (b.has("endTime")) m.endTime = Json.str(b, "endTime");
        if (b.has("agenda")) m.agenda = Json.str(b, "agenda");
        if (!Json.empty(Json.str(b, "agendaId"))) m.agendaId = Json.str(b, "agendaId");
        m.passwordEnable = Json.integer(b, "passwordEnable", m.passwordEnable);
        if (b.has("password")) m.password = Json.str(b, "password");
        m.ownerPasswordEnable = Json.integer(b, "ownerPasswordEnable", m.ownerPasswordEnable);
        if (b.has("ownerPassword")) m.ownerPassword = Json.str(b, "ownerPassword");
        m.allowEarlyEntry = Json.integer(b, "allowEarlyEntry", m.allowEarlyEntry);
        m.muteJoinMeeting = Json.integer(b, "muteJoinMeeting", m.muteJoinMeeting);
        m.playTips = Json.integer(b, "playTips", m.playTips);
        m.allowSelfUnmute = Json.integer(b, "allowSelfUnmute", m.allowSelfUnmute);
        m.agendaPermission = Json.integer(b, "agendaPermission", m.agendaPermission);
        m.recordPermission = Json.integer(b, "recordPermission", m.recordPermission);
        m.sharePermission = Json.integer(b, "sharePermission", m.sharePermission);
        long now = System.currentTimeMillis();
        if (Json.parseTime(m.beginTime) < 0) m.beginTime = Json.time(now);
        if (Json.parseTime(m.endTime) < 0) m.endTime = Json.time(Json.parseTime(m.beginTime) + 3600_000L);
        if (Json.parseTime(m.endTime) <= Json.parseTime(m.beginTime)) {
            throw new ApiError(400, "The end time must be after the start time");
        }
        if (Json.empty(m.title) || m.title.trim().isEmpty()) {
            m.title = ownerName(m) + "'s meeting";
        }
        if (m.passwordEnable == 1 && Json.empty(m.password)) {
            throw new ApiError(400, "The meeting password is empty");
        }
        if (m.ownerPasswordEnable == 1 && Json.empty(m.ownerPassword)) {
            throw new ApiError(400, "The host password is empty");
        }
        if (Json.empty(m.agendaId)) m.agendaId = String.valueOf(nextId());
    }

    private Object create(Req r) {
        Accounts.User u = s.accounts.user(r);
        JsonObject b = r.json();
        int type = Json.integer(b, "type", 1) == 2 ? 2 : 1;
        if (type == 2 && ownerActive(u.userId) != null) {
            throw new ApiError(60010, "You have a meeting in progress; end it first");
        }
        Meeting m;
        if (Json.integer(b, "useSelfConference", 0) == 1) {
            m = personal(u);
            apply(m, b);
        } else {
            m = new Meeting();
            m.ownerId = u.userId;
            m.type = type;
            apply(m, b);
            m.id = nextId();
            m.conferenceNo = newNumber();
            meetingsById.put(m.id, m);
            byNumber.put(m.conferenceNo, m);
        }
        return meetingJson(m);
    }

    private Meeting owned(Req r, String x) {
        Accounts.User u = s.accounts.user(r);
        Meeting m = mustFind(x);
        if (!u.userId.equals(m.ownerId)) {
            throw new ApiError(403, "Only the meeting's owner can do this");
        }
        return m;
    }

    private Object modify(Req r) {
        Meeting m = owned(r, r.params[0]);
        if (m.room != null) {
            throw new ApiError(60010, "The meeting is in progress");
        }
        apply(m, r.json());
        return meetingJson(m);
    }

    private Object delete(Req r) {
        Meeting m = owned(r, r.params[0]);
        if (m.personal) {
            throw new ApiError(400, "The personal meeting room cannot be deleted");
        }
        if (m.room != null) {
            throw new ApiError(60010, "The meeting is in progress; end it first");
        }
        m.deleted = true;
        byNumber.remove(m.conferenceNo);
        return meetingJson(m);
    }

    private Object getById(Req r) {
        s.accounts.auth(r);
        return meetingJson(mustFind(r.params[0]));
    }

    private Object getByNumber(Req r) {
        s.accounts.auth(r);
        Meeting m = byNumber.get(r.params[0].replace(" ", ""));
        if (m == null || m.deleted) {
            throw new ApiError(60004, "The meeting does not exist");
        }
        return meetingJson(m);
    }

    private Object personalSettings(Req r) {
        Accounts.User u = s.accounts.user(r);
        Meeting m = personal(u);
        if (!m.conferenceNo.equals(r.params[0])) {
            throw new ApiError(403, "This is not your personal meeting number");
        }
        JsonObject b = r.json();
        JsonObject settings = new JsonObject();
        settings.addProperty("passwordEnable", Json.integer(b, "passwordEnable", m.passwordEnable));
        String pw = Json.str(b, "password") != null ? Json.str(b, "password") : Json.str(b, "meetingPwd");
        if (pw != null) settings.addProperty("password", pw);
        int hostEnable = Json.integer(b, "ownerPasswordEnable", Json.integer(b, "hostPasswordEnable", m.ownerPasswordEnable));
        settings.addProperty("ownerPasswordEnable", hostEnable);
        String hostPw = Json.str(b, "ownerPassword") != null ? Json.str(b, "ownerPassword") : Json.str(b, "hostPwd");
        if (hostPw != null) settings.addProperty("ownerPassword", hostPw);
        for (String k : new String[]{"allowEarlyEntry", "agendaPermission", "muteJoinMeeting", "playTips", "allowSelfUnmute"}) {
            if (b.has(k)) settings.add(k, b.get(k));
        }
        apply(m, settings);
        return meetingJson(m);
    }

    private List<Map<String, Object>> upcoming(Accounts.User u, boolean today) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Meeting> list = new ArrayList<>();
        for (Meeting m : meetingsById.values()) {
            if (m.deleted || !u.userId.equals(m.ownerId)) continue;
            boolean open = m.room != null || (m.status == 0 && !m.personal);
            if (open && (!today || (m.beginTime != null && m.beginTime.startsWith(day)))) list.add(m);
        }
        list.sort(Comparator.comparing(m -> m.beginTime));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Meeting m : list) out.add(meetingJson(m));
        return out;
    }

    /** The sessions u attended (not deleted from their history), last entered first. */
    private List<Map<String, Object>> history(Accounts.User u) {
        Set<String> hidden = deletedHistory.getOrDefault(u.userId, new HashSet<>());
        List<Attendee> mine = new ArrayList<>();
        for (Room room : rooms.values()) {
            Attendee a = room.attendees.get(u.userId);
            if (a != null && !hidden.contains(room.roomId)) mine.add(a);
        }
        mine.sort((x, y) -> Long.compare(y.enterMs, x.enterMs));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Attendee a : mine) {
            Map<String, Object> m = meetingJson(a.room.meeting);
            m.put("roomId", a.room.roomId);
            m.put("rtcRoomNo", a.room.roomId);
            m.put("enterTime", Json.time(a.enterMs));
            long exit = a.exitMs != 0 ? a.exitMs : a.room.endMs;
            if (exit != 0) m.put("exitTime", Json.time(exit));
            out.add(m);
        }
        return out;
    }

    private Object page(Req r, List<Map<String, Object>> all) {
        JsonObject b = r.json();
        int pageNum = Math.max(1, Json.integer(b, "pageNum", 1));
        int size = Json.integer(b, "pageSize", 10);
        if (size <= 0) size = 10;
        int from = Math.min(all.size(), (pageNum - 1) * size);
        int to = Math.min(all.size(), from + size);
        return Json.map("current", pageNum, "pages", (all.size() + size - 1) / size, "total", all.size(),
                "size", size, "records", new ArrayList<>(all.subList(from, to)));
    }

    private Object inProgress(Req r) {
        Accounts.User u = s.accounts.user(r);
        Meeting m = ownerActive(u.userId);
        if (m == null) {
            throw new ApiError(60004, "You have no meeting in progress");
        }
        return meetingJson(m);
    }

    /** The session named by x: a room id, else the running session of the meeting with id or number x. */
    private Room roomOf(String x) {
        Room room = rooms.get(x);
        if (room == null) {
            Meeting m = find(x);
            if (m != null) room = m.room;
        }
        return room;
    }

    private Object forceEnd(Req r) {
        Accounts.User u = s.accounts.user(r);
        Room room = roomOf(r.params[0]);
        if (room == null) {
            throw new ApiError(60004, "The meeting is not in progress");
        }
        Attendee a = room.attendees.get(u.userId);
        if (!u.userId.equals(room.meeting.ownerId) && (a == null || a.role < HOST)) {
            throw new ApiError(403, "Only the host can end the meeting");
        }
        endRoom(room, a == null ? null : a.peerId, true);
        return null;
    }

    private Object deleteHistory(Req r) {
        Accounts.User u = s.accounts.user(r);
        Room room = rooms.get(r.params[0]);
        if (room == null || !room.attendees.containsKey(u.userId)) {
            throw new ApiError(60004, "No such meeting record");
        }
        deletedHistory.computeIfAbsent(u.userId, k -> new HashSet<>()).add(room.roomId);
        return "deleted";
    }

    private Object export(Req r) {
        Accounts.User u = s.accounts.user(r);
        Room room = rooms.get(r.params[0]);
        if (room == null) {
            Meeting m = find(r.params[0]);
            for (Room each : rooms.values()) {
                if (m != null && each.meeting == m) room = each;
            }
        }
        if (room == null) {
            throw new ApiError(60004, "No such meeting record");
        }
        if (!room.attendees.containsKey(u.userId) && !u.userId.equals(room.meeting.ownerId)) {
            throw new ApiError(403, "You did not attend this meeting");
        }
        String code = Accounts.randomHex(8);
        exportCodes.put(code, room.roomId);
        return code;
    }

    /** The attendee list of an exported session as CSV (the browser opens it with the export code). */
    private Object download(Req r) {
        Room room = rooms.get(exportCodes.get(r.query.get("code")));
        if (room == null) {
            throw new ApiError(60004, "Unknown export code");
        }
        StringBuilder sb = new StringBuilder("name,userId,enterTime,exitTime\n");
        for (Attendee a : room.attendees.values()) {
            long exit = a.exitMs != 0 ? a.exitMs : room.endMs;
            sb.append(a.name.replace(",", " ")).append(',').append(a.userId).append(',')
                    .append(Json.time(a.enterMs)).append(',').append(exit == 0 ? "" : Json.time(exit)).append('\n');
        }
        return new Raw("text/csv;charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- sessions

    private Room startRoom(Meeting m) {
        Room room = new Room();
        room.roomId = newRoomId();
        room.meeting = m;
        room.startMs = System.currentTimeMillis();
        rooms.put(room.roomId, room);
        m.room = room;
        m.status = 10;
        m.lockedState = 0;
        m.allMuteState = 0;
        return room;
    }

    /** Ends a session; notify sends forceEndConference to the peers still in its signalling room. */
    void endRoom(Room room, String fromPeerId, boolean notify) {
        if (room.endMs != 0) return;
        long now = System.currentTimeMillis();
        room.endMs = now;
        for (Attendee a : room.attendees.values()) {
            if (a.exitMs == 0 || a.present) a.exitMs = now;
            a.present = false;
            conferenceTokens.remove(a.conferenceToken);
        }
        Meeting m = room.meeting;
        m.room = null;
        if (m.personal) {
            m.status = 0;
        } else if (m.type == 2) {
            m.status = 20;
        } else {
            m.status = now > Json.parseTime(m.endTime) ? 50 : 0;
        }
        s.extras.roomEnded(room.roomId);
        if (notify) {
            String from = fromPeerId != null ? fromPeerId : room.roomId + "_" + m.ownerId;
            s.signal.sendCustomCommand(room.roomId, null, command("forceEndConference", null, room.roomId, from, "", null).toString());
        }
    }

    private boolean hostPresent(Room room, Attendee except) {
        for (Attendee a : room.attendees.values()) {
            if (a != except && a.present && a.role == HOST) return true;
        }
        return false;
    }

    private void demoteHosts(Room room) {
        for (Attendee a : room.attendees.values()) {
            if (a.role == HOST) a.role = 0;
        }
    }

    private String guestFor(String deviceId) {
        if (deviceId != null && guestsByDevice.containsKey(deviceId)) return guestsByDevice.get(deviceId);
        String id = String.valueOf(nextGuest++);
        if (deviceId != null) guestsByDevice.put(deviceId, id);
        return id;
    }

    private Object join(Req r) {
        Accounts.Token t = s.accounts.auth(r);
        JsonObject b = r.json();
        String no = Json.str(b, "conferenceNo");
        if (Json.empty(no)) no = r.header("X-Conference-No");
        no = no == null ? "" : no.replace(" ", "");
        String deviceId = r.header("deviceId");
        String userId;
        if (t.user != null) {
            userId = t.user.userId;
        } else {
            String given = Json.str(b, "userId");
            userId = given != null && given.matches("[A-Za-z0-9-]{1,64}") && s.accounts.byId(given) == null
                    ? given : guestFor(deviceId);
        }
        String name = Json.str(b, "userName");
        if (Json.empty(name)) name = t.user != null ? t.user.nickname : "Guest " + userId;

        Meeting m = byNumber.get(no);
        if (m == null || m.deleted) {
            throw new ApiError(60004, "The meeting does not exist");
        }
        if (m.status == 20 || m.status == 50) {
            throw new ApiError(60004, "The meeting has ended");
        }
        boolean owner = userId.equals(m.ownerId);
        Attendee known = m.room == null ? null : m.room.attendees.get(userId);
        boolean admitted = known != null && !known.removed;
        if (!owner && !admitted && m.passwordEnable == 1 && !Json.empty(m.password)) {
            String pw = Json.str(b, "password");
            if (Json.empty(pw)) {
                throw new ApiError(60006, "Please enter the meeting password");
            }
            if (!pw.equals(m.password)) {
                throw new ApiError(60012, "Wrong meeting password");
            }
        }
        Room room = m.room;
        if (room == null) {
            if (owner) {
                Meeting other = ownerActive(userId);
                if (other != null && other != m) {
                    if (!Json.bool(b, "closeConference")) {
                        throw new ApiError(60010, "You have a meeting in progress; end it first");
                    }
                    endRoom(other.room, null, true);
                }
            } else if (m.allowEarlyEntry != 1) {
                throw new ApiError(60005, "The host has not started the meeting yet",
                        Json.map("title", m.title, "beginTime", m.beginTime, "type", m.type,
                                "ownerName", ownerName(m), "conference", meetingJson(m)));
            }
            room = startRoom(m);
        } else if (m.lockedState == 1 && !owner && !admitted) {
            throw new ApiError(60011, "The meeting is locked; wait for the host to unlock it");
        }
        Attendee a = admit(room, userId, name, deviceId, owner);
        return entered(a);
    }

    private Attendee admit(Room room, String userId, String name, String deviceId, boolean owner) {
        Attendee a = room.attendees.get(userId);
        boolean othersThere = false;
        for (Attendee x : room.attendees.values()) {
            if (x.present && !x.userId.equals(userId)) othersThere = true;
        }
        if (a == null) {
            a = new Attendee();
            a.room = room;
            a.userId = userId;
            a.peerId = room.roomId + "_" + userId;
            a.enterMs = System.currentTimeMillis();
            room.attendees.put(userId, a);
        } else {
            conferenceTokens.remove(a.conferenceToken);
            channelTokens.remove(a.channelToken);
        }
        if (owner && a.role != HOST && !hostPresent(room, a)) {
            a.role = HOST;
            if (othersThere) announceHost(room, a.peerId, 0);
        }
        a.name = name;
        a.deviceId = deviceId;
        a.removed = false;
        a.present = true;
        a.exitMs = 0;
        a.conferenceToken = "cf" + Accounts.randomHex(16);
        a.channelToken = "ch" + Accounts.randomHex(16);
        conferenceTokens.put(a.conferenceToken, a);
        channelTokens.put(a.channelToken, a);
        return a;
    }

    /** Tells the room "hostJoinRoom" once the host's peer is in its signalling room (tries for 30 s). */
    private void announceHost(Room room, String hostPeerId, int attempt) {
        try {
            s.timer.schedule(() -> {
                synchronized (s) {
                    if (room.endMs != 0) return;
                    if (s.signal.peerIds(room.roomId).contains(hostPeerId)) {
                        s.signal.sendCustomCommand(room.roomId, null,
                                command("hostJoinRoom", null, room.roomId, hostPeerId, hostPeerId, null).toString());
                    } else if (attempt < 100) {
                        announceHost(room, hostPeerId, attempt + 1);
                    }
                }
            }, 300, TimeUnit.MILLISECONDS);
        } catch (RuntimeException e) {
            // the server is stopping
        }
    }

    private Map<String, Object> entered(Attendee a) {
        Room room = a.room;
        Meeting m = room.meeting;
        List<Map<String, Object>> attend = new ArrayList<>();
        for (Attendee x : room.attendees.values()) {
            if (x.present || x == a) {
                attend.add(Json.map("peerId", x.peerId, "userId", x.userId, "userName", x.name,
                        "roleCode", x.role, "raiseHandStatus", x.hand, "recordStatus", x.record,
                        "focusStatus", x.focus));
            }
        }
        long minutes = Math.max(0, (Json.parseTime(m.endTime) - Json.parseTime(m.beginTime)) / 60_000L);
        Map<String, Object> conference = meetingJson(m);
        return Json.map("userid", a.userId, "roomid", room.roomId, "title", m.title, "beginTime", m.beginTime,
                "ownerName", ownerName(m), "roleName", a.role == HOST ? "host" : a.role == COHOST ? "cohost" : "member",
                "X-Conference-Token", a.conferenceToken, "X-Channel-Token", a.channelToken,
                "duration", minutes, "type", m.type, "conference", conference, "attendList", attend);
    }

    /** The attendee a conference token (in either token header) belongs to, in a running session. */
    private Attendee byConferenceToken(Req r) {
        Attendee a = conferenceTokens.get(r.header("X-Conference-Token"));
        if (a == null) a = conferenceTokens.get(r.header("X-Channel-Token"));
        if (a == null || a.removed || a.room.endMs != 0) {
            throw new ApiError(60004, "You are not in this meeting or it has ended");
        }
        return a;
    }

    Attendee byChannelToken(String token) {
        return token == null ? null : channelTokens.get(token);
    }

    private Object reconnection(Req r) {
        s.accounts.auth(r);
        Attendee a = byConferenceToken(r);
        a.present = true;
        a.exitMs = 0;
        return entered(a);
    }

    // ---------------------------------------------------------------- control

    /** A custom command as the clients read it: {command, metadata?, seq, room, from{peerid}, to{peerid}}. */
    static JsonObject command(String command, JsonElement metadata, String roomId, String fromPeerId, String toPeerId, JsonElement seq) {
        JsonObject o = new JsonObject();
        o.addProperty("command", command);
        if (metadata != null) o.add("metadata", metadata);
        o.add("seq", seq != null ? seq : new JsonPrimitive(System.currentTimeMillis()));
        o.addProperty("room", roomId);
        JsonObject from = new JsonObject();
        from.addProperty("peerid", fromPeerId);
        o.add("from", from);
        JsonObject to = new JsonObject();
        to.addProperty("peerid", toPeerId == null ? "" : toPeerId);
        o.add("to", to);
        return o;
    }

    private static void need(boolean allowed) {
        if (!allowed) {
            throw new ApiError(403, "Only the host or a co-host can do this");
        }
    }

    private Object control(Req r) {
        s.accounts.auth(r);
        Attendee a = byConferenceToken(r);
        Room room = a.room;
        Meeting m = room.meeting;
        JsonObject b = r.json();
        String cmd = Json.str(b, "command");
        if (Json.empty(cmd)) {
            throw new ApiError(400, "command missing");
        }
        String bodyRoom = Json.str(b, "room");
        if (!Json.empty(bodyRoom) && !bodyRoom.equals(room.roomId)) {
            throw new ApiError(403, "The command is for another room");
        }
        JsonObject fromObj = Json.obj(b, "from");
        String from = Json.str(fromObj, "peerid");
        if (!Json.empty(from) && !from.equals(a.peerId)) {
            throw new ApiError(403, "The sender does not match the token");
        }
        String to = Json.str(Json.obj(b, "to"), "peerid");
        Attendee target = null;
        if (!Json.empty(to)) {
            for (Attendee x : room.attendees.values()) {
                if (x.peerId.equals(to) && !x.removed) target = x;
            }
            if (target == null) {
                throw new ApiError(60004, "That member is not in the meeting");
            }
        }
        JsonElement metaEl = b.get("metadata") == null || b.get("metadata").isJsonNull() ? null : b.get("metadata");
        JsonObject meta = new JsonObject();
        try {
            if (metaEl != null && metaEl.isJsonObject()) {
                meta = metaEl.getAsJsonObject();
            } else if (metaEl != null && metaEl.isJsonPrimitive() && metaEl.getAsString().trim().startsWith("{")) {
                meta = JsonParser.parseString(metaEl.getAsString()).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // metadata that is no JSON object carries no fields
        }

        boolean hostLike = a.role >= COHOST;
        boolean host = a.role >= HOST;
        boolean self = target == null || target == a;
        boolean owner = a.userId.equals(m.ownerId);
        Attendee subject = target != null ? target : a;
        boolean endsRoom = false;
        switch (cmd) {
            case "raiseHand":
                a.hand = 1;
                break;
            case "singleHandsDown":
                if (!self) need(hostLike);
                subject.hand = 0;
                break;
            case "allHandsDown":
                need(hostLike);
                for (Attendee x : room.attendees.values()) x.hand = 0;
                break;
            case "singleMute":
            case "shieldVideos":
            case "openVideos":
            case "stopShare":
                if (!self) need(hostLike);
                break;
            case "startCloudShare":
                // members share too unless the host keeps sharing to hosts
                // (sharePermission 1); asking another member to share is the host's
                if (!self || m.sharePermission == 1) need(hostLike);
                break;
            case "singleUnMute":
                if (self) {
                    if (!hostLike && (m.allowSelfUnmute == 0 || room.forceMute)) {
                        throw new ApiError(403, "The host does not allow members to unmute themselves");
                    }
                } else {
                    need(hostLike);
                }
                break;
            case "allForceMute":
                need(hostLike);
                m.allMuteState = 1;
                room.forceMute = true;
                break;
            case "allUnForceMute":
                need(hostLike);
                m.allMuteState = 1;
                room.forceMute = false;
                break;
            case "allUnMute":
                need(hostLike);
                m.allMuteState = 0;
                room.forceMute = false;
                break;
            case "lockConference":
            case "unLockConference":
                need(hostLike);
                m.lockedState = "lockConference".equals(cmd) ? 1 : 0;
                break;
            case "sharePermissionsForHost":
            case "sharePermissionsForAll":
                need(hostLike);
                m.sharePermission = cmd.endsWith("Host") ? 1 : 0;
                break;
            case "recordPermissionForHost":
            case "recordPermissionForAll":
                need(hostLike);
                m.recordPermission = cmd.endsWith("Host") ? 1 : 0;
                break;
            case "openMuteJoinMeeting":
            case "closeMuteJoinMeeting":
                need(hostLike);
                m.muteJoinMeeting = cmd.startsWith("open") ? 1 : 0;
                break;
            case "openPlayTips":
            case "closePlayTips":
                need(hostLike);
                m.playTips = cmd.startsWith("open") ? 1 : 0;
                break;
            case "allowSelfUnmute":
            case "forbidSelfUnmute":
                need(hostLike);
                m.allowSelfUnmute = cmd.startsWith("allow") ? 1 : 0;
                break;
            case "grant": {
                need(hostLike);
                if (self) throw new ApiError(400, "Choose another member");
                int roleCode = Json.integer(meta, "roleCode", 0);
                if (roleCode != 0 && roleCode != COHOST && roleCode != HOST) {
                    throw new ApiError(400, "Unknown role " + roleCode);
                }
                if (roleCode == HOST || target.role == HOST) need(host);
                if (roleCode == HOST) demoteHosts(room);
                target.role = roleCode;
                break;
            }
            case "transferHost":
                if (!host) throw new ApiError(403, "Only the host can hand the host role over");
                if (self) throw new ApiError(400, "Choose another member");
                demoteHosts(room);
                a.role = 0;
                target.role = HOST;
                break;
            case "applyHostPermission":
                if (m.ownerPasswordEnable == 1 && !Json.empty(m.ownerPassword)) {
                    if (!m.ownerPassword.equals(Json.str(meta, "ownerPassword"))) {
                        throw new ApiError(60012, "Wrong host password");
                    }
                } else if (!owner && hostPresent(room, a)) {
                    throw new ApiError(403, "The meeting already has a host");
                }
                demoteHosts(room);
                a.role = HOST;
                break;
            case "recoverHostPermission":
                if (!owner) throw new ApiError(403, "Only the meeting's owner can take the host role back");
                demoteHosts(room);
                a.role = HOST;
                break;
            case "removeUser":
                need(hostLike);
                if (self) throw new ApiError(400, "Choose another member");
                if (target.role == HOST) need(host);
                break;
            case "removeSelf":
                break;
            case "changeNameByHost":
                need(hostLike);
                if (!Json.empty(Json.str(meta, "userName"))) subject.name = Json.str(meta, "userName");
                break;
            case "changeName":
                if (!self) need(hostLike);
                if (!Json.empty(Json.str(meta, "userName"))) subject.name = Json.str(meta, "userName");
                break;
            case "startRecord":
                if (m.recordPermission == 1 && !hostLike) {
                    throw new ApiError(403, "Only the host can record");
                }
                a.record = 1;
                break;
            case "pauseRecording":
            case "resumeRecording":
                break;
            case "stopRecord":
                if (!self) need(hostLike);
                subject.record = 0;
                break;
            case "setFocusScreen":
            case "cancelFocusScreen":
                need(hostLike);
                for (Attendee x : room.attendees.values()) x.focus = 0;
                if ("setFocusScreen".equals(cmd)) subject.focus = 1;
                break;
            case "endConference":
            case "forceEndConference":
                if (!host && !owner) throw new ApiError(403, "Only the host can end the meeting");
                endsRoom = true;
                break;
            default:
                need(hostLike);
        }

        JsonObject out = command(cmd, metaEl, room.roomId, a.peerId, Json.empty(to) ? "" : to, b.get("seq"));
        if (!Json.empty(Json.str(fromObj, "deviceId"))) {
            out.getAsJsonObject("from").addProperty("deviceId", Json.str(fromObj, "deviceId"));
        }
        boolean toAll = Json.empty(to) || BROADCAST.contains(cmd);
        s.signal.sendCustomCommand(room.roomId, toAll ? null : to, out.toString());

        if ("removeUser".equals(cmd) || "removeSelf".equals(cmd)) {
            subject.removed = true;
            subject.present = false;
            subject.exitMs = System.currentTimeMillis();
            subject.hand = 0;
            conferenceTokens.remove(subject.conferenceToken);
        }
        if (endsRoom) {
            endRoom(room, a.peerId, false);
        }
        return null;
    }

    // ---------------------------------------------------------------- presence

    /**
     * Runs a signalling close and marks the attendees whose peers left the signalling room as gone;
     * a session nobody is left in ends after emptyRoomGraceMillis.
     */
    void signalClosed(Runnable close) {
        synchronized (s) {
            Map<Room, List<String>> before = new HashMap<>();
            for (Room room : rooms.values()) {
                if (room.endMs == 0) before.put(room, s.signal.peerIds(room.roomId));
            }
            close.run();
            long now = System.currentTimeMillis();
            for (Map.Entry<Room, List<String>> e : before.entrySet()) {
                Room room = e.getKey();
                List<String> after = s.signal.peerIds(room.roomId);
                boolean anyLeft = false;
                for (String peer : e.getValue()) {
                    if (after.contains(peer)) continue;
                    for (Attendee a : room.attendees.values()) {
                        if (a.peerId.equals(peer) && a.present) {
                            a.present = false;
                            a.exitMs = now;
                            anyLeft = true;
                        }
                    }
                }
                if (anyLeft) scheduleEmptyCheck(room);
            }
        }
    }

    private void scheduleEmptyCheck(Room room) {
        try {
            s.timer.schedule(() -> {
                synchronized (s) {
                    if (room.endMs != 0 || !s.signal.peerIds(room.roomId).isEmpty()) return;
                    for (Attendee a : room.attendees.values()) {
                        if (a.present) return;
                    }
                    endRoom(room, null, false);
                }
            }, emptyRoomGraceMillis, TimeUnit.MILLISECONDS);
        } catch (RuntimeException e) {
            // the server is stopping
        }
    }

    // ---------------------------------------------------------------- test-facing

    String activeRoomId(String conferenceNo) {
        synchronized (s) {
            Meeting m = byNumber.get(conferenceNo);
            return m == null || m.room == null ? null : m.room.roomId;
        }
    }

    int roleOf(String roomId, String userId) {
        synchronized (s) {
            Room room = rooms.get(roomId);
            Attendee a = room == null ? null : room.attendees.get(userId);
            return a == null || a.removed ? -1 : a.role;
        }
    }
}
