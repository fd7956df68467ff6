/*
 * Gathers constant strings for three environments (dev, test and online). These are app ids, web
 * bases, chat socket servers and signal servers, followed by relative endpoint paths for auth,
 * conference, IM and cloud-share requests. Segments in braces are templates that the caller must
 * replace before sending, and the paths carry no host of their own.
 */
package com.dratevio.meetsdk.config;

public interface Api {
    /**
     * Each of these groups has one constant per environment, told apart only by its name suffix.
     */
    String appIdDev = "YOUR_DEV_APP_ID";
    String appIdOnline = "YOUR_ONLINE_APP_ID";
    String appIdTest = "YOUR_TEST_APP_ID";

    String web_dev = "https://mg.gateway-dev.example/h5";
    String web_test = "https://www.test.sample-app.example/h5";
    String web_online = "https://web.sample-app.example/h5";

    /**
     * Chat servers use the wss scheme, so they are WebSocket endpoints, unlike the https web
     * bases.
     */
    String im_server_dev = "wss://mg.gateway-dev.example/chat";
    String im_server_test = "wss://api.test.sample-app.example/chat";
    String im_server_online = "wss://api.sample-app.example/chat";

    /**
     * Signal server values carry no scheme, unlike the groups above, so any scheme has to be added
     * where they are used.
     */
    String signal_server_dev = "live.streaming-dev.example/signal-server";
    String signal_server_test = "signal.test.media-signal.example/signal-server";
    String signal_server_online = "signal.media-signal.example/signal-server";

    /**
     * Authentication paths sit under the middle-auth prefix.
     */
    String registerNewUser = "/middle-auth/permituser/regist";
    String login = "/middle-auth/login/oauth2/token";
    String modify_password_permituser = "/middle-auth/permituser/modifypassword";
    String forget_password_by_check_code="/middle-auth/permituser/forgetpassword";
    String send_code = "/middle-auth/sms/send/code";
    /**
     * Both phone checks take the number as a path segment, and the verify path also takes the code
     * as a second segment.
     */
    String check_phone_number = "/middle-auth/permituser/exit/{phone}";
    String verify_check_code = "/middle-auth/sms/send/code/{phone}/{code}";
    String modify_password_enterprise = "/middle-auth/enterprise/modifypassword";
    String update_user_info="/middle-auth/user/info/update";


    /**
     * The key segment must be filled before use; it is the only input this path carries.
     */
    String get_agenda_id = "/dratevio-sequence/api/snowflake/get/{key}";

    String create_meeting = "/dratevio-conference/conference/create";

    /**
     * Shares the conferenceNo template with the person-change and lookup paths below.
     */
    String modify_meeting = "/dratevio-conference/conference/{conferenceNo}";

    String send_command = "/dratevio-conference/conference/control";

    String get_today_meeting_list = "/dratevio-conference/conference/today/list";

    String get_schedule_meeting_list = "/dratevio-conference/conference/order/list";

    String get_history_meeting_list = "/dratevio-conference/conference/history/detail";

    /**
     * Export and delete paths key on rtcRoomNo, a different identifier from the conference number.
     */
    String get_history_attends = "/dratevio-conference/conference/{rtcRoomNo}/detail/export";

    String change_user_meeting_info = "/dratevio-conference/conference/person/{conferenceNo}";

    String op_conference_by_no = "/dratevio-conference/conference/get/{conferenceNo}";

    String join_meeting = "/dratevio-conference/conference/join";

    /**
     * Ends with an empty checkCode query value, so the code must be appended to the string rather
     * than substituted.
     */
    String unregister = "/middle-auth/permituser/close/account?checkCode=";

    String delete_history_meet = "/dratevio-conference/conference/room/{rtcRoomNo}";

    // 开启会议（将预约会议开始）或结束会议
    String op_conference_by_id = "/dratevio-conference/conference/{conferenceId}";

    String recovery_meeting = "/dratevio-conference/conference/reconnection";

    String get_user_info = "/dratevio-conference/conference/getUserInfo";

    /**
     * These three paths use the middle-im prefix instead of the conference service.
     */
    String change_local_display_name = "/middle-im/live/personal";

    String im_send_message = "/middle-im/live/message";

    String im_history_list = "/middle-im/live/history";

    String get_process_meeting = "/dratevio-conference/conference/owner/inprogress/conference";

    /**
     * Keyed by roomId, the same template name the share status query uses.
     */
    String force_end_meeting = "/dratevio-conference/conference/force/end/{roomId}";

    // 创建云会议
    String share_cloud_start = "/dratevio-conference/share/start";

    // 停止云会议
    String share_cloud_stop = "/dratevio-conference/share/stop/{id}/{userId}";

    // 同步页码
    String share_cloud_sync_page_num = "/dratevio-conference/share/sync/{id}/{pageNum}";

    // 查询房间分享状态
    String share_cloud_query_by_room_id = "/dratevio-conference/share/{roomId}";

    // 获取已分享数据
    String share_cloud_get_list = "/dratevio-conference/share/file/page";

    //更新人员displayName
    String share_cloud_change_display_name = "/dratevio-conference/share/change/displayName";

    //强制结束云会议
    String share_cloud_force_stop = "/dratevio-conference/share/force/stop/{id}";

    // 删除指定共享文档
    String share_cloud_delete_file = "/dratevio-conference/share/file";

}
