/*
 * Abstract adapter for I100MeetingControlCallback in which every method it overrides does nothing,
 * so a subclass overrides only the meeting events it needs and the rest are dropped. Because the
 * class is abstract, any interface method not overridden here must still be implemented by the
 * subclass.
 */
package com.dratevio.meetsdk.ih.viewmodel;

import android.os.Bundle;

import com.video.client.YRTCCloudDef;
import com.video.client.YRTCStatistics;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.callback.I100MeetingControlCallback;

import java.util.ArrayList;
import java.util.Map;

public abstract class SimpleControlCallback implements I100MeetingControlCallback{
    @Override
    public void onEnteredMeeting() {

    }

    @Override
    public void onExitMeeting() {

    }

    @Override
    public void onRemoteUserEnterMeeting(C100RTCRoomUserInfo user) {

    }

    @Override
    public void onRemoteUserLeaveMeeting(String userId) {

    }

    @Override
    public void onRemoteUserKicked(String userId) {

    }

    @Override
    public void onUserShareAvailable(String userId, String streamId, boolean available, int screen_state) {

    }

    @Override
    public void onStatistics(YRTCStatistics data) {

    }

    /**
     * Receives the local quality and a list of remote qualities; by default both are dropped, so
     * quality indicators only change if a subclass overrides this.
     */
    @Override
    public void onNetworkQuality(YRTCCloudDef.YRTCQuality localQuality, ArrayList<YRTCCloudDef.YRTCQuality> remoteQuality) {

    }

    /**
     * The two counts let an override report progress, for example 2 of 5 tests finished; the
     * default ignores them.
     */
    @Override
    public void onSpeedTest(YRTCCloudDef.YRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {

    }

    @Override
    public void onFirstAudioFrame(String userId) {

    }


    @Override
    public void onPageUserInfo(int currentIndex, int currentCount, int totalCount, int totalPageCount) {

    }

    /**
     * Receives the room users keyed by String; the default keeps no reference, so an override must
     * store the map if the list is needed later.
     */
    @Override
    public void onRawUserListChanged(Map<String, C100RTCRoomUserInfo> multipartRoomUserInfos) {

    }

    @Override
    public void onFrameResolutionChanged(String user, int width, int height, int rotation){

    }

    @Override
    public void onSendFirstLocalAudioFrame(){

    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType){

    }

    @Override
    public void onYRTCSubStreamAvailable(String peerId, boolean available){

    }

    @Override
    public void onScreenCaptureStarted(){

    }

    @Override
    public void onScreenCapturePaused(){

    }

    @Override
    public void onScreenCaptureResumed(){

    }

    /**
     * The reason code is discarded by default; an override that reacts to capture ending must read
     * it here, as no other method in this class carries it.
     */
    @Override
    public void onScreenCaptureStopped(int reason){

    }

    @Override
    public void onDisplayNameChanged(String peerId, String newName){

    }

    @Override
    public void onMicDidReady(){

    }

    @Override
    public void onCameraDidReady(){

    }

    /**
     * Warning code, message and extra Bundle have no effect unless a subclass overrides this.
     */
    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo){

    }

    @Override
    public void onUserSpeaking(String userId, String message){

    }
}
