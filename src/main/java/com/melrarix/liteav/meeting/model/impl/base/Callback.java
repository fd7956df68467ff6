/*
 * Reports an asynchronous result as a numeric code plus a message.
 */
package com.melrarix.liteav.meeting.model.impl.base;

public interface Callback {
    void onCallback(int code, String msg);
}
