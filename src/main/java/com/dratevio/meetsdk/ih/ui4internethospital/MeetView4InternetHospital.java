/*
 * Runs the meeting screen as a ConstraintLayout that holds a top/bottom control bar, a paged grid
 * of member tiles and a full-screen video slot, all driven by LiveData from an IHMeetingViewModel
 * and by the controller's user map. initDataObserver must be called after construction to attach
 * the observers and set viewModel, which exitOp and unbindObserver dereference. The users observer
 * rebuilds localCovertUsersMap, sortList orders it into localConvertUserList, and processGridVideo
 * starts remote video for the visible page of four members and stops streams that left it. Local
 * mic and camera go through runtime permission checks, and the results come back through
 * permissionCallback, which the host must forward. exitOp tears everything down, leaves the
 * meeting and reports option 0 to the host callback.
 */
package com.dratevio.meetsdk.ih.ui4internethospital;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.dratevio.meetsdk.MeetingController;
import com.dratevio.meetsdk.R;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.AudioDeviceManager;
import com.dratevio.meetsdk.ih.data.JoinMeetResult;
import com.dratevio.meetsdk.ih.dialog.AudioDeviceListDialog;
import com.app.meeting.dialog.JumpPermissionDialog;
import com.dratevio.meetsdk.ih.dialog.MessageDialog;
import com.dratevio.meetsdk.ih.dialog.OptionDialog;
import com.dratevio.meetsdk.ih.interfaces.IMeetingViewOptionCallback;
import com.dratevio.meetsdk.ih.interfaces.IPermissionCallback;
import com.dratevio.meetsdk.ih.viewmodel.IHMeetingViewModel;
import com.dratevio.meetsdk.ih.viewmodel.NotifyAudioVolume;
import com.dratevio.meetsdk.ih.viewmodel.NotifyRTCStatusChange;
import com.dratevio.meetsdk.util.MyLog;
import com.dratevio.meetsdk.util.PrintStackUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 互联网医院------会议主UI
 */
public class MeetView4InternetHospital extends ConstraintLayout implements AudioDeviceManager.AudioTypeListCallback {
    /**
     * Page size of the video grid: processGridVideo plays remote video only for list positions
     * page*4 through page*4+3.
     */
    private static final int MAX_VIDEO_COUNT_PER_PAGE = 4;

    /**
     * Main-thread handler. Besides posted Runnables, it handles only what_single_click, the
     * delayed message that turns a lone tap on the full-screen view into showing the bars.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == what_single_click) {
                // Clearing both tap times makes the next tap start a fresh single/double
                // detection.
                clickArr[0] = 0;
                clickArr[1] = 0;
                topAndBottomBar.show();
            }
        }
    };
    /**
     * Full-screen slot. While fullScreenShowing is true it holds the video view borrowed from one
     * member's tile, and hideFullScreenView hands that view back.
     */
    VideoItemView fullScreenContainer;
    boolean fullScreenShowing = false;
    OptionDialog exitDialog;
    AudioDeviceListDialog audioDeviceListDialog;
    boolean firstInAudioDevice = true;
    JumpPermissionDialog jumpPermissionDialog;
    MeetingTopAndBottomBar topAndBottomBar;
    IMeetingViewOptionCallback meetingViewOptionCallback;
    /**
     * True until the first successful join. On that join both local mic and camera are requested
     * whatever the open flags say; later joins reopen only the tracks whose flags are set.
     */
    boolean firstIn = true;
    /**
     * Reconnect-timeout dialog. connectLostObserver checks it so that a second copy is not stacked
     * while one is showing.
     */
    MessageDialog mdTimeout;

    /**
     * Wanted state of the local mic and camera. The netStatus observer stops the media but sets
     * these back to true, so the next successful join reopens them.
     */
    public boolean openLocalAudio = false, openLocalVideo = false;
    boolean isFrontCamera = true;// 前置摄像头？
    /**
     * Camera facing passed to startLocalVideo. Each fresh local-video start also copies it into
     * isFrontCamera, so the mirror flag matches the camera that start opens.
     */
    boolean isCameraFront = true;

    /**
     * Peer ids whose remote video processGridVideo started for the visible page. It decides which
     * streams to stop on the next page change and which ones stopAllVideo stops.
     */
    private final List<String> currentVideoList = new ArrayList<>();

    /**
     * All known members keyed by peer id, rebuilt from the controller user map by the users
     * observer. Each value keeps its tile (infoView) and video view across updates.
     */
    ConcurrentHashMap<String, IHUserExInfo> localCovertUsersMap = new ConcurrentHashMap<>();
    /**
     * The same members in display order as produced by sortList; grid page positions index into
     * this list.
     */
    ArrayList<IHUserExInfo> localConvertUserList = new ArrayList<>();

    IHMeetingViewModel viewModel;

    VideoContainer videoContainer;

    /**
     * Shows the elapsed-time text from the view model in the bar. Null or empty strings are
     * ignored.
     */
    Observer<String> joinTimer = ele -> {

        if (TextUtils.isEmpty(ele)) {
            return;
        }
        topAndBottomBar.setTime(ele, R.color.qmui_config_color_pure_black);

    };

    /**
     * A volume update changes only the mic level of a member whose audio is on, who has a tile,
     * and whose audio is not marked as failed by notifyMediaStatusProcess.
     */
    Observer<NotifyAudioVolume> audioVolume = ele -> {
        if (ele == null) {
            return;
        }
        IHUserExInfo user = localCovertUsersMap.get(ele.peerId);
        if (user != null && user.audio && user.infoView != null && !user.isAudioError) {
            user.infoView.setMicStatus(true, ele.volume);
        }
    };

    Observer<NotifyRTCStatusChange> mediaStatusChanged = ele -> {
        notifyMediaStatusProcess(ele);
    };

    Observer<JoinMeetResult> joinMeetResultObserver = ele -> {
        joinMeetingResult(ele);
    };

