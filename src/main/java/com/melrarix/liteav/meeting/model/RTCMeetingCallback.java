package com.melrarix.liteav.meeting.model;

import java.util.List;

/**
 * Holds the callback interfaces. Results come as code plus msg, and no meaning for code values is
 * fixed here.
 */
public class RTCMeetingCallback {

    public interface ActionCallback {
        /**
         * 回调消息
         *
         * @param code 错误码
         * @param msg 错误信息
         */
        void onCallback(int code, String msg);
    }

    public interface UserListCallback {
        /**
         *
         * @param code 错误码
         * @param msg 错误信息
         * @param userList 用户列表
         */
        void onCallback(int code, String msg, List<RTCMeetingDef.UserInfo> userList);
    }

}
