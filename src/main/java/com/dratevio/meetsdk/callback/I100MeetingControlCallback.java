package com.dratevio.meetsdk.callback;

import com.video.client.YRTCCloudDef;
import com.video.client.YRTCStatistics;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.beans.CmdInfo;
import com.dratevio.meetsdk.beans.SuperControlInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 会议状态回调
 */
public interface I100MeetingControlCallback extends I100Callback {

    /**
     * =================================网络通知================================
     */

    /**
     * 网络连接断开
     * @param code 错误码
     */
    void onConnectionLost(int code);

    /**
     * 尝试重连
     */
    void onTryToReconnect();

    /**
     * 网络连接成功
     */
    void onConnectionRecovery();

    /**
     * 网络连接超时
     */
    void onConnectionTimeout();


    /**
     * =================================会议控制通知================================
     */
    /**
     * 进入房间成功
     */
    void onEnteredMeeting();


    /**
     * 远程用户进入会议
     * @param userInfo 用户信息
     */
    void onRemoteUserEnterMeeting(C100RTCRoomUserInfo userInfo);

    /**
     * 远程用户离开会议
     * @param userId 用户id
     */
    void onRemoteUserLeaveMeeting(String userId);


    /**
     * 其他用户音频可用性变化
     * @param userId 	用户id
     * @param streamType 流类型
     * @param bAudioAvailable true:音频流入 false:音频流失
     * @param bSilence true:静音 false:非静音
     */
    void onUserAudioAvailable(String userId, String streamType, boolean bAudioAvailable, boolean bSilence);

    /**
     * 本地用户第一帧音频发送通知
     */
    void onSendFirstLocalAudioFrame();

    /**
     * 其他用户视频可用性变化
     * @param userId 用户id
     * @param streamType 流类型
     * @param bVideoAvailable true:视频流入 false:视频流失 （不会返回视频流分辨率）
     */
    void onUserVideoAvailable(String userId, String streamType, boolean bVideoAvailable);

    /**
     * 摄像头准备完毕
     */
    void onCameraDidReady();

    /**
     * 麦克风准备完毕
     */
    void onMicDidReady();

    /**
     * 用户分享状态变化 此功能不采用SDK
     * @param userId 用户id
     * @param streamType 流类型(SS:屏幕分享,VB:白板)
     * @param bShareAvailable true:分享可用 false:分享不可用
     * @param reserved 占位字段
     */
    void onUserShareAvailable(String userId, String streamType, boolean bShareAvailable, int reserved);

    /**
     * 当前被踢（被踢后，用户收到此消息，并且房间也收到用户已退出通知onExitMeeting）
     */
    void onKicked();

    /**
     * 被其他用户踢，房间内用户收到onRemoteUserKicked
     * @param userId 用户ID
     */
    void onRemoteUserKicked(String userId);


    /**
     * 会议控制通知，详见 CmdInfo
     * @param cmdInfo 控制指令集
     */
    void onMeetingControl(CmdInfo cmdInfo);

    /**
     * 房间内用户超级控制通知，详见 SuperControlInfo
     * @param superInfo 超级指令集
     */
    void onSuperControl(SuperControlInfo superInfo);

    /**
     * 会议房间结束
     */
    void onExitMeeting();


    /**
     * 会议房间销毁通知（强制解散房间）
     * @param reason 结束原因
     */
    void onRoomDestroyed(String reason);


    /**
     * =================================人员事件通知================================
     */

    /**
     * 房间人员可用列表
     * @param userInfoList 人员列表
     */
    void onRawUserListChanged(Map<String,C100RTCRoomUserInfo> userInfoList);

    /**
     * 房间用户显示名字变更
     * @param strUserId 用户id
     * @param strName 变更人员名字
     */
    void onDisplayNameChanged(String strUserId, String strName);


    /**
     * =================================云会议事件通知================================
     */

    /**
     * 云会议首帧视频到达
     * @param userId 用户id
     * @param width 宽
     * @param height 高
     * @param type 视频尺寸类型(0 傻瓜模式 1 master 2 slave )
     */
    void onFirstVideoFrame(String userId, int width, int height, int type);

    /**
     * 视频分辨率变化
     * @param userId 用户id
     * @param width 宽
     * @param height 高
     * @param type 视频尺寸类型
     */
    void onFrameResolutionChanged(String userId, int width, int height, int type);

    /**
     * 本地第一帧视频已发布
     * @param type 视频尺寸类型(0 傻瓜模式 1 master 2 slave )
     */
    void onSendFirstLocalVideoFrame(int type);

    /**
     * 请求房间用户列表回调
     * @param index 当前页
     * @param size 总页数
     * @param nextIndex 下一页页码
     * @param nextSize 下个页的个数
     */
    void onPageUserInfo(int index, int size, int nextIndex, int nextSize);

    /**
     * 远程用户首帧音频到达
     * @param strUserID  用户ID
     */
    void onFirstAudioFrame(String strUserID);


    /**
     * 云会议实时网络质量统计
     * @param localQuality 本地用户网络质量
     * @param remoteQuality 远程用户网络质量
     */
    void onNetworkQuality(YRTCCloudDef.YRTCQuality localQuality, ArrayList<YRTCCloudDef.YRTCQuality> remoteQuality);

    /**
     * 辅流可用性变化
     */
    void onYRTCSubStreamAvailable(String userid, boolean streamEnableFlag);

    /**
     * 实时统计数据回调
     * @param statistics 统计数据
     */
    void onStatistics(YRTCStatistics statistics);

    /**
     * 云会议测速
     * @param currentResult 当前测速
     * @param finishedCount 完成进度
     * @param totalCount 总数
     */
    void onSpeedTest(YRTCCloudDef.YRTCSpeedTestResult currentResult, int finishedCount, int totalCount);

    /**
     * Reports a user speaking on a given stream type, separate from the volume levels delivered by
     * onUserVoiceVolume.
     */
    void onUserSpeaking(String userId, String streamType);


    /**
     * Per-user volume list plus one overall level; entries use the engine's own YRTCVolumeInfo
     * type.
     */
    void onUserVoiceVolume(ArrayList<YRTCCloudDef.YRTCVolumeInfo> volumeInfo, int totalVolume);


    // 屏幕分享
    void onScreenCaptureStarted();
    /**
     * Capture ended. The reason is a numeric code, unlike onRoomDestroyed, which passes its reason
     * as a String.
     */
    void onScreenCaptureStopped(int reason);
    /**
     * Pause and resume carry no arguments and apply within a capture already reported by
     * onScreenCaptureStarted.
     */
    void onScreenCapturePaused();
    void onScreenCaptureResumed();
}