    /**
     * A true value shows the forced-leave toast and exits without notifying the server
     * (exitOp(false)). Null and false change nothing.
     */
    Observer<Boolean> removeSelf = ele -> {
        if (ele == null) {
            return;
        }

        if (ele) {
            String tip = getContext().getString(R.string.tip_force_leave_conf);
            Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
            exitOp(false);
        }
    };

    /**
     * An empty or null message is ignored. Any other message starts the ending notice with its
     * countdown.
     */
    Observer<String> forceEndConference = ele -> {
        if (!TextUtils.isEmpty(ele)) {
            endConferenceAndNotice(ele);
        }
    };


    /**
     * Every reconnect result except code -10086 is shown in the shared error dialog, whose OK
     * button exits the meeting.
     */
    Observer<JoinMeetResult> recoverObserver = ele -> {
        if (ele == null) {
            return;
        }
        if (ele.code != -10086)
            showOkDialog2(ele.code, ele.message, false, "");
    };

    /**
     * Values under 30 are only logged. At 30 or more, an exit-only dialog is shown unless one is
     * already visible.
     */
    Observer<Integer> connectLostObserver = ele -> {
        PrintStackUtil.print("connectLostObserver");
        MyLog.LOGD("connectLostObserver time = " + ele);
        if (ele < 30) {
            return;
        }
        if (mdTimeout != null && mdTimeout.isShowing()) {
            return;
        }

        (mdTimeout = new MessageDialog(getContext()) {
            @Override
            protected void onCancel() {//放弃重连，退出会议
                // Disabling the button before dismissing keeps a second tap from running exitOp
                // again while the dialog closes.
                mdTimeout.btn_cancel.setEnabled(false);
                dismiss();
                exitOp(true);
                mdTimeout = null;
            }

            // The OK button is hidden by hideOk below, so this has nothing to do. Only the cancel
            // button, relabelled as exit, acts, and it leaves the meeting.
            @Override
            protected void onOk() {
            }
        }).hideOk();
        mdTimeout.setContent(R.string.tip_net_bad);
        mdTimeout.btn_cancel.setText(R.string.tip_exit2);
        mdTimeout.btn_ok.setText(R.string.txt_meeting_again);

        mdTimeout.show();
    };

    Observer<NotifyRTCStatusChange> rtcStatusChange = ele -> {
        if (ele == null) {
            return;
        }
        if (TextUtils.isEmpty(ele.peerId)) {
            return;
        }
        MyLog.LOGD(String.format("rtcStatusChanged peerId = %s,kind=%s,available = %b", ele.peerId, ele.kind, ele.available));
        // Events for peers not yet in the local map are dropped. The users observer has to add a
        // member before its status can change.
        IHUserExInfo user = localCovertUsersMap.get(ele.peerId);
        if (user == null) {
            MyLog.LOGD(String.format("rtcStatusChanged peerId = %s, user not found", ele.peerId));
            return;
        }


        // Only the "audio" and "video" kinds are handled; any other kind changes nothing.
        switch (ele.kind) {
            case "audio":
                notifyAudioUIChanged(ele);
                // notifyAudioUIChanged returns early for the local user, so this assignment is
                // what records the local user's audio flag.
                user.audio = ele.available;
                break;
            case "video":
                // Set before notifyVideoUIChanged and sortList, so the grid refresh and re-sort
                // see the new state. For the local user this is the only place here that changes
                // the flag.
                user.video = ele.available;
                notifyVideoUIChanged(ele);
                sortList();
                // If the member shown full screen just lost video, the full-screen view is closed.
                // Because video is now off, the view is not handed back to the tile.
                if (fullScreenShowing) {
                    String peerId = fullScreenContainer.getMember().peerId;
                    if (user.peerId.equals(peerId) && !user.video) {
                        hideFullScreenView();
                    }
                }
                break;
        }
    };

    /**
     * Runs for every network-status value. All remote audio and video stop, and local tracks are
     * closed while their open flags are set back to true so joinMeetingResult can reopen them. Any
     * full-screen view is closed.
     */
    Observer<Boolean> netStatus = ele -> {
        topAndBottomBar.showNetLoading(ele);
        stopAllAudio();
        stopAllVideo();
        if (openLocalAudio) {
            closeLocalAudioOp();
            openLocalAudio = true;
        }
        if (openLocalVideo) {
            closeLocalVideoOp();
            openLocalVideo = true;
        }
        if (fullScreenShowing) {
            hideFullScreenView();
        }
    };


    /**
     * Grid page last passed to processGridVideo. It is reused whenever the member list or a
     * member's video state changes.
     */
    int currentVideoPage;

    /**
     * A null result or code -10086 is ignored. Code 0 schedules local media and a grid refresh.
     * Every other code shows the error dialog, whose OK exits the meeting and notifies the server.
     */
    private void joinMeetingResult(JoinMeetResult ele) {
        if (ele == null) {
            return;
        }
        if (ele.code == -10086) {
            return;
        }
        MyLog.LOGD(String.format("joinMeetingResult joinMeetResult = %s", ele.toString()));
        if (ele.code == 0) {
            // Runs five seconds after a successful join, on the main thread. exitOp removes this
            // pending Runnable if the meeting ends first.
            mainHandler.postDelayed(() -> {
                if (firstIn) {
                    firstIn = false;
                    openLocalAudio();
                    openLocalVideo();
                } else {
                    if (openLocalAudio) {
                        openLocalAudio();
                    }
                    if (openLocalVideo) {
                        openLocalVideo();
                    }
                }
                // Refreshing the current page restarts remote video that was stopped during the
                // disconnect.
                processGridVideo(currentVideoPage);
            }, 5_000);
        } else {
            // 60008 shows the server's message, 60034 a fixed resource string, and any other code
            // the bad-network text, each followed by the code.
            if (60008 == ele.code) {
                showOkDialog2(ele.code, ele.message, false, "");
            } else if (60034 == ele.code) {
                showOkDialog2(ele.code, getContext().getString(R.string.error_tip_70008), false, "");
            } else if (ele.code == ele.code || ele.code == 10001) {
                String string = getContext().getString(R.string.tip_bad_network);
                showOkDialog2(ele.code, string, false, "");
            }
        }
    }

