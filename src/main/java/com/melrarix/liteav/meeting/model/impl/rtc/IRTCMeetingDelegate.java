/*
 * Callback interface through which an RTC layer reports to its meeting delegate on connection
 * state, room and user membership, media availability, quality and statistics, screen capture,
 * audio device changes and custom commands. Implementers receive each event as one method call
 * with its data as parameters.
 */
package com.melrarix.liteav.meeting.model.impl.rtc;

import android.os.Bundle;

import com.video.client.YRTCCloudDef;
import com.video.client.YRTCStatistics;
import com.video.client.mediasoup.AppRTCAudioManager;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.beans.CmdInfo;
import com.dratevio.meetsdk.beans.SuperControlInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/** rtc回调 */
public interface IRTCMeetingDelegate {
    void onYRTCConnectionTimeout();
    /**
     * Unlike the timeout callback, a lost connection carries an int code.
     */
    void onYRTCConnectionLost(int code);
    void onYRTCKicked();
    void onYRTCSuperControl(SuperControlInfo bean);
    void onYRTCRoomDestroyed(String roomId);
    void onYRTCTryToReconnect();
    void onYRTCConnectionRecovery();
    void onYRTCAnchorEnter(C100RTCRoomUserInfo userInfo);
    void onYRTCAnchorExit(String userId);
    /**
     * Passes one volume entry per user plus a single total volume value.
     */
    void onUserVoiceVolume(ArrayList<YRTCCloudDef.YRTCVolumeInfo> userVolumes, int totalVolume);
    void onStatistics(YRTCStatistics statistics);
    void onError(int errorCode, String errorMsg, Bundle extraInfo);
    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);
    void onNetworkQuality(YRTCCloudDef.YRTCQuality localQuality, ArrayList<YRTCCloudDef.YRTCQuality> remoteQuality);
    void onYRTCVideoAvailable(String userId, String roomId, boolean available);
    /**
     * Audio availability also carries a boolean video flag along with user and room.
     */
    void onYRTCAudioAvailable(String userId, String roomId, boolean available, boolean video);
    /**
     * The hasVideo argument here is an int, while the other availability callbacks use booleans.
     */
    void onYRTCShareAvailable(String userId, String roomId, boolean available, int hasVideo);
    void onUserSpeaking(String userId, String roomId);
    void onFirstVideoFrame(String userId, int width, int height, int streamType);
    void onFrameResolutionChanged(String userId, int width, int height, int streamType);
    /**
     * Page state arrives as current page, page size, page count and total user count.
     */
    void onPageUserInfo(int curPage, int pageSize, int pageCount, int userCount);
    void onScreenCaptureStarted();

    void onScreenCapturePaused();
    void onScreenCaptureResumed();

    /**
     * 录屏结束
     *
     * @param reason 录屏被结束的原因
     */
    void onScreenCaptureStopped(int reason);
    void onDisplayNameChanged(String userId, String name);
    /**
     * Gives the current audio device together with the set of every available device.
     */
    void onAudioDeviceChanged(
            final AppRTCAudioManager.AudioDevice currentDevice, Set<AppRTCAudioManager.AudioDevice> availableDevices);
    void onYRTCCustomCommand(CmdInfo cmdInfo);
    void onYRTCSubStreamAvailable(String userId, boolean available);
    /**
     * The user list arrives as a map from String keys to room user info.
     */
    void onYRTCUserListChanged(Map<String, C100RTCRoomUserInfo> users);
    void onYRTCRemoteUserKicked(String userId);
}
