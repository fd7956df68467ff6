/*
 * Status callback that also passes a map of room user info keyed by string.
 */
package com.dratevio.meetsdk.callback;

import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;

import java.util.Map;

public interface RTCEnterCallback {
    void onCallback(int code, String desc, Map<String,C100RTCRoomUserInfo> userInfo);
}
