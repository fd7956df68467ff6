package com.dratevio.standin;

import com.dratevio.standin.StandInServer.ApiError;
import com.dratevio.standin.StandInServer.Raw;
import com.dratevio.standin.StandInServer.Req;
import com.dratevio.standin.StandInServer.UploadedLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The smaller services of the backend stand-in: the upgrade offer and its package download
 * (cloud-mgr), the log upload (dratevio-log/uploadFile, multipart) and cloud share
 * (/dratevio-conference/share...).
 */
class Extras {

    private final StandInServer s;

    private String clientVersion = "1.4.7";
    private int clientInnerVersion = 147;
    private int forceUpgrade;
    private String description = "";
    private byte[] apk = defaultPackage();
    private final List<UploadedLog> logs = new ArrayList<>();

    private final Map<String, Map<String, Object>> sharesByRoom = new HashMap<>();
    private final Map<Integer, Map<String, Object>> files = new LinkedHashMap<>();
    private int nextFileId = 1;

    Extras(StandInServer s) {
        this.s = s;
    }

    void routes() {
        s.route("GET", "/cloud-mgr/clientProduct/1/3/clientInfo", this::clientInfo);
        s.route("GET", "/cloud-mgr/download/meeting.apk", r -> new Raw("application/vnd.android.package-archive", apk));
        s.route("POST", "/dratevio-log/uploadFile", this::uploadLog);
        String sh = "/dratevio-conference/share";
        s.route("POST", sh + "/start", this::shareStart);
        s.route("GET", sh + "/stop/{shareId}/{roomId}", this::shareStop);
        s.route("GET", sh + "/force/stop/{roomId}", this::shareForceStop);
        s.route("POST", sh + "/file/page", this::filePage);
        s.route("DELETE", sh + "/file", this::fileDelete);
        s.route("POST", sh + "/change/displayName", this::changeDisplayName);
        s.route("GET", sh + "/{roomId}", this::shareQuery);
    }

    // ---------------------------------------------------------------- upgrade

