/*
 * Defines the engine's public surface: static entry points plus abstract operations grouped by
 * room, local and remote video, remote share, audio, camera, effects, screen share, mixing and
 * device stats. The static methods hold no state of their own. They forward to YRTCCloudImpl for
 * the instance and to YXCLog for logging. Asynchronous starts and stops report through a
 * YRTCResultCallback argument. Setters and mutes return nothing.
 */
package com.video.client;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.os.Handler;

import com.video.client.impl.YRTCCloudImpl;
import com.video.client.mediasoup.AppRTCAudioManager;

import java.util.Set;

/**
 * The RTC engine API: one room at a time, reached through sharedInstance. Results and room events
 * reach the YRTCCloudListener set with setListener.
 */
public abstract class YRTCCloud {

    /**
     * The engine singleton (a YRTCCloudImpl); the context of the first call is the one kept.
     */
    public static YRTCCloud sharedInstance(Context context) {
        // The instance is whatever YRTCCloudImpl keeps; this class stores no reference.
        return YRTCCloudImpl.sharedInstance(context);
    }

    public static void destroySharedInstance() {
        // Teardown goes to the same class that sharedInstance reads, so the two act on one holder.
        YRTCCloudImpl.destroySharedInstance();
    }

    /**
     * Receives the engine's log lines.
     */
    public static void setLogListener(YXCLog.YRTCLogListener listener) {
        // Touches no instance, so a log listener can be set before sharedInstance is first called.
        YXCLog.setListener(listener);
    }

    // room
    public abstract void enterRoom(YRTCCloudDef.YRTCParams params, int scenario);

    /**
     * The isExitOld argument is an int, so callers pass a numeric code rather than a boolean.
     */
    public abstract void exitRoom(int isExitOld);

    public abstract void connectRecover();

    public abstract void setListener(YRTCCloudListener listener);

    /**
     * Takes an android.os.Handler alongside setListener; which thread events arrive on is left to
     * the implementation.
     */
    public abstract void setListenerHandler(Handler handler);

    public abstract void getPageUserInfo(int pageIndex);

    public abstract void changeDisplayName(String displayName);

    /**
     * The org.json types are written out in full because they are not imported.
     */
    public abstract void superControlFeedBack(String type, boolean status, String argtype, String fromId,
                                              org.json.JSONObject o, org.json.JSONArray superCmdArray);

    public abstract void onMeetingControl(String msg);

    // local video
    public abstract void startLocalPreview(boolean frontCamera, YXCloudVideoView view, YRTCResultCallback callback);

    /**
     * Like startLocalPreview, this reports its result through the callback rather than a return
     * value.
     */
    public abstract void stopLocalPreview(YXCloudVideoView view, YRTCResultCallback callback);

    public abstract void muteLocalVideo(boolean mute);

    public abstract void setVideoEncoderParam(YRTCCloudDef.YRTCVideoEncParam param);

    public abstract void enableMultiVideoStreams(boolean enable);

    /**
     * View rotation and mirror are ints, while encoder mirror is a boolean, so on-screen and
     * encoded orientation are set by separate calls.
     */
    public abstract void setLocalViewRotation(int rotation);

    public abstract void setLocalViewMirror(int mirror);

    public abstract void setVideoEncoderRotation(int mode);

    public abstract void setVideoEncoderMirror(boolean mirror);

    // remote video
    public abstract void startRemoteView(String peerId, String producerId, YXCloudVideoView view, YRTCResultCallback callback);

    /**
     * Same (peerId, producerId, view, callback) shape as startRemoteView.
     */
    public abstract void updateRemoteView(String peerId, String producerId, YXCloudVideoView view, YRTCResultCallback callback);

    /**
     * A remote stream is named by both peerId and producerId here, but only by peerId in the
     * per-peer settings below.
     */
    public abstract void stopRemoteView(String peerId, String producerId, YXCloudVideoView view, YRTCResultCallback callback);

    /**
     * The all-remote calls take no peer arguments.
     */
    public abstract void startAllRemoteViews();

    public abstract void stopAllRemoteViews();

    public abstract void muteRemoteVideo(String peerId, boolean mute);

