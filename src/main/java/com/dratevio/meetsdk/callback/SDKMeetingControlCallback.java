/*
 * Generic callback pairing a code and message with one typed result value.
 */
package com.dratevio.meetsdk.callback;

public interface SDKMeetingControlCallback<T> {
    void onCallback(int code, String msg, T t);
}
