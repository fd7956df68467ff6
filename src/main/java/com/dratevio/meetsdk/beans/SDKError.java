/*
 * Lists the result codes the SDK reports, grouped by area: initialisation, account and login,
 * personal meeting number, meeting actions, joining, devices, permission, agenda and chat. The
 * constants carry no numeric value, so ordinal() follows declaration order, and adding or moving
 * one shifts every later ordinal.
 */
package com.dratevio.meetsdk.beans;

public enum SDKError {

    /**
     * 初始化相关错误信息
     * */

    SDKERR_SUCCESS, // 成功
    SDKERR_INIT_FAILED, // 初始化失败
    SDKERR_PARAMETERS, // 参数错误

    /***
     *记录相关返回错误原因
     * **/

    SDKERR_PHONE_FORMAT,
    SDKERR_EMAIL_FORMAT,
    SDKERR_PHONE_NOT_REGISTER,//(手机号未注册)
    SDKERR_VERIFYCODE_SENT,//(验证码发送")
    SDKERR_EMAIL_NOT_REGISTER,//(邮箱号未注册)
    SDKERR_CODE_FROM_SERVER,//(服务返回码错误",服务器错误)
    SDKERR_ACCOUNT_SUSPENDED,//(账号被停用)
    SDKERR_ACCOUNT_PASSWORDERROR,//(账号、密码错误)
    SDKERR_WRONG_VERIFYCODE,//(验证码错误)
    SDKERR_LOGIN_FAILED,
    /**
     * A success value placed among the failures, alongside SDKERR_SUCCESS, so a result is not an
     * error just because it differs from SDKERR_SUCCESS.
     */
    SDKERR_LOGIN_SUCCESS,
    SDKERR_NOT_LOGIN,
    SDKERR_GET_USERINFO,
    SDKERR_CHANGE_USERNAME,
    SDKERR_OLDPASSWORD_EQUAL_NEWPASSOWRD,//(原密码与新密码一致)
    SDKERR_OLDPASSWORD_OR_NEWPASSWORD_EMAPTY,//(新/原密码为空")
    SDKERR_CHANGE_PASSWORD,

    //自己个人会议号
    SDKERR_CHANGE_PERSONAL_MEETINGINFO,

    //用户行为
    SDKERR_CREATE_MEETING, // 创建会议错误
    SDKERR_MEETING_NOT_END,

    SDKERR_MODIFY_MEETING,
    SDKERR_GET_MEETINGINFO,

    SDKERR_DELETE_MEETING,
    SDKERR_DELETE_HISTORY_MEETING,
    SDKERR_DELETE_OPENNING_MEETING,

    SDKERR_GET_SCHDULE_MEETING_LIST,
    SDKERR_GET_HISTORY_MEETING_LIST,
    SDKERR_GET_TODAY_MEETING_LIST,

    SDKERR_START_MEETING,
    SDKERR_JOIN_MEETING,
    SDKERR_MEETINGNO_NO_EXIST,//(会议号不存在)
    SDKERR_MEETING_ENDED,//(会议已结束)
    SDKERR_MEETING_LOCKED,//(会议已锁定)
    SDKERR_MEETING_OVERFLOW,//(会议已满)
    SDKERR_INVALID_MEETING_PASSWORD,//无效的会议密码
    SDKERR_INPUT_MEETING_PASSWORD,//需要输入密码
    SDKERR_WAIT_HOST_ENTER,//请等待主持人入会
    SDKERR_ENTER_ROOM,//进房失败
    SDKERR_OPEN_MIC,
    SDKERR_CLOSE_MIC,
    SDKERR_OPEN_CAMERA,

    SDKERR_INVALID_AUTHORITY, // 无效权限

    SDKERR_GET_AGENDAURL, // 获取议程链接失败

    SDKERR_IM_ENTERROOM, // 获取im聊天 进房失败
    SDKERR_GETHISTORY, // 获取历史消息错误

}
