/*
 * Implements the meeting facade by passing each call to one of two singletons: the RTC-layer
 * meeting object handles media (preview, playback, audio, screen share, mixing), and RoomService
 * handles login, profile, room lifecycle and messages. It also receives both layers' events as
 * their delegate. Most commands are moved onto the main thread through runOnMainThread, and events
 * reach the single RTCMeetingDelegate through runOnDelegateThread, some of them after a first hop
 * to the main thread. Shared state is the current identity, the room id, and a per-room peer cache
 * (mUserIdList plus mUserInfoMap) built from anchor enter and exit events and from user-info
 * lookups. That cache gates the availability events and drives the stream mix once
 * getLiveBroadcastingURL has been called; clearTmp resets it on each room entry, and clear resets
 * it together with the identity.
 */
package com.melrarix.liteav.meeting.model.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.app.MeetingConfig;
import com.app.db.LoginUser;
import com.blankj.utilcode.util.PermissionUtils;
import com.melrarix.liteav.meeting.model.RTCMeeting;
import com.melrarix.liteav.meeting.model.RTCMeetingCallback;
import com.melrarix.liteav.meeting.model.RTCMeetingDef;
import com.melrarix.liteav.meeting.model.RTCMeetingDelegate;
import com.melrarix.liteav.meeting.model.impl.base.RTCLogger;
import com.melrarix.liteav.meeting.model.impl.base.UserInfo;
import com.melrarix.liteav.meeting.model.impl.room.IRoomServiceDelegate;
import com.melrarix.liteav.meeting.model.impl.room.impl.RoomService;
import com.melrarix.liteav.meeting.model.impl.rtc.IRTCMeetingDelegate;
import com.melrarix.liteav.meeting.model.impl.rtc.RTCMixUser;
import com.melrarix.liteav.meeting.ui.MeetingVideoView;
import com.video.client.YRTCCloud;
import com.video.client.YRTCCloudDef;
import com.video.client.YRTCStatistics;
import com.video.client.YXBeautyManager;
import com.video.client.YXCloudVideoView;
import com.video.client.mediasoup.AppRTCAudioManager;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.beans.CmdInfo;
import com.dratevio.meetsdk.beans.SuperControlInfo;
import com.dratevio.meetsdk.callback.RTCEnterCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 视频会议接口的实现，在RTC实例与房间服务的基础上封装了一层，供业务层直接使用
 */
@SuppressWarnings("unused")
public class RTCMeetingImpl extends RTCMeeting implements IRTCMeetingDelegate, IRoomServiceDelegate {
    
    private static final String TAG = "RTCMeetingImpl";
    
    /**
     * 视频会议实例对象
     */
    private static           RTCMeetingImpl sInstance;
    
    private static final     String          ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
    
    /**
     * Identity and room used when entering rooms. clear resets these fields: user id and name come
     * from the login record, and app id and signature get fixed defaults. login overwrites them,
     * and mRoomId is set on each create or enter.
     */
    private              int  mSdkAppId;
    private              String mUserId;
    private              String       mUserName;
    private              String mUserSig;
    private              String mRoomId;
    
    /**
     * 回到主线程的Handler
     */
    private Handler                    mMainHandler         = new Handler(Looper.getMainLooper());
    /**
     * 回调到线程的Handler
     */
    private Handler                    mDelegateHandler     = new Handler(Looper.getMainLooper());
    /**
     * 视频会议回调接口
     */
    private RTCMeetingDelegate mYRTCMeetingDelegate;
    
    /**
     * Per-room peer cache keyed by peer id. Entries are created on anchor enter or by user-info
     * lookups and are then updated in place, so mute and availability flags survive a profile
     * refresh. Availability events for ids missing here are dropped.
     */
    private Map<String, RTCMeetingDef.UserInfo> mUserInfoMap = new HashMap<>();
    private Map<String, String>   mSubStreamMap = new HashMap<>();
    /**
     * Peer ids in order of entry, used for user-info lookups and as the mix source.
     * onYRTCAnchorEnter appends without checking for an existing entry, and the exit handler's
     * List.remove drops only the first matching occurrence.
     */
    private List<String>          mUserIdList   = new ArrayList<>();
    /**
     * The side the camera is recorded as facing. It is set by startCameraPreview and switchCamera,
     * reset to false by clear, and kept by clearTmp.
     */
    private boolean               mIsUseFrontCamera;
    private String                mRecordingAudioPath;
    /**
     * Set when getLiveBroadcastingURL is called; while it is true, each anchor enter or exit
     * recomputes the mix. Both clear and clearTmp reset it to false.
     */
    private boolean               mIsGetLiveUrl;
    
    /**
     * Initialises both lower layers and registers this object as the delegate of each, so their
     * events reach the callback methods below. clear runs last so the identity is loaded from the
     * login record and the meeting config.
     */
    private RTCMeetingImpl(Context context) {
        com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().init(context);
        com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setDelegate(this);
        RoomService.getInstance().init(context);
        RoomService.getInstance().setDelegate(this);
        clear();
    }
    
