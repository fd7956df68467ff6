/*
 * A singleton that the meeting model uses for media and room membership. Most calls go to
 * MeetingController, which controller() looks up on every call with the context saved by init. So
 * init must run before any other call. A few calls go straight to the YRTCCloud shared instance:
 * remote audio mute, share-view fill mode, pausing screen capture, renaming, and encoder settings.
 * enterRoom registers mControllerCallback as the controller's listener. From then on, controller
 * events reach whichever delegate is set at that moment, and are dropped when none is.
 */
package com.melrarix.liteav.meeting.model.impl.rtc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrarix.liteav.meeting.model.impl.base.Callback;
import com.melrarix.liteav.meeting.model.impl.base.MeetingConfig;
import com.video.client.YRTCCloud;
import com.video.client.YRTCCloudDef;
import com.video.client.YRTCResultCallback;
import com.video.client.YRTCStatistics;
import com.video.client.YXBeautyManager;
import com.video.client.YXCloudVideoView;
import com.video.client.impl.YRTCCloudImpl;
import com.dratevio.meetsdk.MeetingController;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.beans.CmdInfo;
import com.dratevio.meetsdk.beans.SuperControlInfo;
import com.dratevio.meetsdk.callback.I100MeetingControlCallback;
import com.dratevio.meetsdk.callback.RTCEnterCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The RTC side of the meeting model. It drives the meeting SDK's MeetingController, which holds
 * the engine, and turns the controller's events into IRTCMeetingDelegate calls; what the
 * controller does not offer goes to the engine (YRTCCloud) directly.
 */
public class RTCMeeting {
    /**
     * Marks a member's share stream id. For example, "u1_sub" is member u1's share.
     */
    private static final String SUB_SUFFIX = "_sub";
    private static RTCMeeting sInstance;

    private Context mContext;
    private IRTCMeetingDelegate mDelegate;
    /**
     * Set by enterRoom before the controller answers and cleared by exitRoom. Nothing here resets
     * it if entering fails, so exitRoom still asks the controller to leave in that case.
     */
    private boolean mEntered;
    /**
     * Holds the last requested resolution, fps and bitrate. Each setter changes one field and then
     * sends all three.
     */
    private final MeetingConfig mVideoConfig = new MeetingConfig();
    /**
     * Owned by this instance and handed out unchanged by getYXBeautyManager.
     */
    private final YXBeautyManager mBeautyManager = new YXBeautyManager();

    private RTCMeeting() {
    }