    /**
     * Synchronized with sortList. For the local user, an error on either kind closes that local
     * track and shows a toast; events without an error are ignored. For remote users, audio errors
     * set isAudioError (which silences volume updates), and video events toggle the loading
     * indicator on the member's video view.
     */
    private synchronized void notifyMediaStatusProcess(NotifyRTCStatusChange status) {

        if (status == null) {
            return;
        }
        MyLog.LOGD(String.format("notifyMediaStatusProcess status = %s", status.toString()));
        IHUserExInfo localCovertUser = localCovertUsersMap.get(status.peerId);
        if (localCovertUser == null) {
            return;
        }
        if (localCovertUser.isSelf) {
            switch (status.kind) {
                case "audio":
                    if (status.error) {
                        closeLocalAudioOp();
                        ToastUtils.showShort(R.string.error_tip_80000302);
                    }
                    break;
                case "video":
                    if (status.error) {
                        closeLocalVideoOp();
                        ToastUtils.showShort(R.string.error_tip_80000301);
                    }
                    break;
            }
            return;
        }
        switch (status.kind) {
            case "audio":
                // Audio events for a member whose audio is off are dropped, so the error flag
                // changes only while audio is on.
                if (!localCovertUser.audio) {
                    return;
                }
                if (status.error) {
                    localCovertUser.isAudioError = true;
                    // Level -1 marks the failed state on the mic icon, and a later event without
                    // error resets it to level 0.
                    localCovertUser.infoView.setMicStatus(true, -1);
                } else {
                    localCovertUser.isAudioError = false;
                    localCovertUser.infoView.setMicStatus(true, 0);
                }

                break;
            case "video":
                // Without a video view or with video off there is no indicator to update.
                if (localCovertUser.videoView == null || !localCovertUser.video) {
                    return;
                }
                // A first frame hides the spinner, but the error check below sets the final state,
                // so an event with both a frame and an error still shows it.
                if (status.frameArrived) {
                    localCovertUser.videoView.hideProgress();
                }
                if (status.error) {
                    localCovertUser.videoView.showProgress();
                } else {
                    localCovertUser.videoView.hideProgress();
                }
                break;
        }
    }

    /**
     * For a remote member whose video went off, a playing stream is stopped at the controller, its
     * surface cleared and the view detached from the tile. The local user returns early with no
     * refresh. Unknown peers still refresh the bar and the current page.
     */
    private void notifyVideoUIChanged(NotifyRTCStatusChange status) {
        IHUserExInfo member = localCovertUsersMap.get(status.peerId);
        if (member != null) {
            if (member.isSelf) {
                return;
            }
            member.video = status.available;
            if (member.videoView != null) {
                if (!status.available) {
                    if (member.videoView.isPlaying) {
                        MeetingController.getInstance(Utils.getApp()).stopRemoteVideo(status.peerId, null, member.videoView, null);
                        member.videoView.clearGLView();
                        member.infoView.removeVideoView();
                        member.videoView.isPlaying = false;
                    }
                }
            }
        }

        topAndBottomBar.setMemberList(localConvertUserList);
        processGridVideo(currentVideoPage);
    }

    /**
     * Updates a remote member's audio flag and mic icon at level 0 and republishes the member
     * list. The local user returns early, so rtcStatusChange sets its flag instead.
     */
    private void notifyAudioUIChanged(NotifyRTCStatusChange ele) {
        IHUserExInfo member = localCovertUsersMap.get(ele.peerId);
        if (member != null) {
            if (member.isSelf) {
                return;
            }
            member.audio = ele.available;
            if (member.infoView != null) {
                member.infoView.setMicStatus(ele.available, 0);
            }
        }
        topAndBottomBar.setMemberList(localConvertUserList);

    }


    /**
     * Moves the member's existing video view from its tile into the full-screen slot. Unknown
     * peers, and peers with video off, are ignored, so a double tap on a camera-off tile does
     * nothing.
     */
    private void showFullScreenVideo(String peerId) {
        IHUserExInfo ex = localCovertUsersMap.get(peerId);
        if (ex == null) {
            return;
        }
        if (!ex.video) {
            return;
        }
        fullScreenContainer.setVisibility(VISIBLE);
        fullScreenContainer.setInfo(ex);
        fullScreenContainer.putVideoView(ex.videoView);
        fullScreenShowing = true;
    }

    /**
     * Gives the borrowed video view back to the member's tile only if that member still has video
     * on. It then clears the slot's member, so getMember() is null until the next show.
     */
    public void hideFullScreenView() {
        fullScreenContainer.setVisibility(GONE);
        fullScreenContainer.removeVideoView();
        if (fullScreenContainer != null && fullScreenContainer.getMember() != null) {
            String peerId = fullScreenContainer.getMember().peerId;
            IHUserExInfo ex = localCovertUsersMap.get(peerId);
            if (ex != null) {
                if (ex.video) {
                    ex.infoView.putVideoView(ex.videoView);
                }
            }
            fullScreenContainer.setInfo(null);
            fullScreenShowing = false;
        }
    }

    /**
     * Registers for audio-device list and selection callbacks. It is called from the constructor
     * and undone by unbindObserver and exitOp.
     */
    public void initAudioDeviceInfo() {
        AudioDeviceManager.getInstance(getContext()).register(this);
    }

    /**
     * Uses observeForever, so these observers are tied to no lifecycle and stay attached until
     * unbindObserver removes each one. viewModel is stored here, and exitOp and unbindObserver
     * need it.
     */
    public void initDataObserver(IHMeetingViewModel viewModel, IMeetingViewOptionCallback meetingViewOptionCallback) {
        this.meetingViewOptionCallback = meetingViewOptionCallback;
        this.viewModel = viewModel;
        viewModel.liveDataJoinTimer.observeForever(joinTimer);
        viewModel.liveDataNetworkStatus.observeForever(netStatus);
        viewModel.liveDataRTCStatus.observeForever(rtcStatusChange);
        viewModel.liveDataAudioVolume.observeForever(audioVolume);
        viewModel.liveDataMediaStatusChanged.observeForever(mediaStatusChanged);
        viewModel.liveDataJoinResult.observeForever(joinMeetResultObserver);
        viewModel.liveDataRemoveSelf.observeForever(removeSelf);
        viewModel.liveDataForceEndConference.observeForever(forceEndConference);
        viewModel.liveDataRecoverResult.observeForever(recoverObserver);
        viewModel.liveDataConnectionLost.observeForever(connectLostObserver);
        MeetingController.getInstance(Utils.getApp()).liveDataUserMap.observeForever(users);
    }

