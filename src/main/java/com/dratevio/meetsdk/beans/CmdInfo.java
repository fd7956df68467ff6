/*
 * Describes one meeting control message: room, trace context, a command string, a sequence value,
 * sender, receiver, optional group targets, and command arguments in metadata. The command field
 * is compared with the string constants declared here, and each constant's value equals its own
 * name. MeetingControl wraps many of these constants in enum entries and resolves them again with
 * getEnum. MetaData gathers argument fields for many kinds of command side by side, such as role,
 * remaining time, device ids, beauty levels, window, document and page. CmdUserInfo and MetaData
 * override toString, and the outer toString uses them when it prints from, to and metadata.
 */
package com.dratevio.meetsdk.beans;

import java.util.ArrayList;

public class CmdInfo {
    public String room;             //房间ID
    public MDC mdc;                 //Mdc
    public String id;
    public long timestamp;          //发送消息时间戳
    /**
     * Holds one of the constants below. MeetingControl.getEnum turns it into an enum entry, or
     * returns null for a null, unknown or unmapped value.
     */
    public String command;          //消息code
    public String seq;              //序列号
    /**
     * Any field left unset keeps its Java default: 0, false or null, except remainingTime, which
     * starts at Integer.MIN_VALUE.
     */
    public MetaData metadata;       //消息内容
    public CmdUserInfo from;        //发送用户信息
    public CmdUserInfo to;          //接收用户信息
    /**
     * Group recipients; toString prints from and to but leaves this list out.
     */
    public ArrayList<String> targets;   //群发用户列表

