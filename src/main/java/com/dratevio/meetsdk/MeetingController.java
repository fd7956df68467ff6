/*
 * Runs one meeting session for the app: REST calls join or recover a conference and fill a shared
 * member map, and enterRoom then hands room parameters to the YRTCCloud engine, whose listener
 * events update that map, a speaker stack and a statistics snapshot before being passed on to the
 * registered I100MeetingControlCallback. Members are held in rawMembersMap keyed by peer id and
 * published through liveDataUserMap, while role changes from control commands are published
 * through liveDataSelfRoleCode. The expected order is getInstance, joinMeeting, enterRoom, media
 * start and stop calls, and finally leaveMeeting, which clears state and destroys the engine's
 * shared instance. After each onEnterRoom a background thread reports memory, CPU, stream flags
 * and the last statistics snapshot about every 15 seconds.
 */
package com.dratevio.meetsdk;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.video.client.YRTCCloud;
import com.video.client.YRTCCloudDef;
import com.video.client.YRTCCloudListener;
import com.video.client.YRTCResultCallback;
import com.video.client.YRTCStatistics;
import com.video.client.YXCloudVideoView;
import com.video.client.mediasoup.AppRTCAudioManager;
import com.dratevio.meetsdk.beans.Attend;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.beans.CloudShareFilesInfo;
import com.dratevio.meetsdk.beans.CloudShareQueryInfo;
import com.dratevio.meetsdk.beans.CmdInfo;
import com.dratevio.meetsdk.beans.EnteredMeeting;
import com.dratevio.meetsdk.beans.MeetingControl;
import com.dratevio.meetsdk.beans.SuperControlInfo;
import com.dratevio.meetsdk.beans.UserProfile;
import com.dratevio.meetsdk.callback.RTCCallback;
import com.dratevio.meetsdk.callback.RTCEnterCallback;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.meetsdk.meeting.MeetingConfig;
import com.dratevio.meetsdk.meeting.RTCMixUser;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.rx.NetRequestObserver;
import com.dratevio.meetsdk.util.DeviceUtil;
import com.dratevio.meetsdk.util.MyLog;
import com.dratevio.meetsdk.util.PrintStackUtil;
import com.dratevio.meetsdk.util.RTCLogger;
import com.dratevio.meetsdk.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.mediasoup.droid.Logger;

/**
 * Only getInstance can build this class, so all callers share one controller, one member map and
 * one engine reference; requestUtil, apiServer, context and the env and user-id helpers used below
 * come from CommonManager.
 */
public class MeetingController extends CommonManager {

    public static final String TAG = "MeetingController";

    /**
     * Holds the last successful join or recovery response; sendCommand,
     * changeLocalDisplayName(String) and the reporting loop read its tokens and conference number,
     * so a join or recovery must have succeeded before they run.
     */
    private EnteredMeeting mEnterMeeting;
    public String displayName = "";
    public String peerId = "";
    public String conferenceNo = "";
    public boolean sdkProcessStuff = false;
    /**
     * Copied from UrlManager.rtcServerUrl in the constructor and in setEnv(int), and passed as
     * serverUrl by enterRoom, so an env change only affects rooms entered afterwards.
     */
    private String signalUrl;
    /**
     * Null before the first enterRoom and after leaveMeeting; every engine call below checks it,
     * so calls made in those windows are dropped without error.
     */
    private YRTCCloud mYRTCCloud;
    /**
     * Runs delayed work on the main looper (error-bundle clearing, the 5-second speaker refresh,
     * play timeouts); leaveMeeting removes all pending work posted through it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single receiver for forwarded engine events and parsed commands; while it is null the events
     * only update local state.
     */
    private com.dratevio.meetsdk.callback.I100MeetingControlCallback delegate;
    // meeting
    public boolean mIsInRoom;// 是否在房间内
    /**
     * Built by enterRoom as roomId + "_" + userId, the same shape joinMeeting uses for
     * self.peerId, so it identifies the local user in startRemoteVideo, sendCommand and
     * stopLocalAudio.
     */
    public String mPeerId;// 房间id
    public String mRoomId;// 房间id
    /**
     * Built as sdkAppId_roomId_userId_main, e.g. app 1400, room "88", user "7" gives
     * "1400_88_7_main".
     */
    public String mStreamId;// 流id
    /**
     * Created on the first enterRoom and reused with every field overwritten on later calls;
     * leaveMeeting sets it back to null.
     */
    private YRTCCloudDef.YRTCParams mYRTCParams;
    private MeetingConfig mMeetingConfig;
    /**
     * Set by enterRoom and answered once by onEnterRoom; leaveMeeting nulls it so a result
     * arriving after leaving adds no members and calls nothing.
     */
    public RTCEnterCallback mEnterRoomCallback;
    /**
     * Stored by leaveMeeting before exitRoom so onExitRoom can reach it; it is not cleared
     * afterwards, so a later exit from destroyMeeting reports to the same callback.
     */
    public RTCEnterCallback mExitRoomCallback;

    // play peers
    private static final long PLAY_TIME_OUT = 10*1000;
    /**
     * Keyed by peer id; stopRemoteVideo removes the entry and cancels the matching task from
     * mPlayTimeoutRunnable on mMainHandler, and leaveMeeting clears all four maps.
     */
    private final Map<String, RTCCallback> mPlayCallbackMap = new HashMap<>();
    private final Map<String, Runnable> mPlayTimeoutRunnable = new HashMap<>();
    private final Map<String, RTCCallback> mPlayAudioCallbackMap = new HashMap<>();
    private final Map<String, Runnable> mPlayAudioTimeoutRunnable = new HashMap<>();

    /**
     * Local audio, screen-share and video flags, reported as 0 or 1 by the reporting loop; they
     * are written by the local media methods and by cloudShareStart and cloudShareStop.
     */
    boolean as;
    boolean ss;
    boolean vs;

    /**
     * Peers heard speaking, most recent on top; the top peer is the only member whose voiceEnhance
     * flag is set, and each peer appears at most once because unmute removes before pushing.
     */
    private final Stack<String> currentSpeakers = new Stack<>();
    public final static String logTagVideoEnhance = "SDK_VideoEnhance";
    public final static String logTagRemoteVideo= "SDK_remoteVideo";
    public final static String logTagRemoteShare = "SDK_remoteShare";
    public final static String logTagRemoteAudio = "SDK_remoteAudio";
    public final static String logTagMembers = "SDK_Members";

    /**
     * Reporting thread started by onEnterRoom; leaveMeeting interrupts it, which ends its loop at
     * the next sleep or loop check.
     */
    Thread devicesInfoTask;

    /**
     * Written from join and recovery callbacks, engine listener events and command handling, and
     * read by the reporting thread, hence a concurrent map; observers receive this same object
     * rather than a copy.
     */
    public final ConcurrentHashMap<String, C100RTCRoomUserInfo> rawMembersMap = new ConcurrentHashMap<>();

