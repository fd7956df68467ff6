package com.melrarix.liteav.meeting.model;

import android.os.Bundle;

import com.video.client.YRTCCloudDef;
import com.video.client.YRTCStatistics;
import com.video.client.mediasoup.AppRTCAudioManager;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.beans.CmdInfo;
import com.dratevio.meetsdk.beans.SuperControlInfo;

import java.util.List;
import java.util.Set;

/**
 *  RTCMeeting 回调接口
 */
public interface RTCMeetingDelegate {
    /**
     * 错误回调
     *
     * @param errCode  错误码
     * @param errMsg 错误信息
     * @param extraInfo 扩展信息字段
     */
    public void onError(int errCode, String errMsg, Bundle extraInfo);

    /**
     * WARNING 回调，用于告知您一些非严重性问题
     * @param warningCode  警告码
     * @param warningMsg 警告信息
     * @param extraInfo 扩展信息字段
     */
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    /**
     * 被踢出房间
     */
    public void onKicked();
    /**
     * Dratevio 服务器连接断开
     */
    public void onConnectionLost(int code);

    /**
     * Dratevio 服务器正在重新连接
     */
    public void onTryToReconnect();

    /**
     * Dratevio 服务器连接恢复正常
     */
    public void onConnectionRecovery();
    /**
     * Dratevio 连接超时
     */
    public void onConnectionTimeout();

    /**
     * 房间被解散
     *
     * @param roomId 房间 Id
     */
    public void onRoomDestroyed(String roomId);

    /**
     * 当有新的主播进入房间，会收到这个回调
     *
     * @param userInfo 该主播的用户信息
     */
    public void onUserEnterRoom(C100RTCRoomUserInfo userInfo);

    /**
     * 当有主播退出房间时，会收到这个回调
     *
     * @param userId 该主播的用户ID
     */
    public void onUserLeaveRoom(String userId);

    /**
     * 有主播打开/关闭摄像头通知
     */
    public void onUserVideoAvailable(String userId, String userName, boolean isVideoAvailable);

    /**
     * 有主播打开/关闭麦克风通知
     */
    public void onUserAudioAvailable(String userId, String userName, boolean isAudioAvailable, boolean isSpeaking);

    /**
     * 有主播打开/关闭辅流（常用于屏幕分享）通知
     */
    public void onUserShareAvailable(String userId, String userName, boolean isShareAvailable, int streamType);

    /**
     * 首帧视频画面已经渲染
     *
     * @param userId 首帧视频渲染的画面userId
     * @param streamType 视频流类型，主图流/辅图流
     * @param width  画面宽度
     * @param height 画面高度
     */
    public void onFirstVideoFrame(String userId, int streamType, int width, int height);

    /**
     * 视频分辨率改变
     *
     * @param userId 视频流的画面userId
     * @param streamType 视频流类型，主图流/辅图流
     * @param width  画面宽度
     * @param height 画面高度
     */
    public void onFrameResolutionChanged(String userId, int streamType, int width, int height);

    /**
     * Dratevio 用于展示本地与各个远程用户之间的网络连接质量
     *
     * @param localQuality 当前用户的网络质量。
     * @param remoteQuality 所有已在通话中远端用户的网络质量。
     */
    public void onNetworkQuality(YRTCCloudDef.YRTCQuality localQuality, List<YRTCCloudDef.YRTCQuality> remoteQuality);

    /**
     * Dratevio 用于统计实时数据
     *
     * @param statistics 通话实时数据，详情请参考：{@link YRTCStatistics}
     */
    public void onStatistics(YRTCStatistics statistics);

    /**
     * 屏幕分享开始回调
     */
    public void onScreenCaptureStarted();

    /**
     * 屏幕分享暂停回调
     * 当您调用 {@link RTCMeeting#pauseScreenCapture()} 暂停屏幕分享后，会收到这个回调通知
     */
    public void onScreenCapturePaused();

    /**
     * 屏幕分享恢复回调
     * 当您调用 {@link RTCMeeting#resumeScreenCapture()} 恢复屏幕分享后，会收到这个回调通知
     */
    public void onScreenCaptureResumed();

    /**
     * 屏幕分享停止回调
     * 当您调用 {@link RTCMeeting#stopScreenCapture()} 停止屏幕分享后，会收到这个回调通知
     */
    public void onScreenCaptureStopped(int reason);

    /**
     * 音频的路由通道发生变化，如耳机的插入和拔出
     *
     * @param selectedAudioDevice 最新选择的音频设备
     * @param availableAudioDevices 可用的音频设备
     */
    public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice selectedAudioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices);

    /**
     * 页面用户信息
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param pageTotal 总页数
     * @param userTotal 用户总数
     */
    public void onPageUserInfo(int pageIndex, int pageSize, int pageTotal, int userTotal);

    /**
     * 远端用户说话声音大小
     * @param userId  用户ID
     * @param volume  说话的音量大小
     *
     * 注意：此接口需要先调用 {@link RTCMeeting#enableAudioEvaluation(boolean)} 开启
     */
    public void onUserVolumeUpdate( String userId, int volume);

    /**
     * 用户说话提示
     * @param userId 用户ID
     */
    public void onUserSpeaking(String userId, String userName);
    /**
     * 修改名称
     * @param userId 用户ID
     */
    public void onDisplayNameChanged(String userId, String name);

    /**
     * 超级控制
     * @param superControlInfo SuperControlInfo 控制指令
     */
    public void onSuperControl(SuperControlInfo superControlInfo);

    /**
     * 自定义会议通知
     */
    public void onCustomCommand(CmdInfo cmdInfo);

    /**
     * 被其他设备踢下线
     */
    public void onRemoteUserKicked(String remoteUserName);

    /**
     * Separate from onRoomDestroyed(String roomId): this one carries a password string, named like
     * destroyMeeting's first argument. Every method in this interface is abstract with no default,
     * so each implementer must supply both.
     */
    public void onRoomDestroy(String password);

    /**
     * userInfo is RTCMeetingDef.UserInfo, not the impl.base.UserInfo that IRoomServiceDelegate
     * passes. The two name the avatar differently (userAvatar and avatarURL), so any bridge copies
     * the fields one by one. Unlike the IRoomServiceDelegate form, no room id is passed here.
     */
    public void onRecvRoomTextMsg(String msg, RTCMeetingDef.UserInfo userInfo);
    /**
     * cmd and msg arrive separately, mirroring the parameters of sendRoomCustomMsg. userName and
     * userAvatar in userInfo start out null, so handlers must allow for missing values.
     */
    public void onRecvRoomCustomMsg(String cmd, String msg, RTCMeetingDef.UserInfo userInfo);
}