    //控制指令类型字符串
    public static final String maturityNotice = "maturityNotice";                   //到时提醒操作
    /**
     * Like maturityNotice above, each constant's value is spelled exactly like its field name, so
     * code and message text use the same word; matching is case-sensitive.
     */
    public static final String forbidSelfUnmute = "forbidSelfUnmute";               //禁止自我解除静音
    public static final String allowSelfUnmute = "allowSelfUnmute";                 //允许自我解除静音
    public static final String openVideos = "openVideos";                           //开启视频
    public static final String shieldVideos = "shieldVideos";                       //屏蔽视频
    /**
     * forceOpenVideos has no MeetingControl entry, unlike openVideos and shieldVideos, so getEnum
     * returns null for it.
     */
    public static final String forceOpenVideos = "forceOpenVideos";                 //强制开启视频
    /**
     * The four countdown commands have no MeetingControl entry, so getEnum returns null for each
     * of them.
     */
    public static final String startCountdown = "startCountdown";                   //开始倒计时
    public static final String stopCountdown = "stopCountdown";                     //停止倒计时
    public static final String resetCountdown = "resetCountdown";                   //重置倒计时
    public static final String modifyCountdown = "modifyCountdown";                 //修改倒计时
    public static final String endConference = "endConference";                     //结束会议
    public static final String forceEndConference = "forceEndConference";           //强制结束会议
    public static final String applyHostPermission = "applyHostPermission";         //申请主持人权限
    public static final String lockConference = "lockConference";                   //锁定会议
    public static final String unLockConference = "unLockConference";               //解锁会议
    public static final String raiseHand = "raiseHand";                             //举手及落手
    public static final String singleHandsDown = "singleHandsDown";                 //单个放手
    public static final String allHandsDown = "allHandsDown";                       //全体放手
    public static final String singleMute = "singleMute";                           //单人静音
    public static final String singleUnMute = "singleUnMute";                       //单人解除静音
    public static final String allForceMute = "allForceMute";                       //全员静音
    public static final String allUnForceMute = "allUnForceMute";                   //全员取消静音
    public static final String allUnMute = "allUnMute";                             //全员解除静音
    public static final String changeNameByHost = "changeNameByHost";               //主持人修改昵称
    public static final String changeName = "changeName";                           //本人修改昵称
    public static final String removeUser = "removeUser";                           //踢出用户
    public static final String removeSelf = "removeSelf";                           //移除自身
    public static final String recoverHostPermission = "recoverHostPermission";     //收回主持人权限
    public static final String stopShare = "stopShare";                             //停止共享
    public static final String transferHost = "transferHost";                       //转让主持人
    public static final String grant = "grant";                                     //授予主持人
    public static final String automaticGrant = "automaticGrant";                   //自动授予主持人
    public static final String hostJoinRoom = "hostJoinRoom";                       //主持人加入会议室
    public static final String closeMuteJoinMeeting = "closeMuteJoinMeeting";       //关闭入会静音
    public static final String openMuteJoinMeeting = "openMuteJoinMeeting";         //开启入会静音
    public static final String openPlayTips = "openPlayTips";                       //开启入会提示音
    public static final String closePlayTips = "closePlayTips";                     //关闭入会提示音
    /**
     * This string differs from applyToRemoteControl further down, so the two commands never match
     * each other.
     */
    public static final String applyForRemoteControl = "applyForRemoteControl";     //申请远程控制权限
    /**
     * startShare has no MeetingControl entry, while stopShare does.
     */
    public static final String startShare = "startShare";                           //开始共享
    public static final String stopRecord = "stopRecord";                           //停止录屏
    public static final String startRecord = "startRecord";                         //开始录屏
    public static final String pauseRecording = "pauseRecording";                   //暂停录屏
    public static final String resumeRecording = "resumeRecording";                 //继续录屏
    public static final String recordPermissionForAll = "recordPermissionForAll";   //设置录屏权限-所有人
    public static final String recordPermissionForHost = "recordPermissionForHost"; //设置录屏权限-主持人
    public static final String sharePermissionsForAll = "sharePermissionsForAll";   //设置共享权限-所有人
    public static final String sharePermissionsForHost = "sharePermissionsForHost"; //设置共享权限-主持人
    /**
     * cloudShareControl and applyToFileControl have no MeetingControl entry.
     */
    public static final String cloudShareControl = "cloudShareControl";             //共享页面控制
    public static final String applyToFileControl = "applyToFileControl";           //共享页面指针权控制
    /**
     * From here through setCurrentCameraDevice, the strings query or set local share sources,
     * devices and encoder settings. MeetingControl maps none of them, so getEnum returns null for
     * each.
     */
    public static final String getShareStatus = "getShareStatus";                   //获取是否开启共享
    public static final String getShareDocList = "getShareDocList";                 //获取共享软件列表
    public static final String getShareWindowsList = "getShareWindowsList";         //获取共享窗口列表
    public static final String getShareDocStatus = "getShareDocStatus";             //获取是否开启共享文档
    public static final String getCurrentMicDevice = "getCurrentMicDevice";         //获取当前麦克风设备
    public static final String getMicDeviceList = "getMicDeviceList";               //获取麦克风设备列表
    public static final String setCurrentMicDevice = "setCurrentMicDevice";         //设置当前麦克风设备
    public static final String setCurrentMicVolume = "setCurrentMicVolume";         //设置当前麦克风音量
    public static final String getCurrentMicVolume = "getCurrentMicVolume";         //获取当前麦克风音量
    public static final String getSpeakerStatus = "getSpeakerStatus";               //获取扬声器的开启状态
    public static final String getEncoderParam = "getEncoderParam";                 //获取编码参数
    public static final String setEncoderParam = "setEncoderParam";                 //设置编码参数：帧率、码率、分辨率
    public static final String startSpeaker = "startSpeaker";                       //开启扬声器
    public static final String stopSpeaker = "stopSpeaker";                         //关闭扬声器
    public static final String getSpeakerDeviceList = "getSpeakerDeviceList";       //获取扬声器设备列表
    public static final String getCurrentSpeakerDevice = "getCurrentSpeakerDevice"; //获取当前扬声器设备
    public static final String setCurrentSpeakerDevice = "setCurrentSpeakerDevice"; //设置当前扬声器设备
    public static final String setCurrentSpeakerVolume = "setCurrentSpeakerVolume"; //设置当前扬声器音量
    public static final String getCurrentSpeakerVolume = "getCurrentSpeakerVolume"; //获取当前扬声器音量
    public static final String setCameraMirror = "setCameraMirror";                 //镜像本地画面
    public static final String getCameraDeviceList = "getCameraDeviceList";         //获取摄像头列表
    public static final String getCurrentCameraDevice = "getCurrentCameraDevice";   //获取当前摄像头信息
    public static final String setCurrentCameraDevice = "setCurrentCameraDevice";   //设置当前摄像头
    /**
     * forceSingleUnMute has no MeetingControl entry, unlike singleMute and singleUnMute.
     */
    public static final String forceSingleUnMute = "forceSingleUnMute";             //单人强制解除静音
    /**
     * The beauty commands have no MeetingControl entry; MetaData holds beautyLevel and four
     * separate level fields that share their topic.
     */
    public static final String getBeautyStatus = "getBeautyStatus";                 //获取美颜状态
    public static final String startBeauty = "startBeauty";                         //开启美颜
    public static final String stopBeauty = "stopBeauty";                           //关闭美颜
    public static final String setBeautyParam = "setBeautyParam";                   //设置美颜参数
    public static final String setBeautyLevel = "setBeautyLevel";                   //设置美颜程度
    public static final String screenShoot = "screenShoot";                         //截屏
    public static final String setFocusScreen = "setFocusScreen";                   //设置焦点屏
    public static final String cancelFocusScreen = "cancelFocusScreen";             //取消焦点屏
    public static final String settingAgendaPermissionForHost = "settingAgendaPermissionForHost";   //设置提词器权限-----主持人
    public static final String settingAgendaPermissionForAll = "settingAgendaPermissionForAll";     //设置提词器权限---所有人
    public static final String invitationUploadLog = "invitationUploadLog";         //上传日志
    public static final String applyToRemoteControl = "applyToRemoteControl";       //申请远程控制
    /**
     * MeetingControl maps startCloudShare but not stopCloudShare, so getEnum returns null for the
     * stop command.
     */
    public static final String startCloudShare = "startCloudShare";                 //开始云共享
    public static final String stopCloudShare = "stopCloudShare";                   //停止云共享
    /**
     * initiateQuestionnaire has no MeetingControl entry.
     */
    public static final String initiateQuestionnaire = "initiateQuestionnaire";     //发起问卷