    /**
     * Compares the controller's user map with localCovertUsersMap. Ids that are gone are removed
     * after their views are released, new ids get a fresh IHUserExInfo with its own tile, and
     * every current id is merged with the latest data. Example: old {A,B} and new {B,C} give
     * removal set {A} and add set {C}, and B and C are both merged in the final loop.
     */
    Observer<Map<String, C100RTCRoomUserInfo>> users = users -> {

        if (users == null) {
            return;
        }

        Map<String, C100RTCRoomUserInfo> _usersNew = new HashMap<>();
        _usersNew.putAll(users);
        Map<String, C100RTCRoomUserInfo> _usersOld = new HashMap<>();
        _usersOld.putAll(localCovertUsersMap);//原有user


        // keySet() returns live views, so removing from them also deletes entries from the backing
        // copies. That is why _usersNew is refilled from users before the second difference.
        Set<String> updateKeySet = _usersOld.keySet();//当前已经存在的key
        Set<String> toAddKeySet = _usersNew.keySet();//要添加的key都在这
        // _usersNew now holds only the new ids, so they are copied out before the map is refilled.
        toAddKeySet.removeAll(updateKeySet);//去掉已在原有of里的key

        Set<String> toAddKeySetFinal = new HashSet<>();
        toAddKeySetFinal.addAll(toAddKeySet);


        _usersNew.clear();//重新从源数据中挪过来
        _usersNew.putAll(users);
        // Removing the current ids from the old copy's key set leaves the ids of members who left.
        updateKeySet.removeAll(_usersNew.keySet());//找到要删除的key都在这了

        Set<String> toRemoveKeySetFinal = new HashSet<>();
        toRemoveKeySetFinal.addAll(updateKeySet);


        for (String removePeerId : toRemoveKeySetFinal) {
            IHUserExInfo exInfo = localCovertUsersMap.get(removePeerId);
            if (exInfo != null) {
                if (exInfo.infoView != null) {
                    exInfo.infoView.removeVideoViewForce();
                }
                if (exInfo.videoView != null) {
                    exInfo.videoView.clearGLView();
                }
                // When the departing member equals the entity shown full screen, the full-screen
                // view is closed before the entry is dropped.
                if (fullScreenShowing) {
                    C100RTCRoomUserInfo member = fullScreenContainer.getEntity();
                    if (member.equals(exInfo)) {
                        hideFullScreenView();
                    }
                }
            }

            localCovertUsersMap.remove(removePeerId);
        }


        for (String addPeerId : toAddKeySetFinal) {
            IHUserExInfo ex = new IHUserExInfo(_usersNew.get(addPeerId));
            ex.infoView = new VideoItemView(getContext());
            ex.infoView.setInfo(ex);
            localCovertUsersMap.put(addPeerId, ex);
            // The local user's entry is also kept in selfExInfo, which every local media operation
            // uses. Until it is set, those operations change only the flags and the bar.
            if (ex.isSelf) {
                selfExInfo = ex;
            }
        }

        for (String peerId : _usersNew.keySet()) {

            // Creates an entry when one is missing and gives it a tile in the check below.
            IHUserExInfo user = localCovertUsersMap.get(peerId);//原有user
            if (user == null) {
                user = new IHUserExInfo(_usersNew.get(peerId));
                localCovertUsersMap.put(peerId, user);
            }
            // Existing entries are merged rather than replaced, so the same object, with the views
            // it holds, stays in the map.
            user.merge(_usersNew.get(peerId));

            if (user.infoView == null) {
                user.infoView = new VideoItemView(getContext());
            }
            user.infoView.setInfo(user);
        }
        // sortList republishes the ordered list to the bar and grid and replays the current page.
        sortList();
    };


    /**
     * Synchronized with notifyMediaStatusProcess. An empty map returns early and leaves the
     * previous list and grid as they were. Example: self without video, B with video opened at
     * 200, C at 100, and D without video gives self, C, B, D.
     */
    private synchronized void sortList() {
        if (localCovertUsersMap.size() == 0) {
            PrintStackUtil.print("localCovertUsersMap size = 0");
            return;
        }
        localConvertUserList.clear();
        localConvertUserList.addAll(localCovertUsersMap.values());
        // 排序：自己优先，其次开视频的（按开视频时间），再按角色，最后按进入房间的时间
        Collections.sort(localConvertUserList, (left, right) -> {
            if (left.isSelf && !right.isSelf) {
                return -1;
            }
            if (!left.isSelf && right.isSelf) {
                return 1;
            }
            if (left.video && !right.video) {
                return -1;
            }
            if (!left.video && right.video) {
                return 1;
            }
            if (left.video && right.video) {
                if (left.video_open_time < right.video_open_time) {
                    return -1;
                }
                if (left.video_open_time > right.video_open_time) {
                    return 1;
                }
                return 0;
            }
            // A lower roleCode sorts first: left 1 against right 3 returns -1, which puts left
            // ahead.
            if (left.roleCode != right.roleCode) {
                if (right.roleCode > left.roleCode) {
                    return -1;
                }
                return 1;
            }
            if (left.join_time < right.join_time) {
                return -1;
            }
            if (left.join_time > right.join_time) {
                return 1;
            }
            return 0;
        });

        topAndBottomBar.setMemberList(localConvertUserList);
        videoContainer.setMemberList(localConvertUserList);
        processGridVideo(currentVideoPage);
    }

