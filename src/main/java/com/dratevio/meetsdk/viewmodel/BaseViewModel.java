/*
 * Holds one meeting session's state and publishes its events to the UI through LiveData fields.
 * joinMeeting registers meetingCallback, then asks MeetingController to join. On code 200 it
 * enters the RTC room with rtcCallback, which posts the join result and starts a one-second timer
 * thread. meetingCallback turns SDK events (kick, reconnect, volume, media availability, errors,
 * control commands) into posts on the matching fields. leaveMeeting stops the timer, posts reset
 * values and tells the controller to leave. joinTimerCount is shared between the timer thread and
 * leaveMeeting under the view model's own monitor.
 */
package com.dratevio.meetsdk.viewmodel;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.video.client.YRTCCloudDef;
import com.dratevio.meetsdk.MeetingController;
import com.dratevio.meetsdk.R;
import com.dratevio.meetsdk.beans.CmdInfo;
import com.dratevio.meetsdk.beans.EnteredMeeting;
import com.dratevio.meetsdk.beans.SuperControlInfo;
import com.dratevio.meetsdk.callback.RTCEnterCallback;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.meetsdk.ih.data.JoinMeetResult;
import com.dratevio.meetsdk.ih.util.StringFormatUtil;
import com.dratevio.meetsdk.ih.viewmodel.NotifyAudioVolume;
import com.dratevio.meetsdk.ih.viewmodel.NotifyRTCStatusChange;
import com.dratevio.meetsdk.ih.viewmodel.SimpleControlCallback;
import com.dratevio.meetsdk.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class BaseViewModel extends ViewModel {
    public String appId;
    /**
     * Set from the entered meeting's userid on a successful join, so peerId and userId hold the
     * same value. Control commands and local-stream errors are matched against peerId.
     */
    public String peerId;
    public String userId;
    public String conferenceNo;
    public String displayName;

    public MutableLiveData<Long> liveDataLeaveTime = new MutableLiveData<>();

    public MutableLiveData<EnteredMeeting> liveDataEnterMeeting = new MutableLiveData<>();
    public MutableLiveData<Integer> selfRoleCode = new MutableLiveData<>();

    public MutableLiveData<JoinMeetResult> liveDataJoinResult = new MutableLiveData<>();
    public MutableLiveData<JoinMeetResult> liveDataRecoverResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> liveDataNetworkStatus = new MutableLiveData<>();

    /**
     * Formatted elapsed time, posted once per tick by the timer thread; leaveMeeting posts null.
     */
    public MutableLiveData<String> liveDataJoinTimer = new MutableLiveData<>();

    public MutableLiveData<Boolean> liveDataKicked = new MutableLiveData<>();

    public MutableLiveData<Boolean> liveDataRemoveSelf = new MutableLiveData<>();

    public MutableLiveData<NotifyRTCStatusChange> liveDataRTCStatus = new MutableLiveData<>();

    public MutableLiveData<NotifyAudioVolume> liveDataAudioVolume = new MutableLiveData<>();

    public MutableLiveData<NotifyRTCStatusChange> liveDataMediaStatusChanged = new MutableLiveData<>();

    /**
     * Carries a user-facing message from string resources when the meeting ends or this user is
     * removed; leaveMeeting posts null to reset it.
     */
    public MutableLiveData<String> liveDataForceEndConference = new MutableLiveData<>();

    /**
     * Carries the reason passed to onConnectionLost; leaveMeeting posts -10086 as its reset value.
     */
    public MutableLiveData<Integer> liveDataConnectionLost = new MutableLiveData<>();

    private final JoinMeetResult result = new JoinMeetResult();
    private List<String> retryAudioList = new ArrayList<>();
    private List<String> retryVideoList = new ArrayList<>();

    public String videoChatUserId = "";
    public boolean videoChatMode = false;

    private Thread threadTimer;
    /**
     * Counts ticks since the timer started. It is read and written only inside synchronized(this)
     * blocks, because the timer thread increments it and leaveMeeting zeroes it.
     */
    private long joinTimerCount;

    /**
     * Loops until interrupted. When sleep is interrupted, the flag is set again before breaking.
     * The second check inside the lock stops an interrupt that lands after sleep returns from
     * adding one more tick.
     */
    private final Runnable runnableTimer = () -> {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            // In a lambda, this is the BaseViewModel, so the lock is the same one leaveMeeting
            // takes.
            synchronized (this) {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                joinTimerCount++;
                String timerStr = StringFormatUtil.coverTimer(joinTimerCount);
                // postValue is used because this runs on the timer thread, not the main thread.
                liveDataJoinTimer.postValue(timerStr);
            }
        }
    };

    private final SimpleControlCallback meetingCallback = new SimpleControlCallback() {
        @Override
        public void onKicked() {
            // The reset posts in leaveMeeting are queued first, and the controller gets 1 as the
            // leave argument because exception is true.
            leaveMeeting(true);
            liveDataKicked.postValue(true);
        }

        @Override
        public void onTryToReconnect() {
            // false marks the connection as reconnecting; any later join, recovery or leave
            // outcome posts true again.
            liveDataNetworkStatus.postValue(false);

        }

        @Override
        public void onConnectionRecovery() {
            // Recovery runs only if the last recorded join result has code 0.
            reconnection();
        }

        @Override
        public void onConnectionLost(int reason) {
            liveDataConnectionLost.postValue(reason);
        }

        @Override
        public void onUserVoiceVolume(final ArrayList<YRTCCloudDef.YRTCVolumeInfo> userVolumes, int totalVolume) {
            // Each entry is set on the main thread on its own, so observers see every user of a
            // batch (postValue would coalesce them to the last one).
            for (YRTCCloudDef.YRTCVolumeInfo volumeInfo : userVolumes) {
                NotifyAudioVolume info = new NotifyAudioVolume();
                info.peerId = volumeInfo.userId;
                info.volume = volumeInfo.volume;
                ThreadUtils.runOnUiThread(() -> liveDataAudioVolume.setValue(info));
            }

        }

        @Override
        public void onUserVideoAvailable(String peerId, String streamId, boolean available) {
            NotifyRTCStatusChange info = new NotifyRTCStatusChange(peerId, "video");
            info.available = available;
            info.error = false;
            liveDataRTCStatus.postValue(info);
        }

        @Override
        public void onUserAudioAvailable(final String peerId, String streamId, boolean isMainStream, boolean available) {
            NotifyRTCStatusChange info = new NotifyRTCStatusChange(peerId, "audio");
            info.available = available;
            info.error = false;
            liveDataRTCStatus.postValue(info);

            // Remote audio playback follows availability: start when available, stop otherwise,
            // with no callback in either case.
            if (available) {
                MeetingController.getInstance(Utils.getApp()).startRemoteAudio(peerId, streamId, isMainStream, null);
            } else {
                MeetingController.getInstance(Utils.getApp()).stopRemoteAudio(peerId, streamId, isMainStream, null);
            }
        }

        @Override
        public void onFirstVideoFrame(String uid, int width, int height, int elapsed) {
            NotifyRTCStatusChange info1 = new NotifyRTCStatusChange(uid, "video");
            info1.peerId = uid;
            info1.frameArrived = true;
            liveDataMediaStatusChanged.postValue(info1);
        }

        @Override
        public void onFrameResolutionChanged(String uid, int width, int height, int rotation) {
            NotifyRTCStatusChange info2 = new NotifyRTCStatusChange(uid, "video");
            info2.peerId = uid;
            info2.kind = "video";
            info2.frameArrived = true;
            liveDataMediaStatusChanged.postValue(info2);
        }

        @Override
        public void onError(int errorCode, String description, Bundle extraInfo) {
            // The peer comes from the bundle's "userId" key; a missing bundle or key leaves "".
            String peerId = "";
            if (extraInfo != null) {
                peerId = extraInfo.getString("userId", "");
            }
            MyLog.LOGD(String.format("onError(%d, %s)", errorCode, peerId));
            NotifyRTCStatusChange info;
            String kind;
            // 80000208 posts an audio error for the reported peer. 80000209 and 80000505 post a
            // video error for that peer. 80000301 and 80000302 post video and audio errors for
            // this user's own peerId. 80000508 and 80000512 choose the kind from "type". Any other
            // code is only logged.
            switch (errorCode) {
                case 80000208:
                    info = new NotifyRTCStatusChange(peerId, "audio");
                    info.error = true;
                    liveDataMediaStatusChanged.postValue(info);
                    break;
                case 80000209:
                case 80000505:
                    info = new NotifyRTCStatusChange(peerId, "video");
                    info.error = true;
                    liveDataMediaStatusChanged.postValue(info);
                    break;
                case 80000301:
                    info = new NotifyRTCStatusChange(BaseViewModel.this.peerId, "video");
                    info.error = true;
                    liveDataMediaStatusChanged.postValue(info);
                    break;
                case 80000302:
                    info = new NotifyRTCStatusChange(BaseViewModel.this.peerId, "audio");
                    info.error = true;
                    liveDataMediaStatusChanged.postValue(info);
                    break;
                case 80000508:
                    // "type" 为 0 表示视频，其余为音频
                    kind = extraInfo != null && extraInfo.getInt("type", -1) == 0 ? "video" : "audio";
                    info = new NotifyRTCStatusChange(peerId, kind);
                    info.error = true;
                    liveDataMediaStatusChanged.postValue(info);
                    break;
                case 80000512:
                    // Chooses the kind the same way as 80000508 (a missing bundle or type counts
                    // as audio), but posts error as false.
                    kind = extraInfo != null && extraInfo.getInt("type", -1) == 0 ? "video" : "audio";
                    info = new NotifyRTCStatusChange(peerId, kind);
                    info.error = false;
                    liveDataMediaStatusChanged.postValue(info);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onMeetingControl(CmdInfo cmdInfo) {
            // Commands match by exact string, and unlisted ones are ignored. removeUser notifies
            // only when the target is this user; removeSelf posts only when the sender is this
            // user.
            switch (cmdInfo.command) {
                case "removeUser":
                    if (cmdInfo.to.peerid.equals(peerId)) {
                        liveDataForceEndConference.postValue(Utils.getApp().getString(R.string.txt_removemem_tip));
                    }
                    break;
                case "endConference":
                case "forceEndConference":
                    liveDataForceEndConference.postValue(Utils.getApp().getString(R.string.tip_meeting_end));
                    break;
                case "removeSelf":
                    if (cmdInfo.from.peerid.equals(peerId)) {
                        liveDataRemoveSelf.postValue(true);
                    }
                    break;
            }
        }

        @Override
        public void onConnectionTimeout() {

        }

        @Override
        public void onSuperControl(SuperControlInfo controlInfo) {

        }

        @Override
        public void onRoomDestroyed(String roomId) {
            liveDataForceEndConference.postValue(Utils.getApp().getString(R.string.tip_meeting_end));
        }
    };

    /**
     * The single result instance is reused for join outcomes. Observers holding it
     * can therefore see later codes written over it.
     */
    private final RTCEnterCallback rtcCallback = (errorCode, errorMsg, info) -> {
        result.code = errorCode;
        result.message = errorMsg;
        // This posts the code the RTC layer reported. reconnection later proceeds only when that
        // code is 0.
        liveDataJoinResult.postValue(result);
        // threadTimer is cleared by leaveMeeting, so each join creates at most one timer thread.
        if (threadTimer == null) {
            threadTimer = new Thread(runnableTimer);
            threadTimer.start();
        }
    };

    /**
     * Stores the conference number, display name and app id, then registers meetingCallback before
     * the join request so events raised during the join are handled. A join code other than 200
     * posts the result and stops there: no room is entered and no timer starts.
     */
    public void joinMeeting(String confId, String displayName1, String token, String appid, String appToken, boolean isVideo, boolean isAudio) {
        conferenceNo = confId;
        displayName = displayName1;
        appId = appid;

        MeetingController.getInstance(Utils.getApp()).setListener(meetingCallback);

        MeetingController.getInstance(Utils.getApp()).joinMeeting(confId, displayName1, token, appid, appToken, isVideo, isAudio, new SDKRequestCallback<EnteredMeeting>() {

            @Override
            public void onResult(int errorCode, String errorMsg, EnteredMeeting data) {
                // Network status is posted as true for both success and failure.
                liveDataNetworkStatus.postValue(true);
                if (errorCode != 200) {
                    result.code = errorCode;
                    result.message = errorMsg;
                    liveDataJoinResult.postValue(result);
                } else {
                    liveDataEnterMeeting.postValue(data);
                    MyLog.setRoomId(data.roomid);
                    // Built as "1_", the room id, "_", the token and "_main"; room "r1" and token
                    // "t" give "1_r1_t_main".
                    String streamId = "1_" + data.roomid + "_" + token + "_main";

                    YRTCCloudDef.YRTCParams yrtcParams = new YRTCCloudDef.YRTCParams();
                    yrtcParams.sdkAppId = 1;
                    yrtcParams.peerId = data.userid;
                    userId = data.userid;
                    peerId = yrtcParams.peerId;
                    yrtcParams.userName = displayName1;
                    yrtcParams.userSig = "1";
                    yrtcParams.role = 20;
                    yrtcParams.streamId = streamId;
                    yrtcParams.roomId = data.roomid;
                    yrtcParams.serverUrl = "";
                    yrtcParams.acceptLanguage = "zh-cn";
                    yrtcParams.xConferenceToken = data.XConferenceToken;
                    yrtcParams.avatarUrl = "";

                    // Only sdkAppId, roomId, peerId, userName, userSig, acceptLanguage,
                    // xConferenceToken and avatarUrl are passed from the params object;
                    // rtcCallback receives the outcome.
                    MeetingController.getInstance(Utils.getApp()).enterRoom(yrtcParams.sdkAppId, yrtcParams.roomId, yrtcParams.peerId, yrtcParams.userName, yrtcParams.userSig, yrtcParams.acceptLanguage, yrtcParams.xConferenceToken, yrtcParams.avatarUrl, rtcCallback);
                }
            }
        });
    }

    public void unbindObserver() {
    }

    @Override
    protected void onCleared() {
        // Only the timer is stopped here; leaveMeeting is not called and no LiveData is reset.
        if (threadTimer != null) {
            threadTimer.interrupt();
            threadTimer = null;
        }
        super.onCleared();
    }


    public void reconnection() {
        // getValue returns only values already dispatched to the main thread, so a result posted
        // with postValue moments earlier may not be seen yet. After leaveMeeting, the join code is
        // -10086, so this returns early.
        if (liveDataJoinResult.getValue() == null || liveDataJoinResult.getValue().code != 0 || liveDataEnterMeeting.getValue() == null) {
            Log.e("join error", "");
            return;
        }
        EnteredMeeting enteredMeeting = liveDataEnterMeeting.getValue();
        // Recovery reuses the tokens, ids and conference number from the stored entered-meeting
        // data.
        MeetingController.getInstance(Utils.getApp()).recoveryMeeting(enteredMeeting.XConferenceToken, enteredMeeting.XChannelToken, enteredMeeting.userid, enteredMeeting.roomid, enteredMeeting.conference.conferenceNo, new SDKRequestCallback<EnteredMeeting>() {

            @Override
            public void onResult(int errorCode, String errorMsg, EnteredMeeting data) {
                liveDataNetworkStatus.postValue(true);
                // A failure goes to liveDataRecoverResult, leaving the join result untouched; code
                // 200 asks the controller to recover the RTC session.
                if (errorCode != 200) {
                    liveDataRecoverResult.postValue(new JoinMeetResult(errorCode, errorMsg));
                } else {
                    MeetingController.getInstance(Utils.getApp()).rtcRecover();
                }
            }
        });
    }


    /**
     * exception picks the argument sent to the controller: 1 when true, 0 otherwise. All reset
     * values are posted before the controller is told to leave.
     */
    public void leaveMeeting(boolean exception) {
        if (threadTimer != null) {
            // Interrupts the timer thread without waiting for it and clears the field.
            threadTimer.interrupt();
            threadTimer = null;
        }
        liveDataJoinTimer.postValue(null);
        liveDataNetworkStatus.postValue(true);
        liveDataRTCStatus.postValue(null);
        liveDataAudioVolume.postValue(null);
        liveDataMediaStatusChanged.postValue(null);
        // Replacing the shared result with a new object carrying -10086 makes later reconnection
        // calls stop until another join succeeds.
        liveDataJoinResult.postValue(new JoinMeetResult(-10086, ""));
        liveDataRecoverResult.postValue(new JoinMeetResult(-10086, ""));
        liveDataRemoveSelf.postValue(null);
        liveDataForceEndConference.postValue(null);
        liveDataConnectionLost.postValue(-10086);
        // Uses the same lock as the timer thread, so a tick can't interleave with the reset.
        synchronized (this) {
            joinTimerCount = 0; // 计时器归零
        }

        MeetingController.getInstance(Utils.getApp()).leaveMeeting(exception ? 1 : 0, null);
    }
}
