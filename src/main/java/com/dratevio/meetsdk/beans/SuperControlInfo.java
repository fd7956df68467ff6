/*
 * Pairs a command name with a MetaData block of parameters, and toString renders both for logs.
 * The String constants below are the command names, each equal to its own identifier; compare them
 * with equals, because content matters, not reference. MetaData collects the fields the various
 * commands may need, and any field a command leaves unset keeps its default of 0, false or null.
 */
package com.dratevio.meetsdk.beans;

public class SuperControlInfo {
    public String command;
    public MetaData metaData;

    @Override
    public String toString() {
        // A null metaData prints as null, and command is quoted so that an empty value is still
        // visible.
        return "SuperControlInfo{" +
                "command='" + command + '\'' +
                ", metaData=" + metaData +
                '}';
    }

    /**
     * Declared static, so it can be built without a SuperControlInfo instance.
     */
    public static class MetaData {
        public int micId;
        public int volume;
        public int speakerId;
        public int cameraId;
        public boolean mirror;
        public String resolution;
        public boolean enable;

        public int beautyLevel;
        public int whitenessLevel;
        public int dermabrasionLevel;
        public int ruddyLevel;
        public int sharpenLevel;
        public int windowId;
        public int docId;

        @Override
        public String toString() {
            // Lists every field in declaration order; a field added to MetaData shows up here only
            // if it is added to this string by hand.
            return "MetaData{" +
                    "micId=" + micId +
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
     * Sharing command names; command is a free String, so it may also hold a value not declared
     * here.
     */
    public static final String cloudShareControl = "cloudShareControl";
    public static final String startShare = "startShare";
    public static final String stopShare = "stopShare";
    public static final String getShareStatus = "getShareStatus";
    public static final String startCloudShare = "startCloudShare";
    public static final String stopCloudShare = "stopCloudShare";
    public static final String shieldVideos = "shieldVideos";
    public static final String forceOpenVideos = "forceOpenVideos";
    public static final String openVideos = "openVideos";

    public static final String forceSingleUnMute = "forceSingleUnMute";
    public static final String startSpeaker = "startSpeaker";
    public static final String stopSpeaker = "stopSpeaker";
    public static final String forceSingleMute = "forceSingleMute";
    public static final String getSpeakerStatus = "getSpeakerStatus";

    /**
     * Beauty command names; the five level fields in MetaData are ints with no range enforced
     * here.
     */
    public static final String setBeautyParam = "setBeautyParam"; //美颜参数
    public static final String setBeautyLevel = "setBeautyLevel"; //美颜等级
    public static final String getBeautyStatus = "getBeautyStatus"; //获取是否开启美颜
    public static final String setCameraMirror = "setCameraMirror"; //设置摄像头镜像
    public static final String startBeauty = "startBeauty";
    public static final String stopBeauty = "stopBeauty";



    /**
     * The camera and encoder commands come in set/get pairs that share one stem, as do the audio
     * commands below.
     */
    public static final String setCurrentCameraDevice = "setCurrentCameraDevice";//设置当前摄像头
    public static final String getCurrentCameraDevice = "getCurrentCameraDevice";//获取当前摄像头
    public static final String getCameraDeviceList = "getCameraDeviceList";//获取摄像头列表
    public static final String setEncoderParam = "setEncoderParam";//设置分辨率
    public static final String getEncoderParam = "getEncoderParam";//获取分辨率

    public static final String setCurrentMicVolume = "setCurrentMicVolume";
    public static final String getCurrentMicVolume = "getCurrentMicVolume";
    public static final String setCurrentSpeakerVolume = "setCurrentSpeakerVolume";
    public static final String getCurrentSpeakerVolume = "getCurrentSpeakerVolume";
    public static final String setCurrentSpeakerDevice = "setCurrentSpeakerDevice";//切换扬声器
    public static final String setCurrentMicDevice = "setCurrentMicDevice";//切换麦克风
    public static final String getCurrentSpeakerDevice = "getCurrentSpeakerDevice";//获取扬声器
    public static final String getCurrentMicDevice = "getCurrentMicDevice";//获取麦克风
    public static final String getMicDeviceList = "getMicDeviceList";//获取麦克风列表
    public static final String getSpeakerDeviceList = "getSpeakerDeviceList";//获取扬声器列表

    /**
     * Query-only names: list and status requests with no matching set command.
     */
    public static final String getShareWindowsList = "getShareWindowsList";//获取共享窗口列表
    public static final String getShareDocStatus = "getShareDocStatus";//获取共享文档状态
    public static final String getShareDocList = "getShareDocList";//获取共享文档列表


}
