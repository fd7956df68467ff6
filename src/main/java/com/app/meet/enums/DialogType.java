package com.app.meet.enums;

/**
 * Dialog kinds; TYPE_NONE stands for no type, so an unset state need not be null.
 */
public enum DialogType {
    TYPE_NONE, // 无类型
    TYPE_LEAVE, // 离开会议
    TYPE_AUDIO_LIST, // 声音列表
    TYPE_MORE, // 更多
    TYPE_ERROR, // 会议错误
    TYPE_PERMISSION_SETTING, // 权限设置
    TYPE_MEETING_TITLE_INFO, // 会议标题信息
    TYPE_IM, // 即时通讯
    TYPE_REMOTE_USER_LIST, // 与会列表
    TYPE_INVITE, // 邀请
    TYPE_MEETING_SETTING, // 会议设置Dialog(包含 录制 参会者静音 等)
    TYPE_MEMBER_LIST_MENU, // 与会人菜单
    TYPE_CHANGE_NAME, // 修改昵称
    TYPE_HOST_PASSWORD, // 成为主持人 需要主持人密码
    TYPE_FILTER, // 过滤
    TYPE_PERMISSION_REQUEST, // 请求权限(相机与麦克风)
    TYPE_TIME_COUNT_DOWN // 会议倒计时
}