    // 每 15 秒上报一次会中设备与流状态
    Runnable deviceInfo = new Runnable() {
        // Loops until its thread is interrupted, sleeping 15 seconds before each report, so the
        // first report comes 15 seconds after room entry.
        @Override
        public void run() {
            // The field, not the running thread, is checked; once onEnterRoom replaces the field
            // the old loop still ends, because its interrupted sleep throws and returns.
            while (devicesInfoTask != null && !devicesInfoTask.isInterrupted()) {
                try {
                    // Interruption during the sleep is the normal way the loop ends; it returns
                    // instead of reporting.
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                // Copying self to a local keeps the null check and the later peerId and
                // displayName reads on one object even if leaveMeeting sets self to null
                // meanwhile.
                C100RTCRoomUserInfo me = self;
                if (mYRTCCloud != null && me != null) {
                    try {
                        // Starts from the last snapshot written by onStatistics and adds its keys
                        // to that object in place; before the first statistics callback an empty
                        // object is used.
                        JSONObject jsonObject = getJson();
                        if(jsonObject == null) jsonObject = new JSONObject();
                        // Used heap in bytes: total heap minus free heap of this process.
                        long memory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                        jsonObject.put("m", memory);
                        jsonObject.put("c", mYRTCCloud != null ? mYRTCCloud.getProcessCpuRate() : 0);

                        jsonObject.put("as", as?1:0);
                        jsonObject.put("vs", vs?1:0);
                        jsonObject.put("ss", ss?1:0);

                        // Needs mEnterMeeting and its conference from a successful join or
                        // recovery; without them this line throws and ends the thread.
                        jsonObject.put("conference_no", mEnterMeeting.conference.conferenceNo);
                        jsonObject.put("room_id", mRoomId);
                        jsonObject.put("peer_id", me.peerId);
                        jsonObject.put("display_name", me.displayName);

                        // Utils.putCommonDataCollection adds shared device fields before the
                        // object is handed to SDK.putInfoData under the key InAMeeting.
                        Utils.putCommonDataCollection(jsonObject);

                        SDK.putInfoData("InAMeeting", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Calls getCurrentEnv2 first, then reads the RTC server URL for that env into signalUrl.
     */
    private MeetingController(Context context){
        super(context);
        getCurrentEnv2();
        signalUrl = UrlManager.rtcServerUrl;
    }

    private volatile static MeetingController instance;

    /**
     * Synchronized lazy singleton: the first caller's context is kept and contexts passed later
     * are ignored.
     */
    public static synchronized MeetingController getInstance(Context context) {
        if(instance == null){
            instance = new MeetingController(context);
        }
        return instance;
    }

    /**
     * Fetches the engine's shared instance, installs the log listener and replaces mMainHandler
     * and mMeetingConfig; enterRoom calls this itself before each entry.
     */
    public void init(Context pContext){
        RTCLogger.i(TAG, "init context:" + pContext);
        mYRTCCloud = YRTCCloud.sharedInstance(pContext);
        YRTCCloud.setLogListener(MyLog.sharedInstance(pContext));
        mMainHandler = new Handler(Looper.getMainLooper());
        mMeetingConfig = new MeetingConfig();
    }

    /**
     * Posts the join request and, on HTTP-style code 200, builds self with peer id roomid_userid
     * (room "r1", user "u9" gives "r1_u9"), stores the response, seeds the member map and merges
     * status flags; userId and appId are sent only when non-empty, and e2e is sent as
     * closeConference.
     */
    public void joinMeeting(String conferenceNo,
                            String userName,
                            String userId,
                            String appId,
                            String password,
                            boolean e2e,
                            boolean willSaveUserInfo,
                            SDKRequestCallback<EnteredMeeting> sdkRequestCallback){

        com.alibaba.fastjson.JSONObject requestBodyJson = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(userId)) {
            requestBodyJson.put("userId", userId);
        }
        if (!TextUtils.isEmpty(appId)) {
            requestBodyJson.put("appId", appId);
        }
        requestBodyJson.put("userName", userName);
        requestBodyJson.put("password", password);
        requestBodyJson.put("conferenceNo", conferenceNo);
        requestBodyJson.put("closeConference", e2e);

        RequestBody requestBody = RequestBody.create(requestBodyJson.toJSONString(),
                MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.joinMeeting(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/conference/join",
                        conferenceNo, DeviceUtil.getDeviceId(), requestBody),
                new SDKRequestCallback<EnteredMeeting>() {
                    @Override
                    public void onResult(int code, String desc, EnteredMeeting data) {
                        if(code == 200){
                            if(self == null) {
                                self = new C100RTCRoomUserInfo();
                            }
                            self.isSelf = true;
                            self.peerId = data.roomid + "_" + data.userid;
                            self.displayName = userName;
                            mEnterMeeting = data;
                            // Adds entries first so syncJoinInformation below finds them and
                            // merges status flags into existing objects.
                            processEnterMeetingMember(mEnterMeeting);

                            // The returned user id is stored only when there is no login refresh
                            // token, no stored user id yet, and willSaveUserInfo is true.
                            if(TextUtils.isEmpty(getLoginRefreshToken())) {
                                // 用户未登陆
                                if (TextUtils.isEmpty(getUserId()) && willSaveUserInfo) {
                                    setUserId(mEnterMeeting.userid);
                                }
                            }
                            syncJoinInformation(data);
                        }
                        // Runs for every code, success or not, after the local state above has
                        // been updated.
                        sdkRequestCallback.onResult(code, desc, data);
                    }
                });
    }

    /**
     * Same flow as the overload above without appId; this one does not set self.isSelf and stores
     * the returned user id without a willSaveUserInfo check.
     */
    public void joinMeeting(String conferenceNo,
                            String userName,
                            String userId,
                            String password,
                            boolean e2e,
                            SDKRequestCallback<EnteredMeeting> sdkRequestCallback){

        com.alibaba.fastjson.JSONObject requestBodyJson = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(userId)) {
            requestBodyJson.put("userId", userId);
        }
        requestBodyJson.put("userName", userName);
        requestBodyJson.put("password", password);
        requestBodyJson.put("conferenceNo", conferenceNo);
        requestBodyJson.put("closeConference", e2e);

        RequestBody requestBody = RequestBody.create(requestBodyJson.toJSONString(),
                MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.joinMeeting(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/conference/join",
                        conferenceNo, DeviceUtil.getDeviceId(), requestBody),
                new SDKRequestCallback<EnteredMeeting>() {
                    @Override
                    public void onResult(int code, String desc, EnteredMeeting data) {
                        if(code == 200){
                            if(self == null) {
                                self = new C100RTCRoomUserInfo();
                            }
                            self.peerId = data.roomid + "_" + data.userid;
                            self.displayName = userName;
                            mEnterMeeting = data;
                            processEnterMeetingMember(mEnterMeeting);

                            if(TextUtils.isEmpty(getLoginRefreshToken())) {
                                // 用户未登陆
                                if (TextUtils.isEmpty(getUserId())) {
                                    setUserId(mEnterMeeting.userid);
                                }
                            }
                            syncJoinInformation(data);
                        }
                        sdkRequestCallback.onResult(code, desc, data);
                    }
                });
    }

    /**
     * Copies host and participant flags from the join response into rawMembersMap: an unseen peer
     * id gets a new entry, a known one is merged through merge; a status of 1 means true and any
     * other value false.
     */
    private void syncJoinInformation(EnteredMeeting entry){
        if(entry.attendList == null)return;

        //同步主持人、参会人的状态
        for (int j = 0; j < entry.attendList.size(); j++) {
            String id = entry.attendList.get(j).peerId;
            C100RTCRoomUserInfo rawMember = rawMembersMap.get(id);
            // New entry for a peer not yet in the map; with processEnterMeetingMember running
            // first this branch only runs for ids it could not add.
            if(rawMember == null) {
                rawMember = new C100RTCRoomUserInfo();
                rawMember.peerId = entry.attendList.get(j).peerId;
                rawMember.roleCode = entry.attendList.get(j).roleCode;
                rawMember.raiseHand = entry.attendList.get(j).raiseHandStatus == 1;
                rawMember.recordStatus = entry.attendList.get(j).recordStatus == 1;

                rawMember.focusStatus = entry.attendList.get(j).focusStatus == 1;
                rawMembersMap.put(rawMember.peerId, rawMember);
            }else{
                // Builds a temporary member carrying only the flags and lets merge apply them to
                // the existing object, which keeps its display name and other fields.
                C100RTCRoomUserInfo newMember = new C100RTCRoomUserInfo();
                newMember.peerId = entry.attendList.get(j).peerId;
                newMember.roleCode = entry.attendList.get(j).roleCode;
                newMember.raiseHand = entry.attendList.get(j).raiseHandStatus == 1;
                newMember.recordStatus = entry.attendList.get(j).recordStatus == 1;

                newMember.focusStatus = entry.attendList.get(j).focusStatus == 1;
                rawMember.merge(newMember);
            }
            // Needs self to be set, as joinMeeting guarantees before calling this.
            if(rawMember.peerId.equals(self.peerId))rawMember.isSelf = true;
        }
    }

    /**
     * Posts a reconnection request with the user, device, conference and room ids and the two
     * tokens; on 200 it replaces mEnterMeeting and seeds members, but does not rebuild self, so
     * self from an earlier join must still be set.
     */
    public void recoveryMeeting(String channelToken,
                                String conferenceToken,
                                String userId,
                                String roomId,
                                String conferenceNo,
                                SDKRequestCallback<EnteredMeeting> sdkRequestCallback){
        com.alibaba.fastjson.JSONObject requestBodyJson = new com.alibaba.fastjson.JSONObject();
        requestBodyJson.put("userId", userId);
        requestBodyJson.put("deviceId", DeviceUtil.getDeviceId());
        requestBodyJson.put("conferenceNo", conferenceNo);
        requestBodyJson.put("roomId", roomId);
        RequestBody requestBody = RequestBody.create(requestBodyJson.toJSONString(),
                MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.recoveryMeeting(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/conference/reconnection",
                        channelToken, conferenceToken, requestBody),
                new SDKRequestCallback<EnteredMeeting>() {
                    @Override
                    public void onResult(int code, String desc, EnteredMeeting data) {
                        if(code == 200){
                            mEnterMeeting = data;
                            processEnterMeetingMember(data);
                        }
                        sdkRequestCallback.onResult(code, desc, data);
                    }
                });
    }

    /**
     * Validates the app id and room, rebuilds the engine reference through init, fills mYRTCParams
     * and asks the engine to enter; the outcome arrives later in onEnterRoom, which answers the
     * callback stored here.
     */
    public void enterRoom(int sdkAppId,
                          String roomId,
                          String userId,
                          String userName,
                          String userSig,
                          String acceptLanguage,
                          String xConferenceToken,
                          String avatarUrl,
                          RTCEnterCallback callback){
        // A zero app id or empty room id fails at once with code -1 and a message, and leaves
        // every field unchanged.
        if (sdkAppId == 0 || TextUtils.isEmpty(roomId)) {
            String message = "enter rtc room fail. params invalid. room id:" + roomId + " user id:" + userId
                    + " sign is empty:" + TextUtils.isEmpty(userSig);
            RTCLogger.e(TAG, message);
            if (callback != null) {
                callback.onCallback(-1, message, null);
            }
            return;
        }
        mEnterRoomCallback = callback;
        // The old reference is dropped and init fetches the shared instance again, also giving a
        // fresh main handler and MeetingConfig.
        if (mYRTCCloud != null) {
            mYRTCCloud = null;
        }
        init(context);
        System.gc();
        // E.g. room "88" and user "7" give peer id "88_7", matching joinMeeting's self.peerId when
        // the same ids are used.
        mPeerId = roomId + "_" + userId;
        mRoomId = roomId;
        mStreamId = sdkAppId + "_" + roomId + "_" + userId + "_main";
        if (mYRTCParams == null) {
            mYRTCParams = new YRTCCloudDef.YRTCParams();
        }
        mYRTCParams.encoder = VideoSettingManager.Instance().getCurrentEncoder().getName();
        mYRTCParams.enableHWEchoCancel = getEchoCancelHardware();
        mYRTCParams.sdkAppId = sdkAppId;
        mYRTCParams.peerId = mPeerId;
        mYRTCParams.userName = userName;
        // A null signature is replaced by the literal "userSign" so the engine always receives a
        // value.
        mYRTCParams.userSig = userSig == null ? "userSign" : userSig;
        // Every participant enters with role 20 here, whatever roleCode the member map holds.
        mYRTCParams.role = 20;
        mYRTCParams.streamId = mStreamId;
        mYRTCParams.roomId = roomId;
        mYRTCParams.serverUrl = signalUrl;
        mYRTCParams.acceptLanguage = acceptLanguage;
        mYRTCParams.xConferenceToken = xConferenceToken;
        mYRTCParams.avatarUrl = avatarUrl;
        if (mYRTCCloud != null) {
            // The listener is attached before enterRoom so that onEnterRoom and the events that
            // follow reach this controller.
            mYRTCCloud.setListener(yrtcCloudListener);
            mYRTCCloud.enterRoom(mYRTCParams, 0);
        }
    }

    /**
     * Resets the session in this order: member state and identity, the reporting thread, play maps
     * and pending main-thread work, the callbacks, then engine exit and destruction of its shared
     * instance.
     */
    public void leaveMeeting(int reason, RTCEnterCallback callback){
        // The map is cleared without notifying observers; they hold the same map object, so they
        // see it empty on their next read.
        rawMembersMap.clear();
        self = null;
        peerId = "";
        conferenceNo = "";
        displayName = "";
        Log.e("rawMembersMap", "clear = " + rawMembersMap.size());
        if (devicesInfoTask != null) {
            devicesInfoTask.interrupt();
        }
        mPlayCallbackMap.clear();
        mPlayTimeoutRunnable.clear();
        mPlayAudioCallbackMap.clear();
        mPlayAudioTimeoutRunnable.clear();
        // Cancels the delayed error-bundle clearing and the 5-second speaker refresh if they are
        // still pending.
        mMainHandler.removeCallbacksAndMessages(null);
        RTCLogger.i(TAG, "exit room.");
        mPeerId = null;
        mYRTCParams = null;
        mEnterRoomCallback = null;
        // Set before exitRoom so that onExitRoom, which may fire during that call, finds it.
        mExitRoomCallback = callback;
        if (mYRTCCloud != null) {
            mYRTCCloud.exitRoom(reason);
        }
        // Runs after exitRoom so the exit request goes through the live instance before it is
        // destroyed.
        YRTCCloud.destroySharedInstance();
        mYRTCCloud = null;
    }

    /**
     * Adds self first, then one member per attend entry, all without notifying observers; self
     * must already be set, as both callers ensure.
     */
    private void processEnterMeetingMember(EnteredMeeting entry){
        addMember(self.peerId, self, false);
        // A null attend list adds only self; for ids already in the map, addMember keeps the
        // existing object, so flags are applied later by syncJoinInformation.
        for (int i = 0; entry.attendList != null && i < entry.attendList.size(); i++) {
            Attend attend = entry.attendList.get(i);
            C100RTCRoomUserInfo member = new C100RTCRoomUserInfo();
            member.peerId = attend.peerId;
            member.roleCode = attend.roleCode;
            member.recordStatus = attend.recordStatus == 1;
            member.raiseHand = attend.raiseHandStatus == 1;
            member.focusStatus = attend.focusStatus == 1;
            addMember(member.peerId, member, false);
        }
    }

    private synchronized void sortMemberList(){
    }

    /**
     * Posts the live map itself; LiveData.postValue delivers on the main thread, and several posts
     * before delivery collapse into one.
     */
    public void notifyUserStatusChanged() {
        Log.e("notifyUserStatusChanged", "localCovertUsersMap_ = " + rawMembersMap.size() );
        if (rawMembersMap.size() == 0) {
            PrintStackUtil.print("localCovertUsersMap_ size = 0");
        }
        liveDataUserMap.postValue(rawMembersMap);
    }

    /**
     * Always carries rawMembersMap itself, so observers see every later mutation even when no new
     * post has been made.
     */
    public MutableLiveData<Map<String, C100RTCRoomUserInfo>> liveDataUserMap = new MutableLiveData<>();
    /**
     * Posted after each onEnterRoom and after role-changing commands, with self's current
     * roleCode.
     */
    public MutableLiveData<Integer> liveDataSelfRoleCode = new MutableLiveData<>();

    /**
     * Local user's member object, created in joinMeeting and also stored in rawMembersMap under
     * its peer id; leaveMeeting sets it to null.
     */
    C100RTCRoomUserInfo self;

    /**
     * An unseen id is stored as given; for a known id the stored object is kept, only an empty
     * displayName is filled and join_time is overwritten.
     */
    private synchronized void addMember(String peerId, C100RTCRoomUserInfo member, boolean notify){
        log("SDK_Members","add member, id = " + peerId + " name = " + member.displayName);
        if(rawMembersMap.containsKey(peerId)){
            C100RTCRoomUserInfo existingMember = rawMembersMap.get(peerId);
            // containsKey and get are separate steps, so an entry removed in between by an
            // unsynchronized clear reads as null and is stored again.
            if(existingMember == null){
                rawMembersMap.put(peerId, member);
            }else{
                if(TextUtils.isEmpty(existingMember.displayName)){
                    existingMember.displayName = member.displayName;
                }
                existingMember.join_time = member.join_time;
            }
        }else{
            rawMembersMap.put(peerId, member);
        }

        // Callers adding many members pass false and post once at the end.
        if(notify){
            notifyUserStatusChanged();
        }
    }

    /**
     * Observers are notified even when the id was not present.
     */
    private synchronized void removeMember(String peerId){
        Log.e("notifyUserStatusChanged", "localCovertUsersMap_ = before " + rawMembersMap.size() );
        rawMembersMap.remove(peerId);
        Log.e("rawMembersMap", "remove = " + rawMembersMap.size() );
        Log.e("notifyUserStatusChanged", "localCovertUsersMap_ = after" + rawMembersMap.size() );
        notifyUserStatusChanged();
    }

    /**
     * Unknown peer ids are ignored; opening stamps the wall-clock time in milliseconds and closing
     * resets it to 0.
     */
    private void processMemberVideoStatus(String peerId, boolean open){
        C100RTCRoomUserInfo rawMember = rawMembersMap.get(peerId);
        if(rawMember == null)return;
        rawMember.video = open;
        if(open){
            rawMember.video_open_time = System.currentTimeMillis();
        }else{
            rawMember.video_open_time = 0;
        }
        liveDataUserMap.postValue(rawMembersMap);
    }

    /**
     * Unknown peer ids are ignored; the change is posted to observers at once.
     */
    private void processMemberAudioStatus(String peerId, boolean open){
        C100RTCRoomUserInfo rawMember = rawMembersMap.get(peerId);
        if(rawMember == null)return;
        rawMember.audio = open;
        liveDataUserMap.postValue(rawMembersMap);
    }

    private void processMemberEnterRoom(C100RTCRoomUserInfo member){
    }

    private void processRemoteShare(String peerId, boolean enabled, int type){
    }

    private void processRemoteVideo(String peerId, boolean enabled){
    }

    private void processRemoteAudio(String peerId, boolean enabled){
    }

    /**
     * Returns the user id stored through the base class, which joinMeeting may set when no login
     * token exists.
     */
    public String getUnloginUserId() {
        return getUserId();
    }

    /**
     * Last statistics snapshot from onStatistics, read and extended in place by the reporting
     * thread.
     */
    JSONObject source;
    /**
     * Both accessors lock on the class object rather than on this instance; that is fine here
     * because only one instance exists.
     */
    private void putJson(JSONObject source) {
        synchronized (MeetingController.class) {
            this.source = source;
        }
    }

    private JSONObject getJson() {
        synchronized (MeetingController.class) {
            return this.source;
        }
    }

    /**
     * Replaces any previous delegate; only one receives events.
     */
    public void setListener(com.dratevio.meetsdk.callback.I100MeetingControlCallback ybCallback){
        delegate = ybCallback;
    }

    /**
     * Re-reads the RTC server URL after the base class applies the new env so the next enterRoom
     * uses it.
     */
    @Override
    public void setEnv(int env) {
        super.setEnv(env);
        signalUrl = UrlManager.rtcServerUrl;
    }

    /**
     * Maps status to a code, updates the speaker stack, then moves the voiceEnhance flag to the
     * member on top; e.g. stack [B, A] with A on top: A stops, giving [B] and B flagged, then A
     * unmutes, giving [B, A] and A flagged again.
     */
    private synchronized void processVoiceEnhance(String peerId, String status){
        log(logTagVideoEnhance, String.format("%s(%s, %s)", "incomes processVoiceEnhance", peerId, status));
        int code = -1;
        // Any status other than these four leaves code at -1, so the stack stays as it was and
        // only the flags are recomputed.
        switch (status){
            case "start":
                code = 0;
                break;
            case "unmute":
                code = 1;
                break;
            case "mute":
                code = 2;
                break;
            case "stop":
                code = 3;
                break;
        }
        switch (code){
            case 0:
                // 开始发言
                break;
            // Removing before pushing moves a repeated speaker to the top without duplicating it.
            case 1:
                // 从静音中恢复发言
                currentSpeakers.remove(peerId);
                currentSpeakers.push(peerId);
                break;
            // Removing a peer returns the highlight to whoever spoke before it, if anyone is left.
            case 2:
            case 3:
                // 静音或停止发言 需要停止回到上个人
                currentSpeakers.remove(peerId);
                break;
        }
        if(currentSpeakers.size() > 0){
            log(logTagVideoEnhance, String.format("%s(%s, %s)", "result processVoiceEnhance", currentSpeakers.peek(), status));
        }

        // Flags are cleared for every member so at most one member carries voiceEnhance
        // afterwards; the change is not posted to liveDataUserMap here.
        for(C100RTCRoomUserInfo user: rawMembersMap.values()){
            user.voiceEnhance = false;
        }
        if(!currentSpeakers.isEmpty()){
            String currentSpeakerId = currentSpeakers.peek();
            C100RTCRoomUserInfo user = rawMembersMap.get(currentSpeakerId);
            if(user != null){
                user.voiceEnhance = true;
            }
        }
        // The delegate receives the incoming peer and status, not the resulting top speaker.
        if(delegate != null){
            delegate.onUserSpeaking(peerId, status);
        }
    }

    /**
     * Marks self as sending audio and starts capture; the as flag is set even while no engine
     * exists.
     */
    public void startLocalAudio(YRTCResultCallback pCallback){
        if (self != null) {
            self.audio = true;
        }
        RTCLogger.i(TAG, "startLocalAudio()");
        if(mYRTCCloud != null) {
            mYRTCCloud.startLocalAudio(pCallback);
        }
        try {
            as = true;
        } catch (Exception e){}
    }

    /**
     * Also feeds a stop for the local peer into the speaker stack so the local user loses the
     * highlight.
     */
    public void stopLocalAudio(YRTCResultCallback pCallback){
        as = false;
        if (self != null) {
            self.audio = false;
        }
        RTCLogger.i(TAG, "stopLocalAudio()");
        processVoiceEnhance(mPeerId, "stop");
        if(mYRTCCloud != null) {
            mYRTCCloud.stopLocalAudio(pCallback);
        }
    }

    /**
     * Last camera choice from startLocalVideo, reused when startRemoteVideo is asked to show the
     * local user.
     */
    boolean frontCamera = true;
    /**
     * Starts the preview, sets encoder parameters from VideoSettingManager, then starts the
     * preview again with the same arguments and records the camera and the vs flag.
     */
    public void startLocalVideo(boolean frontCamera, YXCloudVideoView view, YRTCResultCallback pCallback){
        RTCLogger.i(TAG, "start camera preview.");

        if(mYRTCCloud != null) {
            mYRTCCloud.startLocalPreview(frontCamera, view, pCallback);
        }

        // Height is taken from the type-1 resolution's width and width from its height.
        YRTCCloudDef.YRTCVideoEncParam params = new YRTCCloudDef.YRTCVideoEncParam();
        params.height = VideoSettingManager.Instance().getCurrentResolutionByType(1).getWidth();
        params.width = VideoSettingManager.Instance().getCurrentResolutionByType(1).getHeight();
        // Only r360p, r720p and r1080p set a resolution code; any other value leaves the field at
        // its default.
        switch (VideoSettingManager.Instance().getVideoResolute()) {
            case r360p:
                params.videoResolution = 108;
                break;
            case r720p:
                params.videoResolution = 112;
                break;
            case r1080p:
                params.videoResolution = 114;
                break;
        }
        params.videoFps = VideoSettingManager.Instance().getVideoFrameRate().getFrameRate();
        params.videoBitrate = VideoSettingManager.Instance().getVideoBitRate().getBitRate();
        params.enableAdjustRes = true;

        if(mYRTCCloud != null) {
            mYRTCCloud.setVideoEncoderParam(params);
            mYRTCCloud.startLocalPreview(frontCamera, view, pCallback);
        }
        this.frontCamera = frontCamera;
        vs = true;
    }

    /**
     * Clears self.video and the vs flag and stops the preview for the given view.
     */
    public void stopLocalVideo(YXCloudVideoView view, YRTCResultCallback pCallback){
        RTCLogger.i(TAG, "pageSwitch stop camera preview. view=" + view);

        if (self != null) {
            self.video = false;
        }

        if(mYRTCCloud != null) {
            mYRTCCloud.stopLocalPreview(view, pCallback);
        }
        vs = false;
    }


    /**
     * Hands both parameter sets straight to the engine; unlike startScreenCapture it neither
     * builds parameters nor touches the ss flag.
     */
    public void startScreenSharing(YRTCCloudDef.YRTCVideoEncParam params, YRTCCloudDef.YRTCScreenShareParams screenShareParams){
        if(mYRTCCloud != null) {
            mYRTCCloud.startScreenCapture(params, screenShareParams);
        }
    }

    public void stopScreenSharing(){
        if(mYRTCCloud != null) {
            mYRTCCloud.stopScreenCapture();
        }
    }

    private void pauseScreenSharing(){
        if(mYRTCCloud != null) {
            mYRTCCloud.pauseScreenCapture();
        }
    }

    private void resumeScreenSharing(){
        if(mYRTCCloud != null) {
            mYRTCCloud.resumeScreenCapture();
        }
    }

    /**
     * A peerId equal to mPeerId is treated as the local user and shown from the local camera
     * preview instead of a remote stream.
     */
    public void startRemoteVideo(String peerId, String producerId, YXCloudVideoView view, YRTCResultCallback pCallback){
        if(!TextUtils.isEmpty(mPeerId) && peerId.equals(mPeerId)) {
            if(mYRTCCloud != null){
                // 自己的视频使用本地预览播放
                mYRTCCloud.startLocalPreview(frontCamera, view, pCallback);
            }
            return;
        }
        RTCLogger.i(TAG, "pageSwitch start play user id:" + peerId + " view:" + view);

        // Any other peer is played from its remote stream identified by producerId.
        if(mYRTCCloud != null) {
            mYRTCCloud.startRemoteView(peerId, producerId, view, pCallback);
        }
    }

    /**
     * Drops the stored play callback and cancels the peer's pending timeout before the view is
     * stopped, so a stale timeout cannot fire afterwards.
     */
    public void stopRemoteVideo(String peerId, String producerId, YXCloudVideoView view, YRTCResultCallback pCallback){
        RTCLogger.i(TAG, "stop play user id:" + peerId);
        mPlayCallbackMap.remove(peerId);
        stopTimeoutRunnable(peerId);

        if(mYRTCCloud != null) {
            mYRTCCloud.stopRemoteView(peerId, producerId, view, pCallback);
        }
    }

    /**
     * Passes autoHide through unchanged; no member state is changed here.
     */
    public void startRemoteAudio(String peerId, String producerId, boolean autoHide, YRTCResultCallback pCallback){
        RTCLogger.i(TAG, "start play audio user id:" + peerId + "----producerId=" + producerId);
        if(mYRTCCloud != null) {
            mYRTCCloud.startRemoteAudio(peerId, producerId, autoHide, pCallback);
        }
    }

    public void stopRemoteAudio(String peerId, String producerId, boolean autoHide, YRTCResultCallback pCallback){
        RTCLogger.i(TAG, "stop play audio user id:" + peerId);
        if(mYRTCCloud != null) {
            mYRTCCloud.stopRemoteAudio(peerId, producerId, autoHide, pCallback);
        }
    }

    /**
     * After starting the share view, fill mode 1 is applied to that peer through the same setting
     * used for its main video.
     */
    public void startRemoteSharing(String peerId, String producerId, YXCloudVideoView view, YRTCResultCallback pCallback){
        RTCLogger.i(TAG, "start play user sub stream id:" + peerId + " view:" + view);
        if(mYRTCCloud != null) {
            mYRTCCloud.startRemoteShareView(peerId, producerId, view, pCallback);
        }

        if(mYRTCCloud != null) {
            mYRTCCloud.setRemoteViewFillMode(peerId, 1);
        }
    }

    /**
     * The view argument is only logged; the engine call takes the peer, producer and callback.
     */
    public void stopRemoteSharing(String peerId, String producerId, YXCloudVideoView view, YRTCResultCallback pCallback){
        RTCLogger.i(TAG, "stop user sub stream id:" + peerId);
        if(mYRTCCloud != null) {
            mYRTCCloud.stopRemoteShareView(peerId, producerId, pCallback);
        }
    }

    /**
     * Renames the local user in the engine, then posts the new name with an empty avatar; the
     * server's answer is ignored.
     */
    public void changeLocalDisplayName(String displayName){
        YRTCCloud cloud = mYRTCCloud;
        if(cloud != null){
            cloud.changeDisplayName(displayName);
        }
        // Needs mEnterMeeting from a successful join or recovery for the channel token.
        changeLocalDisplayName(mEnterMeeting.XChannelToken, displayName, "", new SDKRequestCallback<Object>() {
            @Override
            public void onResult(int code, String desc, Object data) {

            }
        });
    }

    /**
     * 处理会控命令：举手/手放下、授权、转移和收回主持人等
     */
    private synchronized void dealWithCustomCommand(String str){
        // Parses the raw command text into CmdInfo, applies its effect on roles and raised hands
        // in rawMembersMap, and hands the result to the delegate; synchronized so commands are
        // applied one at a time.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(str);
        CmdInfo cmdInfo = new CmdInfo();
        CmdInfo.CmdUserInfo fromUserInfo;
        CmdInfo.CmdUserInfo toUserInfo;
        // The from and to peers are filled only when their objects are present and non-empty.
        com.alibaba.fastjson.JSONObject fromObject = jsonObject.getJSONObject("from");
        if (fromObject.size() != 0) {
            fromUserInfo = new CmdInfo.CmdUserInfo();
            fromUserInfo.peerid = fromObject.getString("peerid");
            cmdInfo.from = fromUserInfo;
        }
        com.alibaba.fastjson.JSONObject toObject = jsonObject.getJSONObject("to");
        if (toObject.size() != 0) {
            toUserInfo = new CmdInfo.CmdUserInfo();
            toUserInfo.peerid = toObject.getString("peerid");
            cmdInfo.to = toUserInfo;
        }
        // Either peer may be missing from the map, so fromMember and toMember can be null; every
        // case below checks before writing.
        String toPeerId = cmdInfo.to.peerid;
        String fromPeerId = cmdInfo.from.peerid;
        C100RTCRoomUserInfo fromMember = rawMembersMap.get(fromPeerId);
        C100RTCRoomUserInfo toMember = rawMembersMap.get(toPeerId);

        // 角色变化后需要通知本人的角色
        boolean shouldBroadcast = false;

        try {
            // metadata may arrive as an object or as a JSON string; it is parsed only when its
            // string form starts with { and ends with }, and any exception here leaves
            // cmdInfo.metadata unset while the command still proceeds.
            if (jsonObject.containsKey("metadata")) {
                String jsonStr = jsonObject.getString("metadata");
                if (jsonStr.startsWith("{") && jsonStr.endsWith("}")) {
                    com.alibaba.fastjson.JSONObject metaDataObject = jsonObject.getJSONObject("metadata");
                    if (metaDataObject !=null && metaDataObject.size()!=0) {
                        CmdInfo.MetaData metaData = new CmdInfo.MetaData();
                        if (metaDataObject.containsKey("roleCode")) {
                            // Accepts an Integer or a numeric String; an empty string or another
                            // type gives 0, e.g. "20" gives 20 and "" gives 0, while "abc" throws
                            // and drops the whole metadata.
                            metaData.roleCode = metaDataObject.get("roleCode") instanceof Integer
                                    ? metaDataObject.getInteger("roleCode") : metaDataObject.get("roleCode") instanceof String && !TextUtils.isEmpty(metaDataObject.getString("roleCode"))
                                    ? Integer.parseInt(metaDataObject.getString("roleCode")) : 0;
                        }
                        if(metaDataObject.containsKey("userName")) {
                            if(metaDataObject.get("userName") instanceof String){
                                metaData.userName = metaDataObject.getString("userName");
                            }
                        }
                        if (metaDataObject.containsKey("remainingTime")) {
                            // Same rule as roleCode, except that an empty string throws here and
                            // so drops the whole metadata.
                            metaData.remainingTime = metaDataObject.get("remainingTime") instanceof Integer
                                    ? metaDataObject.getInteger("remainingTime") : metaDataObject.get("remainingTime") instanceof String
                                    ? Integer.parseInt(metaDataObject.getString("remainingTime")) : 0;
                        }
                        if (metaDataObject.containsKey("micId")) {
                            metaData.micId = metaDataObject.getString("micId");
                        }
                        if (metaDataObject.containsKey("volume")) {
                            metaData.volume = metaDataObject.getString("volume");
                        }
                        if (metaDataObject.containsKey("speakerId")) {
                            metaData.speakerId = metaDataObject.getString("speakerId");
                        }
                        if (metaDataObject.containsKey("cameraId")) {
                            metaData.cameraId = metaDataObject.getString("cameraId");
                        }
                        if (metaDataObject.containsKey("mirror")) {
                            metaData.mirror = metaDataObject.getBoolean("mirror");
                        }
                        if (metaDataObject.containsKey("resolution")) {
                            metaData.resolution = metaDataObject.getString("resolution");
                        }
                        if (metaDataObject.containsKey("enable")) {
                            metaData.enable = metaDataObject.getBoolean("enable");
                        }
                        // The key "level" fills beautyLevel.
                        if (metaDataObject.containsKey("level")) {
                            metaData.beautyLevel = metaDataObject.getInteger("level");
                        }
                        if (metaDataObject.containsKey("whitenessLevel")) {
                            metaData.whitenessLevel = metaDataObject.getInteger("whitenessLevel");
                        }
                        if (metaDataObject.containsKey("dermabrasionLevel")) {
                            metaData.dermabrasionLevel = metaDataObject.getInteger("dermabrasionLevel");
                        }
                        if (metaDataObject.containsKey("ruddyLevel")) {
                            metaData.ruddyLevel = metaDataObject.getInteger("ruddyLevel");
                        }
                        if (metaDataObject.containsKey("sharpenLevel")) {
                            metaData.sharpenLevel = metaDataObject.getInteger("sharpenLevel");
                        }
                        if(metaDataObject.containsKey("windowId")){
                            metaData.windowId = metaDataObject.getInteger("windowId");
                        }
                        if(metaDataObject.containsKey("docId")){
                            metaData.docId = metaDataObject.getInteger("docId");
                        }
                        if(metaDataObject.containsKey("page")){
                            metaData.page = metaDataObject.getInteger("page");
                        }
                        if(metaDataObject.containsKey("minutes")){
                            metaData.minutes = metaDataObject.getInteger("minutes");
                        }
                        // Assigned only after every key was read, so a failure on any key leaves
                        // metadata unset rather than half-filled.
                        cmdInfo.metadata = metaData;
                    }
                }
            }
        } catch (Exception e) {
            MyLog.LOGD(TAG + "_onCustomCommand", e);
        }
        // Targets are copied as strings in their original order.
        if (jsonObject.containsKey("targets")) {
            cmdInfo.targets = new ArrayList<>();
            JSONArray targets = jsonObject.getJSONArray("targets");
            for (int i = 0; i < targets.size(); ++i) {
                cmdInfo.targets.add(targets.getString(i));
            }
        }
        cmdInfo.command = jsonObject.getString("command");
        try {
            // seq 可能是字符串或数字
            if (jsonObject.containsKey("seq")) {
                if (jsonObject.get("seq") instanceof String) {
                    cmdInfo.seq = jsonObject.getString("seq");
                } else if (jsonObject.get("seq") instanceof Long) {
                    cmdInfo.seq = String.valueOf(jsonObject.getLong("seq"));
                } else if (jsonObject.get("seq") instanceof Integer) {
                    cmdInfo.seq = String.valueOf(jsonObject.getInteger("seq"));
                }
            } else {
                cmdInfo.seq = "0";
            }
        } catch (Exception e) {
            MyLog.LOGD(TAG + "_onCustomCommand", e);
            cmdInfo.seq = "0";
        }
        MyLog.LOGD(cmdInfo.toString());
        // Commands change roles or raised hands on the stored member objects; unlisted commands
        // change nothing but still reach the delegate.
        switch (cmdInfo.command) {
            // The sender drops to role code 0 and the receiver gets 20.
            case "transferHost":
                if(fromMember != null) {
                    fromMember.roleCode = 0;
                }
                if(toMember != null) {
                    toMember.roleCode = 20;
                }
                shouldBroadcast = true;
                break;
            // The receiver takes the role code from metadata, only when metadata was parsed.
            case "grant":
                if(toMember != null && cmdInfo.metadata != null) {
                    toMember.roleCode = cmdInfo.metadata.roleCode;
                }
                shouldBroadcast = true;
                break;
            case "applyHostPermission":
                if(fromMember != null) {
                    fromMember.roleCode = 20;
                }
                shouldBroadcast = true;
                break;
            case "recoverHostPermission":
                // Only the first member with role code 20 in the map's iteration order is reset
                // before the sender receives 20, so any further holders keep it.
                for(C100RTCRoomUserInfo m: rawMembersMap.values()){
                    if(m.roleCode == 20){
                        m.roleCode = 0;
                        break;
                    }
                }
                if (fromMember != null) {
                    fromMember.roleCode = 20;
                }
                shouldBroadcast = true;
                break;
            // Hand commands change the member objects but set no broadcast, so no role is posted
            // for them.
            case "singleHandsDown":
                if (fromMember != null) {
                    fromMember.raiseHand = false;
                }
                break;
            case "allHandsDown":
                for(C100RTCRoomUserInfo member: rawMembersMap.values()){
                    member.raiseHand = false;
                }
                break;
            case "raiseHand":
                if (fromMember != null) {
                    fromMember.raiseHand = true;
                }
                break;
            case "hostJoinRoom":
                if (toMember != null) {
                    toMember.roleCode = 20;
                }
                shouldBroadcast = true;
                break;
            default:
                break;
        }

        // Posts self's current role whether or not this command changed it; member-list changes
        // made above are not posted to liveDataUserMap here.
        if(shouldBroadcast && this.self != null) {
            liveDataSelfRoleCode.postValue(this.self.roleCode);
        }


        // Every parsed command is forwarded, including unknown ones.
        if(delegate != null){
            delegate.onMeetingControl(cmdInfo);
        }
    }

    private void dealWithMeetingControl(String metaDataStr) {
        SuperControlInfo superControlInfo = new SuperControlInfo();
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(metaDataStr);
        if(jsonObject.containsKey("command")) {
            superControlInfo.command = jsonObject.getString("command");
        }

        if(jsonObject.containsKey("metadata")) {
            com.alibaba.fastjson.JSONObject metadataJSON = jsonObject.getJSONObject("metadata");
            superControlInfo.metaData = new SuperControlInfo.MetaData();
            if(metadataJSON.containsKey("micId")) {
                superControlInfo.metaData.micId = metadataJSON.getInteger("micId");
            }
            if(metadataJSON.containsKey("volume")) {
                superControlInfo.metaData.volume = metadataJSON.getInteger("volume");
            }
            if(metadataJSON.containsKey("speakerId")) {
                superControlInfo.metaData.speakerId = metadataJSON.getInteger("speakerId");
            }
            if(metadataJSON.containsKey("cameraId")) {
                superControlInfo.metaData.cameraId = metadataJSON.getInteger("cameraId");
            }
            if(metadataJSON.containsKey("mirror")) {
                superControlInfo.metaData.mirror = metadataJSON.getBoolean("mirror");
            }
            if(metadataJSON.containsKey("resolution")) {
                superControlInfo.metaData.resolution = metadataJSON.getString("resolution");
            }
            if(metadataJSON.containsKey("enable")) {
                superControlInfo.metaData.enable = metadataJSON.getBoolean("enable");
            }
            if(metadataJSON.containsKey("beautyLevel")) {
                superControlInfo.metaData.beautyLevel = metadataJSON.getInteger("beautyLevel");
            }
            if(metadataJSON.containsKey("whitenessLevel")) {
                superControlInfo.metaData.whitenessLevel = metadataJSON.getInteger("whitenessLevel");
            }
            if(metadataJSON.containsKey("dermabrasionLevel")) {
                superControlInfo.metaData.dermabrasionLevel = metadataJSON.getInteger("dermabrasionLevel");
            }
            if(metadataJSON.containsKey("ruddyLevel")) {
                superControlInfo.metaData.ruddyLevel = metadataJSON.getInteger("ruddyLevel");
            }
            if(metadataJSON.containsKey("sharpenLevel")) {
                superControlInfo.metaData.sharpenLevel = metadataJSON.getInteger("sharpenLevel");
            }
            if(metadataJSON.containsKey("windowId")){
                superControlInfo.metaData.windowId = metadataJSON.getInteger("windowId");
            }
            if(metadataJSON.containsKey("docId")){
                superControlInfo.metaData.docId = metadataJSON.getInteger("docId");
            }
        }
        if(delegate != null){
            delegate.onSuperControl(superControlInfo);
        }
    }

    /**
     * Sets audio quality 2 and turns volume evaluation on at a 300 ms interval, or off with 0;
     * onEnterRoom enables it, which feeds onUserVoiceVolume.
     */
    private void enableAudioEvaluation(boolean enable){
        if(mYRTCCloud != null) {
            mYRTCCloud.setAudioQuality(2);
        }
        if(mYRTCCloud != null) {
            mYRTCCloud.enableAudioVolumeEvaluation(enable?300:0);
        }
    }

    /**
     * Cancels the peer's pending timeout on mMainHandler; the map entry itself is left in place.
     */
    private void stopTimeoutRunnable(String peerId) {
        if(mPlayTimeoutRunnable == null) {
            return;
        }
        Runnable timeoutTask = mPlayTimeoutRunnable.get(peerId);

        mMainHandler.removeCallbacks(timeoutTask);
    }

    private void stopAudioTimeoutRunnable(String peerId) {
        if(mPlayAudioTimeoutRunnable == null) {
            return;
        }

        Runnable timeoutTask = mPlayAudioTimeoutRunnable.get(peerId);
        mMainHandler.removeCallbacks(timeoutTask);
    }

    public void setMixConfig(List<RTCMixUser> mixUsers){
        if(mixUsers==null) {return;}
        YRTCCloudDef.YRTCTranscodingConfig config = new YRTCCloudDef.YRTCTranscodingConfig();
        config.videoWidth = 544;
        config.videoHeight = 960;
        config.videoGOP = 1;
        config.videoFramerate = 15;
        config.videoBitrate = 1000;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 1;

        YRTCCloudDef.YRTCMixUser myself = new YRTCCloudDef.YRTCMixUser();
        myself.userId = mPeerId;
        myself.roomId = mRoomId;
        myself.zOrder = 1;
        myself.x = 0;
        myself.y = 0;
        myself.width = 544;
        myself.height = 960;

        config.mixUsers = new ArrayList<>();
        config.mixUsers.add(myself);

        int i = 0;
        for(RTCMixUser mixUser: mixUsers){
            YRTCCloudDef.YRTCMixUser mix = new YRTCCloudDef.YRTCMixUser();
            mix.userId = mixUser.userId;
            mix.roomId = mixUser.roomId==null?mRoomId:mixUser.roomId;
            mix.streamType = 0;
            mix.zOrder = 2 + i;
            int executeI = i;
            if(executeI < 3) {
                // 右侧一列
                mix.x = 379;
                mix.y = 910 - i * 288 - 288;
                mix.width = 160;
                mix.height = 288;
            }else if(executeI < 6) {
                // 左侧一列
                mix.x = 5;
                mix.y = 910 - (i-3) * 288- 288;
                mix.width = 160;
                mix.height = 288;
            }
            config.mixUsers.add(mix);
            i++;
        }
    }

    /**
     * Builds the command envelope (command, metadata, seq, room, to and from) and posts it with
     * the session tokens; mEnterMeeting must be set and callback must not be null.
     */
    public void sendCommand(MeetingControl control,
                            com.alibaba.fastjson.JSONObject metadata,
                            String toPeerId,
                            SDKRequestCallback<Object> callback){
        com.alibaba.fastjson.JSONObject commandObject = new com.alibaba.fastjson.JSONObject();
        commandObject.put("command", control.getCommand());
        // Metadata is sent as a JSON string, the form dealWithCustomCommand accepts through its
        // brace check.
        if (metadata != null) {
            commandObject.put("metadata", metadata.toString());
        }
        // seq is the current time in milliseconds, a Long, one of the types dealWithCustomCommand
        // reads.
        commandObject.put("seq", System.currentTimeMillis());
        commandObject.put("room", mRoomId);
        com.alibaba.fastjson.JSONObject toObject = new com.alibaba.fastjson.JSONObject();
        // An empty or null target is sent as an empty peer id string.
        toObject.put("peerid", TextUtils.isEmpty(toPeerId) ? "" : toPeerId);
        commandObject.put("to", toObject);
        com.alibaba.fastjson.JSONObject fromObject = new com.alibaba.fastjson.JSONObject();
        fromObject.put("peerid", mPeerId);
        fromObject.put("deviceId", DeviceUtil.getDeviceId());
        commandObject.put("from", fromObject);
        RequestBody requestBody = RequestBody.create(commandObject.toJSONString(),
                MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.sendCommand(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/conference/control",
                        mEnterMeeting.XChannelToken, mEnterMeeting.XConferenceToken,
                        mEnterMeeting.conference.conferenceNo, requestBody),
                new SDKRequestCallback<Object>() {
                    @Override
                    public void onResult(int code, String desc, Object data) {
                        callback.onResult(code, desc, data);
                    }
                });
    }

    /**
     * Returns the engine's result, or null when no engine exists.
     */
    public String switchCamera(){
        return mYRTCCloud != null?mYRTCCloud.switchCamera():null;
    }

    /**
     * Env 0, 1 and 2 each map to their own id; any other env returns an empty string.
     */
    public String getYTMPAppId() {
        int envI = getCurrentEnv2();
        String appId = "";
        switch (envI) {
            case 0:
                appId = "YOUR_YTMP_APP_ID_PROD";
                break;
            case 1:
                appId = "YOUR_YTMP_APP_ID_TEST";
                break;
            case 2:
                appId = "YOUR_YTMP_APP_ID_WORKBENCH";
                break;
        }
        return appId;
    }

    public void getAttendList(List<UserProfile> datas) {}

    public void handDown(String userId){}

    public void applyForHost(String userId){}

    /**
     * Forwards the feedback to the engine while one exists; otherwise it is dropped.
     */
    public void superControlFeedBack(String command, boolean feedback, String reasons, String peerId, JSONObject metadata, org.json.JSONArray targets) {
        if (mYRTCCloud != null){
            mYRTCCloud.superControlFeedBack(command, feedback, reasons, peerId, metadata, targets);
        }
    }

    public void startMeeting(String roomId, int admissionMode, int hostConfMode, int meetingDuration, int meetingEndInterval){}
    public void endMeeting(){}

    public void meetingControl(int type, String cameraId, CustomMeetingControlCallback deleteFileId){}

    public void muteLocalAudio(boolean mute){}

    public void raiseHand(){}

    @Override
    public void setEnv(boolean env) {}

    public void setVideoEncoderParam() {}

    /**
     * Posts the id, user and new display name and relays the result; callback must not be null.
     */
    public void cloudShareChangeDisplayName(String id, String userId, String displayName, SDKRequestCallback<Object> callback) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("displayName", displayName);
        jsonObject.put("userId", userId);
        RequestBody requestBody = RequestBody.create(jsonObject.toJSONString(),
                MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.cloudShareChangeDisplayName(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/share/change/displayName",
                        requestBody), new SDKRequestCallback<Object>() {
            @Override
            public void onResult(int code, String desc, Object data) {
                callback.onResult(code, desc, data);
            }
        });
    }

    /**
     * Builds the control-page address from an env-selected host, the URL-encoded document uuid,
     * the cleaned access token and the document, file, page and room values.
     */
    public String cloudShareGenerateControlUrl(String uuid, String roomId, String shareId, String docId, String pageNum){
        String result = "";
        int envI = getCurrentEnv2();
        String headUrl = "https://doc.meeting.example";
        switch (envI) {
            case 0:
                headUrl = "https://doc.meeting.example";
                break;
            case 1:
                headUrl = "https://doc-test.meeting.example";
                break;
        }
        // Env 1 picks the second host and any other env the default; UrlManager.server then
        // rewrites the chosen host.
        headUrl = UrlManager.server(headUrl);
        // Only uuid is URL-encoded; the other values go into the query as given, and roomId fills
        // the userId parameter.
        result = String.format("%s/home?docUrl=%s&token=%s&docId=%s&fileId=%s&page=%s&userId=%s",
                headUrl,
                URLEncoder.encode(uuid),
                getCleanAssessToken(),
                docId,
                shareId,
                pageNum,
                roomId);

        return result;
    }

    /**
     * Posts the share start with fixed businessCode and type values and the sharer's name in
     * metadata; callback must not be null.
     */
    public void cloudShareStart(String shareId,
                                String roomId,
                                int count,
                                String url,
                                String userId,
                                String userName,
                                SDKRequestCallback<String> callback){
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("businessCode", "10001");
        jsonObject.put("fileId", shareId);
        jsonObject.put("roomId", roomId);
        jsonObject.put("totalPage", count);
        jsonObject.put("type", "all");
        jsonObject.put("url", url);
        jsonObject.put("userId", userId);

        com.alibaba.fastjson.JSONObject metadata = new com.alibaba.fastjson.JSONObject();
        metadata.put("displayName", userName);
        jsonObject.put("metadata", metadata);
        RequestBody requestBody = RequestBody.create(jsonObject.toJSONString(),
                MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.cloudShareStart(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/share/start",
                        requestBody),
                new SDKRequestCallback<String>() {
                    @Override
                    public void onResult(int code, String desc, String data) {
                        callback.onResult(code, desc, data);
                        // The ss flag is set only on 200, after the caller's callback has run.
                        if (code == 200) {
                            ss = true;
                        }
                    }
                });
    }

    /**
     * The room id is appended to the path; the result is relayed unchanged.
     */
    public void cloudShareQueryInfoByRoomId(String roomId, SDKRequestCallback<CloudShareQueryInfo> callback){
        requestUtil.request(apiServer.cloudShareQueryByRoomId(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/share/" + roomId),
                new SDKRequestCallback<CloudShareQueryInfo>() {
                    @Override
                    public void onResult(int code, String desc, CloudShareQueryInfo data) {
                        callback.onResult(code, desc, data);
                    }
                });
    }

    public void cloudShareForceStop(String roomId, SDKRequestCallback<Object> callback){
        requestUtil.request(apiServer.cloudShareForceStop(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/share/force/stop/" + roomId),
                new SDKRequestCallback<Object>() {
                    @Override
                    public void onResult(int code, String desc, Object data) {
                        callback.onResult(code, desc, data);
                    }
                });
    }

    /**
     * callback may be null here, unlike the other share calls; on 200 the ss flag is cleared.
     */
    public void cloudShareStop(String shareId,
                               String roomId,
                               SDKRequestCallback<Object> callback){
        requestUtil.request(apiServer.cloudShareStop(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/share/stop/" + shareId + "/" + roomId),
                new SDKRequestCallback<Object>() {
                    @Override
                    public void onResult(int code, String desc, Object data) {
                        if (callback != null) {
                            callback.onResult(code, desc, data);
                        }
                        if (code == 200) {
                            ss = false;
                        }
                    }
                });
    }

    /**
     * Page size for every cloudShareGetFiles request; static, so changing it affects all callers.
     */
    public static int sCloudShareFileNumberPerPage = 100;

    /**
     * Posts a paged file query; pagerNumber and the static page size go at the top level, the
     * filters under param.
     */
    public void cloudShareGetFiles(int pagerNumber,
                                   int type,
                                   String userId,
                                   String conferenceId,
                                   String conferenceNo,
                                   SDKRequestCallback<CloudShareFilesInfo> callback){
       com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
       com.alibaba.fastjson.JSONObject paramObject = new com.alibaba.fastjson.JSONObject();
       // Type 0 is sent as 0; any other value becomes 1 for a 9-character conference number and 2
       // otherwise, e.g. type 5 with "123456789" gives 1, with "12345" gives 2; conferenceNo must
       // not be null then.
       if(type != 0){
           if(conferenceNo.length() == 9){
               type = 1;
           }else{
               type = 2;
           }
       }
       paramObject.put("type", type);
       paramObject.put("userId", userId);
       paramObject.put("conferenceId", conferenceId);
       paramObject.put("conferenceNo", conferenceNo);
       jsonObject.put("pageNum", pagerNumber);
       jsonObject.put("pageSize", sCloudShareFileNumberPerPage);
       jsonObject.put("param", paramObject);
        RequestBody requestBody = RequestBody.create(jsonObject.toJSONString(),
                MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.cloudShareGetFileList(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/share/file/page",
                        requestBody), callback);
    }

    /**
     * Sends a one-element JSON array holding the file id.
     */
    public void cloudShareDeleteFile(String fileId, SDKRequestCallback<Object> callback){
        JSONArray fileIds = new JSONArray();
        fileIds.add(fileId);
        RequestBody requestBody = RequestBody.create(fileIds.toJSONString(),
                MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.cloudShareDeleteFile(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/share/file",
                        requestBody), callback);
    }

    /**
     * Posts the new nickname and avatar to the auth service with the given token, outside
     * requestUtil.
     */
    public void changeLocalDisplayName(String token, String displayName,String avatar,
                                       SDKRequestCallback<Object> callback){
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("nickname", displayName);
        jsonObject.put("avatar", avatar);
        RequestBody requestBody = RequestBody.create(jsonObject.toJSONString(),
                MediaType.parse("application/json;charset=utf-8"));
        // The request runs on a new thread and the result is observed on the main thread through
        // NetRequestObserver.
        apiServer.changeLocalDisplayName(UrlManager.httpServerUrlMiddleAuth + "/middle-im/live/personal",
                        token,
                        requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetRequestObserver(callback));
    }

    /**
     * The setters below forward to the engine only while it exists; this class stores nothing, so
     * values set before enterRoom or after leaveMeeting are not applied later.
     */
    public void setLocalViewMirror(int mirrorMode) {
        if (mYRTCCloud != null){
            mYRTCCloud.setLocalViewMirror(mirrorMode);
        }
    }

    public void setAudioQuality(int quality) {
        if (mYRTCCloud != null){
            mYRTCCloud.setAudioQuality(quality);
        }
    }

    public void setAudioCaptureVolume(int volume) {
        if (mYRTCCloud != null){
            mYRTCCloud.setAudioCaptureVolume(volume);
        }
    }

    public void setAudioPlayoutVolume(int volume) {
        if (mYRTCCloud != null){
            mYRTCCloud.setAudioPlayoutVolume(volume);
        }
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        if (mYRTCCloud != null) {
            mYRTCCloud.enableAudioVolumeEvaluation(intervalMs);
        }
    }

    public void setMixTranscodingConfig(YRTCCloudDef.YRTCTranscodingConfig config) {}

    public void muteRemoteVideo(String userId, boolean mute) {
        if (mYRTCCloud != null){
            mYRTCCloud.muteRemoteVideo(userId, mute);
        }
    }

    public void setRemoteSubStreamViewFillMode(String userId, int fillMode) {

    }

    /**
     * Uses the same engine rotation call as setRemoteViewRotation, so both affect the peer's
     * remote view setting.
     */
    public void setRemoteSubStreamViewRotation(String userId, int rotation) {
        if(mYRTCCloud != null) {
            mYRTCCloud.setRemoteViewRotation(userId, rotation);
        }
    }

    public void setRemoteViewRotation(String userId, int rotation) {
        if(mYRTCCloud != null) {
            mYRTCCloud.setRemoteViewRotation(userId, rotation);
        }

    }

    public void setRemoteViewFillMode(String userId, int fillMode) {
        if(mYRTCCloud != null) {
            mYRTCCloud.setRemoteViewFillMode(userId, fillMode);
        }
    }

    public void setAudioRoute(int route) {
        if (mYRTCCloud != null){
            mYRTCCloud.setAudioRoute(route);
        }
    }

    public void stopAudioRecording() {
        if (mYRTCCloud != null) {
            mYRTCCloud.stopAudioRecording();
        }
    }

    public void startAudioRecording(YRTCCloudDef.YRTCAudioRecordingParams audioRecordingParams) {
        if (mYRTCCloud != null) {
            mYRTCCloud.startAudioRecording(audioRecordingParams);
        }
    }

    /**
     * Builds share encoder parameters from VideoSettingManager, adds the display size and density
     * to the given Intent and starts capture; resultData must not be null.
     */
    public void startScreenCapture(Intent resultData) {
        final YRTCCloudDef.YRTCVideoEncParam videoParam = new YRTCCloudDef.YRTCVideoEncParam();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics include system bars, so the full physical screen size and dpi are sent.
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int screenDpi = displayMetrics.densityDpi;
        // Only the three listed resolutions set a code; any other value leaves the default.
        switch (VideoSettingManager.Instance().getShareResolution()) {
            case r360p:
                videoParam.videoResolution = 108;
                break;
            case r720p:
                videoParam.videoResolution = 112;
                break;
            case r1080p:
                videoParam.videoResolution = 114;
                break;
        }
        videoParam.videoResolutionMode = 0;
        // Width takes the share resolution's height and height its width.
        videoParam.width = VideoSettingManager.Instance().getShareResolution().getHeight();
        videoParam.height = VideoSettingManager.Instance().getShareResolution().getWidth();
        videoParam.videoFps = VideoSettingManager.Instance().getShareFrameRate().getFrameRate();
        videoParam.enableAdjustRes = true;
        videoParam.videoBitrate = VideoSettingManager.Instance().getShareBitRate().getBitRate();
        videoParam.minVideoBitrate = VideoSettingManager.Instance().getShareBitRate().getBitRate();
        YRTCCloudDef.YRTCScreenShareParams screenShareParams = new YRTCCloudDef.YRTCScreenShareParams();
        // These extras ride on the Intent passed to the engine inside screenShareParams.
        resultData.putExtra("scale", true);
        resultData.putExtra("scaleUpIfNeeded", true);
        resultData.putExtra("screenWidth", screenWidth);
        resultData.putExtra("screenHeight", screenHeight);
        resultData.putExtra("dpi", screenDpi);
        screenShareParams.resultData = resultData;
        if (mYRTCCloud != null) {
            mYRTCCloud.startScreenCapture(videoParam, screenShareParams);
        }

        // The ss flag is set even when no engine exists.
        try {
            ss = true;
        } catch (Exception e){}
    }

    /**
     * Stops capture and clears the ss flag, which the reporting loop sends as 0.
     */
    public void stopScreenCapture() {
        if (mYRTCCloud != null) {
            mYRTCCloud.stopScreenCapture();
        }

        try {
            ss = false;
        } catch (Exception e){}
    }

    public void resumeScreenCapture() {
        if (mYRTCCloud != null){
            mYRTCCloud.resumeScreenCapture();
        }
    }

    /**
     * Only exits the room; unlike leaveMeeting it keeps member state, the engine reference and the
     * exit callback from the last leaveMeeting.
     */
    public void destroyMeeting() {
        if (mYRTCCloud != null) {
            mYRTCCloud.exitRoom(0);
        }
    }

    public void setInputDevices(AudioDeviceInfo deviceInfo) {
        if (mYRTCCloud != null){
            mYRTCCloud.setInputDevices(deviceInfo);
        }
    }

    // ------------------------ rtc interaction ------------------------

    private final YRTCCloudListener yrtcCloudListener = new YRTCCloudListener() {

        /**
         * 当连接错误
         * @param errorCode 错误码 参考#YRTCCloudDef#YRTCErrorCode
         * @param errorMsg 错误消息
         * @param extraInfo 扩展信息字段，个别错误码可能会带额外的信息帮助定位问题,自行打印检测
         */
        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            // The delegate receives the bundle before it is cleared.
            super.onError(errorCode, errorMsg, extraInfo);
            if(delegate != null) {
                delegate.onError(errorCode, errorMsg, extraInfo);
            }
            // Clearing waits one second on the main handler so the delegate can still read the
            // bundle; leaveMeeting cancels a pending clear.
            mMainHandler.postDelayed(() -> {
                if (extraInfo != null) {
                    extraInfo.clear();
                }
            }, 1000);

        }

        /**
         * 警告回调用于告知一些非严重错误，例如 CPU 不足、视频断流、收包丢包等
         * @param warningCode 警告码 参考#YRTCCloudDef#YRTCWarningCode
         * @param warningMsg  警告信息
         * @param extraInfo   扩展信息字段，个别警告可能会带额外的信息帮助定位问题
         */
        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            super.onWarning(warningCode, warningMsg, extraInfo);
            if(delegate != null) {
                delegate.onWarning(warningCode, warningMsg, extraInfo);
            }

            // Cleared right after the delegate returns, so the delegate must copy anything it
            // needs synchronously.
            if (extraInfo != null) {
                extraInfo.clear();
            }
        }

        /**
         * enterRoom 接口执行结果的回调。
         * @param result 0 表示进房成功，其他值表示失败
         * @param userInfo 房间内已有用户的 JSON 数组
         */
        @Override
        public void onEnterRoom(long result, String userInfo) {
            // Only while mEnterRoomCallback is set is the result processed: members come from the
            // userInfo JSON array, and the callback gets 0 and the live map or the failure code;
            // the reporting thread and posts below run in every case.
            super.onEnterRoom(result, userInfo);
            RTCLogger.i(TAG, "on enter room, result:" + result);
            if (mEnterRoomCallback != null) {
                if (result == 0) {
                    if(!TextUtils.isEmpty(userInfo)) {
                        try {
                            // Each element must carry peerId, displayName and timeMs; members are
                            // added without notifying, and one notify follows after the loop.
                            JSONArray jsonArray = JSONArray.parseArray(userInfo);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
                                C100RTCRoomUserInfo member = new C100RTCRoomUserInfo();
                                member.peerId = jsonObject.getString("peerId");
                                if(member.equals(self)) {
                                    member.isSelf = true;
                                }
                                member.displayName = jsonObject.getString("displayName");
                                member.join_time = jsonObject.getLong("timeMs");
                                addMember(member.peerId, member, false);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    mIsInRoom = true;
                    // The callback receives the live member map, not a copy.
                    mEnterRoomCallback.onCallback(0, "enter room success.", rawMembersMap);

                    enableAudioEvaluation(true);
                    // After 5 seconds the top speaker, if any, is replayed as unmute, which keeps
                    // its place and reapplies the highlight to members that have arrived since.
                    mMainHandler.postDelayed(() -> {
                        if(currentSpeakers.size() > 0) {
                            processVoiceEnhance(currentSpeakers.peek(), "unmute");
                        }
                    }, 5000);
                } else {
                    mIsInRoom = false;
                    mEnterRoomCallback.onCallback((int)result, "enter room fail", null);
                }
            }

            // Interrupting the old thread ends its loop at its next sleep, so one reporting loop
            // is left running after each entry, including a failed one.
            if (devicesInfoTask != null) {
                devicesInfoTask.interrupt();
                devicesInfoTask = null;
            }
            devicesInfoTask = new Thread(deviceInfo);
            devicesInfoTask.start();
            // Single notify covering all members added above.
            notifyUserStatusChanged();

            if (self != null) {
                liveDataSelfRoleCode.postValue(self.roleCode);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            RTCLogger.i(TAG, "on exit room.");
            mIsInRoom = false;
            // Runs for exits from both leaveMeeting and destroyMeeting.
            if (mExitRoomCallback != null) {
                mExitRoomCallback.onCallback(0, "exit room success.", null);
            }
        }

        /**
         * 远端用户进入房间
         * @param userId 进入用户的标识
         * @param userInfo 用户信息 JSON
         */
        @Override
        public void onRemoteUserEnterRoom(String userId, String userInfo) {
            RTCLogger.i(TAG, "on user enter, user id:" + userId + " userInfo=" + userInfo);
            super.onRemoteUserEnterRoom(userId, userInfo);
            // userInfo must be a JSON object with displayName, timeMs and avatarUrl.
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(userInfo);
            C100RTCRoomUserInfo member = new C100RTCRoomUserInfo();
            member.peerId = userId;
            if(member.equals(self)) {
                member.isSelf = true;
            }
            member.displayName = jsonObject.getString("displayName");
            member.join_time = jsonObject.getLong("timeMs");
            member.avatarUrl = jsonObject.getString("avatarUrl");
            userId.contains("cloudshare");
            // Notifies observers; for an id already present only an empty name and join_time are
            // refreshed, so a new avatarUrl is not kept.
            addMember(member.peerId, member, true);
            // The delegate gets the freshly built member, which may differ from the object kept in
            // the map.
            if(delegate != null) {
                delegate.onRemoteUserEnterMeeting(member);
            }
        }

        /**
         * tag 用户离开房间
         * @param userId 离开用户的标识
         * @param reason 离开原因 参考#YRTCCloudDef#YRTCQuitRoomReason
         */
        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            super.onRemoteUserLeaveRoom(userId, reason);

            // The member is removed before the speaker stack is updated, so the departed peer
            // cannot be highlighted again.
            removeMember(userId);
            // Stopping moves the highlight to the previous speaker.
            processVoiceEnhance(userId, "stop");

            if(delegate != null) {
                delegate.onRemoteUserLeaveMeeting(userId);
            }
        }

        /**
         * 首帧画面的事件回调
         */
        @Override
        public void onFirstVideoFrame(String userId, int width, int height, int enableSeiFlag) {
            // This and the other plain callbacks forward to the delegate when one is set and are
            // dropped otherwise.
            super.onFirstVideoFrame(userId, width, height, enableSeiFlag);
            if(delegate != null) {
                delegate.onFirstVideoFrame(userId, width, height, enableSeiFlag);
            }
        }

        /**
         * 分辨率发生变化事件回调
         * @param userID   描述此事件的用户
         * @param width  改变后的宽
         * @param height 改变后的高
         */
        @Override
        public void onFrameResolutionChanged(String userID, int width, int height, int enableSeiFlag) {
            super.onFrameResolutionChanged(userID, width, height, enableSeiFlag);
            if(delegate != null) {
                delegate.onFrameResolutionChanged(userID, width, height, enableSeiFlag);
            }
        }

        /**
         * 首帧音频的事件回调
         */
        @Override
        public void onFirstAudioFrame(String userId) {
            super.onFirstAudioFrame(userId);

            if(delegate != null) {
                delegate.onFirstAudioFrame(userId);
            }
        }

        /**
         * 首帧视频发送成功的事件回调
         */
        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            super.onSendFirstLocalVideoFrame(streamType);
            if(delegate != null) {
                delegate.onSendFirstLocalVideoFrame(streamType);
            }
        }

        /**
         * 首帧音频发送成功的事件回调
         */
        @Override
        public void onSendFirstLocalAudioFrame() {
            super.onSendFirstLocalAudioFrame();
            if(delegate != null) {
                delegate.onSendFirstLocalAudioFrame();
            }
        }

        /**
         * tag 用户进入房间
         * @param userID 进入用户的标识
         */
        @Override
        public void onUserEnter(String userID) {
            super.onUserEnter(userID);
        }

        /**
         * tag 用户退出房间
         * @param userID 离开用户的标记
         * @param reason 离开原因 参考#YRTCCloudDef#YRTCQuitRoomReason
         */
        @Override
        public void onUserExit(String userID, int reason) {
            super.onUserExit(userID, reason);
        }


        /**
         * 远端用户视频是否可播放的回调
         * @param userId   用户标识
         * @param streamId 视频流标识（主流）
         * @param available    true:开启 false:关闭
         */
        @Override
        public void onUserVideoAvailable(String userId, String streamId, boolean available) {
            RTCLogger.i(TAG, "on user video available, user id:" + userId + " available:" + available);
            // The member's video flag and time stamp are updated before the delegate hears of it.
            processMemberVideoStatus(userId, available);
            if(delegate != null) {
                delegate.onUserVideoAvailable(userId, streamId, available);
            }
        }

        /**
         * 远端用户分享视频是否可播放的回调
         * @param userId 用户标识
         * @param streamId 视频流标识（副流）
         * @param available true:开启 false:关闭
         */
        @Override
        public void onUserShareAvailable(String userId, String streamId, boolean available, int code) {
            // Share availability changes no member state; it is only forwarded.
            RTCLogger.i(TAG, "on user share available, user id:" + userId + " available:" + available);
            if(delegate != null) {
                delegate.onUserShareAvailable(userId, streamId, available, code);
            }
        }

        /**
         * 屏幕分享开始和停止的回调
         * @param userId 用户标识
         * @param available   true:子流播放 false:子流停止播放
         */
        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            RTCLogger.i(TAG, "on user sub stream available, user id:" + userId + " available:" + available);
            super.onUserSubStreamAvailable(userId, available);
            if(delegate != null) {
                delegate.onYRTCSubStreamAvailable(userId, available);
            }
        }

        /**
         * 远端用户是否可以播放主流中的音频
         * @param userId     用户标识
         * @param streamId     视频流标识（主流）
         * @param hasStream  是否存在该路主流
         * @param available  true:播放 false:停止播放
         */
        @Override
        public void onUserAudioAvailable(String userId, String streamId, boolean hasStream, boolean available) {
            RTCLogger.i(TAG, "on user audio available, user id:" + userId + " available:" + available);
            super.onUserAudioAvailable(userId, streamId, hasStream, available);
            // Unavailable audio also removes the peer from the speaker stack, moving the highlight
            // back.
            processMemberAudioStatus(userId, available);
            if (!available) {
                processVoiceEnhance(userId, "stop");
            }
            if(delegate != null) {
                delegate.onUserAudioAvailable(userId, streamId, hasStream, available);
            }
        }

        /**
         * 网络质量回调
         * @param localQuality  本地用户的网络质量
         * @param remoteQuality 远端用户的网络质量
         */
        @Override
        public void onNetworkQuality(YRTCCloudDef.YRTCQuality localQuality, ArrayList<YRTCCloudDef.YRTCQuality> remoteQuality) {
            super.onNetworkQuality(localQuality,remoteQuality);
            if(delegate != null) {
                delegate.onNetworkQuality(localQuality, remoteQuality);
            }
        }

        /**
         * 流统计数据的回调
         * @param statistics 包含本地与远端各路流的码率、丢包率等信息
         */
        @Override
        public void onStatistics(YRTCStatistics statistics) {
            // Builds a flat snapshot from local and remote stream statistics and stores it for the
            // reporting thread; every key starts at 0 so absent stream types are reported as 0.
            super.onStatistics(statistics);
            if(delegate != null) {
                delegate.onStatistics(statistics);
            }
            try {
                JSONObject object = new JSONObject();
                object.put("uar", 0);
                object.put("uapir", 0);
                object.put("uad", 0);
                object.put("uanj", 0);

                object.put("uvr", 0);
                object.put("uvpir", 0);
                object.put("uvd", 0);
                object.put("uvnj", 0);
                object.put("uvsr", "0x0");
                object.put("uvfr", 0);

                object.put("usr", 0);
                object.put("uspir", 0);
                object.put("usd", 0);
                object.put("usnj", 0);
                object.put("ussr", "0x0");
                object.put("usfr", 0);

                float uploadSpeed = 0;
                // Local stream type 0 fills the audio keys, 1 and 2 the video and share keys, and
                // the two video types set fixed resolution strings rather than measured sizes.
                for (int i = 0; i < statistics.localArray.size(); i++) {
                    YRTCStatistics.YRTCLocalStatistics localStatistic = statistics.localArray.get(i);
                    if (localStatistic == null) {
                        continue;
                    }
                    switch (localStatistic.streamType) {
                        case 0:
                            object.put("uar", Math.abs(localStatistic.audioBitrate));
                            object.put("uapir", Math.abs(localStatistic.finalLoss));
                            object.put("uad", Math.abs(localStatistic.jitterBufferDelay));
                            object.put("uanj", Math.abs(localStatistic.jitter));

                            // Upload speed sums the signed bitrates, e.g. audio 40 plus video 600
                            // gives 640; only the per-stream keys take absolute values.
                            uploadSpeed += localStatistic.audioBitrate;
                            break;
                        case 1:
                            object.put("uvr", Math.abs(localStatistic.videoBitrate));
                            object.put("uvpir", Math.abs(localStatistic.finalLoss));
                            object.put("uvd", Math.abs(localStatistic.jitterBufferDelay));
                            object.put("uvnj", Math.abs(localStatistic.jitter));
                            object.put("uvfr", Math.abs(localStatistic.frameRate));
                            object.put("uvsr", "640x360");

                            uploadSpeed += localStatistic.videoBitrate;
                            break;
                        case 2:
                            object.put("usr", Math.abs(localStatistic.videoBitrate));
                            object.put("uspir", Math.abs(localStatistic.finalLoss));
                            object.put("usd", Math.abs(localStatistic.jitterBufferDelay));
                            object.put("usnj", Math.abs(localStatistic.jitter));
                            object.put("usfr", Math.abs(localStatistic.frameRate));
                            object.put("ussr", "1280x720");

                            uploadSpeed += localStatistic.videoBitrate;
                            break;
                    }
                }
                object.put("u", uploadSpeed);

                float downloadSpeed = 0;
                // The divisor counts every remote entry, including null and unknown types, e.g.
                // audio 30, video 500 and one null entry give d = 530 / 3.
                int downloadSpeedCnt = statistics.remoteArray.size();
                int audioCount = 0;
                float remoteAudioBitrateCount = 0;
                float remoteAudioPacketLostRate = 0;
                float remoteAudioJitterBufferDelay = 0;
                float remoteAudioJitter = 0;
                int videoCount = 0;
                float remoteVideoBitrateCount = 0;
                float remoteVideoPacketLostRate = 0;
                float remoteVideoJitterBufferDelay = 0;
                float remoteVideoJitter = 0;
                float remoteVideoFrameRate = 0;
                int remoteVideoSolution = 0;
                int remoteVideoWidth = 0;
                int remoteVideoHeight = 0;
                int shareCount = 0;
                float remoteShareBitrateCount = 0;
                float remoteSharePacketLostRate = 0;
                float remoteShareJitterBufferDelay = 0;
                float remoteShareJitter = 0;
                float remoteShareFrameRate = 0;
                int remoteShareSolution = 0;
                int remoteShareWidth = 0;
                int remoteShareHeight = 0;
                // Remote entries are summed per type for averaging, while resolution keeps the
                // largest area seen, e.g. 640x360 and 1280x720 give 1280x720.
                for (int i = 0; i < statistics.remoteArray.size(); i++) {
                    YRTCStatistics.YRTCRemoteStatistics remoteStatistic = statistics.remoteArray.get(i);
                    if (remoteStatistic == null) {
                        continue;
                    }
                    switch (remoteStatistic.streamType) {
                        case 0:
                            audioCount += 1;
                            downloadSpeed += remoteStatistic.audioBitrate;
                            remoteAudioBitrateCount += remoteStatistic.audioBitrate;
                            remoteAudioPacketLostRate += remoteStatistic.finalLoss;
                            remoteAudioJitterBufferDelay += remoteStatistic.jitterBufferDelay;
                            remoteAudioJitter += remoteStatistic.jitter;
                            break;
                        case 1:
                            videoCount += 1;
                            downloadSpeed += remoteStatistic.videoBitrate;
                            remoteVideoBitrateCount += remoteStatistic.videoBitrate;
                            remoteVideoPacketLostRate += remoteStatistic.finalLoss;
                            remoteVideoJitterBufferDelay += remoteStatistic.jitterBufferDelay;
                            remoteVideoJitter += remoteStatistic.jitter;
                            remoteVideoFrameRate += remoteStatistic.frameRate;
                            if (remoteVideoSolution < (remoteStatistic.width * remoteStatistic.height)) {
                                remoteVideoSolution = remoteStatistic.width * remoteStatistic.height;
                                remoteVideoWidth = remoteStatistic.width;
                                remoteVideoHeight = remoteStatistic.height;
                            }
                            break;
                        case 2:
                            shareCount += 1;
                            downloadSpeed += remoteStatistic.videoBitrate;
                            remoteShareBitrateCount += remoteStatistic.videoBitrate;
                            remoteSharePacketLostRate += remoteStatistic.finalLoss;
                            remoteShareJitterBufferDelay += remoteStatistic.jitterBufferDelay;
                            remoteShareJitter += remoteStatistic.jitter;
                            remoteShareFrameRate += remoteStatistic.frameRate;
                            if (remoteShareSolution < (remoteStatistic.width * remoteStatistic.height)) {
                                remoteShareSolution = remoteStatistic.width * remoteStatistic.height;
                                remoteShareWidth = remoteStatistic.width;
                                remoteShareHeight = remoteStatistic.height;
                            }
                            break;
                    }
                }
                // 下载图表的是个平均的值
                if (downloadSpeedCnt > 0) {
                    // Divides total remote bitrate by the entry count for the download average.
                    object.put("d", downloadSpeed * 1.0f / downloadSpeedCnt);
                } else {
                    object.put("d", 0);
                }

                // Each average is taken over entries of that type alone, e.g. audio bitrates 30
                // and 50 give dar 40.
                if (audioCount > 0) {
                    object.put("dar", Math.abs(remoteAudioBitrateCount * 1.0f / audioCount));
                    object.put("dapir", Math.abs(remoteAudioPacketLostRate * 1.0f / audioCount));
                    object.put("dad", Math.abs(remoteAudioJitterBufferDelay * 1.0f / audioCount));
                    object.put("danj", Math.abs(remoteAudioJitter * 1.0f / audioCount));
                } else {
                    object.put("dar", 0);
                    object.put("dapir", 0);
                    object.put("dad", 0);
                    object.put("danj", 0);
                }

                if (videoCount > 0) {
                    object.put("dvr", Math.abs(remoteVideoBitrateCount * 1.0f / videoCount));
                    object.put("dvpir", Math.abs(remoteVideoPacketLostRate * 1.0f / videoCount));
                    object.put("dvd", Math.abs(remoteVideoJitterBufferDelay * 1.0f / videoCount));
                    object.put("dvnj", Math.abs(remoteVideoJitter * 1.0f / videoCount));
                    object.put("dvfr", Math.abs(Math.abs(remoteVideoFrameRate) * 1.0f / videoCount));
                    // Reports the size of the largest remote video stream, not an average.
                    object.put("dvsr", remoteVideoWidth + "x" + remoteVideoHeight);
                } else {
                    object.put("dvr", 0);
                    object.put("dvpir", 0);
                    object.put("dvd", 0);
                    object.put("dvnj", 0);
                    object.put("dvsr", 0);
                    object.put("dvfr", 0);
                }

                if (shareCount>0) {
                    object.put("dsr", Math.abs(remoteShareBitrateCount * 1.0f / shareCount));
                    object.put("dspir", Math.abs(remoteSharePacketLostRate * 1.0f / shareCount));
                    object.put("dsd", Math.abs(remoteShareJitterBufferDelay * 1.0f / shareCount));
                    object.put("dsnj", Math.abs(remoteShareJitter * 1.0f / shareCount));
                    object.put("dsfr", Math.abs(remoteShareFrameRate) * 1.0f / shareCount);
                    object.put("dssr", remoteShareWidth + "x" + remoteShareHeight);
                } else {
                    object.put("dsr", 0);
                    object.put("dspir", 0);
                    object.put("dsd", 0);
                    object.put("dsnj", 0);
                    object.put("dssr", "0x0");
                    object.put("dsfr", 0);
                }

                // Replaces the snapshot; the reporting thread adds its own keys to whichever
                // object is current when it wakes.
                putJson(object);
            } catch (Exception e) {
                Log.e("OnStatics", "====error");
                e.printStackTrace();
            }
        }

        /**
         * 连接断开的回调
         * @param reason  返回错误码
         */
        @Override
        public void onConnectionLost(int reason) {
            super.onConnectionLost(reason);
            if(delegate != null) {
                delegate.onConnectionLost(reason);
            }
        }

        /**
         * 开始重连的回调，清空成员列表
         */
        @Override
        public void onTryToReconnect() {
            super.onTryToReconnect();

            // Members are cleared without notifying observers and the self field is kept, so the
            // map must be refilled by later enter events.
            rawMembersMap.clear();
            Log.e("rawMembersMap", "clear = " + rawMembersMap.size());

            if(delegate != null) {
                delegate.onTryToReconnect();
            }
        }

        /**
         * 重连成功的回调
         */
        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
            Logger.d(TAG, "WebSocket onConnectionRecovery");
            if(delegate != null) {
                delegate.onConnectionRecovery();
            }
        }

        @Override
        public void onSpeedTest(YRTCCloudDef.YRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
            super.onSpeedTest(currentResult, finishedCount, totalCount);

            if(delegate != null) {
                delegate.onSpeedTest(currentResult, finishedCount, totalCount);
            }
        }

        @Override
        public void onCameraDidReady() {
            super.onCameraDidReady();
            if(delegate != null) {
                delegate.onCameraDidReady();
            }
        }

        @Override
        public void onMicDidReady() {
            super.onMicDidReady();
            if(delegate != null) {
                delegate.onMicDidReady();
            }
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            super.onAudioRouteChanged(newRoute, oldRoute);
        }

        /**
         * 房间内用户说话音量的提示
         * @param userVolumes 说话者的 userId 和音量
         */
        @Override
        public void onUserVoiceVolume(ArrayList<YRTCCloudDef.YRTCVolumeInfo> userVolumes, int totalVolume) {
            super.onUserVoiceVolume(userVolumes, totalVolume);

            // Stores each known user's volume on its member without posting; ids not in the map
            // are skipped.
            for(YRTCCloudDef.YRTCVolumeInfo info: userVolumes){
                C100RTCRoomUserInfo member = rawMembersMap.get(info.userId);
                if(member != null){
                    member.audioVolume = info.volume;
                }
            }

            if(delegate != null) {
                delegate.onUserVoiceVolume(userVolumes, totalVolume);
            }
        }

        /**
         * 接收到自定义协议
         * @param peerId   对端 peerId;
         * @param cmd     消息的 CMD;
         * @param seq 消息的 seq;
         * @param msg     自定义协议的 byte[] 内容;
         */
        @Override
        public void onRecvCustomCmdMsg(String peerId, int cmd, int seq, byte[] msg) {
            super.onRecvCustomCmdMsg(peerId, cmd, seq, msg);
        }

        /**
         * 自定义协议缺失
         * @param peerId   对端 peerId;
         * @param cmd     消息的 CMD;
         * @param sendType 发送模式;
         * @param count   缺失的消息条数;
         */
        @Override
        public void onMissCustomCmdMsg(String peerId, int cmd, int sendType, int count) {
            super.onMissCustomCmdMsg(peerId, cmd, sendType, count);
        }

        /**
         * SEI 消息回调
         *
         * @param peerId   对端 peerId;
         * @param message 消息的 byte[] 内容;
         */
        @Override
        public void onRecvSEIMsg(String peerId, byte[] message) {
            super.onRecvSEIMsg(peerId, message);
        }

        /**
         * 推流状态回调
         *
         * @param code    推流错误码，0表示启动成功，非0表示异常失败
         * @param desc    code 对应的描述
         */
        @Override
        public void onStartPublishing(int code, String desc) {
            super.onStartPublishing(code, desc);
        }

        /**
         * 停止推流结果回调
         * @param code    停止推流错误码
         * @param desc    code 对应的描述
         */
        @Override
        public void onStopPublishing(int code, String desc) {
            super.onStopPublishing(code, desc);
        }

        /**
         * 推流状态回调
         * @param code    推流错误码，0表示启动成功，非0表示异常失败
         * @param desc    code 对应的描述
         */
        @Override
        public void onStartPublishCDNStream(int code, String desc) {
            super.onStartPublishCDNStream(code, desc);
        }

        /**
         * 停止推流结果回调
         * @param code    停止推流错误码
         * @param desc    code 对应的描述
         */
        @Override
        public void onStopPublishCDNStream(int code, String desc) {
            super.onStopPublishCDNStream(code, desc);
        }

        /**
         * setMixTranscodingConfig混流结果回调
         * @param code    混流错误码
         * @param desc    code 对应的描述
         */
        @Override
        public void onSetMixTranscodingConfig(int code, String desc) {
            super.onSetMixTranscodingConfig(code, desc);
        }

        /**
         * 音效播放结束回调
         * @param effectId 音效ID
         * @param code     错误码
         */
        @Override
        public void onAudioEffectFinished(int effectId, int code) {
            super.onAudioEffectFinished(effectId, code);
        }

        /**
         * 屏幕分享开始的回调
         */
        @Override
        public void onScreenCaptureStarted() {
            super.onScreenCaptureStarted();
            if(delegate != null) {
                delegate.onScreenCaptureStarted();
            }
        }

        /**
         * 屏幕分享暂停的回调
         */
        @Override
        public void onScreenCapturePaused() {
            super.onScreenCapturePaused();
            if(delegate != null) {
                delegate.onScreenCapturePaused();
            }
        }

        /**
         * 屏幕分享恢复的回调
         */
        @Override
        public void onScreenCaptureResumed() {
            super.onScreenCaptureResumed();
            if(delegate != null) {
                delegate.onScreenCaptureResumed();
            }
        }

        /**
         * 屏幕分享停止的回调
         *
         * @param reason
         */
        @Override
        public void onScreenCaptureStopped(int reason) {
            super.onScreenCaptureStopped(reason);
            if(delegate != null) {
                delegate.onScreenCaptureStopped(reason);
            }
        }

        /**
         * 管制命令
         * @param message
         */
        @Override
        public void onCustomCommand(String message) {
            // Every control command message arrives here and is parsed and applied by
            // dealWithCustomCommand.
            super.onCustomCommand(message);
            RTCLogger.i(TAG, "on user onCustomCommand:" + message);
            dealWithCustomCommand(message);
        }

        @Override
        public void onDisplayNameChanged(String peerId, String displayName) {
            super.onDisplayNameChanged(peerId, displayName);
            if(delegate != null) {
                delegate.onDisplayNameChanged(peerId, displayName);
            }
        }

        @Override
        public void onKicked() {
            super.onKicked();

            if(delegate != null) {
                delegate.onKicked();
            }
        }

        @Override
        public void onRemoteUserKicked(String peerId) {
            super.onRemoteUserKicked(peerId);
            if(delegate != null) {
                delegate.onRemoteUserKicked(peerId);
            }
        }

        @Override
        public void onRoomDestroyed(String roomId) {
            super.onRoomDestroyed(roomId);
            if(delegate != null) {
                delegate.onRoomDestroyed(roomId);
            }
        }

        // 进房超时
        @Override
        public void onConnectionTimeout() {
            super.onConnectionTimeout();
            if(delegate != null) {
                delegate.onConnectionTimeout();
            }
        }

        @Override
        public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice device, Set<AppRTCAudioManager.AudioDevice> avaliableDevices) {
            super.onAudioDeviceChanged(device, avaliableDevices);
        }

        @Override
        public void onPageUserInfo(int currentSize, int totalSize, int limit, int type) {
            super.onPageUserInfo(currentSize, totalSize, limit, type);
            if(delegate != null) {
                delegate.onPageUserInfo(currentSize, totalSize, limit, type);
            }
        }

        @Override
        public void onUserSpeaking(String userId, String status) {
            super.onUserSpeaking(userId, status);
            // The engine's speaking states drive the speaker stack and the voiceEnhance flags.
            processVoiceEnhance(userId, status);
        }
    };

    /**
     * Asks the engine to reconnect while one exists.
     */
    public void rtcRecover() {
        if (mYRTCCloud != null) {
            mYRTCCloud.connectRecover();
        }
    }

    /**
     * Builds the questionnaire page address from UrlManager.ytmpQuestionnaireUrl, with roomId sent
     * as sessionId.
     */
    public String generateYTMPQuestionnaireUrl(String meetingId, String userId, int role, String roomId) {
        String result = "";
        // Role 999 is sent as 0 and 1000 as 20; any other role is sent unchanged, e.g. 1000 gives
        // roleCode=20.
        if(role == 999) {
            role = 0;
        } else if(role == 1000) {
            role = 20;
        }
        result = String.format("%s/h5/questionnaire/index?meetingId=%s&userId=%s&roleCode=%s&sessionId=%s",
                UrlManager.ytmpQuestionnaireUrl,
                meetingId,
                userId,
                role,
                roomId);
        return result;
    }

    /**
     * Passes the requested size plus the share resolution's width and height to the engine while
     * one exists.
     */
    public void resizeScreenShare(int width, int height){
        if (mYRTCCloud != null){
            int index = VideoSettingManager.Instance().getShareResolution().getWidth();
            int want = VideoSettingManager.Instance().getShareResolution().getHeight();
            mYRTCCloud.resizeScreenCapture(width, height, index, want);
        }
    }
}
