package org.protoojs.droid;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Signalling messages, one JSON object each:
 * request {request: true, id, method, data}, response {response: true, id, ok, data} or
 * {response: true, id, ok: false, errorCode, errorReason}, notification {notification: true,
 * method, data}.
 */
public class Message {

    private static final AtomicLong sNextId = new AtomicLong((long) (Math.random() * 1000000));

    /**
     * Returns a Response or a Notification, or null for text that is neither (requests from the
     * server are not part of this protocol).
     */
    public static Message parse(String raw) {
        JSONObject json;
        try {
            json = new JSONObject(raw);
        } catch (JSONException e) {
            Log.w("Message", "invalid JSON: " + e.getMessage());
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        if (json.optBoolean("response")) {
            if (!json.has("id")) {
                return null;
            }
            return new Response(json.optLong("id"), json.optBoolean("ok"), data,
                    json.optLong("errorCode"), json.optString("errorReason"));
        }
        if (json.optBoolean("notification")) {
            String method = json.optString("method");
            if (method.isEmpty()) {
                return null;
            }
            return new Notification(method, data);
        }
        return null;
    }

    /** A new request with a fresh id; read the id back with getLong("id"). */
    public static JSONObject createRequest(String method, JSONObject data) {
        JSONObject request = new JSONObject();
        try {
            request.put("request", true);
            request.put("id", sNextId.incrementAndGet());
            request.put("method", method);
            request.put("data", data != null ? data : new JSONObject());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return request;
    }

    public static class Response extends Message {
        private final long mId;
        private final boolean mOk;
        private final JSONObject mData;
        private final long mErrorCode;
        private final String mErrorReason;

        Response(long id, boolean ok, JSONObject data, long errorCode, String errorReason) {
            mId = id;
            mOk = ok;
            mData = data;
            mErrorCode = errorCode;
            mErrorReason = errorReason;
        }

        public long getId() {
            return mId;
        }

        public boolean isOK() {
            return mOk;
        }

        public JSONObject getData() {
            return mData;
        }

        public long getErrorCode() {
            return mErrorCode;
        }

        public String getErrorReason() {
            return mErrorReason;
        }
    }

    public static class Notification extends Message {
        private final String mMethod;
        private final JSONObject mData;

        Notification(String method, JSONObject data) {
            mMethod = method;
            mData = data;
        }

        public String getMethod() {
            return mMethod;
        }

        public JSONObject getData() {
            return mData;
        }
    }
}
