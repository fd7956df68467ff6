package com.dratevio.standin;

import com.dratevio.standin.StandInServer.ApiError;
import com.dratevio.standin.StandInServer.Req;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clients, accounts, SMS codes and tokens of the backend stand-in (paths under /middle-auth, and
 * getUserInfo). The only "message" a user gets, the SMS code, is printed to System.out and kept
 * for StandInServer.smsCode.
 */
class Accounts {

    /** The client the app registers with (TheApp.initYBSDK -> SDK.initSDK). */
    static final String APP_CLIENT_ID = "yb_meeting_client";
    static final String APP_CLIENT_SECRET = "123456";
    /** Client pairs the SDK and the login page send with the user grants (password, mix, sms, refresh). */
    private static final Map<String, String> LOGIN_CLIENTS = new HashMap<>();

    static {
        LOGIN_CLIENTS.put(APP_CLIENT_ID, APP_CLIENT_SECRET);
        LOGIN_CLIENTS.put("client_id", "client_secret");
        LOGIN_CLIENTS.put("<CLIENT_ID>", "<CLIENT_SECRET>");
        LOGIN_CLIENTS.put("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
    }

    static final long ACCESS_TTL = 2 * 3600_000L;
    static final long REFRESH_TTL = 30 * 24 * 3600_000L;
    static final long SMS_TTL = 10 * 60_000L;

    static class User {
        String userId;
        String phone;
        String email;
        String nickname;
        String passwordHash;
        String avatar = "";
        boolean closed;
    }

    static class Token {
        String value;
        boolean refresh;
        String clientId;
        User user;          // null for a client token
        long expiresAt;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final StandInServer s;
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> byAccount = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsExpiry = new HashMap<>();
    private long nextUserId = 1000001;

    Accounts(StandInServer s) {
        this.s = s;
    }

    void routes() {
        s.route("POST", "/middle-auth/login/oauth2/token", this::token);
        s.route("POST", "/middle-auth/sms/send/code", this::sendCode);
        s.route("GET", "/middle-auth/sms/send/code/{phone}/{code}", this::checkCode);
        s.route("GET", "/middle-auth/permituser/exit/{phone}", this::exists);
        s.route("POST", "/middle-auth/permituser/forgetpassword", this::forgetPassword);
        s.route("POST", "/middle-auth/permituser/regist", this::register);
        s.route("DELETE", "/middle-auth/permituser/close/account", this::closeAccount);
        s.route("POST", "/middle-auth/permituser/modifypassword", this::modifyPassword);
        s.route("POST", "/middle-auth/enterprise/modifypassword", this::modifyPassword);
        s.route("POST", "/middle-auth/user/info/update", this::updateInfo);
        s.route("GET", "/dratevio-conference/conference/getUserInfo", this::userInfo);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- authentication

    /** The valid access token of the request (user or client); 401 otherwise. */
    Token auth(Req r) {
        String h = r.header("Authorization");
        String value = h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
        Token t = value == null || value.isEmpty() ? null : tokens.get(value);
        if (t == null || t.refresh) {
            throw new ApiError(401, "missing or unknown token");
        }
        if (t.expiresAt <= System.currentTimeMillis()) {
            throw new ApiError(401, "token expired");
        }
        if (t.user != null && t.user.closed) {
            throw new ApiError(401, "account closed");
        }
        return t;
    }

    /** The signed-in user of the request; 401 for a client token or a bad one. */
    User user(Req r) {
        Token t = auth(r);
        if (t.user == null) {
            throw new ApiError(401, "sign in first");
        }
        return t.user;
    }

    User byId(String userId) {
        return userId == null ? null : usersById.get(userId);
    }

    private Map<String, Object> issue(String clientId, User user) {
        long now = System.currentTimeMillis();
        Token access = new Token();
        access.value = randomHex(16);
        access.clientId = clientId;
        access.user = user;
        access.expiresAt = now + ACCESS_TTL;
        Token refresh = new Token();
        refresh.value = randomHex(16);
        refresh.refresh = true;
        refresh.clientId = clientId;
        refresh.user = user;
        refresh.expiresAt = now + REFRESH_TTL;
        tokens.put(access.value, access);
        tokens.put(refresh.value, refresh);
        return Json.map("accessToken", access.value, "refreshToken", refresh.value, "token_type", "bearer",
                "expires_in", ACCESS_TTL / 1000, "scope", Arrays.asList("all"));
    }

    private Object token(Req r) {
        JsonObject b = r.json();
        String grant = r.str("grant_type");
        String clientId = Json.str(b, "client_id");
        String secret = Json.str(b, "client_secret");
        if (grant == null) {
            throw new ApiError(400, "grant_type missing");
        }
        if ("client_credentials".equals(grant)) {
            if (!APP_CLIENT_ID.equals(clientId) || !APP_CLIENT_SECRET.equals(secret)) {
                throw new ApiError(400, "invalid client");
            }
            return issue(clientId, null);
        }
        if (clientId == null || !LOGIN_CLIENTS.containsKey(clientId) || !LOGIN_CLIENTS.get(clientId).equals(secret)) {
            throw new ApiError(400, "invalid client");
        }
        switch (grant) {
            case "password":
            case "mix": {
                User u = byAccount.get(Json.str(b, "username"));
                if (u == null || u.closed || !u.passwordHash.equalsIgnoreCase(String.valueOf(Json.str(b, "password")))) {
                    throw new ApiError(400, "wrong account or password");
                }
                return issue(clientId, u);
            }
            case "sms": {
                String phone = Json.str(b, "username");
                User u = byAccount.get(phone);
                if (u == null || u.closed) {
                    throw new ApiError(400, "account does not exist");
                }
                useCode(phone, Json.str(b, "checkCode"));
                return issue(clientId, u);
            }
            case "refresh_token": {
                Token t = tokens.get(Json.str(b, "refresh_token"));
                if (t == null || !t.refresh || t.user == null || t.user.closed
                        || t.expiresAt <= System.currentTimeMillis()) {
                    throw new ApiError(401, "refresh token invalid or expired");
                }
                tokens.remove(t.value);
                return issue(clientId, t.user);
            }
            default:
                throw new ApiError(400, "unsupported grant_type " + grant);
        }
    }

    // ---------------------------------------------------------------- SMS codes

    private Object sendCode(Req r) {
        auth(r);
        String phone = r.str("phone");
        if (Json.empty(phone) || !phone.matches("\\+?[0-9]{5,20}")) {
            throw new ApiError(400, "bad phone number");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(phone, code);
        smsExpiry.put(phone, System.currentTimeMillis() + SMS_TTL);
        System.out.println("[stand-in] SMS to " + phone + ": verification code " + code);
        return "sent";
    }

    private boolean codeOk(String phone, String code) {
        Long exp = smsExpiry.get(phone);
        return code != null && code.equals(smsCodes.get(phone)) && exp != null && exp > System.currentTimeMillis();
    }

    /** Checks and consumes phone's code; 400 when wrong. */
    private void useCode(String phone, String code) {
        if (!codeOk(phone, code)) {
            throw new ApiError(400, "wrong or expired verification code");
        }
        smsCodes.remove(phone);
        smsExpiry.remove(phone);
    }

    private Object checkCode(Req r) {
        auth(r);
        return codeOk(r.params[0], r.params[1]);
    }

    String smsCode(String phone) {
        synchronized (s) {
            return smsCodes.get(phone);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object exists(Req r) {
        auth(r);
        User u = byAccount.get(r.params[0]);
        return u != null && !u.closed;
    }

    private Object register(Req r) {
        auth(r);
        String phone = r.str("username");
        String password = r.str("password");
        if (Json.empty(phone) || Json.empty(password)) {
            throw new ApiError(400, "phone and password are required");
        }
        if (byAccount.containsKey(phone)) {
            throw new ApiError(400, "account already exists");
        }
        useCode(phone, r.str("checkCode"));
        User u = create(phone, r.str("nickname"), password);
        return Json.map("userId", u.userId);
    }

    private User create(String phone, String nickname, String passwordHash) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        // An account name with "@" is an e-mail account: its e-mail is set and its phone empty.
        u.phone = phone.contains("@") ? "" : phone;
        u.email = phone.contains("@") ? phone : null;
        u.nickname = Json.empty(nickname) ? phone : nickname;
        u.passwordHash = passwordHash;
        usersById.put(u.userId, u);
        byAccount.put(phone, u);
        s.meetings.createPersonal(u);
        return u;
    }

    String addUser(String phone, String nickname, String passwordSha256) {
        synchronized (s) {
            if (byAccount.containsKey(phone)) {
                throw new IllegalStateException("account already exists: " + phone);
            }
            return create(phone, nickname, passwordSha256).userId;
        }
    }

    String userIdOf(String phone) {
        synchronized (s) {
            User u = byAccount.get(phone);
            return u == null ? null : u.userId;
        }
    }

    private Object forgetPassword(Req r) {
        auth(r);
        String phone = r.str("username");
        User u = byAccount.get(phone);
        if (u == null || u.closed) {
            throw new ApiError(400, "account does not exist");
        }
        String password = r.str("password");
        if (Json.empty(password)) {
            throw new ApiError(400, "password is required");
        }
        useCode(phone, r.str("checkCode"));
        u.passwordHash = password;
        return "password reset";
    }

    private Object modifyPassword(Req r) {
        User u = user(r);
        if (!u.passwordHash.equalsIgnoreCase(String.valueOf(r.str("password")))) {
            throw new ApiError(400, "the old password is wrong");
        }
        String newPassword = r.str("newPassword");
        if (Json.empty(newPassword)) {
            throw new ApiError(400, "new password is required");
        }
        u.passwordHash = newPassword;
        return null;
    }

    private Object updateInfo(Req r) {
        User u = user(r);
        String nickname = r.str("nickname");
        if (Json.empty(nickname) || nickname.trim().isEmpty()) {
            throw new ApiError(400, "nickname is required");
        }
        u.nickname = nickname.trim();
        return null;
    }

    private Object closeAccount(Req r) {
        User u = user(r);
        useCode(u.phone, r.query.get("checkCode"));
        u.closed = true;
        byAccount.remove(u.phone);
        List<String> drop = new ArrayList<>();
        for (Token t : tokens.values()) {
            if (t.user == u) drop.add(t.value);
        }
        for (String v : drop) tokens.remove(v);
        return null;
    }

    private Object userInfo(Req r) {
        User u = user(r);
        Meetings.Meeting pm = s.meetings.personal(u);
        Map<String, Object> m = Json.map(
                "userId", u.userId, "phone", u.phone, "email", u.email, "avatar", u.avatar,
                "realName", u.nickname, "userName", u.email == null ? u.phone : u.email, "displayName", u.nickname,
                "enterpriseId", "0", "conferenceNo", pm.conferenceNo,
                "agendaPermission", pm.agendaPermission, "passwordEnable", pm.passwordEnable,
                "password", pm.password, "ownerPasswordEnable", pm.ownerPasswordEnable,
                "ownerPassword", pm.ownerPassword, "allowEarlyEntry", pm.allowEarlyEntry,
                "muteJoinMeeting", pm.muteJoinMeeting, "playTips", pm.playTips,
                "allowSelfUnmute", pm.allowSelfUnmute, "usefulLife", 0, "thresholdValue", 0,
                "packetType", 1, "links", s.meetings.link(pm.conferenceNo),
                "personalMeetingNo", pm.conferenceNo, "personalMeetingPassword", pm.password,
                "personalMeetingLinks", s.meetings.link(pm.conferenceNo), "authRoles", new ArrayList<>());
        return m;
    }

    // ---------------------------------------------------------------- test-facing

    void expireToken(String token) {
        synchronized (s) {
            Token t = tokens.get(token);
            if (t != null) t.expiresAt = System.currentTimeMillis() - 1;
        }
    }

    void expireAccessTokensOf(String phone) {
        synchronized (s) {
            for (Token t : tokens.values()) {
                if (!t.refresh && t.user != null && phone.equals(t.user.phone)) {
                    t.expiresAt = System.currentTimeMillis() - 1;
                }
            }
        }
    }

    void expireClientTokens() {
        synchronized (s) {
            for (Token t : tokens.values()) {
                if (t.user == null) t.expiresAt = System.currentTimeMillis() - 1;
            }
        }
    }
}
