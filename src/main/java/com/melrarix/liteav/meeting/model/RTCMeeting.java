package com.melrarix.liteav.meeting.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.melrarix.liteav.meeting.model.impl.RTCMeetingImpl;
import com.video.client.YRTCCloudDef;
import com.video.client.YXBeautyManager;
import com.video.client.YXCloudVideoView;
import com.dratevio.meetsdk.callback.RTCEnterCallback;

/**
 * Public face of the meeting API: callers hold this type, and the two static methods forward to
 * RTCMeetingImpl. Create, enter and leave report through RTCEnterCallback, but most other async
 * calls use RTCMeetingCallback.ActionCallback, so one listener type cannot serve both.
 */
public abstract class RTCMeeting {
    public static final String      CDN_DOMAIN                  = "";

    /**
     * 获取RTCMeeting单例对象
     *
     * RTCMeeting 是一个单例类，提供单例的获得方法
     *
     * @param context App的上下文
     */
    public static synchronized RTCMeeting sharedInstance(Context context) {
        // Only this getter holds the RTCMeeting class lock. destroySharedInstance takes no lock,
        // so this call does not order a destroy running at the same time. RTCMeetingImpl decides
        // which object comes back.
        return RTCMeetingImpl.sharedInstance(context);
    }

    public static void destroySharedInstance() {
        // After this, the next sharedInstance call asks RTCMeetingImpl for an instance again.
        // References that callers took earlier are not cleared by this method.
        RTCMeetingImpl.destroySharedInstance();
    }

    /**
     * 注册事件
     *
     * 对某些事件感兴趣可以通过 handler 的 post 机制将事件抛到自己的线程进行处理
     *
     * @param handler 事件监听的回调
     */
    public abstract void setDelegateHandler(Handler handler);

    /**
     * 事件监听接口
     *
     * <p>
     * 对某些事件感兴趣可以通过 handler 的 {@link #setDelegateHandler(Handler)} 机制将事件抛到自己的线程进行处理
     *
     * @param delegate 事件监听的回调
     */
    public abstract void setDelegate(RTCMeetingDelegate delegate);

    /**
     * 登录
     *
     * @param sdkAppId 应用ID
     * @param userId 用户ID
     * @param userSig 鉴权Token
     * @param userName 用户登录名
     * @param callback 异步请求回调
     */
    public abstract void login(int sdkAppId, String userId, String userSig, String userName, RTCMeetingCallback.ActionCallback callback);

    /**
     * 注销
     *
     * @param callback 异步请求回调
     */
    public abstract void logout(RTCMeetingCallback.ActionCallback callback);

    /**
     * 设置自己的用户信息，用户名称/头像
     *
     * @param name 用户名称
     * @param avatarURL 头像URL
     */
    public abstract void setSelfProfile(String name, String avatarURL, RTCMeetingCallback.ActionCallback callback);

    /**
     * 修改会议中自己的名称
     *
     * @param name 显示名称
     */
    public abstract void changeDisplayName(String name, RTCMeetingCallback.ActionCallback callback);

    /**
     * 创建会议
     *
     * @param roomId 会议ID
     * @param appId 应用ID
     * @param subRoomId 子房间ID
     * @param token 鉴权Token
     * @param ybAccountId 账号ID
     * @param ybRoomId 房间ID
     * @param callback 异步请求回调
     */
    public abstract void createMeeting(String roomId, String appId, String subRoomId, String token, String ybAccountId, String ybRoomId, RTCEnterCallback callback);

    /**
     * 销毁会议
     *
     * @param callback 异步请求回调
     */
    public abstract void destroyMeeting(String password, RTCMeetingCallback.ActionCallback callback);

    /**
     * 加入会议
     *
     * @param roomId 会议ID
     * @param meetingName 会议名称
     * @param meetingRemark 会议备注
     * @param displayName 显示名称
     * @param password 会议密码
     * @param callback 异步请求回调
     */
    public abstract void enterMeeting(String roomId, String meetingName, String meetingRemark, String displayName, String password, RTCEnterCallback callback);

    /**
     * 结束会议
     */
    public abstract void leaveMeeting(RTCEnterCallback callback);

    /**
     * 开启本地麦克风
     */
    public abstract void startMicrophone();
    /**
     * 关闭本地麦克风
     */
    public abstract void stopMicrophone();

    /**
     * 设置声音采集音量
     *
     * @param volume 音量值
     */
    public abstract void setAudioCaptureVolume(int volume);

    /**
     * 获取美颜管理接口
     */
    public abstract YXBeautyManager getBeautyManager();

    /**
     * 静音本地音频
     *
     * @param mute true 停止向房间发送音频数据；false 继续向房间发送音频数据
     */
    public abstract void muteLocalAudio(boolean mute);

    /**
     * 打开/关闭扬声器
     *
     * @param usingSpeaker true - 使用扬声器；false - 使用听筒
     */
    public abstract void setSpeaker(boolean usingSpeaker);

    /**
     * 设置播放音量
     *
     * @param volume 音量大小
     */
    public abstract void setAudioPlayoutVolume(int volume);