    public static synchronized RTCMeeting getInstance() {
        if (sInstance == null) {
            sInstance = new RTCMeeting();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setDelegate(IRTCMeetingDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Not cached, so every call uses whatever MeetingController.getInstance returns for the saved
     * context at that moment.
     */
    private MeetingController controller() {
        return MeetingController.getInstance(mContext);
    }

    private YRTCCloud cloud() {
        return YRTCCloud.sharedInstance(mContext);
    }

    /**
     * Turns a model Callback into the engine's result callback, narrowing the code to int. A null
     * callback becomes null, so the controller gets no callback to call.
     */
    private static YRTCResultCallback result(Callback callback) {
        if (callback == null) {
            return null;
        }
        return (code, msg) -> callback.onCallback((int) code, msg);
    }

    /**
     * userId may already carry the "roomId_" prefix; the controller adds it itself. The
     * signalling address is the controller's (from its environment), so serverUrl is not used.
     */
    public void enterRoom(int sdkAppId, String roomId, String userId, String userName, String userSig, String serverUrl,
                          String language, String token, String avatarUrl, RTCEnterCallback callback) {
        // Strips the room prefix. With roomId "1234", "1234_u7" becomes "u7", while "u7" and null
        // pass through unchanged. A null roomId makes the prefix "null_".
        String prefix = roomId + "_";
        String id = userId != null && userId.startsWith(prefix) ? userId.substring(prefix.length()) : userId;
        // The listener is registered before entering, so events the controller raises during entry
        // already reach mControllerCallback.
        controller().setListener(mControllerCallback);
        mEntered = true;
        controller().enterRoom(sdkAppId, roomId, id, userName, userSig, language, token, avatarUrl, callback);
    }

    /**
     * Leaves the room the controller is in; with none, the callback hears so at once.
     */
    public void exitRoom(int reason, RTCEnterCallback callback) {
        // Leaves if either this class entered or the controller says it is in a room, so a room
        // the controller joined some other way is left too. Otherwise the callback gets code 0 and
        // null data.
        if (!mEntered && !controller().mIsInRoom) {
            if (callback != null) {
                callback.onCallback(0, "not in a room", null);
            }
            return;
        }
        // Cleared before leaving. After this, a repeated exitRoom depends only on the controller's
        // mIsInRoom.
        mEntered = false;
        controller().leaveMeeting(reason, callback);
    }

    public String getStreamId() {
        return controller().mStreamId;
    }

    public YXBeautyManager getYXBeautyManager() {
        return mBeautyManager;
    }

    // remote video
    public void startPlay(String userId, YXCloudVideoView view, Callback callback) {
        controller().startRemoteVideo(userId, null, view, result(callback));
    }

    public void stopPlay(String userId, YXCloudVideoView view, Callback callback) {
        controller().stopRemoteVideo(userId, null, view, result(callback));
    }

    public void startPlaySubStream(String userId, YXCloudVideoView view, Callback callback) {
        controller().startRemoteSharing(userId, null, view, result(callback));
    }

    public void stopPlaySubStream(String userId, Callback callback) {
        // Stopping a share passes no view, unlike startPlaySubStream.
        controller().stopRemoteSharing(userId, null, null, result(callback));
    }

    public void muteRemoteVideo(String userId, boolean mute) {
        controller().muteRemoteVideo(userId, mute);
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        controller().setRemoteViewFillMode(userId, mode);
    }

    public void setRemoteViewRotation(String userId, int rotation) {
        controller().setRemoteViewRotation(userId, rotation);
    }

    /**
     * The engine keys share views by the peer id without "_sub".
     */
    public void setRemoteSubViewFillMode(String userId, int mode) {
        // "u1_sub" becomes "u1", and "u1" stays "u1". A null userId throws NullPointerException at
        // endsWith.
        String peerId = userId.endsWith(SUB_SUFFIX) ? userId.substring(0, userId.length() - SUB_SUFFIX.length()) : userId;
        cloud().setRemoteShareViewFillMode(peerId, mode);
    }

    public void setRemoteSubViewRotation(String userId, int rotation) {
        // Unlike the fill mode, rotation goes through the controller with userId passed unchanged,
        // suffix included.
        controller().setRemoteSubStreamViewRotation(userId, rotation);
    }

    // remote audio
    public void startPlayAudio(String userId, Callback callback) {
        controller().startRemoteAudio(userId, null, false, result(callback));
    }

    public void stopPlayAudio(String userId, Callback callback) {
        controller().stopRemoteAudio(userId, null, false, result(callback));
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        // Goes straight to the engine, so the controller is not told about this mute.
        cloud().muteRemoteAudio(userId, mute);
    }

    // local video
    public void startCameraPreview(boolean isFront, YXCloudVideoView view, YRTCResultCallback callback) {
        controller().startLocalVideo(isFront, view, callback);
    }

    public void stopCameraPreview(YXCloudVideoView view) {
        controller().stopLocalVideo(view, null);
    }

    public void switchCamera() {
        controller().switchCamera();
    }

    public void setLocalViewMirror(int type) {
        controller().setLocalViewMirror(type);
    }

    public void setVideoResolution(int resolution) {
        // The stored value is kept even when nothing is sent, so a later setter call made in a
        // room sends it as well.
        mVideoConfig.resolution = resolution;
        applyVideoConfig();
    }

    public void setVideoFps(int fps) {
        mVideoConfig.fps = fps;
        applyVideoConfig();
    }

    public void setVideoBitrate(int bitrate) {
        mVideoConfig.bitrate = bitrate;
        applyVideoConfig();
    }

    /**
     * The encoder takes the settings while in a room; the controller sets its own when the camera
     * starts.
     */
    private void applyVideoConfig() {
        // Outside a room nothing is sent. enterRoom does not call this, so values set earlier
        // reach the encoder only with the next setter call made while in a room.
        if (!controller().mIsInRoom) {
            return;
        }
        YRTCCloud cloud = cloud();
        YRTCCloudDef.YRTCVideoEncParam param = new YRTCCloudDef.YRTCVideoEncParam();
        param.videoResolution = mVideoConfig.resolution;
        param.videoFps = mVideoConfig.fps;
        param.videoBitrate = mVideoConfig.bitrate;
        // Width and height are filled only when the engine is a YRTCCloudImpl. Otherwise they keep
        // the defaults of a new YRTCVideoEncParam.
        if (cloud instanceof YRTCCloudImpl) {
            param.width = ((YRTCCloudImpl) cloud).getResolutionWidth(mVideoConfig.resolution);
            param.height = ((YRTCCloudImpl) cloud).getResolutionHeight(mVideoConfig.resolution);
        }
        cloud.setVideoEncoderParam(param);
    }

    // local audio
    public void startMicrophone() {
        controller().startLocalAudio(null);
    }

    public void stopMicrophone() {
        controller().stopLocalAudio(null);
    }

    public void muteLocalAudio(boolean mute) {
        controller().muteLocalAudio(mute);
    }

    public void setAudioQuality(int quality) {
        controller().setAudioQuality(quality);
    }

    /**
     * true routes to the speaker (or a plugged headset), false to the earpiece.
     */
    public void setSpeaker(boolean useSpeaker) {
        controller().setAudioRoute(useSpeaker ? 0 : 1);
    }

    public void setAudioCaptureVolume(int volume) {
        controller().setAudioCaptureVolume(volume);
    }

    public void setAudioPlayoutVolume(int volume) {
        controller().setAudioPlayoutVolume(volume);
    }

    public void enableAudioEvaluation(boolean enable) {
        // true passes 300 and false passes 0 to the controller's volume evaluation.
        controller().enableAudioVolumeEvaluation(enable ? 300 : 0);
    }

    public void startFileDumping(YRTCCloudDef.YRTCAudioRecordingParams params) {
        controller().startAudioRecording(params);
    }

    public void stopFileDumping() {
        controller().stopAudioRecording();
    }

    // screen share
    public void startScreenCapture(Intent mediaProjectionPermissionResultData) {
        controller().startScreenCapture(mediaProjectionPermissionResultData);
    }

    public void stopScreenCapture() {
        controller().stopScreenCapture();
    }

    public void pauseScreenCapture() {
        // Pausing goes to the engine directly, while resuming goes through the controller.
        cloud().pauseScreenCapture();
    }

    public void resumeScreenCapture() {
        controller().resumeScreenCapture();
    }

    public void setMixConfig(List<RTCMixUser> mixUsers) {
        // The model's RTCMixUser entries are copied into a new list typed for the SDK's
        // RTCMixUser, which the language allows only because the model type extends it. The
        // entries themselves are shared, and null passes through as null.
        controller().setMixConfig(mixUsers == null ? null : new ArrayList<com.dratevio.meetsdk.meeting.RTCMixUser>(mixUsers));
    }

    public void changeDisplayName(String displayName, Callback callback) {
        // The callback reports 0 as soon as the name is handed to the engine, not when other
        // members see it.
        cloud().changeDisplayName(displayName);
        if (callback != null) {
            callback.onCallback(0, "change display name sent");
        }
    }

    /**
     * The controller's events, passed on to the delegate.
     */
    private final I100MeetingControlCallback mControllerCallback = new I100MeetingControlCallback() {
        @Override
        public void onError(int errorCode, String msg, Bundle errMap) {
            // Every forwarder reads mDelegate at delivery time, so setDelegate can switch or clear
            // the receiver while in a room.
            if (mDelegate != null) mDelegate.onError(errorCode, msg, errMap);
        }

        @Override
        public void onWarning(int warningCode, String msg, Bundle warningMap) {
            if (mDelegate != null) mDelegate.onWarning(warningCode, msg, warningMap);
        }

        @Override
        public void onConnectionLost(int code) {
            if (mDelegate != null) mDelegate.onYRTCConnectionLost(code);
        }

        @Override
        public void onTryToReconnect() {
            if (mDelegate != null) mDelegate.onYRTCTryToReconnect();
        }

        @Override
        public void onConnectionRecovery() {
            if (mDelegate != null) mDelegate.onYRTCConnectionRecovery();
        }

        @Override
        public void onConnectionTimeout() {
            if (mDelegate != null) mDelegate.onYRTCConnectionTimeout();
        }

        // Not forwarded: the delegate gets no entry event from this listener.
        @Override
        public void onEnteredMeeting() {
        }

        @Override
        public void onRemoteUserEnterMeeting(C100RTCRoomUserInfo userInfo) {
            // A remote member joining reaches the delegate as an anchor entering, with the
            // controller's full member info.
            if (mDelegate != null) mDelegate.onYRTCAnchorEnter(userInfo);
        }

        @Override
        public void onRemoteUserLeaveMeeting(String userId) {
            if (mDelegate != null) mDelegate.onYRTCAnchorExit(userId);
        }

        @Override
        public void onUserAudioAvailable(String userId, String streamType, boolean bAudioAvailable, boolean bSilence) {
            if (mDelegate != null) mDelegate.onYRTCAudioAvailable(userId, streamType, bAudioAvailable, bSilence);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
        }

        @Override
        public void onUserVideoAvailable(String userId, String streamType, boolean bVideoAvailable) {
            if (mDelegate != null) mDelegate.onYRTCVideoAvailable(userId, streamType, bVideoAvailable);
        }

        @Override
        public void onCameraDidReady() {
        }

        @Override
        public void onMicDidReady() {
        }

        @Override
        public void onUserShareAvailable(String userId, String streamType, boolean bShareAvailable, int reserved) {
            if (mDelegate != null) mDelegate.onYRTCShareAvailable(userId, streamType, bShareAvailable, reserved);
        }

        @Override
        public void onKicked() {
            if (mDelegate != null) mDelegate.onYRTCKicked();
        }

        @Override
        public void onRemoteUserKicked(String userId) {
            if (mDelegate != null) mDelegate.onYRTCRemoteUserKicked(userId);
        }

        @Override
        public void onMeetingControl(CmdInfo cmdInfo) {
            // Meeting control commands reach the delegate as custom commands, with the CmdInfo
            // unchanged.
            if (mDelegate != null) mDelegate.onYRTCCustomCommand(cmdInfo);
        }

        @Override
        public void onSuperControl(SuperControlInfo superInfo) {
            if (mDelegate != null) mDelegate.onYRTCSuperControl(superInfo);
        }

        @Override
        public void onExitMeeting() {
        }

        @Override
        public void onRoomDestroyed(String reason) {
            if (mDelegate != null) mDelegate.onYRTCRoomDestroyed(reason);
        }

        @Override
        public void onRawUserListChanged(Map<String, C100RTCRoomUserInfo> userInfoList) {
            // The controller's member map is passed on as the same object, not a copy.
            if (mDelegate != null) mDelegate.onYRTCUserListChanged(userInfoList);
        }

        @Override
        public void onDisplayNameChanged(String strUserId, String strName) {
            if (mDelegate != null) mDelegate.onDisplayNameChanged(strUserId, strName);
        }

        @Override
        public void onFirstVideoFrame(String userId, int width, int height, int type) {
            if (mDelegate != null) mDelegate.onFirstVideoFrame(userId, width, height, type);
        }

        @Override
        public void onFrameResolutionChanged(String userId, int width, int height, int type) {
            if (mDelegate != null) mDelegate.onFrameResolutionChanged(userId, width, height, type);
        }

        @Override
        public void onSendFirstLocalVideoFrame(int type) {
        }

        @Override
        public void onPageUserInfo(int index, int size, int nextIndex, int nextSize) {
            if (mDelegate != null) mDelegate.onPageUserInfo(index, size, nextIndex, nextSize);
        }

        @Override
        public void onFirstAudioFrame(String strUserID) {
        }

        // Local and remote quality go on together in one call, as the controller reported them.
        @Override
        public void onNetworkQuality(YRTCCloudDef.YRTCQuality localQuality, ArrayList<YRTCCloudDef.YRTCQuality> remoteQuality) {
            if (mDelegate != null) mDelegate.onNetworkQuality(localQuality, remoteQuality);
        }

        @Override
        public void onYRTCSubStreamAvailable(String userid, boolean streamEnableFlag) {
            if (mDelegate != null) mDelegate.onYRTCSubStreamAvailable(userid, streamEnableFlag);
        }

        @Override
        public void onStatistics(YRTCStatistics statistics) {
            if (mDelegate != null) mDelegate.onStatistics(statistics);
        }

        @Override
        public void onSpeedTest(YRTCCloudDef.YRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
        }

        @Override
        public void onUserSpeaking(String userId, String streamType) {
            if (mDelegate != null) mDelegate.onUserSpeaking(userId, streamType);
        }

        // Per-member volumes and the total arrive in one call and are passed on unchanged.
        @Override
        public void onUserVoiceVolume(ArrayList<YRTCCloudDef.YRTCVolumeInfo> volumeInfo, int totalVolume) {
            if (mDelegate != null) mDelegate.onUserVoiceVolume(volumeInfo, totalVolume);
        }

        @Override
        public void onScreenCaptureStarted() {
            if (mDelegate != null) mDelegate.onScreenCaptureStarted();
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            // The controller's stop reason is passed on unchanged.
            if (mDelegate != null) mDelegate.onScreenCaptureStopped(reason);
        }

        @Override
        public void onScreenCapturePaused() {
            if (mDelegate != null) mDelegate.onScreenCapturePaused();
        }

        @Override
        public void onScreenCaptureResumed() {
            if (mDelegate != null) mDelegate.onScreenCaptureResumed();
        }
    };
}