    /**
     * 播放当前页的远端视频，停止不在当前页的远端视频
     */
    public void processGridVideo(int page) {
        if (localCovertUsersMap == null) {
            return;
        }
        currentVideoPage = page;
        int count = MAX_VIDEO_COUNT_PER_PAGE;
        List<String> willPlayedPeerIds = new ArrayList<>();

        // Example: page 1 gives positions 4 to 7, and with 6 members end is clamped to 5, so
        // positions 4 and 5 play. A page past the end gives start above end and an empty
        // selection, which stops every running stream.
        int start = page * count;
        int end = start + count - 1;

        end = Math.min(end, localConvertUserList.size() - 1);

        for (int i = start; i <= end; i++) {
            IHUserExInfo info = localConvertUserList.get(i);
            if (info != null && !TextUtils.isEmpty(info.peerId)) {
                willPlayedPeerIds.add(info.peerId);
            }
        }


        // Peers played before but not on the new page are stopped, so remote playback follows the
        // visible page.
        List<String> stopVideoIds = new ArrayList<>();
        for (int j = 0; j < currentVideoList.size(); j++) {
            if (!willPlayedPeerIds.contains(currentVideoList.get(j))) {
                stopVideoIds.add(currentVideoList.get(j));
            }
        }

        for (int j = 0; j < stopVideoIds.size(); j++) {
            IHUserExInfo ex = localCovertUsersMap.get(stopVideoIds.get(j));
            // The local user is skipped here and below. Its preview is managed only by the local
            // video open and close methods.
            if (ex != null && !ex.isSelf && ex.infoView != null) {
                if (ex.videoView != null && ex.videoView.isPlaying) {
                    MeetingController.getInstance(Utils.getApp()).stopRemoteVideo(ex.peerId, null, ex.videoView, null);
                    ex.videoView.isPlaying = false;
                    ex.videoView.clearGLView();
                    ex.infoView.removeVideoView();
                }
            }
        }


        // Rebuilt from scratch, so it holds only this page's peers that have video on.
        currentVideoList.clear();
        for (int j = 0; j < willPlayedPeerIds.size(); j++) {
            IHUserExInfo ex = localCovertUsersMap.get(willPlayedPeerIds.get(j));
            if (ex != null && !ex.isSelf && ex.infoView != null) {
                if (ex.video) {
                    // The video view is created once and kept on the member, so returning to a
                    // page reuses it.
                    if (ex.videoView == null) {
                        ex.videoView = new MeetingVideoView(getContext());
                        ex.videoView.setUserId(ex.peerId);
                    }
                    // isPlaying prevents a second startRemoteVideo for a running stream.
                    // resetGLView prepares a surface cleared by an earlier stop, and the spinner
                    // stays until notifyMediaStatusProcess sees a frame.
                    if (!ex.videoView.isPlaying) {
                        ex.videoView.resetGLView();
                        MeetingController.getInstance(Utils.getApp()).startRemoteVideo(ex.peerId, null, ex.videoView, null);
                        ex.videoView.showProgress();
                        ex.videoView.isPlaying = true;
                        ex.infoView.putVideoView(ex.videoView);
                    }
                    if (!currentVideoList.contains(ex.peerId)) {
                        currentVideoList.add(ex.peerId);
                    }
                } else {
                    // Members on the page with video off have any playing stream stopped and their
                    // tile emptied.
                    if (ex.videoView != null) {
                        if (ex.videoView.isPlaying) {
                            ex.videoView.clearGLView();
                            MeetingController.getInstance(Utils.getApp()).stopRemoteVideo(ex.peerId, null, ex.videoView, null);
                            ex.videoView.setPlaying(false);
                        }
                        ex.infoView.removeVideoView();
                    }
                }
            }
        }

    }

    /**
     * Message id for the delayed single-tap action on the full-screen view.
     */
    private static final int what_single_click = 100000;
    /**
     * clickArr[0] holds the time of the first tap of a possible pair; clickArr[1] holds a second
     * tap that came within 150 ms of it.
     */
    long[] clickArr = new long[2];

