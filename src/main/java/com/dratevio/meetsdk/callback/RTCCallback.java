/*
 * Single callback reporting an integer status code with a text description.
 */
package com.dratevio.meetsdk.callback;

public interface RTCCallback {
    void onCallback(int code, String desc);
}