    /**
     * Full reset, used at construction, in destroy, and after leaving or destroying a room. The
     * display name prefers the configured meeting name and falls back to the login name when that
     * value is null or empty.
     */
    private void clear() {
        mIsUseFrontCamera   = false;
        mRecordingAudioPath = null;
        mRoomId             = "";
    
        mUserId      = LoginUser.get().getUserId();
        String name = MeetingConfig.get().getString("key_meeting_name");
        mUserName    = !TextUtils.isEmpty(name)?name:LoginUser.get().getName();
        mSdkAppId    = 1;
        mUserSig     = "1";
        
        mSubStreamMap.clear();
        mUserInfoMap.clear();
        mUserIdList.clear();
        mIsGetLiveUrl = false;
    }

    /**
     * Lighter reset run at the start of every create or enter. It drops the peer cache and the mix
     * flag left from any previous room but keeps the identity and the camera side; the room id is
     * overwritten right after by the caller.
     */
    private void clearTmp() {
        mRecordingAudioPath = null;

        mSubStreamMap.clear();
        mUserInfoMap.clear();
        mUserIdList.clear();
        mIsGetLiveUrl = false;
    }
    
    /**
     * Reached only through destroySharedInstance. It resets the fields through clear but leaves
     * the delegate and both handlers as they are, then releases the shared RTC engine instance.
     */
    private void destroy() {
        /**
         * 清除各种状态
         */
        clear();
        
        /**
         * 销毁RTCSDK实例对象
         */
        YRTCCloud.destroySharedInstance();
    }
    
    /**
     * 切回主线程执行
     */
    private void runOnMainThread(Runnable runnable) {
        // Runs the work inline when already on the main looper, so a call made from the main
        // thread finishes its work before returning. From any other thread the work is queued and
        // the caller returns first. A null handler falls back to inline execution on the calling
        // thread.
        Handler handler = mMainHandler;
        if (handler == null) {
            runnable.run();
            return;
        }
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
    
    /**
     * 切回设置的委托线程执行，注意：如果委托线程不是主线程，则内部UI需要切回主线程执行
     */
    private void runOnDelegateThread(Runnable runnable) {
        // Same pattern using the delegate handler, which defaults to the main looper. A handler
        // set through setDelegateHandler moves every later relayed event onto that handler's
        // thread, and a null one makes events run on whichever thread raised them.
        Handler handler = mDelegateHandler;
        if (handler == null) {
            runnable.run();
            return;
        }
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
    
    /**
     * Creates the single instance lazily under the class lock. The context is used only on the
     * first call; later calls return the existing instance whatever context they pass.
     */
    public static synchronized RTCMeeting sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RTCMeetingImpl(context);
        }
        return sInstance;
    }
    
    /**
     * 销毁单例实例对象
     */
    public static void destroySharedInstance() {
        // Tears down the engine state and drops the reference, so the next sharedInstance call
        // builds a fresh object and initialises both layers again.
        if (sInstance != null) {
            sInstance.destroy();
            sInstance = null;
        }
    }
    
