/*
 * Stand-in for the Sensors Analytics Android SDK's SAConfigOptions (com.sensorsdata.analytics
 * android-sdk, not served). Holds only what SDK.initSensorSDK sets: the collection server URL and
 * whether events are logged.
 */
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;
    boolean logEnabled;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }
}
