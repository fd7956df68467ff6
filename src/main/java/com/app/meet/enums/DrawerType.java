package com.app.meet.enums;

/**
 * Drawer panels; IM and REMOTE_USER_LIST share names with DialogType but are a separate type.
 */
public enum DrawerType {
    TYPE_MEETING_INFO, // 会议信息(+ 会议议程 + 会议邀请)
    TYPE_IM, // 即时通讯
    TYPE_REMOTE_USER_LIST, // 与会列表
    TYPE_INVITE_SHARE, // 邀请分享
    TYPE_COUNT_DOWN_DIALOG // 设置会议倒计时

}
