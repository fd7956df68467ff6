/*
 * Wraps the SDK's MeetingController in one app-wide object that joins meetings, keeps the joined
 * meeting's state and reacts to each join result on screen. A join method checks permissions and
 * sends the request. On code 200 it copies the tokens, room id and attendee list into fields, and
 * its caller then passes the code to dealJoin. After a delay, dealJoin opens the meeting screen or
 * shows a toast, a password prompt or a waiting dialog; the prompt and the dialog retry through a
 * join method and dealJoin again. The static localStatus and the attendee map, keyed by
 * room-prefixed peer ids, feed role lookups, video views and the failure report. SDK meeting
 * events reach one listener, which passes most of them on to screenListener.
 */
package com.app.meet;

import android.media.AudioDeviceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.AppActivity;
import com.app.TheApp;
import com.app.db.LocalMeetingHistoryBean;
import com.app.db.LoginUser;
import com.app.meeting.dialog.EndMeetingDialog;
import com.app.meeting.dialog.MessageDialog;
import com.app.meeting.dialog.PasswordDialog;
import com.app.meeting.dialog.WaittingHolderDialog;
import com.app.pv.PVJoinMeeting;
import com.app.pv.PVLogin;
import com.app.pv.PVMain;
import com.app.pv.PVPreLogin;
import com.zenlenix.AbsBaseActivity;
import com.zenlenix.Utils;
import com.blankj.utilcode.util.SPUtils;
import com.melrarix.liteav.meeting.model.RTCMeeting;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.meeting.ui.MeetingVideoView;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.video.client.YRTCCloudDef;
import com.video.client.YRTCResultCallback;
import com.video.client.YRTCStatistics;
import com.video.client.YXCloudVideoView;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.AudioDeviceManager;
import com.dratevio.meetsdk.Authentication;
import com.dratevio.meetsdk.MeetingController;
import com.dratevio.meetsdk.MeetingManager;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.beans.Attend;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.beans.CloudShareFilesInfo;
import com.dratevio.meetsdk.beans.CloudShareQueryInfo;
import com.dratevio.meetsdk.beans.CmdInfo;
import com.dratevio.meetsdk.beans.EnteredMeeting;
import com.dratevio.meetsdk.beans.MeetingControl;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.beans.SuperControlInfo;
import com.dratevio.meetsdk.callback.I100CloudShareCallback;
import com.dratevio.meetsdk.callback.I100MeetingControlCallback;
import com.dratevio.meetsdk.callback.RTCEnterCallback;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.meetsdk.util.MyLog;
import com.dratevio.meetsdk.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MeetManager {
    /**
     * Passed to RTCMeeting's login on every successful join; the value is used as given.
     */
    public final static int RTCAppId = 1400291052;
    /**
     * Static, so every caller and the join report share one set of local values: conference
     * number, room id, user id, nickname and the mic, camera and speaker flags. The join methods
     * write conferenceNo before sending the request, so the password and waiting retries reuse it.
     */
    public static LocalStatus localStatus = new LocalStatus();

    /**
     * Built lazily by getInstance, the only caller of the private constructor.
     */
    private static MeetManager instance;

    /**
     * Replaced on each getInstance call that passes a different activity. Progress and permission
     * calls skip when it is null, while dialogs, page pushes and the join report use it directly.
     */
    private AbsBaseActivity activity;

    /**
     * Holds the last room share info that cloudShareQueryInfo received with code 200; a failed
     * query keeps the old value.
     */
    public CloudShareQueryInfo cloudShareInfo;


    /**
     * Attendee list from the last successful join. makeMap must run after it changes, because the
     * lookups read only attend_Map.
     */
    public List<Attend> attendList;
    /**
     * Keyed by peer id in the form room id, underscore, user id. Lookups turn a bare user id into
     * that form with the current roomid, so for room "r1", get("u1") reads the key "r1_u1".
     */
    public Map<String, Attend> attend_Map = new HashMap<>();
    /**
     * The full join result. onConnectionRecovery reads its tokens, room id and conference number,
     * and replaces it with the recovered result.
     */
    public EnteredMeeting enteredMeeting;
    private boolean isInRoom = true;
    /**
     * Room prefix for peer ids. A join overwrites it only when the result carries a non-null
     * roomid, so a null keeps the previous room.
     */
    public String roomid = "";

    /**
     * Set from the join result's XChannelToken on code 200; conference_token below comes from
     * XConferenceToken in the same step.
     */
    public String channel_token;
    public String conference_token;
    /**
     * Meeting info from the last successful join; isOwner reads its ownerId.
     */
    public MeetingInfo conference;
    public boolean count_down_enabled;
    public int count_down_time;
    public boolean mute_all;
    public boolean shareAvailable = false;


    public String shareUserId;
    public int shareState;


    /**
     * Non-null only while a waiting dialog exists. Its cancel and dismiss listeners stop the retry
     * task and set this back to null, so the next waitingForHost call builds a fresh dialog.
     */
    WaittingHolderDialog waittingHolderDialog;
    /**
     * Rebuilt on each messageDialog call and kept so hideAllDialogs can close it.
     */
    public MessageDialog messageDialog;
    /**
     * The current password prompt. dealJoin and hideAllDialogs dismiss it, and the prompt's result
     * handler clears it once the code is not 60006.
     */
    public PasswordDialog passwordDialog;

    public String conferenceNo = "";
    public String meetPassword;
    public String tmpConferenceNo;
    public String tmpRoomId;
    public String tmpTitle;


    /**
     * Last password typed into either prompt. Waiting retries send it, or "" when it is empty, and
     * a 200 handled by dealJoin resets it to "".
     */
    String password;
    PasswordDialog pd;

    /**
     * The meeting screen's listener (MeetingMainActivity sets it while it shows the meeting): the
     * control callback below passes the meeting's events on to it.
     */
    public I100MeetingControlCallback screenListener;

    /**
     * Meeting events from the SDK. Only the unknown-command check, remote audio, errors,
     * connection logging and recovery are handled here; the screen's events go on to screenListener.
     */
    private I100MeetingControlCallback i100MeetingControlCallback = new I100MeetingControlCallback() {

        @Override
        public void onYRTCSubStreamAvailable(String peerId, boolean available) {

        }

        // The screen gets the command first. The enum lookup afterwards only logs commands that
        // MeetingControl.getEnum cannot map; nothing more happens here for mapped commands.
        @Override
        public void onMeetingControl(CmdInfo info) {
            // The screen gets every command, also those without a MeetingControl entry.
            if (screenListener != null) screenListener.onMeetingControl(info);
            MeetingControl type = MeetingControl.getEnum(info.command);
            if (type == null) {
                MyLog.LOGD("onCommand error command = null");
                return;
            }

        }

        // Presence, video, kick, room and name events go straight to the screen. This listener
        // stores nothing from them, so attend_Map is not updated when people enter or leave.
        @Override
        public void onRemoteUserEnterMeeting(C100RTCRoomUserInfo peerInfo) {
            if (screenListener != null) screenListener.onRemoteUserEnterMeeting(peerInfo);

        }

        @Override
        public void onRemoteUserLeaveMeeting(String peerId) {
            if (screenListener != null) screenListener.onRemoteUserLeaveMeeting(peerId);

        }

        @Override
        public void onUserVideoAvailable(String peerId, String streamId, boolean available) {
            if (screenListener != null) screenListener.onUserVideoAvailable(peerId, streamId, available);

        }

        // Besides telling the screen, this starts playback of a remote stream's audio once it
        // becomes available and stops it when it goes away, so the screen does not manage remote
        // audio itself. The results of both SDK calls are ignored.
        @Override
        public void onUserAudioAvailable(String peerId, String streamId, boolean subStream, boolean available) {
            if (screenListener != null) screenListener.onUserAudioAvailable(peerId, streamId, subStream, available);
            if (available) {
                startRemoteAudio(peerId, streamId, subStream, new YRTCResultCallback() {
                    @Override
                    public void onResult(long code, String msg) {

                    }
                });
            } else {
                stopRemoteAudio(peerId, streamId, subStream, new YRTCResultCallback() {
                    @Override
                    public void onResult(long code, String msg) {
                    }
                });
            }
        }

        @Override
        public void onKicked() {
            if (screenListener != null) screenListener.onKicked();
        }

        @Override
        public void onRemoteUserKicked(String userId) {
            if (screenListener != null) screenListener.onRemoteUserKicked(userId);
        }

        @Override
        public void onRoomDestroyed(String roomID) {
            if (screenListener != null) screenListener.onRoomDestroyed(roomID);
        }

        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            // Every SDK error becomes a toast, for example code 5 with message "busy" shows "code
            // = 5,msg = busy".
            Utils.toast(String.format("code = %d,msg = %s", errorCode, errorMsg));

        }

        @Override
        public void onEnteredMeeting() {

        }

        @Override
        public void onMicDidReady() {

        }

        @Override
        public void onCameraDidReady() {

        }

        @Override
        public void onSuperControl(SuperControlInfo superControlInfo) {

        }

        @Override
        public void onScreenCaptureStarted() {

        }

        @Override
        public void onScreenCapturePaused() {
        }

        @Override
        public void onScreenCaptureResumed() {
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            if (screenListener != null) screenListener.onScreenCaptureStopped(reason);
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
        }

        @Override
        public void onFirstVideoFrame(String peerId, int width, int height, int streamType) {
        }

        @Override
        public void onFirstAudioFrame(String peerId) {
        }

        @Override
        public void onFrameResolutionChanged(String peerId, int width, int height, int streamType) {
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        }

        @Override
        public void onExitMeeting() {

        }

        @Override
        public void onNetworkQuality(YRTCCloudDef.YRTCQuality localQuality, ArrayList<YRTCCloudDef.YRTCQuality> remoteQuality) {
        }

        @Override
        public void onStatistics(YRTCStatistics statistics) {
        }

        @Override
        public void onSpeedTest(YRTCCloudDef.YRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
        }

        @Override
        public void onUserShareAvailable(String peerId, String streamId, boolean available, int streamType) {
            if (screenListener != null) screenListener.onUserShareAvailable(peerId, streamId, available, streamType);

        }

        @Override
        public void onRawUserListChanged(Map<String, C100RTCRoomUserInfo> userInfoMap) {

        }

        @Override
        public void onPageUserInfo(int total, int start, int limit, int streamType) {
        }


        @Override
        public void onUserSpeaking(String peerId, String timestamp) {

        }

        @Override
        public void onUserVoiceVolume(ArrayList<YRTCCloudDef.YRTCVolumeInfo> userVolumes, int totalVolume) {
            if (screenListener != null) screenListener.onUserVoiceVolume(userVolumes, totalVolume);
        }


        // The connection callbacks from here on only write to the log, except
        // onConnectionRecovery.
        @Override
        public void onConnectionTimeout() {
            Log.e("MeetingControllerView", "onYRTCConnectionTimeout");
        }

        @Override
        public void onConnectionLost(int code) {
            Log.e("MeetingControllerView", "onYRTCConnectionLost + " + code);

        }

        @Override
        public void onTryToReconnect() {
            Log.e("MeetingControllerView", "onYRTCTryToReconnect");

        }

        @Override
        public void onConnectionRecovery() {
            Log.e("MeetingControllerView", "onYRTCConnectionRecovery");
            // After the link comes back, the meeting session is restored with the tokens, room id
            // and conference number saved from the last join, and an empty meeting index. A 200
            // result replaces enteredMeeting; other codes keep the old one.
            meetingController.recoveryMeeting(enteredMeeting.XConferenceToken, enteredMeeting.XChannelToken, "", enteredMeeting.roomid, enteredMeeting.conference.conferenceNo, new SDKRequestCallback<EnteredMeeting>() {
                @Override
                public void onResult(int code, String msg, EnteredMeeting result) {
                    if (code == 200) {
                        enteredMeeting = result;
                    }
                }
            });
        }

        @Override
        public void onDisplayNameChanged(String peerId, String displayName) {
            if (screenListener != null) screenListener.onDisplayNameChanged(peerId, displayName);

        }
    };


    /**
     * Taken once from SDK.getMeetingController in the constructor, and most SDK calls below go
     * through it. resizeScreenCapture and queryMeetingInfoByConferenceNo get their own instances
     * instead.
     */
    private final MeetingController meetingController;

    /**
     * The activity argument is not stored here; getInstance sets it right after construction.
     */
    private MeetManager(AbsBaseActivity activity) {
        meetingController = SDK.getMeetingController();
    }

    /**
     * Synchronized, so concurrent first calls build a single instance. Each call makes the passed
     * activity the current one, so the latest caller's activity receives dialogs and progress;
     * passing null clears it.
     */
    public static synchronized MeetManager getInstance(AbsBaseActivity activity) {
        if (instance == null) {
            instance = new MeetManager(activity);
        }
        if (activity != instance.activity || instance.activity == null) {
            instance.activity = activity;
        }
        return instance;
    }


    /**
     * Passes the SDK's code, message and result on unchanged. Unlike the listener's recovery path,
     * it leaves enteredMeeting as it is.
     */
    public void recoveryMeeting(String XConferenceToken, String XChannelToken, String meetingIndex, String roomid, String conferenceNo, NetCallback<EnteredMeeting> callback) {

        meetingController.recoveryMeeting(XConferenceToken, XChannelToken, meetingIndex, roomid, conferenceNo, new SDKRequestCallback<EnteredMeeting>() {

            @Override
            public void onResult(int code, String msg, EnteredMeeting result) {
                callback.onErrorCodeData(code, msg, result);
            }
        });
    }
    public void enterRoom(String userId, String roomId, String privateMapKey, String nickname, String envID, String sdkAppID, RTCEnterCallback callback) {
        // the controller takes roomId before userId; its events come to this manager's callback
        meetingController.setListener(i100MeetingControlCallback);
        meetingController.enterRoom(1, roomId, userId, privateMapKey, "1", nickname, envID, sdkAppID, callback);
    }

    /**
     * Joins as the logged-in user. If the activity refuses permissions, the callback gets code 0,
     * an empty message and null, and no request is sent. Progress is shown only when showProgress
     * is set, and it is hidden here only on 401; for other codes the caller's dealJoin hides it.
     */
    public synchronized void joinMeeting(boolean showProgress, String conferenceId, String nickname, String password, boolean autoMic, NetCallback<EnteredMeeting> netCallback) {
        if (activity != null) {
            if (!activity.requestPermission()) {
                netCallback.onErrorCodeData(0, "", null);
                return;
            }
        }
        if (activity != null && showProgress) {
            activity.showProgress(false);
        }
        // Spaces are removed, so "123 456 789" becomes "123456789". The cleaned number is stored
        // before the request so that password and waiting retries can reuse it.
        conferenceId = conferenceId.replaceAll(" ", "");
        localStatus.conferenceNo = conferenceId;
        meetingController.joinMeeting(conferenceId, nickname, LoginUser.get().getUserId(), password, autoMic, new SDKRequestCallback<EnteredMeeting>() {

            @Override
            public void onResult(int code, String msg, EnteredMeeting result) {
                // A 401 expires the login token; the callback at the end still runs with that
                // code.
                if (code == 401) {
                    if (activity != null) {
                        activity.hideProgress();
                    }
                    LoginUser.tokenExpire(true);
                } else if (code == 200) {
                    enteredMeeting = result;
                    // This overload sets localStatus.roomId from the conference info at join time;
                    // dealJoin later overwrites it with result.roomid.
                    localStatus.roomId = result.conference.roomId;
                    attendList = result.attendList;
                    makeMap();
                    conference = result.conference;
                    if (result.roomid != null) {
                        roomid = result.roomid;
                    }
                    channel_token = result.XChannelToken;
                    conference_token = result.XConferenceToken;
                    // The RTC login uses the logged-in user's id and ignores its own result.
                    RTCMeeting.sharedInstance(activity).login(RTCAppId, LoginUser.get().getUserId(), nickname, "1", (loginCode, loginMsg) -> {
                    });

                    localStatus.userId = result.userid;
                    localStatus.nickname = nickname;
                    C100RTCRoomUserInfo localInfo = new C100RTCRoomUserInfo();
                    localInfo.displayName = nickname;
                    localInfo.peerId = result.roomid + "_" + result.userid;
                    localInfo.join_time = System.currentTimeMillis();

                    for (int i = 0; enteredMeeting.attendList != null && i < enteredMeeting.attendList.size(); i++) {
                        C100RTCRoomUserInfo remoteInfo = new C100RTCRoomUserInfo();
                        remoteInfo.peerId = enteredMeeting.attendList.get(i).peerId;
                        remoteInfo.roleCode = enteredMeeting.attendList.get(i).roleCode;
                        remoteInfo.raiseHand = enteredMeeting.attendList.get(i).raiseHandStatus == 1;
                    }
                    // Saves the login user after success. The callback then runs for every code
                    // with whatever result the SDK gave, null included.
                    LoginUser.get().save(false);
                }
                netCallback.onErrorCodeData(code, msg, result);
            }
        });
    }

    /**
     * Same flow as the join above, but with a uid and appId from the caller in place of the
     * logged-in user and an extra false flag to the SDK. Progress is shown with the no-argument
     * showProgress and hidden for every result code. This variant does not set localStatus.roomId
     * when joining.
     */
    public synchronized void joinMeetingWithUidAndAppId(boolean showProgress, String conferenceId, String nickname, String uid, String appId, String password, boolean autoMic, NetCallback<EnteredMeeting> netCallback) {
        if (activity != null) {
            if (!activity.requestPermission()) {
                netCallback.onErrorCodeData(0, "", null);
                return;
            }
        }
        if (activity != null && showProgress) {
            activity.showProgress();
        }
        conferenceId = conferenceId.replaceAll(" ", "");
        localStatus.conferenceNo = conferenceId;
        meetingController.joinMeeting(conferenceId, nickname, uid, appId, password, autoMic, false, new SDKRequestCallback<EnteredMeeting>() {

            @Override
            public void onResult(int code, String msg, EnteredMeeting result) {
                if (activity != null) {
                    activity.hideProgress();
                }
                if (code == 401) {
                    LoginUser.tokenExpire(true);
                } else if (code == 200) {
                    enteredMeeting = result;
                    attendList = result.attendList;
                    makeMap();
                    conference = result.conference;
                    if (result.roomid != null) {
                        roomid = result.roomid;
                    }
                    channel_token = result.XChannelToken;
                    conference_token = result.XConferenceToken;
                    // This RTC login uses the logged-in user's id, not the uid argument.
                    RTCMeeting.sharedInstance(activity).login(RTCAppId, LoginUser.get().getUserId(), nickname, "1", (loginCode, loginMsg) -> {
                    });

                    localStatus.userId = result.userid;
                    localStatus.nickname = nickname;
                    C100RTCRoomUserInfo localInfo = new C100RTCRoomUserInfo();
                    localInfo.displayName = nickname;
                    localInfo.peerId = result.roomid + "_" + result.userid;
                    localInfo.join_time = System.currentTimeMillis();

                    LoginUser.get().save(false);
                }
                netCallback.onErrorCodeData(code, msg, result);
            }
        });
    }


    /**
     * Variant used by the first password prompt. It always shows progress when an activity is set
     * and hides it for every code. On success it neither saves the login user nor sets
     * localStatus.roomId.
     */
    public synchronized void joinMeeting(String conferenceId, String nickname, String password, boolean autoMic, NetCallback<EnteredMeeting> netCallback) {
        if (activity != null) {
            if (!activity.requestPermission()) {
                netCallback.onErrorCodeData(0, "", null);
                return;
            }
        }
        if (activity != null) {
            activity.showProgress(false);
        }
        conferenceId = conferenceId.replaceAll(" ", "");
        localStatus.conferenceNo = conferenceId;
        meetingController.joinMeeting(conferenceId, nickname, LoginUser.get().getUserId(), password, autoMic, new SDKRequestCallback<EnteredMeeting>() {

            @Override
            public void onResult(int code, String msg, EnteredMeeting result) {
                if (activity != null) {
                    activity.hideProgress();
                }
                if (code == 401) {
                    LoginUser.tokenExpire(true);
                } else if (code == 200) {
                    enteredMeeting = result;
                    attendList = result.attendList;
                    makeMap();
                    conference = result.conference;
                    if (result.roomid != null) {
                        roomid = result.roomid;
                    }
                    channel_token = result.XChannelToken;
                    conference_token = result.XConferenceToken;
                    RTCMeeting.sharedInstance(activity).login(RTCAppId, LoginUser.get().getUserId(), nickname, "1", (loginCode, loginMsg) -> {
                    });

                    localStatus.userId = result.userid;
                    localStatus.nickname = nickname;
                    C100RTCRoomUserInfo localInfo = new C100RTCRoomUserInfo();
                    localInfo.displayName = nickname;
                    localInfo.peerId = result.roomid + "_" + result.userid;
                    localInfo.join_time = System.currentTimeMillis();
                }
                netCallback.onErrorCodeData(code, msg, result);
            }
        });
    }

    /**
     * finishCode goes to the SDK as given; this method does not clear the manager's meeting
     * fields.
     */
    public void leaveMeeting(int finishCode, RTCEnterCallback callback) {
        meetingController.leaveMeeting(finishCode, callback);
    }

    /**
     * Returns whatever string the controller reports after switching the camera.
     */
    public String switchCamera() {
        return meetingController.switchCamera();
    }

    /**
     * Handles a join result on the main thread 1000 ms after this call, and clears
     * PVJoinMeeting.isJoin 5000 ms after it, whatever the result. Each non-200 code leads to one
     * reaction: a toast, a message, a password prompt, a waiting dialog, an end-meeting dialog or
     * token expiry. A join report through uploadJoinInfo follows. appId goes on to
     * MeetingMainActivity.enterRoom.
     */
    public void dealJoin(final int code, final String msg, final EnteredMeeting result, final boolean showMessage, String appId) {
        TheApp.main_handler.postDelayed(() -> {
            if (activity != null) {
                activity.hideProgress();
            }
            if (passwordDialog != null && passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
            switch (code) {
                case 200:
                    // peerId takes the room-prefixed form of the attendee map keys; room "r1" and
                    // user "u1" give "r1_u1".
                    MeetManager.localStatus.roomId = result.roomid;
                    MeetManager.localStatus.peerId = result.roomid + "_" + result.userid;
                    // When the meeting screen is already the current activity, a 200 only updates
                    // localStatus; otherwise the meeting is opened from here.
                    if (!(activity instanceof com.melrarix.liteav.meeting.ui.MeetingMainActivity)) {
                        // History is saved only when showMessage is true, which the password and
                        // waiting retries pass. saveHistory then also requires
                        // PVJoinMeeting.isJoin or passwordSave.
                        if (showMessage) {
                            saveHistory(result);
                        }
                        // Pushes the main page for a logged-in user, or the pre-login page
                        // otherwise, before the meeting screen starts.
                        activity.getPVC().push(LoginUser.get().isLogin() ? new PVMain((AppActivity) activity) : new PVPreLogin((AppActivity) activity));
                        if (waittingHolderDialog != null) {
                            waittingHolderDialog.stopTask();
                            waittingHolderDialog.dismiss();
                        }
                        if (passwordDialog != null) {
                            passwordDialog.dismiss();
                        }
                        MeetManager.getInstance(activity);
                        localStatus.userId = result.userid;
                        // Hands this manager to the meeting screen before it starts.
                        MeetingMainActivity.join_meeting_info = MeetManager.this;
                        // Clearing the password means a later waiting retry sends "" instead of
                        // this meeting's password.
                        password = "";
                        if (result.roomid != null) {
                            roomid = result.roomid;
                        }
                        // The nickname falls back to the login username when localStatus has none.
                        // The camera, mic, speaker and new-meeting flags come from localStatus,
                        // and 2 is passed as given.
                        MeetingMainActivity.enterRoom(activity, result.roomid, result.userid, appId, TextUtils.isEmpty(MeetManager.localStatus.nickname) ? LoginUser.get().username : MeetManager.localStatus.nickname, "", LoginUser.get().avatar, MeetManager.localStatus.isCameraOpen, MeetManager.localStatus.isMicOpen, MeetManager.localStatus.isSpeakerOpen, 2, MeetManager.localStatus.isCreateNewMeeting);
                    }
                    break;
                // Both codes open or update the waiting dialog, which keeps retrying the join.
                case 60005:
                case 60011:
                    waitingForHost(code, msg, result);
                    break;
                case 60007:
                    Utils.toast(msg);
                    break;
                case 60002:
                    Utils.toast(msg);
                    break;
                // These two codes show the bad-network string instead of the server's message.
                case 10000:
                case 10001:
                    Utils.toast(activity.getString(R.string.tip_bad_network));
                    break;
                case 60004:
                    messageDialog(msg);
                    break;
                case 60008:
                    Utils.toast(msg);
                    break;
                // 60006 opens the password prompt with no error tip. 60012 passes the last typed
                // password as err; because it is not empty, passwordSave is cleared and that text
                // is shown through showWrongTip.
                case 60006:
                    inputPasswordMeeting(null);
                    break;
                case 60012:
                    inputPasswordMeeting(password);
                    break;
                case 60009:
                    Utils.toast(msg);
                    break;
                case 60013:
                    Utils.toast(msg);
                    break;
                case 60010:
                    hostCloseMeeting(result);
                    break;
                // 403 expires the login token, as 401 does in the join methods.
                case 403: {
                    LoginUser.tokenExpire(true);
                    break;
                }
                default:
                    Utils.toast(msg);
            }
            // Every failed join is reported with its code and message; a successful one is not.
            if (code != 200) {
                uploadJoinInfo(code, msg);
            }
        }, 1000);
        // Posted at the same time as the first task, so isJoin is reset 5000 ms after this call
        // whatever the first task does.
        TheApp.main_handler.postDelayed(() -> {
            PVJoinMeeting.isJoin = false;
        }, 5000);
    }

    /**
     * Same handling for joins made with an explicit uid and appId; these arguments are carried
     * into the waiting retries and password prompts. A 200 goes to the other dealJoin with
     * showMessage false, so no history is saved. That call posts again, so the meeting screen
     * opens about 2000 ms after this call and isJoin is reset a second time.
     */
    public void dealJoin(final int code, final String msg, final EnteredMeeting result, final boolean showMessage, String conferenceId, String nickname, String uid, String appId, String password) {
        TheApp.main_handler.postDelayed(() -> {
            if (activity != null) {
                activity.hideProgress();
            }
            if (passwordDialog != null && passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
            switch (code) {
                case 200:
                    dealJoin(code, msg, result, false, appId);
                    break;
                case 60005:
                case 60011:
                    waitingForHost(code, msg, result, conferenceId, nickname, uid, appId, password);
                    break;
                case 60007:
                    Utils.toast(msg);
                    break;
                case 60002:
                    Utils.toast(msg);
                    break;
                case 10000:
                case 10001:
                    Utils.toast(activity.getString(R.string.tip_bad_network));
                    break;
                case 60004:
                    messageDialog(msg);
                    break;
                case 60008:
                    Utils.toast(msg);
                    break;
                case 60006:
                    // Both password codes pass the caller's password as err, so a non-empty
                    // password clears passwordSave and shows the wrong-password tip.
                    inputPasswordMeeting(password, conferenceId, nickname, uid, appId);
                    break;
                case 60012:
                    inputPasswordMeeting(password, conferenceId, nickname, uid, appId);
                    break;
                case 60009:
                    Utils.toast(msg);
                    break;
                case 60013:
                    Utils.toast(msg);
                    break;
                case 60010:
                    hostCloseMeeting(result);
                    break;
                case 403: {
                    LoginUser.tokenExpire(true);
                    break;
                }
                default:
                    Utils.toast(msg);
            }
            if (code != 200) {
                uploadJoinInfo(code, msg);
            }
        }, 1000);
        TheApp.main_handler.postDelayed(() -> {
            PVJoinMeeting.isJoin = false;
        }, 5000);
    }

    /**
     * Adds the joined meeting to a recent list of at most five, newest last. It does so only while
     * PVJoinMeeting.isJoin or passwordSave is set.
     */
    private void saveHistory(EnteredMeeting result) {
        if (PVJoinMeeting.isJoin || passwordSave) {
            LocalMeetingHistoryBean temp = new LocalMeetingHistoryBean();
            temp.meetingNumber = result.conference.conferenceNo;
            temp.meetingName = result.conference.title;
            // An entry that equals() the new one is moved to the end instead of being duplicated:
            // with [a, b, c] and b joined again, the list becomes [a, c, b].
            for (int i = 0; i < PVJoinMeeting.historyList.size(); i++) {
                if (temp.equals(PVJoinMeeting.historyList.get(i))) {
                    PVJoinMeeting.historyList.remove(i);
                    break;
                }
            }
            PVJoinMeeting.historyList.add(temp);
            // Each call adds one item, so a single removal at index 0 keeps the size at five; a
            // sixth meeting drops the oldest.
            if (PVJoinMeeting.historyList.size() > 5) {
                PVJoinMeeting.historyList.remove(0);
            }
            // The whole list is stored as a JSON array under "historyList", replacing the previous
            // copy.
            SPUtils.getInstance().put("historyList", JSONArray.toJSONString(PVJoinMeeting.historyList));
            // isJoin is cleared now and passwordSave 5000 ms later, so a later join records
            // history only if one of them is set again.
            PVJoinMeeting.isJoin = false;
            TheApp.main_handler.postDelayed(() -> {
                passwordSave = false;
            }, 5000);
        }
    }

    /**
     * Builds a new dialog on every call and keeps it in messageDialog so hideAllDialogs can close
     * it.
     */
    private void messageDialog(String msg) {
        messageDialog = new MessageDialog(activity);
        messageDialog.setContent(msg);
        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }

    /**
     * Set when a password is submitted so that the successful join that follows is saved to
     * history. It is cleared by saveHistory after 5000 ms, or when a prompt opens with a non-empty
     * err.
     */
    public boolean passwordSave = false;

    /**
     * Shows a fresh password prompt; a non-empty err is shown as the wrong-password tip and clears
     * passwordSave. On OK, the prompt retries the five-argument joinMeeting with the stored
     * conference number and nickname and the mic off.
     */
    private void inputPasswordMeeting(String err) {
        if (!TextUtils.isEmpty(err)) {
            passwordSave = false;
        }
        (passwordDialog = new PasswordDialog(activity, null) {
            @Override
            protected void onOk() {
                Log.e("inputPasswordMeeting", "onOk");
                // OK stays disabled until the join result comes back, so repeated taps do not
                // start parallel joins.
                passwordDialog.btn_ok.setEnabled(false);
                passwordSave = true;
                password = tv_content.getText().toString().trim();
                joinMeeting(localStatus.conferenceNo, localStatus.nickname, password, false, (code, msg, result) -> {
                    Log.e("inputPasswordMeeting", String.format("join result(%d,%s)", code, msg));
                    if (code != 60006) {
                        dismiss();
                        passwordDialog = null;
                    }
                    if (null != passwordDialog && null != passwordDialog.btn_ok) {
                        passwordDialog.btn_ok.setEnabled(true);
                    }
                    dealJoin(code, msg, result, true, null);
                });
            }
        }).setOkDismiss(false);

        if (!TextUtils.isEmpty(err)) {
            passwordDialog.showWrongTip(err);
        }
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    /**
     * Password prompt for uid and appId joins. The typed password is stored in password and
     * retried through joinMeetingWithUidAndAppId, with progress and mic off, then passed to the
     * matching dealJoin.
     */
    private void inputPasswordMeeting(String err, String conferenceId, String nickname, String uid, String appId) {
        if (!TextUtils.isEmpty(err)) {
            passwordSave = false;
        }
        (passwordDialog = new PasswordDialog(activity, null) {
            @Override
            protected void onOk() {
                Log.e("inputPasswordMeeting", "onOk");
                passwordDialog.btn_ok.setEnabled(false);
                passwordSave = true;
                MeetManager.getInstance(activity).password = tv_content.getText().toString().trim();
                joinMeetingWithUidAndAppId(false, conferenceId, nickname, uid, appId, MeetManager.getInstance(activity).password, false, (code, msg, result) -> {
                    Log.e("inputPasswordMeeting", String.format("join result(%d,%s)", code, msg));
                    if (code != 60006) {
                        dismiss();
                        passwordDialog = null;
                    }
                    if (null != passwordDialog && null != passwordDialog.btn_ok) {
                        passwordDialog.btn_ok.setEnabled(true);
                    }
                    dealJoin(code, msg, result, true, conferenceId, nickname, uid, appId, MeetManager.getInstance(activity).password);
                });
            }
        }).setOkDismiss(false);

        if (!TextUtils.isEmpty(err)) {
            passwordDialog.showWrongTip(err);
        }
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    /**
     * Asks YBMeetingSDKProxy for the meeting in progress and offers to end it in an
     * EndMeetingDialog built from that meeting's room id, number and title. If the lookup fails,
     * the proxy's message is shown as a toast.
     */
    private void hostCloseMeeting(EnteredMeeting result) {
        YBMeetingSDKProxy.getProcessMeeting(new YBMeetingSDKProxy.SDKCallback<MeetingInfo>() {
            @Override
            public void onSuccess(MeetingInfo infoRoom) {
                new EndMeetingDialog(activity, infoRoom.roomId, infoRoom.conferenceNo, infoRoom.title, null).show();
            }

            @Override
            public void onError(int code, String msg) {
                Utils.toast(msg);
            }
        });
    }

    /**
     * Shows or updates the dialog that waits until the meeting can be joined. An existing dialog
     * is reused, so repeated 60005 results only change its text. Its doTask override retries the
     * join and sends the result back through dealJoin, until a 200 or a different code ends the
     * loop.
     */
    private void waitingForHost(int code, String msg, EnteredMeeting result) {
        Log.e("WaittingHolderDialog", activity.getPVC().getTopWrapper().getClass().getSimpleName());
        if (waittingHolderDialog == null) {
            waittingHolderDialog = new WaittingHolderDialog(activity, msg) {
                @Override
                protected void doTask() {
                    // The retry reads localStatus and password when it runs, so a password cleared
                    // in the meantime is sent as "".
                    joinMeeting(false, localStatus.conferenceNo, localStatus.nickname, TextUtils.isEmpty(password) ? "" : password, false, (code, msg, result) -> {
                        dealJoin(code, msg, result, true, null);
                    });
                }

                @Override
                protected void login(View view) {
                    // Choosing login from the dialog logs out, stops the retry task, and rebuilds
                    // the page stack as the pre-login page with the login page on top.
                    dismiss();
                    LoginUser.logout(false);
                    waittingHolderDialog.stopTask();
                    activity.getPVC().clearAndPush(new PVPreLogin((AppActivity) activity));
                    activity.getPVC().push(new PVLogin((AppActivity) activity));
                }

                @Override
                protected void onOk() {
                    dismiss();
                }

                @Override
                protected void onCancel() {
                    super.onCancel();
                    dismiss();
                }
            };
        }
        // Both listeners stop the retry task and drop the reference. They are set again on every
        // call, also on a reused dialog.
        waittingHolderDialog.setOnCancelListener(dialog -> {
            if (waittingHolderDialog != null) {
                waittingHolderDialog.stopTask();
            }
            waittingHolderDialog = null;
        });
        waittingHolderDialog.setOnDismissListener(dialog -> {
            if (waittingHolderDialog != null) {
                waittingHolderDialog.stopTask();
            }
            waittingHolderDialog = null;
        });

        waittingHolderDialog.setTitle(msg);

        // For 60005 the content depends on localStatus.businessType. With 0, the dialog shows a
        // cancellable message built from an optional start-time line and the title. With 1, it
        // shows a fixed title, only the start time and no cancel; other types keep the title set
        // above. For 60011, the content and the cancel button are hidden.
        String time = "";
        if (code == 60005) {
            // The start-time line is added only when result.type is 1: the start-time label, a
            // colon, beginTime and a newline.
            if (result.type == 1) {
                time = activity.getString(R.string.txt_start_time) + ":" + result.beginTime + "\n";
            }
            if (localStatus.businessType == 0) {
                waittingHolderDialog.setTitle(msg);
                String extra = time + result.title + "\n";
                msg = String.format(TheApp.sInst.getString(R.string.fmt_person_waitting_holder), extra);
                waittingHolderDialog.setContent(msg);
                waittingHolderDialog.showCancel(true);
            } else if (localStatus.businessType == 1) {
                waittingHolderDialog.setTitle(R.string.text_wait_for_host);
                waittingHolderDialog.setContent(time);
                waittingHolderDialog.showCancel(false);
            }

        } else if (code == 60011) {
            waittingHolderDialog.tv_content.setVisibility(View.GONE);
            waittingHolderDialog.showCancel(false);
        }

        if (!waittingHolderDialog.isShowing()) {
            waittingHolderDialog.show();
        }
    }

    /**
     * Same dialog for uid and appId joins; the retry uses the given arguments and password, not
     * the fields. The title is not set to msg up front, so for 60005 with a business type other
     * than 0 or 1 the earlier title stays.
     */
    private void waitingForHost(int code, String msg, EnteredMeeting result, String conferenceId, String nickname, String uid, String appId, String password) {
        Log.e("WaittingHolderDialog", activity.getPVC().getTopWrapper().getClass().getSimpleName());
        if (waittingHolderDialog == null) {
            waittingHolderDialog = new WaittingHolderDialog(activity, msg) {
                @Override
                protected void doTask() {
                    joinMeetingWithUidAndAppId(false, conferenceId, nickname, uid, appId, TextUtils.isEmpty(password) ? "" : password, false, (code, msg, result) -> {
                        dealJoin(code, msg, result, true, conferenceId, nickname, uid, appId, password);
                    });
                }

                @Override
                protected void login(View view) {
                    dismiss();
                    LoginUser.logout(false);
                    waittingHolderDialog.stopTask();
                    activity.getPVC().clearAndPush(new PVPreLogin((AppActivity) activity));
                    activity.getPVC().push(new PVLogin((AppActivity) activity));
                }

                @Override
                protected void onOk() {
                    dismiss();
                }

                @Override
                protected void onCancel() {
                    super.onCancel();
                    dismiss();
                }
            };
        }
        waittingHolderDialog.setOnCancelListener(dialog -> {
            if (waittingHolderDialog != null) {
                waittingHolderDialog.stopTask();
            }
            waittingHolderDialog = null;
        });
        waittingHolderDialog.setOnDismissListener(dialog -> {
            if (waittingHolderDialog != null) {
                waittingHolderDialog.stopTask();
            }
            waittingHolderDialog = null;
        });
        String time = "";
        if (code == 60005) {
            if (result.type == 1) {
                time = activity.getString(R.string.txt_start_time) + ":" + result.beginTime + "\n";
            }
            if (localStatus.businessType == 0) {
                waittingHolderDialog.setTitle(msg);
                String extra = time + result.title + "\n";
                msg = String.format(TheApp.sInst.getString(R.string.fmt_person_waitting_holder), extra);
                waittingHolderDialog.setContent(msg);
                waittingHolderDialog.showCancel(true);
            } else if (localStatus.businessType == 1) {
                waittingHolderDialog.setTitle(R.string.text_wait_for_host);
                waittingHolderDialog.setContent(time);
                waittingHolderDialog.showCancel(false);
            }

        } else if (code == 60011) {
            waittingHolderDialog.setTitle(msg);
            waittingHolderDialog.tv_content.setVisibility(View.GONE);
            waittingHolderDialog.showCancel(false);
        }
        if (!waittingHolderDialog.isShowing()) {
            waittingHolderDialog.show();
        }
    }

    public void createMeeting() {
    }

    /**
     * On code 200, successCallback runs first; callback then gets the code for every result. Both
     * callbacks must be non-null.
     */
    public void sendCommand(MeetingControl command, JSONObject msg, String target, NetCallback<Object> callback, SendCmdSuccessCallback successCallback) {
        meetingController.sendCommand(command, msg, target, new SDKRequestCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object result) {
                if (code == 200) {
                    successCallback.onSuccess();
                }
                callback.onErrorCodeData(code, msg, result);
            }
        });
    }

    public void micState(boolean isOpen) {
    }

    public void clearContext() {
    }

    /**
     * Passes the name to the controller only; localStatus.nickname stays unchanged.
     */
    public void changeName(String name) {
        meetingController.changeLocalDisplayName(name);
    }


    /**
     * TextUtils.equals treats two nulls as equal, so a missing owner id and a missing user id
     * compare as true.
     */
    private boolean isOwner() {
        String uid = LoginUser.get().getUserId();
        return TextUtils.equals(conference.ownerId, uid);
    }

    /**
     * Adds the current roomid prefix to a bare user id before the lookup; returns null when the
     * peer is not in the map.
     */
    public Attend get(String peerId) {
        if (peerId.indexOf('_') < 0) {
            peerId = roomid + "_" + peerId;
        }
        return attend_Map.get(peerId);
    }

    /**
     * Returns 0 for a null id or a peer missing from the map; otherwise returns the attendee's
     * roleCode.
     */
    public int getRole(String peerId) {
        if (peerId == null) {
            return 0;
        }
        if (peerId.indexOf('_') < 0) {
            peerId = roomid + "_" + peerId;
        }
        Attend attend = attend_Map.get(peerId);
        if (attend == null) {
            return 0;
        }
        return attend.roleCode;
    }

    /**
     * Whether or not the peer exists, its entry is replaced by a new Attend with hand and record
     * status 0 and the given role, so earlier values such as focusStatus are lost. Setting role 20
     * first removes an entry that already has role 20; if that entry is this peer, it comes back
     * as the new entry.
     */
    public void setRole(String peerId, int role) {
        if (peerId.indexOf('_') < 0) {
            peerId = roomid + "_" + peerId;
        }
        Attend attend;
        attend = attend_Map.get(peerId);
        if (attend == null) {
            if (role == 20) {
                deleteHolerRole();
            }
            attend = new Attend();
            attend.peerId = peerId;
            attend.raiseHandStatus = 0;
            attend.recordStatus = 0;
            attend_Map.put(peerId, attend);
        } else {
            if (role == 20) {
                deleteHolerRole();
            }
            attend = new Attend();
            attend.peerId = peerId;
            attend.raiseHandStatus = 0;
            attend.recordStatus = 0;
            attend_Map.put(peerId, attend);
        }
        attend.roleCode = role;
    }

    /**
     * True only for a known peer whose recordStatus is 1.
     */
    public boolean getRecordStatus(String peerId) {
        if (peerId.indexOf('_') < 0) {
            peerId = roomid + "_" + peerId;
        }
        Attend attend = attend_Map.get(peerId);
        return (attend != null && attend.recordStatus == 1);
    }

    public boolean getFocusStatus(String peerId) {
        if (peerId.indexOf('_') < 0) {
            peerId = roomid + "_" + peerId;
        }
        Attend attend = attend_Map.get(peerId);
        return (attend != null && attend.focusStatus == 1);
    }

    /**
     * Rebuilds attend_Map from attendList. A null list leaves the map empty, entries without a
     * peer id are skipped, and when a peer id repeats the later entry wins.
     */
    public void makeMap() {
        attend_Map.clear();
        if (attendList != null) {
            for (Attend attend : attendList) {
                if (TextUtils.isEmpty(attend.peerId)) {
                    continue;
                }
                attend_Map.put(attend.peerId, attend);
            }
        }
    }

    /**
     * Looks only for role code 20.
     */
    public boolean hasHolder() {
        for (Attend attend : attend_Map.values()) {
            if (attend.roleCode == 20) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts role 20 or 1000 and returns the first match's peerId, which is the full
     * room-prefixed key. When several match, HashMap order decides which one; "" means none
     * matched.
     */
    public String getHolderUserId() {
        for (Attend attend : attend_Map.values()) {
            if (attend.roleCode == 20 || attend.roleCode == 1000) {
                return attend.peerId;
            }
        }
        return "";
    }

    /**
     * Removes at most one entry with role 20. The break right after the removal ends the loop
     * before the iterator is used again, so no ConcurrentModificationException is thrown.
     */
    public void deleteHolerRole() {
        synchronized (attend_Map) {
            for (Attend attend : attend_Map.values()) {
                if (attend.roleCode == 20) {
                    attend_Map.remove(attend.peerId);
                    break;
                }
            }
        }
    }

    public void deleteHolerRole(String peerId) {
        synchronized (attend_Map) {
            for (Attend attend : attend_Map.values()) {
                // This matches the full peer id, or a bare user id with the current room prefix.
                // "u1" matches "r1_u1" but not "r1_u10". The break after the remove keeps the
                // iteration from failing.
                if (peerId.equals(attend.peerId) || (roomid + "_" + peerId).equals(attend.peerId)) {
                    attend_Map.remove(attend.peerId);
                    break;
                }
            }
        }
    }

    /**
     * Uses the key exactly as given, unlike getFocusStatus, so a bare user id changes nothing
     * unless it is itself a key. Unknown peers are ignored.
     */
    public void setFocusStatus(String peerId, boolean isOnFocus) {
        if (attend_Map != null) {
            synchronized (attend_Map) {
                Attend attend = attend_Map.get(peerId);
                if (attend != null) {
                    attend.focusStatus = isOnFocus ? 1 : 0;
                }
            }
        }
    }

    /**
     * Called only for code 200, before the callback that receives every result.
     */
    public interface SendCmdSuccessCallback {
        void onSuccess();
    }

    /**
     * Receives every join or command result; data is null when a refused permission stopped the
     * join with code 0.
     */
    public interface NetCallback<T> {
        void onErrorCodeData(int code, String msg, T data);
    }

    /**
     * The cloud-share calls below route their SDK results through MeetNetCallback, which handles
     * 401 in one place.
     */
    public void cloudShareStart(String peerId, String cloudshareid, int type, String name, String path, String url, I100CloudShareCallback<String> callback) {
        meetingController.cloudShareStart(peerId, cloudshareid, type, name, path, url,
                new SDKRequestCallback<String>() {
                    @Override
                    public void onResult(int code, String msg, String result) {
                        new MeetNetCallback<>(callback).process(code, msg, result);
                    }
                });
    }

    public void cloudShareStop(String peerId, String id, I100CloudShareCallback<Object> callback) {
        meetingController.cloudShareStop(peerId, id,
                new SDKRequestCallback<Object>() {
                    @Override
                    public void onResult(int code, String msg, Object result) {
                        new MeetNetCallback<>(callback).process(code, msg, result);
                    }
                });
    }

    /**
     * Queries the roomid parameter, not the field. A 200 result is cached in cloudShareInfo before
     * it is forwarded.
     */
    public void cloudShareQueryInfo(String roomid, I100CloudShareCallback<CloudShareQueryInfo> callback) {
        meetingController.cloudShareQueryInfoByRoomId(roomid, new SDKRequestCallback<CloudShareQueryInfo>() {
            @Override
            public void onResult(int code, String msg, CloudShareQueryInfo result) {
                if (code == 200) {
                    cloudShareInfo = result;
                }
                new MeetNetCallback<>(callback).process(code, msg, result);
            }
        });
    }

    public void cloudShareChangeDisplayName(String peerId, String id, String s, I100CloudShareCallback<Object> callback) {
        meetingController.cloudShareChangeDisplayName(peerId, id, s, new SDKRequestCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object result) {
                new MeetNetCallback<>(callback).process(code, msg, result);
            }
        });
    }

    /**
     * Returns the controller's cloudShareGenerateControlUrl result for the given file, peer and
     * authorization.
     */
    public String cloudShareGenerateRealUrl(String id, String peerId, String name, String displayName, String authorization) {
        return meetingController.cloudShareGenerateControlUrl(id, peerId, name, displayName, authorization);
    }

    public void cloudShareDeleteFile(String identity, I100CloudShareCallback<Object> callback) {
        meetingController.cloudShareDeleteFile(identity, new SDKRequestCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object result) {
                new MeetNetCallback<>(callback).process(code, msg, result);
            }
        });
    }

    public void cloudShareGetFileList(int pageNo, int pageSize, String command, String parentId, String fileId, I100CloudShareCallback<CloudShareFilesInfo> callback) {
        meetingController.cloudShareGetFiles(pageNo, pageSize, command, parentId, fileId,
                new SDKRequestCallback<CloudShareFilesInfo>() {
                    @Override
                    public void onResult(int code, String msg, CloudShareFilesInfo result) {
                        new MeetNetCallback<>(callback).process(code, msg, result);
                    }
                });
    }

    public void destroyMeeting() {
        meetingController.destroyMeeting();
    }

    /**
     * Gets the controller from MeetingController.getInstance with the application context instead
     * of using the meetingController field.
     */
    public void resizeScreenCapture(int width, int height) {
        MeetingController meetingController = MeetingController.getInstance(com.blankj.utilcode.util.Utils.getApp());
        meetingController.resizeScreenShare(width, height);
    }

    public String generationYTMPQuestionnaireUrl() {
        return null;
    }

    /**
     * Makes the given audio device the controller's input.
     */
    public void setInput(AudioDeviceInfo device) {
        meetingController.setInputDevices(device);
    }

    /**
     * Adapts SDK results to an I100CloudShareCallback. A 401 logs out both the SDK authentication
     * and the app user and does not call the callback; any other code reaches the callback if one
     * was given.
     */
    public static class MeetNetCallback<T> {
        private final I100CloudShareCallback<T> callback;

        public MeetNetCallback(I100CloudShareCallback<T> callback) {
            this.callback = callback;
        }

        public void process(int code, String msg, T data) {
            if (code == 401) {
                Authentication.getInstance(TheApp.sInst).logout(null);
                LoginUser.logout(true);
            } else if (callback != null) {
                callback.callback(code, msg, data);
            }
        }
    }

    /**
     * Looks up a meeting by its number through the MeetingManager singleton and hands the callback
     * to it unchanged.
     */
    public void queryMeetingInfoByConferenceNo(String conferenceNo, SDKNetRequestCallback<MeetingInfo> callback) {
        MeetingManager.getInstance(TheApp.sInst).getMeetingInfoByConferenceNo(conferenceNo, callback);
    }

    /**
     * Closes whichever of the three dialogs is showing; the waiting dialog's retry task is stopped
     * before that dialog is dismissed.
     */
    public void hideAllDialogs() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }

        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }

        if (waittingHolderDialog != null && waittingHolderDialog.isShowing()) {
            waittingHolderDialog.stopTask();
            waittingHolderDialog.dismiss();
        }
    }

    public void rtcRecover() {
        meetingController.rtcRecover();
    }

    /**
     * Prepares a non-null container for the local stream: it sets mirroring, clears the old GL
     * view, tags the view with localStatus.peerId and creates the container. The last setMirror
     * call leaves mirroring equal to hide. The SDK call runs even when the container is null.
     */
    public void startLocalVideo(boolean hide, YXCloudVideoView videoContainer, YRTCResultCallback callback) {
        if (videoContainer != null) {
            videoContainer.setMirror(true);
            videoContainer.clearGLView();
            videoContainer.setUserId(localStatus.peerId);
            videoContainer.createVideoContainer();
            videoContainer.setMirror(hide);
        }

        meetingController.startLocalVideo(hide, videoContainer, callback);
    }

    /**
     * The SDK stop comes before the view is cleared; a null container skips only the clearing.
     */
    public void stopLocalVideo(YXCloudVideoView videoContainer, YRTCResultCallback callback) {
        meetingController.stopLocalVideo(videoContainer, callback);
        if (videoContainer != null) {
            videoContainer.clearGLView();
        }
    }

    public void startLocalAudio(YRTCResultCallback callback) {
        meetingController.startLocalAudio(callback);
    }

    public void stopLocalAudio(YRTCResultCallback callback) {
        meetingController.stopLocalAudio(callback);
    }

    /**
     * Remote views are never mirrored, and MeetingVideoView containers show their progress
     * indicator before the SDK call starts the stream.
     */
    public void startRemoteVideo(String peerId, String streamId, YXCloudVideoView videoContainer, YRTCResultCallback callback) {
        if (videoContainer != null) {
            videoContainer.setMirror(false);
            videoContainer.clearGLView();
            videoContainer.setUserId(peerId);
            videoContainer.createVideoContainer();
        }
        if (videoContainer instanceof MeetingVideoView) {
            ((MeetingVideoView) videoContainer).showProgress();
        }
        meetingController.startRemoteVideo(peerId, streamId, videoContainer, callback);
    }

    public void stopRemoteView(String peerId, String streamId, YXCloudVideoView videoContainer, YRTCResultCallback callback) {
        meetingController.stopRemoteVideo(peerId, streamId, videoContainer, callback);
        if (videoContainer != null) {
            videoContainer.clearGLView();
        }
    }

    /**
     * Also called by the event listener whenever a remote stream's audio changes availability.
     */
    public void startRemoteAudio(String peerId, String streamId, boolean isSub, YRTCResultCallback callback) {
        meetingController.startRemoteAudio(peerId, streamId, isSub, callback);
    }

    public void stopRemoteAudio(String peerId, String streamId, boolean isSub, YRTCResultCallback callback) {
        meetingController.stopRemoteAudio(peerId, streamId, isSub, callback);
    }

    /**
     * Prepares the view the same way as startRemoteVideo, then starts the shared-screen stream
     * instead of the camera stream.
     */
    public void startRemoteShare(String peerId, String streamId, YXCloudVideoView videoContainer, YRTCResultCallback callback) {
        if (videoContainer != null) {
            videoContainer.setMirror(false);
            videoContainer.clearGLView();
            videoContainer.setUserId(peerId);
            videoContainer.createVideoContainer();
        }
        if (videoContainer instanceof MeetingVideoView) {
            ((MeetingVideoView) videoContainer).showProgress();
        }
        meetingController.startRemoteSharing(peerId, streamId, videoContainer, callback);
    }

    public void stopRemoteShare(String peerId, String streamId, YXCloudVideoView videoContainer, YRTCResultCallback callback) {
        meetingController.stopRemoteSharing(peerId, streamId, videoContainer, callback);
        if (videoContainer != null) {
            videoContainer.clearGLView();
        }
    }

    /**
     * Passes the outcome of a super-control action for peerId on to the controller.
     */
    public void superControlFeedBack(String peerId, boolean success, String actionName, String resultMsg, org.json.JSONObject resultData, org.json.JSONArray resultInfoArray) {
        meetingController.superControlFeedBack(peerId, success, actionName, resultMsg, resultData, resultInfoArray);
    }

    /**
     * 用于上报设备加入结果的信息
     *
     * @param code   描述码
     * @param reason 失败原因
     */
    public void uploadJoinInfo(int code, String reason) {
        // Collects the join context for the report. peer_id is rebuilt from localStatus in the
        // room-underscore-user form that the attendee map uses.
        org.json.JSONObject resultJson = new org.json.JSONObject();
        try {
            resultJson.put("conference_no", localStatus.conferenceNo);
            resultJson.put("room_id", localStatus.roomId);
            resultJson.put("peer_id", localStatus.roomId + "_" + localStatus.userId);
            resultJson.put("display_name", localStatus.nickname);

            resultJson.put("enable_mic", localStatus.isMicOpen);
            resultJson.put("enable_speaker", localStatus.isSpeakerOpen);
            resultJson.put("enable_camera", localStatus.isCameraOpen);

            // Beauty settings are read from the fu_sp_file preferences, with false or 0 when a key
            // is missing.
            resultJson.put("enable_beauty", SPUtil.get(activity, "fu_sp_file", "fu_enable", false));//美颜是否启用

            // The codec, resolution, mirror, frame-rate, camera and current-device fields are
            // fixed values, not read from the devices.
            resultJson.put("video_codec", "H264");//视频编码器
            resultJson.put("video_res", "640x360");//视频分辨率 取值：满足[宽]x[高]字符串格式
            resultJson.put("video_mirror", true);//是否启用镜像
            resultJson.put("share_fps", "[15,15]");//共享类型视频帧率

            resultJson.put("beauty_level", SPUtil.get(activity, "fu_sp_file", "fu_level", 0));//美颜强度
            resultJson.put("language", activity.getResources().getConfiguration().locale.getLanguage());//当前语言
            // The microphone and speaker lists are the only device values read from
            // AudioDeviceManager.
            resultJson.put("mic_list", AudioDeviceManager.getInstance(TheApp.sInst).getInputDevicesStr());//麦克风设备列表 取值：字符串
            resultJson.put("current_mic", "N/A");//当前麦克风 取值：字符串
            resultJson.put("camera_list", "{FRONT,BACK}");//摄像头设备列表
            resultJson.put("current_camera", "N/A");//当前摄像头
            resultJson.put("speaker_list", AudioDeviceManager.getInstance(TheApp.sInst).getOutputDevicesStr());//扬声器列表 取值：字符串
            resultJson.put("current_speaker", "TYPE_BUILD_IN");//当前扬声器 取值：TYPE_BUILD_IN 内置扬声器

            resultJson.put("red_level", SPUtil.get(activity, "fu_sp_file", "fu_red", 0));
            resultJson.put("white_level", SPUtil.get(activity, "fu_sp_file", "fu_white", 0));
            resultJson.put("sharp_level", SPUtil.get(activity, "fu_sp_file", "fu_sharp", 0));
            resultJson.put("dermabrasion_level", SPUtil.get(activity, "fu_sp_file", "fu_blur", 0));


            resultJson.put("result", code);
            resultJson.put("reason", reason);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        uploadCollectionInfo("Join", resultJson);
    }

    /**
     * 数据上报
     *
     * @param eventName  事件名称
     * @param resultJson 上报数据
     */
    public void uploadCollectionInfo(String eventName, org.json.JSONObject resultJson) {
        // Common collection fields are added to the same object before SDK.putInfoData sends it
        // under the event name.
        com.dratevio.meetsdk.util.Utils.putCommonDataCollection(resultJson);
        SDK.putInfoData(eventName, resultJson);
    }
}