    public abstract void muteAllRemoteViews(boolean mute);

    /**
     * Quality, fill mode and rotation are keyed by peerId alone, not by producer.
     */
    public abstract void setRemoteVideoQuality(String peerId, int quality);

    public abstract void setRemoteViewFillMode(String peerId, int mode);

    public abstract void setRemoteViewRotation(String peerId, int rotation);

    // remote share
    public abstract void startRemoteShareView(String peerId, String producerId, YXCloudVideoView view, YRTCResultCallback callback);

    /**
     * Unlike stopRemoteView, this takes no view argument.
     */
    public abstract void stopRemoteShareView(String peerId, String producerId, YRTCResultCallback callback);

    public abstract void muteRemoteShareView(boolean mute);

    public abstract void setRemoteShareViewFillMode(String peerId, int mode);

    // local audio
    public abstract void startLocalAudio(YRTCResultCallback callback);

    public abstract void stopLocalAudio(YRTCResultCallback callback);

    public abstract void muteLocalAudio(boolean mute);

    public abstract void setAudioQuality(int quality);

    public abstract void setAudioRoute(int route);

    /**
     * Takes an android.media.AudioDeviceInfo, while setAudioRoute takes only an int.
     */
    public abstract void setInputDevices(AudioDeviceInfo device);

    /**
     * Receives the selected device together with the set of all available ones, both as
     * AppRTCAudioManager device types.
     */
    public abstract void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice newDevice, Set<AppRTCAudioManager.AudioDevice> availableDevices);

    public abstract void setAudioCaptureVolume(int volume);

    /**
     * Int getter paired with setAudioCaptureVolume.
     */
    public abstract int getAudioCaptureVolume();

    public abstract void setAudioPlayoutVolume(int volume);

    public abstract int getAudioPlayoutVolume();

    public abstract void enableAudioVolumeEvaluation(int interval);

    /**
     * Returns an int, unlike the void start methods, so its outcome is read from the return value.
     */
    public abstract int startAudioRecording(YRTCCloudDef.YRTCAudioRecordingParams params);

    public abstract void stopAudioRecording();

    // remote audio
    public abstract void startRemoteAudio(String peerId, String producerId, boolean share, YRTCResultCallback callback);

    /**
     * The share flag picks between the share and normal audio of that producer, matching
     * startRemoteAudio.
     */
    public abstract void stopRemoteAudio(String peerId, String producerId, boolean share, YRTCResultCallback callback);

    public abstract void stopAllRemoteAudio();

    public abstract void muteRemoteAudio(String peerId, boolean mute);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void setRemoteAudioVolume(String peerId, int volume);

    // camera
    public abstract String switchCamera();

    public abstract void setZoom(int distance);

    /**
     * Returns a boolean, so torch success is known at once rather than through a callback.
     */
    public abstract boolean enableTorch(boolean enabled);

    public abstract void setFocusPosition(int x, int y);

    // effects
    public abstract YXAudioEffectManager getAudioEffectManager();

    public abstract YBBeautyManager getBeautyManager();

    // screen share
    public abstract void startScreenCapture(YRTCCloudDef.YRTCVideoEncParam encParam, YRTCCloudDef.YRTCScreenShareParams shareParams);

    public abstract void stopScreenCapture();

    public abstract void pauseScreenCapture();

    public abstract void resumeScreenCapture();

    /**
     * Takes a size and then a position, in that argument order.
     */
    public abstract void resizeScreenCapture(int width, int height, int x, int y);

    // mix
    public abstract void beginMcu();

    /**
     * Paired with beginMcu.
     */
    public abstract void endMcu();

    public abstract void setMcuLayout(boolean position, String userId, String layoutType);

    public abstract void startPublishing(String streamId, int streamType);

    /**
     * Takes no stream id, unlike startPublishing.
     */
    public abstract void stopPublishing();

    // device
    public abstract int getProcessCpuRate();

    /**
     * Memory figures need a Context, whereas getProcessCpuRate takes none.
     */
    public abstract long getAvailableMemory(Context context);

    public abstract float getUsedPercentValue(Context context);

    public abstract void showDebugView(int showType);
}