    /**
     * 暂停/恢复订阅远程用户的音频流
     *
     * @param userId 用户Id
     * @param mute true：暂停接收指定的音频流；false：继续接收指定的音频流
     */
    public abstract void muteRemoteAudio(String userId, boolean mute);

    /**
     * 开启本地视频的预览画面
     *
     * @param isFrontCamera true：前置摄像头；false：后置摄像头
     * @param view  承载视频画面的控件
     */
    public abstract void startCameraPreview(boolean isFrontCamera, YXCloudVideoView view);

    /**
     * 停止摄像头预览
     */
    public abstract void stopCameraPreview(YXCloudVideoView view);

    /**
     * 前后摄像头切换
     *
     * @param isFrontCamera true：前置摄像头；false：后置摄像头
     */
    public abstract void switchCamera(boolean isFrontCamera);

    /**
     * 开始显示远端视频画面
     */
    public abstract void startRemoteView(String userId, YXCloudVideoView view, RTCMeetingCallback.ActionCallback callback);

    /**
     * 停止显示远端视频画面
     */
    public abstract void stopRemoteView(String userId, YXCloudVideoView view, RTCMeetingCallback.ActionCallback callback);

    /**
     * 暂停接收指定的远端视频流
     *
     * @param userId 用户Id
     * @param mute true：暂停；false：恢复
     */
    public abstract void muteRemoteVideo(String userId, boolean mute);

    /**
     * 开始接收指定的远端音频流
     *
     * @param userId   用户 ID，标识指定的远端用户
     */
    public abstract void startRemoteAudio(String userId, RTCMeetingCallback.ActionCallback callback);

    /**
     * 停止接收指定的远端音频流
     *
     * @param userId   用户 ID，标识指定的远端用户
     */
    public abstract void stopRemoteAudio(String userId, RTCMeetingCallback.ActionCallback callback);

    /**
     * 开始录屏
     *
     * @param intent 录屏 Intent
     */
    public abstract void startScreenCapture(Intent intent);

    /**
     * 停止录屏
     */
    public abstract void stopScreenCapture();

    /**
     * 暂停录屏
     */
    public abstract void pauseScreenCapture();

    /**
     * 恢复录屏
     */
    public abstract void resumeScreenCapture();

    /**
     * 设置本地视频预览镜像模式
     *
     * @param type 镜像模式
     */
    public abstract void setLocalViewMirror(int type);

    /**
     * 设置远端图像的顺时针旋转角度
     *
     * @param userId 用户ID
     * @param rotation 旋转角度
     */
    public abstract void setRemoteViewRotation(String userId, int rotation);

    /**
     * 设置远端视频显示的画面填充模式
     *
     * @param userId 用户ID
     * @param type 填充模式
     */
    public abstract void setRemoteViewFillMode(String userId, int type);

    /**
     * 设置视频分辨率
     *
     * @param resolution 视频分辨率
     */
    public abstract void setVideoResolution(int resolution);

    /**
     * Frame rate and the bitrate below take bare ints. No range or unit is fixed here, so any
     * checking is left to the implementation.
     */
    public abstract void setVideoFps(int videoFps);

    public abstract void setVideoBitrate(int videoBitrate);

    /**
     * 设置音频质量
     *
     * @param quality 音频质量
     */
    public abstract void setAudioQuality(int quality);

    /**
     * 开始录制音频文件
     *
     * @param param 录制音频文件传入该结构参数
     */
    public abstract void startFileDumping(YRTCCloudDef.YRTCAudioRecordingParams param);

    /**
     * 停止录制音频文件
     */
    public abstract void stopFileDumping();

    /**
     * 开启/关闭 SDK 的音量大小评估回调
     *
     * 开启后，您可以在 {@link RTCMeetingDelegate#onUserVolumeUpdate(String, int)} 中获取对应 userId 的音量大小评估值
     *
     * @param enable true：开启；false：关闭
     */
    public abstract void enableAudioEvaluation(boolean enable);

    /**
     * 获取直播推流地址
     */
    public abstract String getLiveBroadcastingURL();

    /**
     * Even a single-user lookup answers with a List through UserListCallback. code and msg are the
     * only status, so read them before using userList.
     */
    public abstract void getUserInfo(String userId, RTCMeetingCallback.UserListCallback callback);
    /**
     * The list form of getUserInfo, with no userId filter and the same callback shape.
     */
    public abstract void getUserInfoList(RTCMeetingCallback.UserListCallback callback);

    /**
     * final on these parameters does not bind implementations, because Java ignores parameter
     * modifiers when overriding an abstract method.
     */
    public abstract void sendRoomTextMsg(final String msg, RTCMeetingCallback.ActionCallback callback);
    /**
     * cmd and msg go as two separate strings, the same split that onRecvRoomCustomMsg delivers to
     * the delegate.
     */
    public abstract void sendRoomCustomMsg(final String cmd, final String msg, RTCMeetingCallback.ActionCallback callback);
}