    /**
     * Inflates the layout and wires the three children. Each child gets a one-shot global layout
     * listener that pushes its top margin down by the status bar height. The listener removes
     * itself on its first call, so the relayout it causes does not run it again.
     */
    private void initView() {

        Log.e("initView()", "MeetView4IH");
        View.inflate(getContext(), R.layout.view_internet_hosptol_sdk, this);
        topAndBottomBar = findViewById(R.id.top_bottom_bar);
        topAndBottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topAndBottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 获取LayoutParams对象
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topAndBottomBar.getLayoutParams();
                // 修改margin值
                layoutParams.topMargin = BarUtils.getStatusBarHeight();//状态栏高度
                // 设置新的LayoutParams
                topAndBottomBar.setLayoutParams(layoutParams);
            }
        });
        topAndBottomBar.setOperateListener(new MeetingTopAndBottomBar.MeetingOperateListener() {
            @Override
            public void onMic() {
                // The open flag decides the toggle direction, and opening goes through the
                // permission check.
                if (openLocalAudio) {
                    closeLocalAudioOp();
                } else {
                    openLocalAudio();
                }
            }

            @Override
            public void onCamera() {
                if (openLocalVideo) {
                    closeLocalVideoOp();
                } else {
                    openLocalVideo();
                }
            }

            @Override
            public void onAudioDevice() {
                showAudioDeviceList();
            }

            @Override
            public void onCameraSwitch() {
                // isFrontCamera is flipped here rather than read back from the controller, and it
                // sets the mirroring of the local preview.
                MeetingController.getInstance(Utils.getApp()).switchCamera();
                isFrontCamera = !isFrontCamera;
                if (selfExInfo != null && selfExInfo.videoView != null) {
                    selfExInfo.videoView.setMirror(isFrontCamera);
                }
            }

            @Override
            public void onExit() {
                showExitDialog();
            }

            @Override
            public void onTitle() {

            }

            @Override
            public void onShare() {

            }

            @Override
            public void onMembers() {

            }

            @Override
            public void onMore() {

            }
        });

        videoContainer = findViewById(R.id.video_container);
        videoContainer.setOnScrollPageListener(new VideoContainer.OnScrollPageListener() {
            @Override
            public void onPageChanged(int newPage, int pageCount) {
                Log.e("videoContainer", String.format("onPageChanged(%d,%d)", newPage, pageCount));
                processGridVideo(newPage);
                topAndBottomBar.setPageIndicator(newPage, pageCount);
            }

            @Override
            public void onFlingToTarget(int page, int pageCount) {
            }

            @Override
            public void onSingleTap() {
                topAndBottomBar.show();
            }

            @Override
            public void onDoubleTap(IHUserExInfo entity) {
                // Opens the tapped member full screen. It is ignored when that member's video is
                // off.
                showFullScreenVideo(entity.peerId);
            }
        });
        videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 获取LayoutParams对象
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
                // 修改margin值
                layoutParams.topMargin = BarUtils.getStatusBarHeight();//状态栏高度
                // 设置新的LayoutParams
                videoContainer.setLayoutParams(layoutParams);
            }
        });

        fullScreenContainer = findViewById(R.id.full_screen_container);
        fullScreenContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fullScreenContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 获取LayoutParams对象
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fullScreenContainer.getLayoutParams();
                // 修改margin值
                layoutParams.topMargin = BarUtils.getStatusBarHeight();//状态栏高度

                // 设置新的LayoutParams
                fullScreenContainer.setLayoutParams(layoutParams);
            }
        });
        fullScreenContainer.setOnClickListener(this::processFullScreenViewClick);
    }

    /**
     * Tells single taps from double taps with a 150 ms window. A tap within 150 ms of clickArr[0]
     * is stored as the second tap, and if the two are that close the full-screen view closes.
     * Otherwise a delayed message shows the bars after 150 ms unless another tap cancels it.
     * Example: taps at 1000 and 1100 are 100 ms apart and close the view; a lone tap at 1000 shows
     * the bars at about 1150.
     */
    private void processFullScreenViewClick(View v) {
        mainHandler.removeMessages(what_single_click);
        long currentMillis = System.currentTimeMillis();
        if ((currentMillis - clickArr[0]) < 150) {
            clickArr[1] = currentMillis;
        } else {
            clickArr[0] = currentMillis;
        }
        if (Math.abs(clickArr[1] - clickArr[0]) < 150) {
            hideFullScreenView();
        } else {
            mainHandler.sendEmptyMessageDelayed(what_single_click, 150);
        }
    }

    /**
     * Removes every observer added by initDataObserver and the audio-device registration.
     * viewModel must already be set.
     */
    public void unbindObserver() {

        AudioDeviceManager.getInstance(Utils.getApp()).unRegister(this);

        viewModel.liveDataJoinTimer.removeObserver(joinTimer);
        viewModel.liveDataNetworkStatus.removeObserver(netStatus);
        viewModel.liveDataRTCStatus.removeObserver(rtcStatusChange);
        viewModel.liveDataAudioVolume.removeObserver(audioVolume);
        viewModel.liveDataMediaStatusChanged.removeObserver(mediaStatusChanged);
        viewModel.liveDataJoinResult.removeObserver(joinMeetResultObserver);
        viewModel.liveDataRemoveSelf.removeObserver(removeSelf);
        viewModel.liveDataForceEndConference.removeObserver(forceEndConference);
        viewModel.liveDataRecoverResult.removeObserver(recoverObserver);
        viewModel.liveDataConnectionLost.removeObserver(connectLostObserver);
        MeetingController.getInstance(Utils.getApp()).liveDataUserMap.removeObserver(users);
    }

    /**
     * On API 23 and up, opens the mic at once when RECORD_AUDIO is granted. Otherwise it asks the
     * hosting Activity with request code 10000 and leaves opening to permissionCallback.
     * getContext() must be an Activity for the request.
     */
    public void openLocalAudio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().getApplicationContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                openLocalAudioOp();
                return;
            }
            ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        } else {
            openLocalAudioOp();
        }
    }

    /**
     * Same flow as openLocalAudio for CAMERA, with request code 10001 answered in
     * permissionCallback.
     */
    public void openLocalVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().getApplicationContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openLocalVideoOp();
                return;
            }
            ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CAMERA}, 10001);
        } else {
            openLocalVideoOp();
        }
    }

    /**
     * The local user's entry, set by the users observer. While it is null, local media methods
     * change only the flags and the bar.
     */
    IHUserExInfo selfExInfo;

    /**
     * Clears the flag and bar state even before the local user is known. When the preview is
     * playing, stopLocalVideo is called with the view and then with null, and the preview is
     * cleared. The view is detached from the tile, and a full-screen view of the local user
     * closes.
     */
    public void closeLocalVideoOp() {
        PrintStackUtil.print("closeLocalVideoOp_");
        openLocalVideo = false;
        topAndBottomBar.setVideoStatus(false);
        if (selfExInfo != null) {
            selfExInfo.video = false;
            if (selfExInfo.videoView != null) {
                if (selfExInfo.videoView.isPlaying) {
                    selfExInfo.videoView.isPlaying = false;
                    MeetingController.getInstance(Utils.getApp()).stopLocalVideo(selfExInfo.videoView, null);
                    MeetingController.getInstance(Utils.getApp()).stopLocalVideo(null, null);
                    selfExInfo.videoView.clearGLView();
                }
                selfExInfo.infoView.removeVideoView();
            }
        }
        if (fullScreenShowing) {
            if (fullScreenContainer.getMember().isSelf) {
                hideFullScreenView();
            }
        }
    }

    /**
     * Sets the flag and bar first. With the local user known, it creates the preview view once and
     * starts capture only when it is not already playing, using isCameraFront and mirror mode 1.
     * It then puts the view in the local tile and forces a relayout.
     */
    public void openLocalVideoOp() {
        PrintStackUtil.print("openLocalVideoOp_");
        openLocalVideo = true;
        topAndBottomBar.setVideoStatus(true);
        if (selfExInfo != null) {
            selfExInfo.video = true;
            if (selfExInfo.videoView == null) {
                selfExInfo.videoView = new MeetingVideoView(getContext());
                selfExInfo.videoView.setUserId(selfExInfo.peerId);
            }

            if (!selfExInfo.videoView.isPlaying) {
                selfExInfo.videoView.resetGLView();
                selfExInfo.videoView.setSelf(true);
                isFrontCamera = isCameraFront;
                MeetingController.getInstance(Utils.getApp()).startLocalVideo(isCameraFront, selfExInfo.videoView, null);
                MeetingController.getInstance(Utils.getApp()).setLocalViewMirror(1);
                selfExInfo.videoView.isPlaying = true;
            }
            selfExInfo.infoView.putVideoView(selfExInfo.videoView);
            selfExInfo.infoView.requestLayout();
            selfExInfo.infoView.invalidate();

        }
    }

    /**
     * Starts capture at the controller whether or not the local user is known. The tile's mic icon
     * is updated only once selfExInfo is set.
     */
    public void openLocalAudioOp() {
        openLocalAudio = true;
        MeetingController.getInstance(Utils.getApp()).startLocalAudio(null);
        topAndBottomBar.setAudioStatus(true);
        if (selfExInfo != null) {
            selfExInfo.audio = true;
            selfExInfo.infoView.setMicStatus(true, 0);
        }
    }

    /**
     * Stops capture and marks the mic off in the bar, and in the local tile when it exists.
     */
    public void closeLocalAudioOp() {
        openLocalAudio = false;
        MeetingController.getInstance(Utils.getApp()).stopLocalAudio(null);
        topAndBottomBar.setAudioStatus(false);
        if (selfExInfo != null) {
            selfExInfo.audio = false;
            selfExInfo.infoView.setMicStatus(false, 0);
        }
    }


    /**
     * The host must feed this from its permission-result handler. Codes 10000 and 10001 answer the
     * mic and camera requests above, and a grant opens that track; a grant for 10002 does nothing
     * here. Empty results, such as a cancelled request, are ignored. A denial with a rationale
     * available shows a toast; without one, typically after the user chose not to be asked again,
     * the settings dialog is shown.
     */
    public IPermissionCallback permissionCallback = new IPermissionCallback() {
        @Override
        public void onPermissionRequestResult(int requestCode, String[] permissions, int[] grantResults) {
            switch (requestCode) {
                case 10000:
                    if (grantResults == null || grantResults.length == 0) {
                        return;
                    }
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openLocalAudioOp();
                    } else {
                        if (((Activity) getContext()).shouldShowRequestPermissionRationale(permissions[0])) {
                            MyLog.LOGD("toggleAudio toggleAudioDenied");
                            ToastUtils.showShort(R.string.txt_mic_not_auth);
                        } else {
                            showPermissionDialog(getContext().getString(R.string.txt_not_use_mic_error), getContext().getString(R.string.txt_setting_mic_error));
                        }
                    }
                    break;
                case 10001:
                    if (grantResults == null || grantResults.length == 0) {
                        return;
                    }
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openLocalVideoOp();
                    } else {
                        if (((Activity) getContext()).shouldShowRequestPermissionRationale(permissions[0])) {
                            MyLog.LOGD("toggleVideo toggleVideoDenied");
                            ToastUtils.showShort(R.string.txt_mic_not_auth);
                        } else {
                            showPermissionDialog(getContext().getString(R.string.txt_not_use_camera_error), getContext().getString(R.string.txt_setting_camera_error));
                        }
                    }
                    break;
                case 10002:
                    if (grantResults == null || grantResults.length == 0) {
                        return;
                    }
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (((Activity) getContext()).shouldShowRequestPermissionRationale(permissions[0])) {
                            MyLog.LOGD("toggleVideo toggleAudioDenied");
                            ToastUtils.showShort(R.string.txt_mic_not_auth);
                        } else {
                            showPermissionDialog(getContext().getString(R.string.txt_not_use_blue_tooth), getContext().getString(R.string.txt_setting_use_blue_tooth));
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Reuses one dialog: new text replaces the old even while it is visible, and show() is skipped
     * when it is already showing.
     */
    public void showPermissionDialog(String title, String content) {
        if (jumpPermissionDialog == null) {
            jumpPermissionDialog = new JumpPermissionDialog(getContext());
        }
        jumpPermissionDialog.setData(title, content);
        if (!jumpPermissionDialog.isShowing()) {
            jumpPermissionDialog.show();
        }
    }

    /**
     * The dialog exists only after the first onAudioTypeListChanged callback. Before that, the tap
     * only logs.
     */
    public void showAudioDeviceList() {
        if (audioDeviceListDialog == null) {
            MyLog.LOGD("showAudioDeviceList and dialog == null");
            return;
        }
        audioDeviceListDialog.show();
    }

    /**
     * Built once with a single option. Choosing it (position 0) exits and notifies the server.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            List<String> list = new LinkedList<>();
            String title = getContext().getString(R.string.tip_exit4);
            list.add(getContext().getString(R.string.tip_exit2));

            exitDialog = new OptionDialog(getContext(), list.toArray(new String[0]), title) {
                @Override
                protected void onOption(int position, String content) {
                    dismiss();
                    if (position == 0) {

                        exitOp(true);
                    }
                }
            };
        }
        exitDialog.show();
    }

    /**
     * Pending handler work is dropped first, so a delayed reopen after joining or a countdown
     * cannot run after teardown. Dialogs then close, observers are removed and all media stopped,
     * and only then are the member collections cleared, because the stop methods iterate them.
     * Last, the view model leaves the meeting (telling the server only when notifyServer is true),
     * the leave time is published and the host gets option 0.
     */
    public void exitOp(boolean notifyServer) {
        mainHandler.removeCallbacksAndMessages(null);
        hideAllDialogs();
        stopEverything();

        AudioDeviceManager.getInstance(getContext()).unRegister(MeetView4InternetHospital.this);
        AudioDeviceManager.getInstance(getContext()).reset();

        localConvertUserList.clear();
        localCovertUsersMap.clear();

        viewModel.leaveMeeting(notifyServer);
        MyLog.LOGD("exitOp finish meetingViewOptionCallback = " + meetingViewOptionCallback);

        viewModel.liveDataLeaveTime.setValue(System.currentTimeMillis());
        if (meetingViewOptionCallback != null) {
            meetingViewOptionCallback.option(0);
        }
    }

    public void hideAllDialogs() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (okDialog != null) {
            okDialog.dismiss();
        }
        if (audioDeviceListDialog != null) {
            audioDeviceListDialog.dismiss();
        }
        if (jumpPermissionDialog != null) {
            jumpPermissionDialog.dismiss();
        }
        if (mdTimeout != null) {
            mdTimeout.dismiss();
        }
    }

    /**
     * Walks the whole member map rather than only the visible page, because audio is not paged.
     */
    public void stopAllAudio() {
        for (IHUserExInfo member : localCovertUsersMap.values()) {
            if (member != null && member.audio) {
                MeetingController.getInstance(Utils.getApp()).stopRemoteAudio(member.peerId, null, false, null);
            }
        }
    }

    /**
     * Only peers in currentVideoList can have remote video running, so only they are stopped.
     * Their views are cleared but stay in the tiles. Emptying the list and resetting isPlaying
     * lets the next processGridVideo start them again.
     */
    public void stopAllVideo() {
        for (String peerId : currentVideoList) {
            IHUserExInfo ih = localCovertUsersMap.get(peerId);
            if (ih != null && ih.videoView != null && ih.video && ih.videoView.isPlaying) {
                MeetingController.getInstance(Utils.getApp()).stopRemoteVideo(peerId, null, ih.videoView, null);
                ih.videoView.clearGLView();
                ih.videoView.isPlaying = false;
            }
        }
        currentVideoList.clear();
    }

    /**
     * Observers are removed first, so no LiveData update can reopen media while it is being
     * stopped.
     */
    private void stopEverything() {
        unbindObserver();
        closeLocalAudioOp();
        closeLocalVideoOp();
        stopAllAudio();
        stopAllVideo();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Observers are not removed on detach; the host has to call unbindObserver or exitOp.
        super.onDetachedFromWindow();
    }

    public MeetView4InternetHospital(@NonNull Context context) {
        this(context, null);
    }

    public MeetView4InternetHospital(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. Views are inflated and the audio-device listener is registered,
     * but no LiveData observer is attached until initDataObserver.
     */
    public MeetView4InternetHospital(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAudioDeviceInfo();
    }


    /**
     * Posted to the main handler, so callers on any thread are safe for the dialog. One dialog is
     * reused, and a request while it is visible is dropped, so the first error shown stays. The
     * content is a resource prefix plus the code, unless isKick is set, in which case tip is
     * shown. OK exits and notifies the server.
     */
    public void showOkDialog2(int type, String message, boolean isKick, String tip) {
        mainHandler.post(() -> {
            if (okDialog == null) {
                okDialog = new MessageDialog(getContext()) {
                    @Override
                    protected void onOk() {
                        exitOp(true);
                    }
                };
            }
            if (okDialog.isShowing()) {
                return;
            }
            okDialog.setTitle(message);
            if (!isKick)
                okDialog.setContent(getContext().getString(R.string.error_dialog_code) + type);
            else {
                okDialog.setContent(tip);
            }
            okDialog.setOk(R.string.txt_iknow);
            okDialog.showCancel(false);
            okDialog.show();
        });
    }

    /**
     * Stops all observers and media at once, then shows a non-cancellable notice with a countdown
     * on its OK button. When the countdown ends, or earlier if OK is tapped, the dialog's
     * exitOp(true) runs. A null message falls back to the default end text.
     */
    public void endConferenceAndNotice(String message) {
        stopEverything();

        MessageDialog md = new MessageDialog(getContext()) {
            @Override
            protected void onOk() {
                // Dropping the pending countdown first keeps it from running exitOp a second time.
                mainHandler.removeCallbacksAndMessages(null);
                exitOp(true);
            }
        };
        md.showCancel(false);
        md.setContent(message == null ? getContext().getString(R.string.tip_meeting_end) : message);
        md.tv_content.setGravity(Gravity.CENTER);
        md.setCancelable(false);
        md.setCanceledOnTouchOutside(false);
        md.show();

        Runnable r = new Runnable() {
            // Example: the button shows 3 at once, 2 after one second and 1 after two, and the
            // view exits at three seconds when down reaches 0.
            int down = 3;

            @Override
            public void run() {
                // Removing itself first keeps only one copy of the countdown queued.
                mainHandler.removeCallbacks(this);
                if (down == 0) {
                    md.dismiss();
                    exitOp(true);
                    return;
                }
                md.btn_ok.setText(getContext().getString(R.string.tip_i_know) + " " + down);
                down--;
                mainHandler.postDelayed(this, 1000);
            }
        };
        mainHandler.post(r);
    }

    /**
     * Shared error dialog, created on demand by showOkDialog2 and dismissed by hideAllDialogs.
     */
    MessageDialog okDialog;


    /**
     * Creates the device dialog on the first call; choosing an item sets that output through the
     * manager and closes the dialog. The list is copied, so later changes to the caller's list do
     * not change the dialog's contents.
     */
    @Override
    public void onAudioTypeListChanged(List<AudioDeviceManager.AudioType> list) {
        Log.e("onAudioTypeListChanged", "list=" + list);
        if (audioDeviceListDialog == null) {
            audioDeviceListDialog = new AudioDeviceListDialog(getContext());
            audioDeviceListDialog.setItemClickedListener((position, data) -> {
                AudioDeviceManager.getInstance(getContext()).setAudioOutput(data);
                audioDeviceListDialog.dismiss();
            });
        }
        audioDeviceListDialog.setList(new ArrayList<>(list));
    }

    @Override
    public void onAudioTypeSelected(AudioDeviceManager.AudioType data) {
        // Shows the newly selected audio output in the bar.
        topAndBottomBar.setAudioDevice(data);
    }
}
