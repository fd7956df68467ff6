/*
 * Delivers a result code, a message and a list of base user records.
 */
package com.melrarix.liteav.meeting.model.impl.base;

import java.util.List;

public interface UserListCallback {
    void onCallback(int code, String msg, List<UserInfo> userList);
}
