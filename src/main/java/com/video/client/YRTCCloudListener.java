package com.video.client;

import android.os.Bundle;

import com.video.client.mediasoup.AppRTCAudioManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * Engine events. Every callback has an empty default, so a listener overrides only what it needs.
 * Callbacks arrive on the listener thread (the main thread unless setListenerHandler says
 * otherwise).
 */
public abstract class YRTCCloudListener {

    /**
     * Receives rendered video frames of a local or remote stream.
     */
    public interface YRTCVideoRenderListener {
        void onRenderVideoFrame(String userId, int streamType, org.webrtc.VideoFrame frame);
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    /**
     * result 0 is success and userInfo is then the JSON array of the peers already in the room;
     * any other result is an error code.
     */
    public void onEnterRoom(long result, String userInfo) {
    }

    public void onExitRoom(int reason) {
    }

    /**
     * userInfo is a JSON object with the peer's displayName and, when known, timeMs, avatarUrl
     * and device.
     */
    public void onRemoteUserEnterRoom(String userId, String userInfo) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, String producerId, boolean available) {
    }

    public void onUserShareAvailable(String userId, String producerId, boolean available, int reason) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, String producerId, boolean share, boolean available) {
    }

    public void onUserVoiceVolume(ArrayList<YRTCCloudDef.YRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    /**
     * action is the speaking state the server reports for the user.
     */
    public void onUserSpeaking(String userId, String action) {
    }

    public void onPageUserInfo(int peerNumberInRoom, int peerPages, int peerNumberInCurrentPage, int currentPage) {
    }

    public void onDisplayNameChanged(String userId, String displayName) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onFrameResolutionChanged(String userId, int width, int height, int rotation) {
    }

    public void onFirstAudioFrame(String userId) {
    }

    public void onSendFirstLocalVideoFrame(int streamType) {
    }

    public void onSendFirstLocalAudioFrame() {
    }

    public void onNetworkQuality(YRTCCloudDef.YRTCQuality localQuality, ArrayList<YRTCCloudDef.YRTCQuality> remoteQuality) {
    }

    public void onStatistics(YRTCStatistics statistics) {
    }

    public void onConnectionLost(int time) {
    }

    public void onTryToReconnect() {
    }

    public void onConnectionRecovery() {
    }

    public void onConnectionTimeout() {
    }

    public void onSpeedTest(YRTCCloudDef.YRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
    }

    public void onCameraDidReady() {
    }

    public void onMicDidReady() {
    }

    public void onAudioRouteChanged(int newRoute, int oldRoute) {
    }

    public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice device, Set<AppRTCAudioManager.AudioDevice> availableDevices) {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
    }

    public void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed) {
    }

    public void onRecvSEIMsg(String userId, byte[] data) {
    }

    public void onStartPublishing(int err, String errMsg) {
    }

    public void onStopPublishing(int err, String errMsg) {
    }

    public void onStartPublishCDNStream(int err, String errMsg) {
    }

    public void onStopPublishCDNStream(int err, String errMsg) {
    }

    public void onSetMixTranscodingConfig(int err, String errMsg) {
    }

    public void onAudioEffectFinished(int effectId, int code) {
    }

    public void onScreenCaptureStarted() {
    }

    public void onScreenCapturePaused() {
    }

    public void onScreenCaptureResumed() {
    }

    public void onScreenCaptureStopped(int reason) {
    }

    /**
     * message is the JSON text of a command sent to this peer through the signalling server.
     */
    public void onCustomCommand(String message) {
    }

    public void onMeetingControl(String message) {
    }

    public void onKicked() {
    }

    public void onRemoteUserKicked(String userId) {
    }

    public void onRoomDestroyed(String roomId) {
    }
}