    private static byte[] defaultPackage() {
        byte[] b = new byte[20000];
        byte[] tag = "stand-in package".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) b[i] = tag[i % tag.length];
        return b;
    }

    String downloadUrl() {
        return s.baseUrl() + "/cloud-mgr/download/meeting.apk";
    }

    void setUpgrade(String version, int innerVersion, boolean force, String desc) {
        synchronized (s) {
            clientVersion = version;
            clientInnerVersion = innerVersion;
            forceUpgrade = force ? 1 : 0;
            description = desc == null ? "" : desc;
        }
    }

    void setUpgradePackage(byte[] bytes) {
        synchronized (s) {
            apk = bytes.clone();
        }
    }

    private Object clientInfo(Req r) {
        return Json.map("clientVersion", clientVersion, "clientVersionDescription", description,
                "clientInnerVersion", clientInnerVersion, "isForceUpgrade", forceUpgrade,
                "downloadUrl", downloadUrl());
    }

    // ---------------------------------------------------------------- log upload

    private Object uploadLog(Req r) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new ApiError(400, "multipart body expected");
        }
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String heads = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) break;
            if (heads.contains("name=\"file\"")) {
                String fileName = "";
                int fn = heads.indexOf("filename=\"");
                if (fn >= 0) fileName = heads.substring(fn + 10, heads.indexOf('"', fn + 10));
                Map<String, String> h = new LinkedHashMap<>();
                for (String k : new String[]{"unionId", "roomId", "deviceId", "fileDate", "platform", "appVersion", "source"}) {
                    if (r.header(k) != null) h.put(k, r.header(k));
                }
                logs.add(new UploadedLog(fileName, next - (headEnd + 4), h));
                System.out.println("[stand-in] log uploaded: " + fileName + " (" + (next - headEnd - 4) + " bytes)");
                return "uploaded";
            }
            pos = next + 2;
        }
        throw new ApiError(400, "no file part");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    List<UploadedLog> uploadedLogs() {
        synchronized (s) {
            return new ArrayList<>(logs);
        }
    }

    // ---------------------------------------------------------------- cloud share

    int addCloudFile(String userId, String conferenceNo, String name, int totalPage, long size) {
        synchronized (s) {
            int id = nextFileId++;
            String now = Json.time(System.currentTimeMillis());
            files.put(id, Json.map("id", id, "name", name, "size", String.valueOf(size), "type", name.contains(".")
                            ? name.substring(name.lastIndexOf('.') + 1) : "", "status", "1", "delFlag", "0",
                    "userId", userId, "lockStatus", "0", "docType", "0", "createTime", now, "updateTime", now,
                    "totalPage", totalPage, "businessCode", "10001", "saveForever", false,
                    "uploadUrl", s.baseUrl() + "/files/" + id, "officeUrl", s.baseUrl() + "/files/" + id, "conferenceNo", conferenceNo));
            return id;
        }
    }

    private Object shareStart(Req r) {
        s.accounts.auth(r);
        JsonObject b = r.json();
        String roomId = Json.str(b, "roomId");
        if (Json.empty(roomId)) {
            throw new ApiError(400, "roomId missing");
        }
        String id = String.valueOf(s.meetings.nextId());
        String now = Json.time(System.currentTimeMillis());
        JsonElement meta = b.get("metadata");
        Map<String, Object> share = Json.map("id", id, "userId", Json.str(b, "userId"), "roomId", roomId,
                "url", Json.str(b, "url"), "type", Json.str(b, "type"), "businessCode", Json.str(b, "businessCode"),
                "metaData", meta == null ? null : meta.toString(), "status", 1, "peerId", roomId + "_" + Json.str(b, "userId"),
                "fileId", Json.integer(b, "fileId", 0), "curPage", 1, "totalPage", Json.integer(b, "totalPage", 0),
                "createTime", now, "updateTime", now, "delFlag", 0);
        sharesByRoom.put(roomId, share);
        return id;
    }

    private Object shareQuery(Req r) {
        s.accounts.auth(r);
        return sharesByRoom.get(r.params[0]);
    }

    private Object shareStop(Req r) {
        s.accounts.auth(r);
        Map<String, Object> share = sharesByRoom.get(r.params[1]);
        if (share == null || !r.params[0].equals(share.get("id"))) {
            throw new ApiError(60004, "No such share");
        }
        sharesByRoom.remove(r.params[1]);
        return null;
    }

    private Object shareForceStop(Req r) {
        s.accounts.auth(r);
        sharesByRoom.remove(r.params[0]);
        return null;
    }

    void roomEnded(String roomId) {
        sharesByRoom.remove(roomId);
    }

    private Object changeDisplayName(Req r) {
        s.accounts.auth(r);
        String id = r.str("id");
        for (Map<String, Object> share : sharesByRoom.values()) {
            if (share.get("id").equals(id)) {
                share.put("metaData", StandInServer.GSON.toJson(Json.map("displayName", r.str("displayName"))));
                return null;
            }
        }
        throw new ApiError(60004, "No such share");
    }

    /**
     * Type 0 lists the caller's own files (of no meeting); any other type lists the files of the
     * meeting numbered param.conferenceNo.
     */
    private Object filePage(Req r) {
        Accounts.Token t = s.accounts.auth(r);
        JsonObject b = r.json();
        JsonObject param = Json.obj(b, "param");
        String userId = Json.str(param, "userId");
        if (Json.empty(userId) && t.user != null) userId = t.user.userId;
        boolean own = Json.integer(param, "type", 0) == 0;
        String conferenceNo = Json.str(param, "conferenceNo");
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> f : files.values()) {
            boolean listed = own ? f.get("conferenceNo") == null && userId != null && userId.equals(f.get("userId"))
                    : conferenceNo != null && conferenceNo.equals(f.get("conferenceNo"));
            if (listed) mine.add(f);
        }
        int pageNum = Math.max(1, Json.integer(b, "pageNum", 1));
        int size = Json.integer(b, "pageSize", 100);
        if (size <= 0) size = 100;
        int from = Math.min(mine.size(), (pageNum - 1) * size);
        return Json.map("total", mine.size(), "size", size, "current", pageNum,
                "pages", (mine.size() + size - 1) / size, "records", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + size))));
    }

    private Object fileDelete(Req r) {
        Accounts.Token t = s.accounts.auth(r);
        JsonElement e = r.jsonElement();
        if (!e.isJsonArray()) {
            throw new ApiError(400, "a list of file ids is expected");
        }
        for (JsonElement id : e.getAsJsonArray()) {
            Iterator<Map.Entry<Integer, Map<String, Object>>> it = files.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Map<String, Object>> f = it.next();
                boolean mine = t.user != null && t.user.userId.equals(f.getValue().get("userId"));
                if (String.valueOf(f.getKey()).equals(id.getAsString()) && mine) it.remove();
            }
        }
        return null;
    }
}
