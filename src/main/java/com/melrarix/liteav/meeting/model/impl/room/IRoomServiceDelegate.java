/*
 * Receives room events tagged with the room id: the room being destroyed, and incoming text or
 * custom messages with their sender.
 */
package com.melrarix.liteav.meeting.model.impl.room;

import com.melrarix.liteav.meeting.model.impl.base.UserInfo;

public interface IRoomServiceDelegate {
    void onRoomDestroy(String roomId);
    void onRoomRecvRoomTextMsg(String roomId, String message, UserInfo userInfo);
    void onRoomRecvRoomCustomMsg(String roomId, String cmd, String message, UserInfo userInfo);
}