    /**
     * Non-static inner class, so creating one with new needs an enclosing CmdInfo instance, unlike
     * the static MetaData and CmdUserInfo.
     */
    public class MDC {
        public String name;
        public String traceId;
        public String parentSpanId;
        public long startTime;
        public String baggage;
        public String flag;
    }

    /**
     * Static nested class, so an argument object can be built on its own and attached to any
     * CmdInfo.
     */
    public static class MetaData {
        public int roleCode;                        //角色编码
        public String userName;                     //用户名
        /**
         * Starts at Integer.MIN_VALUE rather than 0, so an object whose remaining time was never
         * set differs from one explicitly set to 0.
         */
        public int remainingTime = Integer.MIN_VALUE;     //剩余时长
        public int beautyLevel;                     //美颜等级
        public boolean enable;                      //状态 false:停止，true:开启
        public String micId;                        //麦克风ID
        /**
         * Volume is held as a String here, while C100RTCVolumeInfo.volume is an int, so convert
         * before comparing the two.
         */
        public String volume;                       //音量大小
        public String speakerId;                    //扬声器ID
        public String cameraId;                     //camera ID
        public boolean mirror;                      //镜像状态
        public String resolution;                   //分辨率
        public int whitenessLevel;                  //美白程度
        public int dermabrasionLevel;               //磨皮程度
        public int ruddyLevel;                      //红润程度
        public int sharpenLevel;                    //锐化程度
        public int windowId;                        //窗口ID
        public int docId;                           //文档ID
        public int page;                            //页码
        public int minutes;

        /**
         * Leaves out page and minutes. micId, volume, speakerId and cameraId are printed without
         * quotes, unlike userName and resolution.
         */
        @Override
        public String toString() {
            return "MetaData{" +
                    "roleCode=" + roleCode +
                    ", userName='" + userName + '\'' +
                    ", remainingTime=" + remainingTime +
                    ", micId=" + micId +
                    ", volume=" + volume +
                    ", speakerId=" + speakerId +
                    ", cameraId=" + cameraId +
                    ", mirror=" + mirror +
                    ", resolution='" + resolution + '\'' +
                    ", enable=" + enable +
                    ", beautyLevel=" + beautyLevel +
                    ", whitenessLevel=" + whitenessLevel +
                    ", dermabrasionLevel=" + dermabrasionLevel +
                    ", ruddyLevel=" + ruddyLevel +
                    ", sharpenLevel=" + sharpenLevel +
                    ", windowId=" + windowId +
                    ", docId=" + docId +
                    '}';
        }
    }

    /**
     * Static nested type used for both the from and the to fields of the message.
     */
    public static class CmdUserInfo {
        public String peerid;
        public String deviceid;

        @Override
        public String toString() {
            return "CmdUserInfo{" +
                    "peerid='" + peerid + '\'' +
                    ", deviceid='" + deviceid + '\'' +
                    '}';
        }
    }

    /**
     * MDC has no toString override, so mdc prints as its class name and a hash, e.g.
     * CmdInfo$MDC@1b6d3586. metadata is wrapped in quotes around MetaData's own text, and targets
     * is not printed.
     */
    @Override
    public String toString() {
        return "CmdInfo{" +
                "room='" + room + '\'' +
                ", mdc=" + mdc +
                ", id='" + id + '\'' +
                ", timestamp=" + timestamp +
                ", command='" + command + '\'' +
                ", seq='" + seq + '\'' +
                ", metadata='" + metadata + '\'' +
                ", from=" + from +
                ", to=" + to +
                '}';
    }
}
