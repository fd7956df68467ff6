package com.video.client;

/**
 * Result of an engine call: code 0 is success.
 */
public interface YRTCResultCallback {
    void onResult(long code, String msg);
}
