/*
 * Stand-in for the Sensors Analytics Android SDK's SensorsDataAPI (com.sensorsdata.analytics
 * android-sdk, not served). It sends nothing: once started and enabled, track() writes each event
 * to the log; flush() has nothing to send.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final String TAG = "SensorsDataAPI";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SAConfigOptions options;
    private boolean enabled;

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static synchronized void startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.options = options;
    }

    public static synchronized void enableSDK() {
        INSTANCE.enabled = true;
    }

    public void track(String eventName, JSONObject properties) {
        SAConfigOptions current;
        synchronized (SensorsDataAPI.class) {
            if (options == null || !enabled) {
                return;
            }
            current = options;
        }
        String event = "track " + eventName + " " + (properties == null ? "{}" : properties.toString());
        if (current.logEnabled) {
            Log.i(TAG, event + " (" + current.serverUrl + ")");
        } else {
            Log.d(TAG, event);
        }
    }

    public void flush() {
    }
}
