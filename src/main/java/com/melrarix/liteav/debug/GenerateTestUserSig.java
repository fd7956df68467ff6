package com.melrarix.liteav.debug;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Debug only: a user signature made on the device, for when the server gives none. It is the
 * Base64 of {userId, time, expire} followed by its HMAC-SHA256 under SECRETKEY; a server that
 * checks signatures does not know this key, so it is good for local testing only.
 */
public class GenerateTestUserSig {

    /** lifetime of a signature, in seconds (7 days) */
    public static final int EXPIRETIME = 604800;

    /** key of the test signatures; local testing only */
    public static final String SECRETKEY = "local-test-key";

    public static String genTestUserSig(String userId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("time", System.currentTimeMillis() / 1000);
            obj.put("expire", EXPIRETIME);
            byte[] body = obj.toString().getBytes(StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal(body);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            return Base64.encodeToString(body, flags) + "." + Base64.encodeToString(sig, flags);
        } catch (Exception e) {
            return "";
        }
    }
}
