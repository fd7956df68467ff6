/*
 * Wraps org.json calls so that a JSONException is printed rather than thrown. A failed put leaves
 * the object unchanged, and a failed parse returns a new empty JSONObject or JSONArray, so callers
 * never receive null.
 */
package com.video.client.mediasoup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    static public void jsonPut(JSONObject json, String key, Object value) {
        try {
            // JSONObject.put throws, for example, on a NaN or infinite number, and that value is
            // then simply not stored.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    static public JSONArray toJsonArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }
}
