package com.dratevio.meetsdk;

import com.dratevio.meetsdk.beans.C100RTCAVAvailableReason;
import com.dratevio.meetsdk.beans.C100RTCDeviceState;
import com.dratevio.meetsdk.beans.C100RTCDeviceType;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.beans.C100RTCVideoFrame;
import com.dratevio.meetsdk.beans.C100RTCVideoStreamType;
import com.dratevio.meetsdk.beans.C100RTCVolumeInfo;
import com.dratevio.meetsdk.beans.EnteredMeeting;

/**
 * Receiver for meeting events. Every method returns void, so an implementation can answer the
 * sender only through an argument it is given, such as the CustomMeetingControlCallback in
 * onMeetingControl. Per their own docs, the video and audio availability callbacks are optional to
 * handle. onUserShareAvailable carries a reason object along with its flag. Screen capture is
 * reported in four steps: started, paused with a reason, resumed, and stopped with a reason.
 */
public interface I100MeetingControlCallback {

    /**
     * 远端用户进入房间
     * @param roomUserInfo 用户信息
     */
    void onRemoteUserEnterMeeting(C100RTCRoomUserInfo roomUserInfo);

    /**
     * 远端用户离开房间
     * @param userId 用户Id
     * @param reason 原因
     */
    void onRemoteUserLeaveMeeting(String userId, int reason);

    /**
     * 用户是否在发布视频（可以收到该回调确认用户是否发布了视频流，此接口不是必选处理接口）
     * @param userId 用户Id
     * @param available true：有发布视频流；false：无发布视频流
     */
    void onUserVideoAvailable(String userId, boolean available);

    /**
     * 用户是否在发布音频（可以收到该回调确认用户是否发布了音频流，此接口不是必选处理接口）
     * @param userId 用户Id
     * @param available true：有发布音频流；false：无发布音频流
     */
    void onUserAudioAvailable(String userId, boolean available);

    /**
     * 某用户发布/关闭辅流
     * @param userId 用户Id
     * @param available true：发布辅流；false：取消辅流
     * @param reason  取消辅流原因
     */
    void onUserShareAvailable(String userId, boolean available, C100RTCAVAvailableReason reason);

    /**
     * 渲染视频帧
     * @param userId 用户Id
     * @param streamType  流类型，主流or辅流
     * @param videoFrame  视频帧对象
     */
    void onRenderVideoFrame(String userId,C100RTCVideoStreamType streamType, C100RTCVideoFrame videoFrame);

    /**
     * 活跃用户更新通知
     * @param activeSpeakers 活跃用户音量信息
     * @param totalVolume 所有用户总音量
     */
    void onActiveSpeakers(C100RTCVolumeInfo activeSpeakers, int totalVolume);

    /**
     * 本地设备发生改变通知
     * @param deviceID 设备Id
     * @param deviceType 设备类型
     * @param deviceState 设备状态
     */
    void onDeviceChange(String deviceID, C100RTCDeviceType deviceType, C100RTCDeviceState deviceState);

    /**
     * 开始进入会议
     * @param status 状态
     * @param conferenceId 会议ID
     * @param enteredMeeting 会议相关信息
     */
    void onEnteredMeeting(int status, String conferenceId, EnteredMeeting enteredMeeting);

    /**
     * 退出会议
     * @param status 状态
     */
    void onExitMeeting(int status);

    /**
     * 连接丢失
     * @param message 原因
     */
    void onConnectionLost(String message);

    /**
     * 尝试重新连接
     * @param status 状态
     */
    void onTryToReconnect(int status);

    /**
     * 恢复连接
     */
    void onConnectionRecovered();

    /**
     * 统一队列处理结果
     * @param type 处理类型
     * @param status 状态
     * @param message 成功或失败
     */
    void onMeetingControlResult(int type,int status, String message);

    /**
     * 需要控制发送端（PC端）事件
     * @param code 事件码
     * @param action 事件类型
     * @param data 事件对应的data
     * @param callback 回调至发送端
     */
    void onMeetingControl(int code,String action, String data, CustomMeetingControlCallback callback);

    /**
     * 用户音量
     * @param userId 用户ID
     * @param volume 音量
     */
    void onUserVoiceVolume(String userId,int volume);

    /**
     * 用户主动改名回调
     * @param userId 用户ID
     * @param oldName 旧名字
     * @param newName 新名字
     */
    void onDisplayNameChanged(String userId, String oldName, String newName);

    /**
     * 开始屏幕共享回调
     */
    void onScreenCaptureStarted();

    /**
     * 共享屏幕暂停回调
     * @param reason 暂停原因
     */
    void onScreenCapturePaused(int reason);

    /**
     * 共享屏幕恢复
     */
    void onScreenCaptureResumed();

    /**
     * 共享屏幕停止
     * @param reason 停止原因
     */
    void onScreenCaptureStopped(int reason);
}