    /**
     * When called off the main thread the assignment is queued, so events relayed before that post
     * runs still see the previous delegate, or none. Every relay reads the field at delivery time.
     */
    @Override
    public void setDelegate(final RTCMeetingDelegate delegate) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mYRTCMeetingDelegate = delegate;
            }
        });
    }
    
    /**
     * Takes effect at once on the calling thread, unlike setDelegate, and decides where every
     * later relayed event runs.
     */
    @Override
    public void setDelegateHandler(Handler handler) {
        mDelegateHandler = handler;
    }
    
    /**
     * Stores the identity used by later create and enter calls before logging in to the room
     * service. A null signature is stored as the literal string "userSig". The room service's
     * result code and message are relayed unchanged, and a null callback is allowed.
     */
    @Override
    public void login(final int sdkAppId, final String userId, final String userName, final String userSig, final RTCMeetingCallback.ActionCallback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mSdkAppId = sdkAppId;
                if (userSig == null) {
                    mUserSig = "userSig";
                } else {
                    mUserSig = userSig;
                }
                mUserId = userId;
                mUserName = userName;
                RoomService.getInstance().login(mSdkAppId, mUserId, userSig, (code, msg) -> {
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
            }
        });
    }
    
    /**
     * Ends only the room-service session. The RTC room, the stored identity and the peer cache are
     * left as they are.
     */
    @Override
    public void logout(final RTCMeetingCallback.ActionCallback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RoomService.getInstance().logout((code, msg) -> {
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
            }
        });
    }
    
    /**
     * mUserName changes at once on the calling thread, before the queued profile update reaches
     * the room service. A later create or enter therefore uses the new name whatever result the
     * update returns.
     */
    @Override
    public void setSelfProfile(final String userName, final String avatarURL, final RTCMeetingCallback.ActionCallback callback) {
        mUserName = userName;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RoomService.getInstance().setSelfProfile(userName, avatarURL, (code, msg) -> {
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
            }
        });
    }
    
    /**
     * Creating a meeting goes straight to the RTC layer's enterRoom; the room service is not
     * called here. The RTC user id is roomId + "_" + the given userId, or mUserId when userId is
     * null or empty: room "123" with userId "" and mUserId "u9" gives "123_u9". serverUrl,
     * language, m_token and avatarURL are passed through untouched.
     */
    @Override
    public void createMeeting(final String roomId, final String userId,String serverUrl,String language,String m_token,String avatarURL,final RTCEnterCallback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                clearTmp();
                mRoomId = roomId;
                Log.d("MeetingMainActivity"," createMeeting callback = "+callback);
                // 创建房间时必须手动加入房间
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().enterRoom(mSdkAppId, roomId, roomId + "_" + (!TextUtils.isEmpty(userId)?userId:mUserId), mUserName, mUserSig,serverUrl,language,m_token,avatarURL, callback);
            }
        });
    }
    
    /**
     * Destroys the room through the room service. clear runs in its callback for every result
     * code, before the caller is told.
     */
    @Override
    public void destroyMeeting(String roomId, final RTCMeetingCallback.ActionCallback callback) {
        runOnMainThread(() -> RoomService.getInstance().destroyRoom((code, msg) -> {
                    clear();
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                }));
    }
    
    /**
     * Builds the RTC user id from mUserId. An id with no underscore is prefixed with the room id,
     * so "u9" in room "123" becomes "123_u9"; an id that already contains '_' is used as it is.
     * The remaining connection parameters go to enterRoom unchanged.
     */
    @Override
    public void enterMeeting(final String roomId,String serverUrl,String language,String m_token,String avatarURL, final RTCEnterCallback callback) {
        Log.d("MeetingMainActivity"," enterMeeting callback = "+callback);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                clearTmp();

                mRoomId = roomId;
                String roomUserId = mUserId.indexOf('_') < 0 ? (mRoomId + "_" + mUserId) : mUserId;
                Log.d("MeetingMainActivity"," enterMeeting callback = "+callback);
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().enterRoom(mSdkAppId, roomId, roomUserId, mUserName, mUserSig,serverUrl,language,m_token,avatarURL, callback);
            }
        });
    }
    
    /**
     * Order matters here: the RTC room is exited first, and then the room service either destroys
     * the room when this user is the owner or exits it otherwise. Both branches run clear before
     * calling back, and both pass null as the third callback argument.
     */
    @Override
    public void leaveMeeting(final RTCEnterCallback callback) {
        runOnMainThread(() -> {
            com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().exitRoom(1, null);
            if (RoomService.getInstance().isOwner()) {
                RoomService.getInstance().destroyRoom((code, msg) -> {
                    clear();
                    if (callback != null) {
                        callback.onCallback(code, msg, null);
                    }
                });
            } else {
                RoomService.getInstance().exitRoom(1, (code, msg) -> {
                    clear();
                    if (callback != null) {
                        callback.onCallback(code, msg, null);
                    }
                });
            }
        });
    }
    
    /**
     * Refreshes names and avatars for every cached peer id in one lookup. Results are merged into
     * existing map entries, so their mute and availability flags are kept. The callback gets a
     * snapshot of the whole map, including peers the lookup did not return, and it is called even
     * when the lookup reports an error code.
     */
    @Override
    public void getUserInfoList(final RTCMeetingCallback.UserListCallback callback) {
        runOnMainThread(() -> RoomService.getInstance().getUserInfo(mUserIdList, (code, msg, userInfos) -> {
            if (userInfos != null) {
                RTCMeetingDef.UserInfo info = null;
                for (UserInfo userInfo : userInfos) {
                    String userId = userInfo.userId;
                    info = mUserInfoMap.get(userId);
                    if (info == null) {
                        info = new RTCMeetingDef.UserInfo();
                        mUserInfoMap.put(userInfo.userId, info);
                    }
                    
                    info.userId = userInfo.userId;
                    info.userName = userInfo.userName;
                    info.userAvatar = userInfo.avatarURL;
                }
            }
            
            if (callback != null) {
                callback.onCallback(code, msg, new ArrayList<>(mUserInfoMap.values()));
            }
        }));
    }

    /**
     * Ids containing "_sub" name a secondary stream and are answered from the cache alone with
     * code 0. The result is a new object whose name is the cached name plus the suffix shown, so
     * "bob" becomes "bob（辅流）". Other ids are looked up through the room service and merged into
     * the cache, and only the users that lookup returned are passed back.
     */
    @Override
    public void getUserInfo(String userID,final RTCMeetingCallback.UserListCallback callback) {
        runOnMainThread(() -> {
            List<String> userIdList = new ArrayList<>();
            List<RTCMeetingDef.UserInfo> userInfos = new ArrayList<>();
            // The cache is read under the full "_sub" id, not the base user id. A name and avatar
            // are found only if an entry was stored under that exact key; otherwise both stay
            // unset in the returned entry.
            if (userID.contains("_sub")){
                RTCMeetingDef.UserInfo subCacheUser = mUserInfoMap.get(userID);
                RTCMeetingDef.UserInfo subUser = new RTCMeetingDef.UserInfo();
                subUser.userId = userID;
                if (subCacheUser != null) {
                    subUser.userName = subCacheUser.userName + "（辅流）";
                    subUser.userAvatar = subCacheUser.userAvatar;
                }
                userInfos.add(subUser);
                if (callback != null) {
                    callback.onCallback(0,"",userInfos);
                }
                return;
            }
            userIdList.add(userID);
            RoomService.getInstance().getUserInfo(userIdList, (code, msg, userInfoList) -> {
                if (userInfoList != null) {
                    for (UserInfo userInfo : userInfoList) {
                        String userId = userInfo.userId;
                        RTCMeetingDef.UserInfo info = mUserInfoMap.get(userId);
                        if (info == null) {
                            info = new RTCMeetingDef.UserInfo();
                            mUserInfoMap.put(userInfo.userId, info);
                        }

                        info.userId = userInfo.userId;
                        info.userName = userInfo.userName;
                        info.userAvatar = userInfo.avatarURL;
                        userInfos.add(info);
                    }
                }
                if (callback != null) {
                    callback.onCallback(code,msg,userInfos);
                }
            });

        });
    }

    /**
     * The view must be a MeetingVideoView because it is cast to reset its GL surface. The user id
     * is set on the view first. Ids containing "_sub" are played as the secondary stream and all
     * others as the main stream, and the RTC result is relayed to the callback.
     */
    @Override
    public void startRemoteView(final String userId,final YXCloudVideoView view, final RTCMeetingCallback.ActionCallback callback) {
        runOnMainThread(() -> {
            //设置 用户 id
            view.setUserId(userId);
            //reset view
            ((MeetingVideoView)view).resetGLView();
            if (userId.contains("_sub")){
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().startPlaySubStream(userId, view, (code, msg) -> {
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
            }else {
                //开始拉流远程用户画面。
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().startPlay(userId, view, (code, msg) -> {
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Stops the matching stream and then clears the view. The clear runs right after the stop call
     * is issued, not in its callback, and any exception it throws is swallowed. A null view skips
     * the clear; for main streams it is still passed to stopPlay.
     */
    @Override
    public void stopRemoteView(final String userId,final YXCloudVideoView view, final RTCMeetingCallback.ActionCallback callback) {
        runOnMainThread(() -> {
            if (userId.contains("_sub")){
                //停止拉流远程视屏
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().stopPlaySubStream(userId, (code, msg) -> {
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
                try {
                    if (view!=null){
                        //清理 view
                        view.clearGLView();
                    }
                }catch (Exception ignored){
                }
            }else {
                //停止拉流远程视屏
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().stopPlay(userId, view, (code, msg) -> {
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
                try {
                    if (view!=null){
                        //清理 view
                        view.clearGLView();
                    }
                }catch (Exception ignored){
                }
            }
        });
    }

    @Override
    public void changeDisplayName(final String displayName,final RTCMeetingCallback.ActionCallback callback) {
        runOnMainThread(() -> com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().changeDisplayName(displayName, (code, msg) -> {
            if (callback != null) {
                callback.onCallback(code, msg);
            }
        }));
    }

    @Override
    public void startRemoteAudio(final String userId, final RTCMeetingCallback.ActionCallback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().startPlayAudio(userId, (code, msg) -> {
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
            }
        });
    }
    
    @Override
    public void stopRemoteAudio(final String userId, final RTCMeetingCallback.ActionCallback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().stopPlayAudio(userId, (code, msg) -> {
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
            }
        });
    }
    
    /**
     * Routes on the "_sub" marker to the secondary-stream or main-stream setter. The mode is
     * passed through without checking.
     */
    @Override
    public void setRemoteViewFillMode(final String userId, final int mode) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (userId.contains("_sub")){
                    com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setRemoteSubViewFillMode(userId, mode);
                }else {
                    com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setRemoteViewFillMode(userId, mode);
                }
            }
        });
    }
    
    /**
     * Uses the same "_sub" routing as setRemoteViewFillMode, here for the rotation value.
     */
    @SuppressWarnings("all")
    @Override
    public void setRemoteViewRotation(final String userId, final int rotation) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (userId.contains("_sub")){
                    com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setRemoteSubViewRotation(userId, rotation);
                }else {
                    com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setRemoteViewRotation(userId, rotation);
                }
            }
        });
    }
    
    /**
     * The cached mute flag is updated only when the peer is in the cache, but the RTC mute is
     * applied either way. For a peer that is not cached, the cache therefore records nothing.
     */
    @Override
    public void muteRemoteAudio(final String userId, final boolean mute) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RTCMeetingDef.UserInfo info = mUserInfoMap.get(userId);
                if (info != null) {
                    info.isMuteAudio = mute;
                }
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().muteRemoteAudio(userId, mute);
            }
        });
    }
    
    /**
     * Same pattern as muteRemoteAudio, applied to the cached video flag and the RTC video mute.
     */
    @Override
    public void muteRemoteVideo(final String userId, final boolean mute) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RTCMeetingDef.UserInfo info = mUserInfoMap.get(userId);
                if (info != null) {
                    info.isMuteVideo = mute;
                }
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().muteRemoteVideo(userId, mute);
            }
        });
    }
    
    /**
     * Nothing happens until the camera permission group is granted; on denial the callback is
     * empty and the caller gets no signal. On grant the front or back choice is recorded for
     * switchCamera, and the view, which must be a MeetingVideoView, is reset and marked as self.
     * Preview then starts with no callback, and haveVideo is set once the start call has been
     * issued.
     */
    @Override
    public void startCameraPreview(final boolean isFront, final YXCloudVideoView view) {

        PermissionUtils.permission("android.permission-group.CAMERA").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                runOnMainThread(() -> {
                    mIsUseFrontCamera = isFront;
                    //reset view
                    ((MeetingVideoView)view).resetGLView();
                    //设置是自己
                    ((MeetingVideoView)view).setSelf(true);
                    //开启预览
                    com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().startCameraPreview(isFront, view, null);
                    view.haveVideo = true;
                });
            }

            @Override
            public void onDenied() {

            }
        }).request();


    }
    
    /**
     * Stops the preview first, then clears the view and resets haveVideo. Both view steps are
     * skipped for a null view, which is still passed to the RTC call.
     */
    @Override
    public void stopCameraPreview(YXCloudVideoView view) {

        runOnMainThread(() -> {
            //关闭本地预览。
            com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().stopCameraPreview(view);
            if (view!=null){
                ((MeetingVideoView)view).clearGLView();
            }
            if (view!=null) {
                view.haveVideo = false;
            }
        });
    }
    
    @Override
    public void switchCamera(final boolean isFront) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The RTC switchCamera takes no side and just flips the camera, so it runs only
                // when the requested side differs from the recorded one. mIsUseFrontCamera must
                // therefore track the real camera. clear sets it to false.
                if (isFront != mIsUseFrontCamera) {
                    mIsUseFrontCamera = isFront;
                    com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().switchCamera();
                }
            }
        });
    }
    
    /**
     * Resolution, fps, bitrate and mirror settings are forwarded to the RTC layer on the main
     * thread with no range checks here.
     */
    @Override
    public void setVideoResolution(final int resolution) {
        runOnMainThread(() -> com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setVideoResolution(resolution));
    }
    
    @Override
    public void setVideoFps(final int fps) {
        runOnMainThread(() -> com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setVideoFps(fps));
    }
    
    @Override
    public void setVideoBitrate(final int bitrate) {
        runOnMainThread(() -> com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setVideoBitrate(bitrate));
    }

    @Override
    public void setLocalViewMirror(int localViewMirrorType){
        runOnMainThread(() -> com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setLocalViewMirror(localViewMirrorType));
    }
    
    // 音频设备操作接口
    @Override
    public void startMicrophone() {
        // As with the camera, the microphone starts only after its permission group is granted,
        // and a denial gives the caller no signal.
        PermissionUtils.permission("android.permission-group.MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                runOnMainThread(() -> com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().startMicrophone());
            }

            @Override
            public void onDenied() {

            }
        }).request();


    }
    
    @Override
    public void stopMicrophone() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().stopMicrophone();
            }
        });
    }
    
    @Override
    public void setAudioQuality(final int quality) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setAudioQuality(quality);
            }
        });
    }
    
    @Override
    public void setSpeaker(final boolean useSpeaker) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setSpeaker(useSpeaker);
            }
        });
    }
    
    /**
     * Mutes the local capture in the RTC layer. Unlike the remote mute calls, no cached flag is
     * touched.
     */
    @Override
    public void muteLocalAudio(final boolean mute) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().muteLocalAudio(mute);
            }
        });
    }
    
    /**
     * Capture and playout volumes are forwarded unchanged; no range check is made here.
     */
    @Override
    public void setAudioCaptureVolume(final int volume) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setAudioCaptureVolume(volume);
            }
        });
    }
    
    @Override
    public void setAudioPlayoutVolume(final int volume) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setAudioPlayoutVolume(volume);
            }
        });
    }
    
    /**
     * The recording parameters object is handed to the RTC layer as it is, on the main thread.
     */
    @Override
    public void startFileDumping(final YRTCCloudDef.YRTCAudioRecordingParams YRTCAudioRecordingParams) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().startFileDumping(YRTCAudioRecordingParams);
            }
        });
    }
    
    @Override
    public void stopFileDumping() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().stopFileDumping();
            }
        });
    }
    
    @Override
    public void enableAudioEvaluation(final boolean enable) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().enableAudioEvaluation(enable);
            }
        });
    }

    // 美颜管理
    @Override
    public YXBeautyManager getBeautyManager() {
        // Returned on the caller's thread, without the main-thread hop used by the other calls.
        return com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().getYXBeautyManager();
    }

    // 屏幕分享操作接口
    @Override
    public void startScreenCapture(final Intent mediaProjectionPermissionResultData) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().startScreenCapture(mediaProjectionPermissionResultData);
            }
        });
    }

    @Override
    public void stopScreenCapture() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().stopScreenCapture();
            }
        });
    }

    @Override
    public void pauseScreenCapture() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().pauseScreenCapture();
            }
        });
    }

    @Override
    public void resumeScreenCapture() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().resumeScreenCapture();
            }
        });
    }

    // 其他接口
    @Override
    public String getLiveBroadcastingURL() {
        // Sets the mix flag so later anchor enters and exits refresh the mix, then requests a mix
        // now. updateMixConfig queues its work when called off the main thread, so the mix may be
        // applied after this method returns. The result is a relative path only: stream id "abc"
        // gives "/abc.flv".
        mIsGetLiveUrl = true;
        // 先开启画面合流
        updateMixConfig();
        String streamId = com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().getStreamId();
        RTCLogger.i(TAG, "getLiveBroadcastingURL:" + streamId);
        return "/" + streamId + ".flv";
    }
    
    /**
     * Text messages, like custom messages, go through the room service rather than the RTC layer;
     * the results are relayed unchanged.
     */
    @Override
    public void sendRoomTextMsg(String message, final RTCMeetingCallback.ActionCallback callback) {
        runOnMainThread(() -> RoomService.getInstance().sendRoomTextMsg(message, (code, msg) -> {
            if (callback != null) {
                callback.onCallback(code, msg);
            }
        }));
    }
    
    @Override
    public void sendRoomCustomMsg(final String cmd, final String message, final RTCMeetingCallback.ActionCallback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RoomService.getInstance().sendRoomCustomMsg(cmd, message, (code, msg) -> {
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
            }
        });
    }
    
    /**
     * Events from the RTC layer hop to the main thread and then to the delegate thread. With the
     * default handlers both use the main looper, so an event raised on the main thread reaches the
     * delegate synchronously. The delegate is read only at delivery.
     */
    @Override
    //远端用户显示名称改变时的回调
    public void onDisplayNameChanged(final String userId, final String displayName) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onDisplayNameChanged(userId, displayName);
                        }
                    }
                });
            }
        });
    }
    
    @Override
    public void onYRTCConnectionLost(final int time) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onConnectionLost(time);
                        }
                    }
                });
            }
        });
    }
    
    @Override
    //重连。
    public void onYRTCTryToReconnect() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onTryToReconnect();
                        }
                    }
                });
            }
        });
    }
    
    @Override
    //当房间的状态断开现在重新连接成功后的回调，
    public void onYRTCConnectionRecovery() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onConnectionRecovery();
                        }
                    }
                });
            }
        });
    }
    
    @Override
    public void onYRTCConnectionTimeout() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onConnectionTimeout();
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Only relays the kick to the delegate; no room state or cache is reset here.
     */
    @Override
    public void onYRTCKicked() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onKicked();
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Relays the destruction to the delegate only. The room id, the identity and the peer cache
     * are left as they are.
     */
    @Override
    public void onYRTCRoomDestroyed(final String roomId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onRoomDestroyed(roomId);
                        }
                    }
                });
            }
        });
    }
    
    @Override
    public void onAudioDeviceChanged(final AppRTCAudioManager.AudioDevice device, final Set<AppRTCAudioManager.AudioDevice> availableDevices) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onAudioDeviceChanged(device, availableDevices);
                        }
                    }
                });
            }
        });
    }
    
    @Override
    public void onFrameResolutionChanged(final String userId, final int streamType, final int width, final int height) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onFrameResolutionChanged(userId, streamType, width, height);

                        }
                    }
                });
            }
        });

    }
    
    /**
     * Only logs the new peer map, with its size in the tag. It does not touch mUserIdList or
     * mUserInfoMap, which follow the anchor enter and exit events instead.
     */
    @Override
    public void onYRTCUserListChanged(Map<String, C100RTCRoomUserInfo> userMap) {
        Log.e("onYRTCUserListChanged +" + userMap.size(), userMap.values().toString());
    }
    
    @Override
    //某个远端的主播将要被踢出房间
    public void onYRTCRemoteUserKicked(final String userId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onRemoteUserKicked(userId);
                        }
                    }
                });
            }
        });
    }
    
    @Override
    //自定义指令的回调
    public void onYRTCCustomCommand(final CmdInfo cmdInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onCustomCommand(cmdInfo);
                        }
                    }
                });
            }
        });

    }
    
    /**
     * Unlike the neighbouring relays, this one stops at the main thread and never posts to the
     * delegate handler, so a custom delegate handler does not apply to control commands.
     */
    @Override
    //控制指令的回调
    public void onYRTCSuperControl(final SuperControlInfo controlInfo) {
        runOnMainThread(() -> {
            if (mYRTCMeetingDelegate != null) {
                mYRTCMeetingDelegate.onSuperControl(controlInfo);
            }
        });
    }

    /**
     * Logs on the raising thread before the hop. On the main thread the peer id is appended to
     * mUserIdList, and a cache entry holding only the id is created if none exists; an existing
     * entry is kept with its flags. The mix is refreshed only once getLiveBroadcastingURL has set
     * the flag, and then the delegate receives the full peer object.
     */
    @Override
    public void onYRTCAnchorEnter(final C100RTCRoomUserInfo c100RTCRoomUserInfo) {
        Log.e("command", String.format("onYRTCAnchorEnter userId = %s, userName = %s", c100RTCRoomUserInfo.peerId,c100RTCRoomUserInfo.displayName));
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mUserIdList.add(c100RTCRoomUserInfo.peerId);
                RTCMeetingDef.UserInfo info = null;
                if (!mUserInfoMap.containsKey(c100RTCRoomUserInfo.peerId)) {
                    info = new RTCMeetingDef.UserInfo();
                    info.userId = c100RTCRoomUserInfo.peerId;
                    mUserInfoMap.put(c100RTCRoomUserInfo.peerId, info);
                }
                
                if (mIsGetLiveUrl) {
                    updateMixConfig();
                }
                
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onUserEnterRoom(c100RTCRoomUserInfo);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Removes the peer from both the list and the cache, so later availability events for that id
     * are dropped until it enters again. If the id appears more than once in the list, only its
     * first occurrence is removed.
     */
    @Override
    public void onYRTCAnchorExit(final String userId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mUserIdList.remove(userId);
                mUserInfoMap.remove(userId);
                
                if (mIsGetLiveUrl) {
                    updateMixConfig();
                }
                
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onUserLeaveRoom(userId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Events for ids not in the cache are discarded without telling the delegate, so the delegate
     * sees them only after an anchor-enter for that id. For a known peer the cached video flag is
     * updated before the relay.
     */
    @Override
    public void onYRTCVideoAvailable(final String userId,final String producerId,boolean isVideo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RTCMeetingDef.UserInfo info = mUserInfoMap.get(userId);
                if (info == null) return;
                info.isVideoAvailable = isVideo;
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onUserVideoAvailable(userId, producerId, isVideo);
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks cache membership as onYRTCVideoAvailable does but stores nothing. The flag and the
     * share type go only to the delegate.
     */
    @Override
    public void onYRTCShareAvailable(final String userId, final String producerId, final boolean isVideo, final int type) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RTCMeetingDef.UserInfo info = mUserInfoMap.get(userId);
                if (info == null) return;
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onUserShareAvailable(userId, producerId, isVideo, type);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the same cache gate as video: unknown ids are dropped, and known ones get
     * isAudioAvailable updated. isSelf is passed through to the delegate unchanged.
     */
    @Override
    public void onYRTCAudioAvailable(final String userId,final String produceId,final boolean isSelf,final boolean isAudio) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RTCMeetingDef.UserInfo info = mUserInfoMap.get(userId);
                if (info == null) return;
                info.isAudioAvailable = isAudio;
                runOnDelegateThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onUserAudioAvailable(userId,produceId,isSelf, isAudio);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onYRTCSubStreamAvailable(final String userId, final boolean available) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (available) {
                    runOnDelegateThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    runOnDelegateThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
    }
    
    /**
     * The screen-capture events and the engine events that follow go straight to the delegate
     * thread, without the main-thread hop.
     */
    @Override
    //屏幕分享开始的回调
    public void onScreenCaptureStarted() {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onScreenCaptureStarted();
                }
            }
        });
    }
    
    @Override
    //屏幕分享暂停的回调
    public void onScreenCapturePaused() {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onScreenCapturePaused();
                }
            }
        });
    }
    
    @Override
    //屏幕分享恢复分享的回调
    public void onScreenCaptureResumed() {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onScreenCaptureResumed();
                }
            }
        });
    }
    
    @Override
    //屏幕分享停止的回调
    public void onScreenCaptureStopped(final int reason) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onScreenCaptureStopped(reason);
                }
            }
        });
    }
    
    /**
     * Warnings are relayed through the delegate's onError method, carrying the warning code, the
     * message and the extra bundle.
     */
    @Override
    public void onWarning(final int warningCode, final String warningMsg, final Bundle extraInfo) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onError(warningCode, warningMsg, extraInfo);
                }
            }
        });
    }
    
    @Override
    public void onError(final int errorCode, final String errorMsg, final Bundle extraInfo) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onError(errorCode, errorMsg, extraInfo);
                }
            }
        });
    }
    
    @Override
    public void onStatistics(final YRTCStatistics statistics) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onStatistics(statistics);
                }
            }
        });
    }
    
    @Override
    public void onFirstVideoFrame(final String userId, final int streamType, final int width, final int height) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onFirstVideoFrame(userId, streamType, width, height);
                }
            }
        });
    }
    
    @Override
    public void onNetworkQuality(final YRTCCloudDef.YRTCQuality trtcQuality, final ArrayList<YRTCCloudDef.YRTCQuality> list) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onNetworkQuality(trtcQuality, list);
                }
            }
        });
    }
    
    @Override
    public void onPageUserInfo(final int peerNumberInRoom, final int peerPages, final int peerNumberInCurrentPage, final int currentPage) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onPageUserInfo(peerNumberInRoom, peerPages, peerNumberInCurrentPage, currentPage);
                }
            }
        });
    }
    
    /**
     * Logs on the raising thread. If no delegate is set yet, one retry is scheduled 3000 ms later
     * on the main handler, not the delegate handler; if a delegate is still missing then, the
     * event is dropped.
     */
    @Override
    public void onUserSpeaking(final String userId, final String action) {
        Log.e(TAG, String.format("onUserSpeaking user userId = %s, action = %s", userId,action));
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onUserSpeaking(userId, action);
                } else {
                    // 回调接口尚未设置时，延迟再尝试一次
                    mMainHandler.postDelayed(() -> {
                        if (mYRTCMeetingDelegate != null) {
                            mYRTCMeetingDelegate.onUserSpeaking(userId, action);
                        }
                    }, 3000);
                }
            }
        });
    }
    
    /**
     * Splits the list into one onUserVolumeUpdate call per entry. A null list or a missing
     * delegate means nothing is delivered.
     */
    @Override
    public void onUserVoiceVolume(final ArrayList<YRTCCloudDef.YRTCVolumeInfo> userVolume, final int totalVolume) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null && userVolume != null) {
                    for (YRTCCloudDef.YRTCVolumeInfo info : userVolume) {
                        mYRTCMeetingDelegate.onUserVolumeUpdate(info.userId, info.volume);
                    }
                }
            }
        });
    }
    
    @Override
    public void onRoomDestroy(final String roomId) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    mYRTCMeetingDelegate.onRoomDestroy(roomId);
                }
            }
        });
    }
    
    /**
     * The sender is resolved from the cache when present, so the delegate gets the cached entry
     * with its flags. Otherwise a temporary entry is built from the message's user info, and it is
     * not stored in the cache.
     */
    @Override
    public void onRoomRecvRoomTextMsg(final String roomId, final String message, final UserInfo userInfo) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    RTCMeetingDef.UserInfo info = mUserInfoMap.get(userInfo.userId);
                    if (info == null) {
                        info = new RTCMeetingDef.UserInfo();
                        info.userId = userInfo.userId;
                        info.userName = userInfo.userName;
                        info.userAvatar = userInfo.avatarURL;
                    }
                    
                    mYRTCMeetingDelegate.onRecvRoomTextMsg(message, info);
                }
            }
        });
    }
    
    /**
     * Resolves the sender the same way as text messages, with cmd passed through to the delegate.
     */
    @Override
    public void onRoomRecvRoomCustomMsg(final String roomId, final String cmd, final String message, final UserInfo userInfo) {
        runOnDelegateThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCMeetingDelegate != null) {
                    RTCMeetingDef.UserInfo info = mUserInfoMap.get(userInfo.userId);
                    if (info == null) {
                        info = new RTCMeetingDef.UserInfo();
                        info.userId = userInfo.userId;
                        info.userName = userInfo.userName;
                        info.userAvatar = userInfo.avatarURL;
                    }
                    
                    mYRTCMeetingDelegate.onRecvRoomCustomMsg(cmd, message, info);
                }
            }
        });
    }
    
    /**
     * Example: with mUserIdList [A, self, B], A and B are mixed. With only self, or an empty list,
     * null is passed. Each mix entry has a null roomId, and self is matched by equality with
     * mUserId as stored.
     */
    private void updateMixConfig() {
        // 配置合流：合入除自己以外的所有用户
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RTCLogger.i(TAG, "start mix stream:" + mUserIdList.size());
                // 没有人时，停止混流
                if (mUserIdList.size() > 0) {
                    List<RTCMixUser> list = new ArrayList<>();
                    RTCMixUser mixUser = null;
                    for (String userId : mUserIdList) {
                        if (userId.equals(mUserId)) {
                            continue;
                        }
                        
                        mixUser = new RTCMixUser();
                        mixUser.roomId = null;
                        mixUser.userId = userId;
                        list.add(mixUser);
                    }
                    
                    if (list.size() > 0) {
                            com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setMixConfig(list);
                    } else {
                        com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setMixConfig(null);
                    }
                } else {
                    com.melrarix.liteav.meeting.model.impl.rtc.RTCMeeting.getInstance().setMixConfig(null);
                }
            }
        });
    }
}
