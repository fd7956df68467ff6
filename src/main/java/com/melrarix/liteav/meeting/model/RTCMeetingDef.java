/*
 * Holds the per-user record that meeting callbacks hand back, with public mutable fields.
 */
package com.melrarix.liteav.meeting.model;

public class RTCMeetingDef {

    public static class UserInfo {
        /**
         * userId starts as an empty string, while userName and userAvatar start as null.
         */
        public String userId = "";  ///< 用户 ID
        public String userAvatar;            ///< 用户头像
        public String userName;              ///< 用户名
        public boolean isVideoAvailable = false; ///< 用户的主路画面是否有效，初始化为 false
        public boolean isAudioAvailable = false; ///< 用户的声音是否有效，初始化为 false
        public boolean isMuteVideo      = false; ///< 该用户的画面是否被禁止
        public boolean isMuteAudio      = false; ///< 该用户的声音是否被禁止
    }

}
