/*
 * Runs the in-meeting screen. A MeetManager join handed over in a static field is entered as an
 * RTC room, and members become MemberEntity tiles in a VideoContainer. RTC events and
 * meeting-control commands arrive through one SimpleControlCallback and update those tiles on the
 * main thread. memberMap holds the real members by peer id, while mMemberEntityList puts the
 * page-0 speaker tile in front of them, so grid page p shows list positions from 1+(p-1)*4. The
 * bar, drawers and dialogs call the same methods that incoming commands use, so a local action and
 * a remote command change state the same way. A left flag, set once by leaveMeeting, keeps the
 * join result, commands and the countdown tick from running after leaving; onDestroy makes sure
 * leaveMeeting has run.
 */
package com.melrarix.liteav.meeting.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.AppEventHandler;
import com.app.ChatManager;
import com.app.Constant;
import com.app.db.ChatMessageBean;
import com.app.meet.MeetManager;
import com.app.meet.dialogs.DialogView;
import com.app.meet.dialogs.DialogViewController;
import com.app.meet.dialogs.ViewLeaveMeeting;
import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.ViewLeaveMeetingCallback;
import com.app.meeting.PageIndicatorView;
import com.app.meeting.dialog.AudioDeviceListDialog;
import com.app.meeting.dialog.ChatDialog;
import com.app.meeting.dialog.CloudShareOperateDialog;
import com.app.meeting.dialog.CountDownDialog;
import com.app.meeting.dialog.InviteDialog;
import com.app.meeting.dialog.MeetingInfoDialog;
import com.app.meeting.dialog.MeetingSettingDialog;
import com.app.meeting.dialog.MessageDialog;
import com.app.meeting.dialog.OptionDialog;
import com.app.meeting.view.FaceBeautyView;
import com.app.test.CloudShareView;
import com.app.test.VideoContainer;
import com.app.test.VideoItemView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenlenix.AbsBaseActivity;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.melrarix.liteav.meeting.model.RTCMeeting;
import com.melrarix.liteav.meeting.ui.cloudshare.CloudShareContentView;
import com.melrarix.liteav.meeting.ui.cloudshare.OnCloudShareFileOperateListener;
import com.melrarix.liteav.meeting.ui.remote.RemoteUserListFilterDialog;
import com.melrarix.liteav.meeting.ui.remote.RemoteUserViewObject;
import com.melrarix.liteav.utils.UploadLogUtil;
import com.video.client.YRTCCloudDef;
import com.video.client.YRTCResultCallback;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.AudioDeviceManager;
import com.dratevio.meetsdk.ConferenceService;
import com.dratevio.meetsdk.MeetingController;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.beans.Attend;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.beans.CloudShareFilesInfo;
import com.dratevio.meetsdk.beans.CloudShareQueryInfo;
import com.dratevio.meetsdk.beans.CmdInfo;
import com.dratevio.meetsdk.beans.MeetingControl;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.beans.SuperControlInfo;
import com.dratevio.meetsdk.ih.viewmodel.SimpleControlCallback;
import com.dratevio.meetsdk.util.MyLog;
import com.dratevio.meetsdk.util.SuperControllerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;

/**
 * The in-meeting screen. MeetManager.dealJoin starts it through enterRoom once a join succeeded,
 * with join_meeting_info holding the join (tokens, conference, attendees and their roles). It
 * enters the RTC room through MeetManager, shows the members as tiles in a VideoContainer (tile 0
 * is the "speaker" tile of page 0: the focused member, a share, or the other member, with this
 * member in its small window; the other pages show four members each), keeps the members from the
 * RTC events and the meeting-control commands that reach it through MeetManager's callback, and
 * leaves the meeting (the host may end it for everyone) back to the app's home page.
 */
public class MeetingMainActivity extends AbsBaseActivity implements MeetingTopAndBottomBar.MeetingOperateListener,
        VideoContainer.OnScrollPageListener, OnCloudShareFileOperateListener, AudioDeviceManager.AudioTypeListCallback {
    private static final String TAG = "MeetingMainActivity";
    /**
     * Request code that lets onActivityResult match the system capture-consent answer to this
     * screen's share request.
     */
    private static final int REQUEST_SCREEN_SHARE = 1001;

    /**
     * The join this screen shows; MeetManager.dealJoin sets it before enterRoom.
     */
    public static MeetManager join_meeting_info;
    /**
     * Weak handle to the live screen for code outside it; onCreate sets it, and onDestroy clears
     * it only while it still points to that instance.
     */
    public static WeakReference<MeetingMainActivity> s_ref;
    /**
     * The member list's filter and whether its dialog was open, kept across rebuilt member lists.
     */
    public static RemoteUserListFilterDialog.FilterStatus filterStatus = RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_DEFAULT;
    public static boolean filterDialogShow = false;

    /**
     * The top and bottom bars; mic, camera, share, record, member-count and countdown state are
     * all mirrored into it from here.
     */
    public MeetingTopAndBottomBar topAndBottomBar;
    /**
     * True while a cloud record runs: the start and resume commands set it, and pause or stop
     * clear it.
     */
    public boolean cloudRecordStatus;
    public MessageDialog mes_dialog;
    /**
     * The file drawer of the cloud share; each openCloudShareFiles replaces it, and the file-list
     * callbacks drop their answers when it is null.
     */
    public CloudShareContentView cloudShareContentView;
    /**
     * The member drawer, null until first opened; while it exists, member changes refresh the
     * drawer and the bar's counts are not updated.
     */
    public RemoteUserViewObject mRemoteUserView;
    /**
     * The tiles in grid order: the speaker tile first, then this member, then the others as they
     * came.
     */
    public List<MemberEntity> mMemberEntityList = new ArrayList<>();
    /**
     * focus and focusMember: the member everyone's page 0 shows (set by the host). share: the
     * screen share being shown, a tile-less entity whose view plays the sharer's sub-stream.
     * speaker: the page-0 tile.
     */
    public MemberEntity focus, share, speaker, focusMember;
    /**
     * The page shown, and the range of mMemberEntityList that a grid page (cur_page > 0) shows.
     */
    public int cur_page, VideoStartIndex, VideoEndIndex;
    public RTCMeeting mYRTCMeeting;

    /**
     * The join this instance runs on, copied from join_meeting_info in onCreate; it is null only
     * when onCreate found no join, which onDestroy checks before leaving.
     */
    private MeetManager join;
    /**
     * selfPeerId is roomId + "_" + userId: the key this member has in memberMap and the id that
     * command senders and targets are compared against.
     */
    private String roomId, userId, userName, avatar, selfPeerId;
    /**
     * The join page's choices, read once from the Intent and applied when the room has been
     * entered.
     */
    private boolean camOn, micOn, speakerOn;
    /**
     * Passed to the meeting controller after entering; it is 2 when the Intent carries none.
     */
    private int audioQuality;

    /**
     * The real members by peer id ("roomid_userid"), this member first.
     */
    private final Map<String, MemberEntity> memberMap = new LinkedHashMap<>();
    /**
     * self is this member's entity, put into memberMap first and never removed by removeMember;
     * sharer is the remote member whose screen share is shown, paired with share.
     */
    private MemberEntity self, sharer;
    /**
     * The stream id the shown share was started with, kept so that clearShare stops the same
     * stream.
     */
    private String shareStreamId;

    /**
     * The paged tile grid; its page events come back through onPageChanged and onTotalPageChanged.
     */
    private VideoContainer videoContainer;
    /**
     * Dots under the grid, shown only when there is more than one page.
     */
    private PageIndicatorView pageIndicator;
    /**
     * Frames that host the member drawer, the file drawer, the beauty panel and the leave sheet.
     */
    private FrameLayout flMemberList, flCloudShare, flFaceBeauty, flDialog;
    /**
     * Holds the cloud share web view; it is hidden whenever no share is shown.
     */
    private ConstraintLayout clCloudShareView;
    /**
     * The meeting chat, opened in onCreate with the join's channel token and closed in
     * leaveMeeting.
     */
    private ChatManager chatManager;
    /** A message from another member while the chat is closed shows the bar's red dot. */
    private final AppEventHandler chatEvents = new AppEventHandler() {
        @Override
        public void onChatMsg(ChatMessageBean data) {
            // posted: an open ChatDialog's own handler marks the message read first
            handler.post(() -> topAndBottomBar.setRedDotShow(chatManager != null && chatManager.has_new_msg));
        }
    };
    /**
     * The last settings sheet opened; applySetting pushes the host's changes into it.
     */
    private MeetingSettingDialog settingDialog;
    /**
     * Created on first use; while it is visible, place() leaves this member's camera view inside
     * the panel.
     */
    private FaceBeautyView faceBeautyView;
    /**
     * The web view of the shown cloud share, or null when none is shown; closeCloudShareView
     * releases and drops it.
     */
    private CloudShareView cloudShareView;
    /**
     * cloudShareUrl is the page last loaded, kept for refresh. cloudSharePeerId is the member
     * whose share is shown. ownCloudShareId is the backend id of a share this member started, and
     * null otherwise.
     */
    private String cloudShareUrl, cloudSharePeerId, ownCloudShareId;

    /**
     * micOpened and cameraOpened are this member's media as last requested. forceMute is set by
     * allForceMute and blocks self-unmute for plain members. left turns true once, in
     * leaveMeeting.
     */
    private boolean micOpened, cameraOpened, frontCamera = true, screenSharing, forceMute, barsShown = true, left;
    /**
     * Main-thread handler for the countdown tick and the posted chat red-dot update; onDestroy
     * clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts the screen for a join that MeetManager has just made. userSig and appId are the
     * join's and not needed here (the RTC layer signs with its own value); isCreateNew tells a
     * meeting just created, which the screen treats like any other.
     */
    public static void enterRoom(AbsBaseActivity ctx, String roomId, String userId, String appId, String userName, String userSig,
                                 String avatar, boolean camOn, boolean micOn, boolean speakerOn, int audioQuality, boolean isCreateNew) {
        // Only the values this screen reads travel in the Intent; the join itself is read from
        // join_meeting_info in onCreate.
        Intent intent = new Intent(ctx, MeetingMainActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("avatar", avatar);
        intent.putExtra("camOn", camOn);
        intent.putExtra("micOn", micOn);
        intent.putExtra("speakerOn", speakerOn);
        intent.putExtra("audioQuality", audioQuality);
        ctx.startActivity(intent);
    }

    /**
     * What MeetingMainActivityTask runs on its worker thread: the reply to a command that asked
     * this member for its share documents (info names the asker). It waits, at most ten seconds,
     * until each request the command started has put its answer into list and counted the latch
     * down, then sends the reply through the RTC layer: the two file pages from position index on
     * as the reply's data, text as the command answered, the first failure kept in reference as
     * the reason, and array as the peers the reply goes to.
     */
    public static void $r8$lambda$n9zye5RUsrIv4C_ArfqdeLrviYE(MeetingMainActivity activity, CountDownLatch latch, ArrayList list, int index,
                                                             AtomicReference reference, CmdInfo info, String text, JSONArray array) {
        boolean answered;
        try {
            // Blocks this worker thread, not the main thread; the result is false when the latch
            // has not reached zero within ten seconds.
            answered = latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt counts as no answer, and the thread's interrupt flag is restored.
            answered = false;
            Thread.currentThread().interrupt();
        }
        // The first failing request's message, if any; an answer that came after the timeout may
        // still have set it.
        Object failure = reference.get();
        boolean ok = answered && failure == null;
        // Positions index and index + 1 hold the own-file and meeting-file lists; a failed or
        // unanswered request leaves its slot null, and a missing slot also gives null.
        CloudShareFilesInfo mine = list.size() > index ? (CloudShareFilesInfo) list.get(index) : null;
        CloudShareFilesInfo meeting = list.size() > index + 1 ? (CloudShareFilesInfo) list.get(index + 1) : null;
        // Read after the wait, because the meeting may have been left during it; in that case no
        // reply is sent.
        MeetManager manager = join_meeting_info;
        if (manager == null || activity.left) {
            return;
        }
        // Example: both lists answered in time gives ok true and an empty reason; one request
        // failing with message m gives ok false and reason m; no failure but a timeout gives the
        // reason "timeout".
        manager.superControlFeedBack(text, ok, ok ? "" : String.valueOf(failure != null ? failure : "timeout"),
                info.from == null ? "" : info.from.peerid, SuperControllerUtils.getShareDocList(mine, meeting), array);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The join must be set before the activity starts; without one there is nothing to enter,
        // so the screen closes at once.
        join = join_meeting_info;
        if (join == null) {
            finish();
            return;
        }
        s_ref = new WeakReference<>(this);
        MeetManager.getInstance(this);
        setContentView(R.layout.activity_meeting_main);
        // Hides the system bars so the grid can use the full screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();

        Intent intent = getIntent();
        roomId = intent.getStringExtra("roomId");
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        avatar = intent.getStringExtra("avatar");
        camOn = intent.getBooleanExtra("camOn", false);
        micOn = intent.getBooleanExtra("micOn", false);
        speakerOn = intent.getBooleanExtra("speakerOn", true);
        // When the Intent lacks a value, camera and mic default to off, output to the speaker, and
        // audio quality to 2.
        audioQuality = intent.getIntExtra("audioQuality", 2);
        // Example: room 123 and user 45 give the peer id "123_45", the form that memberMap keys
        // and incoming events use.
        selfPeerId = roomId + "_" + userId;
        mYRTCMeeting = RTCMeeting.sharedInstance(this);

        topAndBottomBar = findViewById(R.id.top_bottom_bar);
        videoContainer = findViewById(R.id.video_container);
        pageIndicator = findViewById(R.id.page_indicator);
        flMemberList = findViewById(R.id.fl_member_list);
        flCloudShare = findViewById(R.id.fl_cloud_share);
        clCloudShareView = findViewById(R.id.cl_cloud_share_view);
        flFaceBeauty = findViewById(R.id.fl_face_beauty);
        flDialog = findViewById(R.id.fl_dialog);

        topAndBottomBar.setOperateListener(this);
        topAndBottomBar.setTitle(true);
        // The bar's host-only buttons follow the role that the join recorded for this member.
        topAndBottomBar.setRoleCode(myRole());
        topAndBottomBar.setAudioDevice(speakerOn ? AudioDeviceManager.AudioType.SPEAKER : AudioDeviceManager.AudioType.EARPIECE);
        videoContainer.setContext(this);
        videoContainer.setOnScrollPageListener(this);

        // The speaker tile goes in first so it sits at position 0; self follows at position 1, and
        // remote members come after it in arrival order.
        speaker = new MemberEntity();
        speaker.setUserId("speaker");
        VideoItemView speakerTile = new VideoItemView(this);
        speakerTile.setInfo(speaker);
        speakerTile.openSmallVideo();
        speaker.setViewItemView(speakerTile);
        mMemberEntityList.add(speaker);
        // self enters memberMap first, so it stays first in iteration order; mainEntity and the
        // member loops skip or include it knowing this.
        self = addMember(selfPeerId, userName, avatar, System.currentTimeMillis());
        self.setIsSelf(true);
        self.videoViewBackup = new MeetingVideoView(this);
        // First paint: only this member is known yet, so page 0 shows it alone.
        membersChanged();

        // Registered before enterRoom, so room events that come right after entering already reach
        // this screen.
        join.screenListener = events;
        // The meeting's chat: the IM room opens with the join's channel token.
        chatManager = ChatManager.create(this, join.channel_token);
        AppEventHandler.addEventHandler(new Enum[]{AppEventHandler.Events.onChatMsg}, chatEvents);
        // The language tag is lower-cased, so en-US becomes en-us. The result may come on another
        // thread and is moved to the main thread.
        join.enterRoom(userId, roomId, userName, Locale.getDefault().toLanguageTag().toLowerCase(Locale.ROOT), join.conference_token, avatar,
                (code, desc, users) -> runOnUiThread(() -> onEnterRoom(code, desc, users)));
        // Starts the one-second countdown tick, which reposts itself until leaving.
        handler.postDelayed(tick, 1000);
    }

    /**
     * Join done: the RTC room answered. The members already there get tiles, then the microphone
     * and camera open as the join page chose (a member joining a meeting muted on entry stays
     * muted) and a running cloud share is shown.
     */
    private void onEnterRoom(int code, String desc, Map<String, C100RTCRoomUserInfo> users) {
        // The user may have left while the join was in flight; then nothing is set up.
        if (left) {
            return;
        }
        // A failed join shows the server's text and leaves, which also finishes the screen.
        if (code != 0) {
            Utils.toast(desc);
            leaveMeeting(null);
            return;
        }
        if (users != null) {
            // Iterates over a copy, so a change to the callback's map during the loop cannot
            // disturb it.
            for (C100RTCRoomUserInfo user : new ArrayList<>(users.values())) {
                // This member is already in memberMap from onCreate and is skipped here.
                if (!selfPeerId.equals(user.peerId)) {
                    MemberEntity member = addMember(user.peerId, user.displayName, user.avatarUrl, user.join_time);
                    // addMember returns null for an empty id or a cloud share peer, and those get
                    // no tile.
                    if (member != null) {
                        member.setAudioAvailable(user.audio);
                    }
                }
            }
        }
        // One refresh after all members, not one per member.
        membersChanged();
        SDK.getMeetingController().setAudioQuality(audioQuality);
        AudioDeviceManager.getInstance(this).setAudioOutput(speakerOn ? AudioDeviceManager.AudioType.SPEAKER : AudioDeviceManager.AudioType.EARPIECE);
        // From here on, route changes arrive in onAudioTypeSelected until leaveMeeting
        // unregisters.
        AudioDeviceManager.getInstance(this).register(this);
        // Hosts and co-hosts are never muted on entry; for everyone else, muteJoinMeeting 1
        // overrides the mic choice made on the join page.
        boolean mutedOnEntry = join.conference != null && join.conference.muteJoinMeeting == 1 && !isHolderOrCoHolder();
        if (micOn && !mutedOnEntry) {
            openLocalAudio();
        } else {
            // Still run when the mic stays off, so the bar, the shared local status and this
            // member's entity all show it off.
            setMicState(false);
        }
        if (camOn) {
            openLocalVideo();
        }
        // A cloud share already running at join time is shown; a 200 answer with an empty url
        // means no share is running.
        join.cloudShareQueryInfo(roomId, (c, m, info) -> runOnUiThread(() -> {
            if (c == 200 && info != null && !TextUtils.isEmpty(info.url)) {
                showCloudShare(info);
            }
        }));
    }

    // ------------------------------------------------------------------ members and tiles

    private MemberEntity addMember(String peerId, String name, String avatarUrl, long joinTime) {
        // Empty ids and cloud share peers are not people and get no entity.
        if (TextUtils.isEmpty(peerId) || peerId.contains("cloudshare")) {
            return null;
        }
        // A repeated enter event returns the known member and only takes a new non-empty name, so
        // no second tile appears.
        MemberEntity member = memberMap.get(peerId);
        if (member != null) {
            if (!TextUtils.isEmpty(name) && !name.equals(member.getUserName())) {
                member.setUserName(name);
            }
            return member;
        }
        member = new MemberEntity();
        member.setUserId(peerId);
        member.setUserName(name);
        member.setUserAvatar(avatarUrl);
        // A join time of 0 or less falls back to the current time.
        member.enter_time = joinTime > 0 ? joinTime : System.currentTimeMillis();
        // The join's attendee record supplies the recording and focus state the member already had
        // before this screen saw it.
        Attend attend = join.get(peerId);
        if (attend != null) {
            member.recordStatus = attend.recordStatus == 1;
            member.isFocusScreen = attend.focusStatus == 1;
        }
        member.videoView = new MeetingVideoView(this);
        VideoItemView tile = new VideoItemView(this);
        tile.setInfo(member);
        member.setViewItemView(tile);
        // Role from the join: for example 20 for the host, 10 for a co-host, 0 otherwise.
        member.setRoleCode(join.getRole(peerId));
        memberMap.put(peerId, member);
        mMemberEntityList.add(member);
        // A member that arrives already focused becomes page 0's big view here too.
        if (member.isFocusScreen) {
            focus = focusMember = member;
        }
        return member;
    }

    private void removeMember(String peerId) {
        MemberEntity member = getMemberEntity2(peerId);
        // Unknown ids and this member are ignored; this member goes only through leaveMeeting.
        if (member == null || member == self) {
            return;
        }
        memberMap.remove(member.getUserRTXId());
        mMemberEntityList.remove(member);
        // When a focused member leaves, the focus ends locally without any command.
        if (member == focusMember) {
            focus = focusMember = null;
        }
        // A sharing member that leaves takes its screen share with it.
        if (member == sharer) {
            clearShare();
        }
        // Its video view is taken out of whichever tile held it.
        detach(member.videoView);
        membersChanged();
    }

    /**
     * Removes a view from its current parent, if any, so that it can be added to another tile;
     * Android throws when a view that still has a parent is added again.
     */
    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Order: the container is synced with the new list first, then the page's videos are
     * re-placed, then the drawer or the bar counts are refreshed.
     */
    private void membersChanged() {
        videoContainer.syncUserInfo();
        refreshVideos();
        refreshMemberList();
    }

    /**
     * Page 0 rebuilds the speaker tile; any other page re-places its own range. Example: start 5
     * in a list of 7 entries covers positions 5 and 6.
     */
    private void refreshVideos() {
        if (cur_page == 0) {
            processFocusAndShare();
        } else {
            processGridVideo(VideoStartIndex, Math.min(VideoStartIndex + 3, mMemberEntityList.size() - 1));
        }
    }

    /**
     * With the drawer present, only the drawer is refreshed; the bar's counts are updated only
     * when there is no drawer.
     */
    private void refreshMemberList() {
        if (mRemoteUserView != null) {
            mRemoteUserView.notifyDataSetChanged(memberMap);
        } else {
            updateUserCnt();
        }
    }

    /**
     * Page 0: the speaker tile shows the focused member, else the share, else the first other
     * member with video, else the first other member, else this member; this member shows in its
     * small window whenever someone else is on it.
     */
    public void processFocusAndShare() {
        // These are null only before onCreate has built them.
        if (speaker == null || self == null) {
            return;
        }
        // The speaker tile's view is reused; only the entity it shows changes.
        VideoItemView main = speaker.getVideoView();
        MemberEntity big = mainEntity();
        main.setInfo(big);
        main.setUserName(big.getUserName(), big.getUserAvatar(), big.getUserRTXId());
        main.setRole(main.getRoleImage(), big.getRoleCode());
        main.setMicStatus(big.isAudioAvailable(), big.getAudioVolume());
        // The big view gets the chosen entity's video, or its name and avatar when there is no
        // video.
        place(main, big, false);
        // When page 0 shows this member itself, the small window has nothing to show and is
        // hidden.
        if (big != self) {
            main.showSmallWin();
            main.setInfoSmall(self);
            main.setUserNameSmall(self.getUserName(), self.getUserAvatar(), self.getUserRTXId());
            main.setMicStatusSmall(self.isAudioAvailable(), self.getAudioVolume());
            place(main, self, true);
        } else {
            main.hideSmallWin();
        }
        videoContainer.setShareStatus(share != null);
        videoContainer.setFocusScreen(focusMember != null);
    }

    /**
     * Example: with members self, A (no video) and B (video) in that order, B is chosen; if
     * neither has video, A is chosen; with no other member, self is chosen.
     */
    private MemberEntity mainEntity() {
        if (focusMember != null) {
            return focusMember;
        }
        if (share != null) {
            return share;
        }
        MemberEntity first = null;
        for (MemberEntity member : memberMap.values()) {
            if (member == self) {
                continue;
            }
            if (member.isVideoAvailable()) {
                return member;
            }
            if (first == null) {
                first = member;
            }
        }
        return first != null ? first : self;
    }

    /**
     * A grid page: each member from start to end gets its video back in its own tile.
     */
    public void processGridVideo(int start, int end) {
        VideoStartIndex = start;
        VideoEndIndex = end;
        // The loop starts at 1 or higher, so the speaker tile at 0 is never placed as a member.
        // Example: start 1 and end 4 place positions 1 to 4, stopping early if the list is
        // shorter.
        for (int i = Math.max(1, start); i <= end && i < mMemberEntityList.size(); i++) {
            MemberEntity member = mMemberEntityList.get(i);
            place(member.getVideoView(), member, false);
        }
    }

    /**
     * A member's video view sits in a tile only while there is video to show; otherwise the tile
     * shows the member's name and avatar.
     */
    private void place(VideoItemView tile, MemberEntity member, boolean small) {
        // While the beauty panel previews this member's camera, its view stays there.
        if (tile == null || member.videoView == null || (member == self && !isEnableOpt())) {
            return;
        }
        // The share entity always counts as video. This member goes by its own camera state, and
        // the others go by their video events.
        boolean video = member == share || (member == self ? cameraOpened : member.isVideoAvailable());
        if (video) {
            // small means the speaker tile's window for this member, not a grid tile.
            if (small) {
                tile.putVideoViewSmall(member.videoView);
            } else {
                tile.putVideoView(member.videoView);
            }
        } else if (small) {
            tile.removeVideoViewSmall(member.videoView);
        } else {
            tile.removeVideoView(member.videoView);
        }
    }

    public MemberEntity getMySelfEntity() {
        return self;
    }

    /**
     * A member by its peer id ("roomid_userid") or its bare user id.
     */
    public MemberEntity getMemberEntity2(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        MemberEntity member = memberMap.get(id);
        // Only an id without '_' is tried as a bare user id: for example "45" in room "123" looks
        // up "123_45".
        if (member == null && id.indexOf('_') < 0) {
            member = memberMap.get(roomId + "_" + id);
        }
        return member;
    }

    public int getHandsUpCnt() {
        int count = 0;
        for (MemberEntity member : memberMap.values()) {
            if (member.isHandsUp()) {
                count++;
            }
        }
        return count;
    }

    public void updateUserCnt() {
        topAndBottomBar.setMembersCount(memberMap.size());
        // Only hosts and co-hosts see the raised-hand count; others get 0.
        topAndBottomBar.setHandsUpCount(isHolderOrCoHolder() ? getHandsUpCnt() : 0);
    }

    private int myRole() {
        // The role of MeetManager's local user, or 0 when there is no join.
        return join_meeting_info == null ? 0 : join_meeting_info.getRole(MeetManager.localStatus.userId);
    }

    public boolean isHolderOrCoHolder() {
        // Example: a co-host (10) and a host (20) pass, a member with 0 does not.
        return myRole() >= 10;
    }

    /**
     * The member sharing the screen now, or null.
     */
    public MemberEntity isExistSharedUser() {
        // Returns the first match in memberMap order, self first; is_share is set both for this
        // member's own screen share and for remote shares.
        for (MemberEntity member : memberMap.values()) {
            if (member.is_share) {
                return member;
            }
        }
        return null;
    }

    public boolean getShareState() {
        return share != null;
    }

    public boolean isBigViewStatus() {
        return focusMember != null;
    }

    /**
     * The grid can be paged unless the beauty panel covers it.
     */
    public boolean isEnableOpt() {
        return faceBeautyView == null || faceBeautyView.getVisibility() != View.VISIBLE;
    }

    public void showIndicator(boolean show) {
        pageIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // ------------------------------------------------------------------ grid paging

    @Override
    public void onPageChanged(int currentPage, int pageCount) {
        // The indicator takes every event, even one for the page already shown.
        pageIndicator.setData(Math.max(0, currentPage), pageCount);
        // Negative pages and repeats of the current page change nothing else.
        if (currentPage == cur_page || currentPage < 0) {
            return;
        }
        cur_page = currentPage;
        if (currentPage == 0) {
            processFocusAndShare();
        } else {
            // Four members to a page after the speaker page: page 1 starts at 1, page 2 at 5, page
            // 3 at 9. The end is capped at the last position, so page 2 with 7 entries shows
            // positions 5 and 6.
            int start = 1 + (currentPage - 1) * 4;
            processGridVideo(start, Math.min(start + 3, mMemberEntityList.size() - 1));
        }
    }

    @Override
    public boolean isBlockTouchEvent(MotionEvent event) {
        // This screen never blocks touches on the grid.
        return false;
    }

    @Override
    public void onTotalPageChanged(int pageCount) {
        // A single page needs no dots.
        showIndicator(pageCount > 1);
    }

    @Override
    public void onDoubleTap(MemberEntity doubleTap) {
    }

    @Override
    public void onFlingToTarget(int fromPage, int toPage) {
    }

    @Override
    public void onSingleTap() {
        // A single tap toggles the bars; a click on the cloud share view also comes here.
        barsShown = !barsShown;
        if (barsShown) {
            topAndBottomBar.show();
        } else {
            topAndBottomBar.hide();
        }
    }

    // ------------------------------------------------------------------ microphone and camera

    public void closeLocalAudio() {
        // The state changes at once; the result callback only logs a failure.
        join.stopLocalAudio(result());
        setMicState(false);
    }

    private void openLocalAudio() {
        // The bar shows the mic on at once; a failed start is only logged.
        join.startLocalAudio(result());
        setMicState(true);
    }

    /**
     * This member turns its microphone on; a member (not host or co-host) may not while the host
     * forbids unmuting oneself or has muted everyone for good.
     */
    public void openLocalAudioWithRole() {
        // Example: a member with forceMute set, or in a conference whose allowSelfUnmute is 0,
        // gets the tip and stays muted; a host or co-host passes either way.
        if (!isHolderOrCoHolder() && (forceMute || (join.conference != null && join.conference.allowSelfUnmute == 0))) {
            Utils.toast(getString(R.string.tip_no_self_unmute));
            return;
        }
        openLocalAudio();
    }

    private void setMicState(boolean on) {
        micOpened = on;
        // The shared local status mirrors this state for code outside the screen.
        MeetManager.localStatus.isMicOpen = on;
        topAndBottomBar.setAudioStatus(on, false);
        self.setAudioAvailable(on);
        if (mRemoteUserView != null) {
            // Option 1 is the drawer's audio column, the same one the remote audio events update.
            mRemoteUserView.remote_view.changeOptions(self, 1, on);
        }
        refreshSpeakerTile();
        refreshMemberList();
    }

    private void openLocalVideo() {
        // The capture renders into this member's own view, which place() then puts into a tile.
        join.startLocalVideo(frontCamera, self.videoView, (code, msg) -> {
            if (code != 0) { // no camera, or it failed to open: the bar shows it off
                MyLog.LOGD(TAG + " camera " + code + " " + msg);
                runOnUiThread(() -> setCameraState(false));
            }
        });
        // Marked on before the camera answers; a failure turns it back off later, on the main
        // thread.
        setCameraState(true);
    }

    private void closeLocalVideo() {
        join.stopLocalVideo(self.videoView, result());
        join.stopLocalVideo(null, result()); // a view only unbinds it; null stops the camera
        setCameraState(false);
    }

    private void setCameraState(boolean on) {
        cameraOpened = on;
        MeetManager.localStatus.isCameraOpen = on;
        self.setVideoAvailable(on);
        if (on) {
            // Stamped each time the camera turns on.
            self.openVideoTimestamp = System.currentTimeMillis();
        }
        topAndBottomBar.setVideoStatus(on);
        // The whole page is refreshed, because this member's view may sit in the big view, the
        // small window or a grid tile.
        refreshVideos();
        refreshMemberList();
    }

    /**
     * Shared fire-and-forget callback for media calls: a non-zero code is only logged.
     */
    private YRTCResultCallback result() {
        return (code, msg) -> {
            if (code != 0) {
                MyLog.LOGD(TAG + " media result " + code + " " + msg);
            }
        };
    }

    /**
     * Only page 0 shows the speaker tile, so other pages need no work.
     */
    private void refreshSpeakerTile() {
        if (cur_page == 0) {
            processFocusAndShare();
        }
    }

    /**
     * Renames this member in the meeting: the RTC room tells the others.
     */
    public void changeDisplayName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The RTC room carries the new name; the local status, the entity and the chat roster
        // follow, so every view shows the same name.
        join.changeName(name);
        MeetManager.localStatus.nickname = name;
        userName = name;
        self.setUserName(name);
        if (chatManager != null) {
            chatManager.rename(selfPeerId, name);
        }
        refreshSpeakerTile();
        refreshMemberList();
    }

    // ------------------------------------------------------------------ the bar

    @Override
    public void onTitle() {
        new MeetingInfoDialog(this, join).show();
    }

    @Override
    public void onMic() {
        // The bar's mic button: turning off always works, while turning on goes through the role
        // check.
        if (micOpened) {
            closeLocalAudio();
        } else {
            openLocalAudioWithRole();
        }
    }

    @Override
    public void onCamera() {
        if (cameraOpened) {
            closeLocalVideo();
        } else {
            openLocalVideo();
        }
    }

    @Override
    public void onCameraSwitch() {
        // Kept so that the next start of the camera uses the side chosen now.
        frontCamera = !frontCamera;
        join.switchCamera();
    }

    @Override
    public void onAudioDevice() {
        AudioDeviceListDialog dialog = new AudioDeviceListDialog(this);
        // The dialog lists the routes known at this moment.
        dialog.setList(AudioDeviceManager.getInstance(this).getAudioTypeList());
        dialog.setItemClickedListener((pos, type) -> {
            // Sets the route and shows it in the bar without waiting for onAudioTypeSelected.
            AudioDeviceManager.getInstance(this).setAudioOutput(type);
            topAndBottomBar.setAudioDevice(type);
            dialog.dismiss();
        });
        dialog.show();
    }

    /** The route dialog reads the manager's live list when it opens, so nothing is kept here. */
    @Override
    public void onAudioTypeListChanged(List<AudioDeviceManager.AudioType> list) {
    }

    /** The route in use changed (chosen, or a headset or Bluetooth came or went): the bar shows it. */
    @Override
    public void onAudioTypeSelected(AudioDeviceManager.AudioType type) {
        topAndBottomBar.setAudioDevice(type);
    }

    /**
     * Screen share: started through the system's capture consent and ConferenceService, stopped
     * through it; a member may not share while sharing is for hosts or someone else shares.
     */
    @Override
    public void onShare() {
        if (screenSharing) {
            stopScreenShare();
            return;
        }
        // A sharePermission of 1 leaves sharing to hosts and co-hosts.
        if (join.conference != null && join.conference.sharePermission == 1 && !isHolderOrCoHolder()) {
            Utils.toast(getString(R.string.tip_only_host_share));
            return;
        }
        // A member flagged as sharing, or a remote share being shown, blocks a second share.
        if (isExistSharedUser() != null || share != null) {
            Utils.toast(R.string.tip_have_user_shared);
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system asks the user for capture consent; the answer arrives in onActivityResult.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request, with a granted consent, its data, and a screen not yet left, starts
        // the capture.
        if (requestCode == REQUEST_SCREEN_SHARE && resultCode == RESULT_OK && data != null && !left) {
            // The consent data goes to ConferenceService, which runs the capture until
            // stopService.
            ConferenceService.startService(this, data);
            setScreenSharing(true);
        }
    }

    private void stopScreenShare() {
        ConferenceService.stopService(this);
        setScreenSharing(false);
    }

    private void setScreenSharing(boolean on) {
        screenSharing = on;
        // Marks this member as sharing, so that isExistSharedUser and the drawer see it.
        self.is_share = on;
        topAndBottomBar.setShareStatus(on);
        refreshMemberList();
    }

    @Override
    public void onMembers() {
        handleMemberListView(true);
    }

    /**
     * The "more" menu: chat, invite, countdown, cloud share, beauty, and the meeting settings for
     * hosts and co-hosts.
     */
    @Override
    public void onMore() {
        // The item order fixes the option numbers below: 0 chat, 1 invite, 2 countdown, 3 cloud
        // share, 4 beauty, and 5 settings, which only hosts and co-hosts get.
        List<String> items = new ArrayList<>(Arrays.asList(getString(R.string.txt_chat), getString(R.string.txt_invite),
                getString(R.string.txt_count_down), getString(R.string.txt_cloud_share), getString(R.string.txt_beauty)));
        if (isHolderOrCoHolder()) {
            items.add(getString(R.string.txt_settingmeeting));
        }
        new OptionDialog(this, items.toArray(new String[0]), null) {
            @Override
            protected void onOption(int option, String option_str) {
                dismiss();
                switch (option) {
                    case 0:
                        // Opening the chat clears the red dot.
                        topAndBottomBar.setRedDotShow(false);
                        new ChatDialog(MeetingMainActivity.this, chatManager).show();
                        break;
                    case 1:
                        new InviteDialog(MeetingMainActivity.this).show();
                        break;
                    case 2:
                        new CountDownDialog(MeetingMainActivity.this, join).show();
                        break;
                    case 3:
                        openCloudShareFiles();
                        break;
                    case 4:
                        showFaceBeauty();
                        break;
                    // Reached only through the settings item, which only hosts and co-hosts are
                    // offered.
                    default:
                        showMeetingSetting();
                        break;
                }
            }
        }.show();
    }

    /**
     * Exit: the sheet offers leaving, and ending for everyone to the host.
     */
    @Override
    public void onExit() {
        // A controller left from an earlier sheet is released first, so the new one binds to this
        // screen's dialog frame.
        if (DialogViewController.getInstance() != null) {
            DialogViewController.getInstance().release();
        }
        DialogViewController controller = DialogViewController.getInstance(this, flDialog);
        ViewLeaveMeeting view = new ViewLeaveMeeting(this, DialogType.TYPE_LEAVE, new ViewLeaveMeetingCallback() {
            @Override
            public void onEndMeeting() {
                controller.hideTop(true);
                // Ending sends endConference to every member (no target); this member leaves only
                // after the server accepts it.
                sendControlCmd(CmdInfo.endConference, null, null, new ResultCallback() {
                    @Override
                    public void onOk() {
                        leaveMeeting(null);
                    }

                    @Override
                    public void onError(String descr) {
                        // On failure the sheet is already hidden and the member stays in the
                        // meeting.
                        Utils.toast(descr);
                    }
                });
            }

            @Override
            public void onLeaveMeeting() {
                controller.hideTop(true);
                leaveMeeting(null);
            }

            @Override
            public void onCancel() {
                controller.hideTop(true);
            }
        });
        // The role decides whether the sheet offers ending the meeting for everyone.
        view.setRole(myRole());
        controller.addView(new DialogView<>(this, view));
        controller.showByType(DialogType.TYPE_LEAVE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: the sheet, then the member drawer, and only after
        // that does it open the leave sheet.
        if (flDialog.getVisibility() == View.VISIBLE && DialogViewController.getInstance() != null) {
            DialogViewController.getInstance().hideTop(true);
        } else if (mRemoteUserView != null && mRemoteUserView.isShown()) {
            handleMemberListView(false);
        } else {
            onExit();
        }
    }

    // ------------------------------------------------------------------ drawers and dialogs

    /**
     * Opens (true) or closes (false) the member drawer. A closed drawer drops itself, so each
     * opening builds a new one.
     */
    public void handleMemberListView(boolean show) {
        if (!show) {
            if (mRemoteUserView != null) {
                mRemoteUserView.close();
            }
            return;
        }
        // A new drawer replaces any leftover views in its frame.
        if (mRemoteUserView == null) {
            flMemberList.removeAllViews();
            mRemoteUserView = RemoteUserViewObject.inflate(this);
            flMemberList.addView(mRemoteUserView.getDrawer(), new FrameLayout.LayoutParams(-1, -1));
        }
        // The drawer's settings follow the current role, which may have changed since the drawer
        // was built.
        mRemoteUserView.remote_view.showSetting(isHolderOrCoHolder());
        mRemoteUserView.open();
        // Filled from memberMap each time it opens.
        mRemoteUserView.notifyDataSetChanged(memberMap);
    }

    public void showMeetingSetting() {
        // A new sheet is made each time; settingDialog keeps the latest one for applySetting.
        settingDialog = new MeetingSettingDialog(this, join);
        settingDialog.show();
    }

    /**
     * true shows the progress dialog, false hides it.
     */
    @Override
    public void showProgress(boolean show) {
        if (show) {
            super.showProgress(true);
        } else {
            hideProgress();
        }
    }

    private void showFaceBeauty() {
        // The panel is built once and reused afterwards.
        if (faceBeautyView == null) {
            faceBeautyView = new FaceBeautyView(this);
            faceBeautyView.setAct(this);
            flFaceBeauty.addView(faceBeautyView, new FrameLayout.LayoutParams(-1, -1));
        }
        flFaceBeauty.setVisibility(View.VISIBLE);
        faceBeautyView.setVisibility(View.VISIBLE);
        // The panel takes this member's camera view; place() leaves it there while the panel is
        // visible.
        faceBeautyView.setMeetingVideoView(self.videoView);
        // The preview starts from the camera's current on or off state.
        faceBeautyView.startPreview(cameraOpened);
    }

    // ------------------------------------------------------------------ cloud share

    private void openCloudShareFiles() {
        // Each opening builds a new drawer, so earlier list contents do not carry over.
        flCloudShare.removeAllViews();
        cloudShareContentView = CloudShareContentView.inflateView(this);
        flCloudShare.addView(cloudShareContentView.slidingDrawer, new FrameLayout.LayoutParams(-1, -1));
        // The role goes in as the third argument, and this screen listens for list loads and item
        // taps.
        cloudShareContentView.setMode(false, true, isHolderOrCoHolder(), this);
        cloudShareContentView.open();
    }

    private void loadFiles(int type, int page) {
        // Without a conference, both ids are sent empty.
        String conferenceId = join.conference == null ? "" : String.valueOf(join.conference.id);
        String conferenceNo = join.conference == null ? "" : join.conference.conferenceNo;
        join.cloudShareGetFileList(page, type, com.app.db.LoginUser.get().getUserId(), conferenceId, conferenceNo, (code, msg, files) -> runOnUiThread(() -> {
            // Answers for a drawer that was closed or replaced meanwhile are dropped.
            CloudShareContentView view = cloudShareContentView;
            if (view == null) {
                return;
            }
            // Any code other than 200, or a missing body, marks that list as failed.
            if (code != 200 || files == null) {
                view.fileLoadError(type);
                return;
            }
            // Page 1 (or less) replaces the list; later pages append to it.
            if (page <= 1) {
                if (type == 0) {
                    view.clearSelfList();
                } else {
                    view.clearMeetingList();
                }
            }
            // Null records become an empty page.
            List<CloudShareFilesInfo.FileItem> records = files.records == null ? new ArrayList<>() : files.records;
            // Example: page 3 of 3 goes to the last-page loader, which ends paging; page 2 of 3
            // leaves more to load.
            if (files.currentPageNumber >= files.totalPages) {
                view.fileLoadLastPage(type, true, records);
            } else {
                view.fileLoad(type, true, records);
            }
        }));
    }

    @Override
    public void onSelfFileList() {
        // Type 0 is this member's own files and type 1 the meeting's files; both start at page 1.
        loadFiles(0, 1);
    }

    @Override
    public void onSelfFileListMore(int currentPageNumberSelf) {
        // The drawer passes in the page number it wants next.
        loadFiles(0, currentPageNumberSelf);
    }

    @Override
    public void onMeetingFileList() {
        loadFiles(1, 1);
    }

    @Override
    public void onMeetingFileListMore(int currentPageNumberMeeting) {
        loadFiles(1, currentPageNumberMeeting);
    }

    @Override
    public void onItemOperate(int type, boolean isOwner, int position) {
        // A tap on a position the drawer no longer holds does nothing.
        CloudShareFilesInfo.FileItem item = cloudShareContentView == null ? null : cloudShareContentView.getFileItem(type, position);
        if (item == null) {
            return;
        }
        CloudShareOperateDialog dialog = new CloudShareOperateDialog(this, new CloudShareOperateDialog.OnItemClick() {
            @Override
            public void onStartShare(CloudShareFilesInfo.FileItem bean) {
                startCloudShare(bean);
            }

            @Override
            public void onDelete(CloudShareFilesInfo.FileItem bean) {
                // On 200 the drawer drops the file from the list it came from; otherwise the
                // server's message is shown.
                join.cloudShareDeleteFile(String.valueOf(bean.fileId), (code, msg, data) -> runOnUiThread(() -> {
                    if (code == 200 && cloudShareContentView != null) {
                        cloudShareContentView.notifyFileDeleted(bean, type);
                    } else if (code != 200) {
                        Utils.toast(msg);
                    }
                }));
            }
        });
        dialog.setFileItem(item, type);
        dialog.show();
    }

    /**
     * Starts sharing a file: the backend keeps the share, this member shows it, and the others
     * are told to show it too.
     */
    private void startCloudShare(CloudShareFilesInfo.FileItem item) {
        // The backend starts the share first; nothing changes here unless it answers 200.
        join.cloudShareStart(String.valueOf(item.fileId), roomId, item.totalPage, item.officeUrl, userId, userName, (code, msg, shareId) -> runOnUiThread(() -> {
            if (code != 200) {
                Utils.toast(msg);
                return;
            }
            // Remembered so that closing the view stops the share for everyone, and leaving stops
            // it on the backend.
            ownCloudShareId = shareId;
            if (cloudShareContentView != null) {
                cloudShareContentView.close();
            }
            // Broadcast with the file id, so the other members query the running share and show
            // it.
            sendControlCmd(CmdInfo.startCloudShare, "{docId:" + item.fileId + "}", null, null);
            // This member shows the share from the backend's answer, just as the others do.
            join.cloudShareQueryInfo(roomId, (c, m, info) -> runOnUiThread(() -> {
                if (c == 200 && info != null) {
                    showCloudShare(info);
                }
            }));
        }));
    }

    private void stopCloudShare() {
        // Taken and cleared first, so a repeated close only closes the view.
        String shareId = ownCloudShareId;
        ownCloudShareId = null;
        closeCloudShareView();
        if (shareId != null) {
            // Once the backend answers, whatever its code, the others are told to stop showing the
            // share.
            join.cloudShareStop(shareId, roomId, (code, msg, data) -> runOnUiThread(() ->
                    sendControlCmd(CmdInfo.stopShare, null, null, null)));
        }
    }

    private void showCloudShare(CloudShareQueryInfo info) {
        cloudSharePeerId = info.peerId;
        // The page passed on is at least 1; for example, curPage 0 loads page 1.
        cloudShareUrl = join.cloudShareGenerateRealUrl(info.url, roomId, String.valueOf(info.fileId), info.id, String.valueOf(Math.max(1, info.curPage)));
        // One web view is reused across shares; only its listener and url change.
        if (cloudShareView == null) {
            cloudShareView = new CloudShareView(this);
            clCloudShareView.addView(cloudShareView, new ConstraintLayout.LayoutParams(-1, -1));
        }
        cloudShareView.setWebTouchListener(new CloudShareView.OnWebTouchListener() {
            @Override
            public void onClick() {
                onSingleTap();
            }

            @Override
            public void onCloseFile() {
                closeOrStopCloudShare();
            }

            @Override
            public void onCloseDirect() {
                closeOrStopCloudShare();
            }

            @Override
            public void onSwitch() {
                // Hides the share to show the video grid, keeping the web view for later.
                clCloudShareView.setVisibility(View.GONE);
            }

            @Override
            public void onRefresh() {
                // Reloads the url kept from the last show.
                cloudShareView.refreshWebView(cloudShareUrl);
            }
        });
        cloudShareView.loadUrl(cloudShareUrl);
        clCloudShareView.setVisibility(View.VISIBLE);
    }

    private void closeOrStopCloudShare() {
        // The member who started the share ends it for everyone; anyone else only closes it on
        // this screen.
        if (ownCloudShareId != null) {
            stopCloudShare();
        } else {
            closeCloudShareView();
        }
    }

    private void closeCloudShareView() {
        // After this, a stopShare from the former sharer no longer matches and is ignored.
        cloudSharePeerId = null;
        if (cloudShareView != null) {
            cloudShareView.release();
            clCloudShareView.removeView(cloudShareView);
            cloudShareView = null;
        }
        clCloudShareView.setVisibility(View.GONE);
    }

    /**
     * A sender's request for this member's share documents: both file lists are fetched and a
     * worker (MeetingMainActivityTask) replies once both answered.
     */
    private void answerShareDocList(CmdInfo info) {
        // Two answers are awaited: type 0 for own files and type 1 for meeting files.
        CountDownLatch latch = new CountDownLatch(2);
        // Pre-filled with two nulls, so each answer can be set at its type's position in whatever
        // order they arrive; a failed request leaves its slot null.
        ArrayList<CloudShareFilesInfo> answers = new ArrayList<>(Arrays.asList(null, null));
        // compareAndSet keeps only the first failure message.
        AtomicReference<String> failure = new AtomicReference<>();
        String conferenceId = join.conference == null ? "" : String.valueOf(join.conference.id);
        String conferenceNo = join.conference == null ? "" : join.conference.conferenceNo;
        for (int type = 0; type < 2; type++) {
            final int position = type;
            // Only the first page of each list is fetched.
            join.cloudShareGetFileList(1, type, com.app.db.LoginUser.get().getUserId(), conferenceId, conferenceNo, (code, msg, files) -> {
                if (code == 200) {
                    answers.set(position, files);
                } else {
                    failure.compareAndSet(null, msg);
                }
                // Counted down on success and on failure alike, so the worker waits only until
                // both requests have answered.
                latch.countDown();
            });
        }
        // The reply goes back to the asker alone.
        JSONArray targets = SuperControllerUtils.getToPeerList(info.from == null ? "" : info.from.peerid);
        // The waiting happens off the main thread; the worker starts reading at position 0.
        new Thread(new MeetingMainActivityTask(this, latch, answers, 0, failure, info, info.command, targets)).start();
    }

    // ------------------------------------------------------------------ commands

    /**
     * Sends a meeting-control command (the names MeetingControl knows) to one member, or to all
     * with target null. data is the command's metadata when it holds a JSON object; the callback
     * hears onOk on success and onError with the server's message otherwise (without a callback
     * the message is shown).
     */
    public void sendControlCmd(String cmd, String data, MemberEntity target, ResultCallback callback) {
        MeetingControl control = MeetingControl.getEnum(cmd);
        // An unknown command name, or a missing join, fails at once with the command name as the
        // error.
        if (control == null || join_meeting_info == null) {
            if (callback != null) {
                callback.onError(cmd);
            }
            return;
        }
        JSONObject metadata = null;
        // Only text starting with { is parsed; a parse failure is logged and the command is sent
        // without metadata.
        if (!TextUtils.isEmpty(data) && data.trim().startsWith("{")) {
            try {
                metadata = JSON.parseObject(data);
            } catch (Exception e) {
                MyLog.LOGE(e);
            }
        }
        // A null target sends to every member; the answer is moved to the main thread.
        join_meeting_info.sendCommand(control, metadata, target == null ? null : target.getUserRTXId(), (code, msg, result) -> runOnUiThread(() -> {
            if (code == 200) {
                if (callback != null) {
                    callback.onOk();
                }
            } else if (callback != null) {
                callback.onError(msg);
            } else {
                Utils.toast(msg);
            }
        }), () -> {
        });
    }

    /**
     * A command received (MeetingController -> MeetManager's callback): it acts on this member
     * when it names this member, and updates the members, roles and meeting settings shown.
     */
    private void onMeetingControl(CmdInfo info) {
        // Commands that arrive after leaving are dropped.
        if (left || info == null || info.command == null) {
            return;
        }
        String from = info.from == null ? "" : info.from.peerid;
        String to = info.to == null ? "" : info.to.peerid;
        // An empty sender or target never matches selfPeerId, so a broadcast is neither toMe nor
        // fromMe.
        boolean toMe = selfPeerId.equals(to);
        boolean fromMe = selfPeerId.equals(from);
        CmdInfo.MetaData meta = info.metadata;
        String cmd = info.command;
        switch (cmd) {
            // Ends this member's meeting; the refresh after the switch is skipped.
            case Constant.MeetingCmd.endConference:
            case Constant.MeetingCmd.forceEndConference:
                leaveMeeting(getString(R.string.tip_meeting_end));
                return;
            case Constant.MeetingCmd.removeUser:
                // Only the removed member leaves; everyone else just refreshes below.
                if (toMe) {
                    leaveMeeting(getString(R.string.txt_removemem_tip));
                    return;
                }
                break;
            case Constant.MeetingCmd.singleMute:
                // A mute this member sent to itself is ignored; another member's mute closes the
                // mic and shows the tip.
                if (toMe && !fromMe) {
                    closeLocalAudio();
                    Utils.toast(getString(R.string.tip_muted_by_host));
                }
                break;
            case Constant.MeetingCmd.singleUnMute:
                if (toMe && !fromMe) {
                    openLocalAudio();
                }
                break;
            case Constant.MeetingCmd.allForceMute:
            case Constant.MeetingCmd.allUnForceMute:
                // Either command sets mute_all; only allForceMute then keeps plain members from
                // unmuting themselves.
                join.mute_all = true;
                forceMute = Constant.MeetingCmd.allForceMute.equals(cmd);
                // Hosts and co-hosts keep their microphones.
                if (!isHolderOrCoHolder() && micOpened) {
                    closeLocalAudio();
                }
                break;
            case Constant.MeetingCmd.allUnMute:
                join.mute_all = false;
                forceMute = false;
                // Unmute-all opens the microphone of every plain member whose mic is off.
                if (!isHolderOrCoHolder() && !micOpened) {
                    openLocalAudio();
                }
                break;
            case Constant.MeetingCmd.lockConference:
            case Constant.MeetingCmd.unLockConference:
            case Constant.MeetingCmd.recordPermissionForHost:
            case Constant.MeetingCmd.recordPermissionForAll:
            case Constant.MeetingCmd.sharePermissionsForHost:
            case Constant.MeetingCmd.sharePermissionsForAll:
            case Constant.MeetingCmd.openMuteJoinMeeting:
            case Constant.MeetingCmd.closeMuteJoinMeeting:
            case Constant.MeetingCmd.openPlayTips:
            case Constant.MeetingCmd.closePlayTips:
            case Constant.MeetingCmd.allowSelfUnmute:
            case Constant.MeetingCmd.forbidSelfUnmute:
                // The twelve setting commands listed above all go to applySetting.
                applySetting(cmd);
                break;
            case Constant.MeetingCmd.raiseHand:
                // Hand state lives in the join's attendee records, which attend() creates on
                // demand.
                attend(from).raiseHandStatus = 1;
                break;
            case Constant.MeetingCmd.singleHandsDown:
                // Lowering a hand applies to the named target, or to the sender when there is no
                // target.
                attend(TextUtils.isEmpty(to) ? from : to).raiseHandStatus = 0;
                break;
            case Constant.MeetingCmd.allHandsDown:
                for (Attend attend : join.attend_Map.values()) {
                    attend.raiseHandStatus = 0;
                }
                break;
            case Constant.MeetingCmd.grant:
            case Constant.MeetingCmd.automaticGrant:
            case "ownerGrantHost":
                // The role comes from the metadata when there is any; without it, grant means 0
                // and the automatic or owner grant means 20.
                applyRole(to, meta != null ? meta.roleCode : Constant.MeetingCmd.grant.equals(cmd) ? 0 : 20);
                break;
            case Constant.MeetingCmd.transferHost:
                // The sender drops to 0 and the target becomes host (20).
                applyRole(from, 0);
                applyRole(to, 20);
                break;
            case Constant.MeetingCmd.applyHostPermission:
            case Constant.MeetingCmd.recoverHostPermission:
                applyRole(from, 20);
                break;
            case Constant.MeetingCmd.hostJoinRoom:
                // The named member, or the sender when no one is named, becomes host.
                applyRole(TextUtils.isEmpty(to) ? from : to, 20);
                break;
            case Constant.MeetingCmd.changeNameByHost:
            case Constant.MeetingCmd.changeName:
                if (meta != null && !TextUtils.isEmpty(meta.userName)) {
                    String who = TextUtils.isEmpty(to) ? from : to;
                    if (selfPeerId.equals(who)) {
                        // This member renames itself unless it sent a changeNameByHost to itself.
                        if (!fromMe || Constant.MeetingCmd.changeName.equals(cmd)) {
                            changeDisplayName(meta.userName);
                        }
                    } else if (getMemberEntity2(who) != null) {
                        getMemberEntity2(who).setUserName(meta.userName);
                    }
                }
                break;
            case Constant.MeetingCmd.shieldVideos:
                // Acts only for the named member, and only when the camera is not already in the
                // asked state.
                if (toMe && cameraOpened) {
                    closeLocalVideo();
                }
                break;
            case Constant.MeetingCmd.openVideos:
                if (toMe && !cameraOpened) {
                    openLocalVideo();
                }
                break;
            case Constant.MeetingCmd.stopShare:
                if (toMe && screenSharing) {
                    stopScreenShare();
                } else if (!fromMe && from.equals(cloudSharePeerId)) {
                    closeCloudShareView();
                }
                break;
            case Constant.MeetingCmd.setFocusScreen:
                // Every focus flag is cleared first, so at most one member is focused, and none
                // when the target is unknown.
                for (MemberEntity member : memberMap.values()) {
                    member.isFocusScreen = false;
                    join.setFocusStatus(member.getUserRTXId(), false);
                }
                focus = focusMember = getMemberEntity2(to);
                if (focusMember != null) {
                    focusMember.isFocusScreen = true;
                    join.setFocusStatus(focusMember.getUserRTXId(), true);
                }
                videoContainer.setFocusScreen(focusMember != null);
                // The member who set the focus gets no tip.
                if (!fromMe) {
                    Utils.toast(R.string.tip_set_focus_screen);
                }
                break;
            case Constant.MeetingCmd.cancelFocusScreen:
                clearFocusStatus(!fromMe);
                break;
            case Constant.MeetingCmd.startRecord:
            case Constant.MeetingCmd.resumeRecording:
            case Constant.MeetingCmd.pauseRecording:
            case Constant.MeetingCmd.stopRecord: {
                // Example: members A and B are recording; a stopRecord for A leaves B recording,
                // so the bar still shows recording.
                MemberEntity member = getMemberEntity2(TextUtils.isEmpty(to) ? from : to);
                if (member != null) {
                    member.recordStatus = !Constant.MeetingCmd.stopRecord.equals(cmd);
                }
                boolean recording = false;
                for (MemberEntity m : memberMap.values()) {
                    recording |= m.recordStatus;
                }
                topAndBottomBar.setRecordStatus(recording);
                break;
            }
            case Constant.MeetingCmd.startCloudRecord:
            case Constant.MeetingCmd.resumeCloudRecord:
            case Constant.MeetingCmd.startBackCloudRecord:
            case Constant.MeetingCmd.resumeBackCloudRecord:
            case Constant.MeetingCmd.pauseCloudRecord:
            case Constant.MeetingCmd.stopCloudRecord:
                cloudRecordStatus = !Constant.MeetingCmd.pauseCloudRecord.equals(cmd) && !Constant.MeetingCmd.stopCloudRecord.equals(cmd);
                topAndBottomBar.setCloudRecordStatus(cloudRecordStatus);
                break;
            case Constant.MeetingCmd.invitationUploadLog:
                if (toMe) {
                    // Only the named member uploads its log.
                    UploadLogUtil.uploadInBackground(userId, roomId, false);
                }
                break;
            case Constant.MeetingCmd.startCloudShare:
                // A startCloudShare named to this member opens its file drawer; one sent to
                // everyone by another member shows the running share.
                if (toMe) {
                    openCloudShareFiles();
                } else if (!fromMe && TextUtils.isEmpty(to)) {
                    join.cloudShareQueryInfo(roomId, (c, m, share) -> runOnUiThread(() -> {
                        if (c == 200 && share != null && !left) {
                            showCloudShare(share);
                        }
                    }));
                }
                break;
            case CmdInfo.getShareDocList:
                // The reply is built off the main thread through answerShareDocList.
                answerShareDocList(info);
                break;
            default:
                break;
        }
        // Every command that did not return early ends with a full refresh of videos and the
        // member list.
        refreshVideos();
        refreshMemberList();
    }

    private Attend attend(String peerId) {
        // Example: "45" in room "123" becomes "123_45"; a null id stays null.
        String full = peerId != null && peerId.indexOf('_') < 0 ? roomId + "_" + peerId : peerId;
        Attend attend = join.get(full);
        // A missing record is created and stored, so hand state is kept for members not yet known.
        if (attend == null) {
            attend = new Attend();
            attend.peerId = full;
            join.attend_Map.put(full, attend);
        }
        return attend;
    }

    /**
     * A role given to a member (10 co-host, 20 host, 0 taken back); a new host replaces the old.
     */
    private void applyRole(String peerId, int role) {
        if (TextUtils.isEmpty(peerId)) {
            return;
        }
        // Every member's role is re-read from the join after the change, because one change can
        // affect more members than the one named.
        join.setRole(peerId, role);
        for (MemberEntity member : memberMap.values()) {
            member.setRoleCode(join.getRole(member.getUserRTXId()));
        }
        topAndBottomBar.setRoleCode(myRole());
        if (mRemoteUserView != null) {
            mRemoteUserView.remote_view.showSetting(isHolderOrCoHolder());
        }
    }

    /**
     * A meeting setting the host changed: kept in the join's conference and shown in the settings
     * sheet if it is open.
     */
    private void applySetting(String cmd) {
        MeetingInfo conference = join.conference;
        // Without a conference nothing is stored, but an open sheet is still updated.
        if (conference != null) {
            switch (cmd) {
                case Constant.MeetingCmd.lockConference:
                case Constant.MeetingCmd.unLockConference:
                    conference.lockedState = Constant.MeetingCmd.lockConference.equals(cmd) ? 1 : 0;
                    break;
                case Constant.MeetingCmd.recordPermissionForHost:
                case Constant.MeetingCmd.recordPermissionForAll:
                    conference.recordPermission = Constant.MeetingCmd.recordPermissionForHost.equals(cmd) ? 1 : 0;
                    break;
                case Constant.MeetingCmd.sharePermissionsForHost:
                case Constant.MeetingCmd.sharePermissionsForAll:
                    conference.sharePermission = Constant.MeetingCmd.sharePermissionsForHost.equals(cmd) ? 1 : 0;
                    break;
                case Constant.MeetingCmd.openMuteJoinMeeting:
                case Constant.MeetingCmd.closeMuteJoinMeeting:
                    conference.muteJoinMeeting = Constant.MeetingCmd.openMuteJoinMeeting.equals(cmd) ? 1 : 0;
                    break;
                case Constant.MeetingCmd.openPlayTips:
                case Constant.MeetingCmd.closePlayTips:
                    conference.playTips = Constant.MeetingCmd.openPlayTips.equals(cmd) ? 1 : 0;
                    break;
                default:
                    // Reached only by allowSelfUnmute and forbidSelfUnmute, the last two setting
                    // commands onMeetingControl passes in.
                    conference.allowSelfUnmute = Constant.MeetingCmd.allowSelfUnmute.equals(cmd) ? 1 : 0;
                    break;
            }
        }
        if (settingDialog != null) {
            settingDialog.setState(cmd);
        }
    }

    /**
     * Ends the focus: every page 0 shows its own choice again. toast tells this member, as when
     * the host's command arrives (the host's member list shows its own).
     */
    public void clearFocusStatus(boolean toast) {
        for (MemberEntity member : memberMap.values()) {
            member.isFocusScreen = false;
            join.setFocusStatus(member.getUserRTXId(), false);
        }
        boolean had = focusMember != null;
        focus = focusMember = null;
        videoContainer.setFocusScreen(false);
        // The tip shows only when a focus actually ended.
        if (toast && had) {
            Utils.toast(R.string.tip_cancel_focus_screen);
        }
        refreshVideos();
        refreshMemberList();
    }

    // ------------------------------------------------------------------ RTC events

    private void onVideoAvailable(String peerId, String streamId, boolean available) {
        MemberEntity member = getMemberEntity2(peerId);
        // This member's own camera is handled by setCameraState, not here.
        if (member == null || member == self) {
            return;
        }
        member.setVideoAvailable(available);
        if (available) {
            member.openVideoTimestamp = System.currentTimeMillis();
            // Starting plays the member's stream into its own view; refreshVideos then puts that
            // view into a tile.
            join.startRemoteVideo(member.getUserRTXId(), streamId, member.videoView, result());
        } else {
            join.stopRemoteView(member.getUserRTXId(), streamId, member.videoView, result());
        }
        if (mRemoteUserView != null) {
            // Option 2 is the drawer's video column.
            mRemoteUserView.remote_view.changeOptions(member, 2, available);
        }
        refreshVideos();
        refreshMemberList();
    }

    private void onAudioAvailable(String peerId, boolean available) {
        MemberEntity member = getMemberEntity2(peerId);
        if (member == null || member == self) {
            return;
        }
        member.setAudioAvailable(available);
        if (mRemoteUserView != null) {
            mRemoteUserView.remote_view.changeOptions(member, 1, available);
        }
        refreshSpeakerTile();
        refreshMemberList();
    }

    private void onShareAvailable(String peerId, String streamId, boolean available) {
        MemberEntity member = getMemberEntity2(peerId);
        if (member == null || member == self) {
            return;
        }
        member.is_share = available;
        member.setShareVideoAvailable(available);
        if (available) {
            // A new share replaces any share already shown, stopping its stream first.
            clearShare();
            sharer = member;
            shareStreamId = streamId;
            // A tile-less entity carries the sharer's name and its own view for the sub-stream.
            share = new MemberEntity();
            share.setUserId("user_share");
            share.setUserName(member.getUserName());
            share.videoView = new MeetingVideoView(this);
            join.startRemoteShare(member.getUserRTXId(), streamId, share.videoView, result());
        } else if (member == sharer) {
            clearShare();
        }
        if (mRemoteUserView != null) {
            mRemoteUserView.remote_view.changeOptions(member, 3, available);
        }
        refreshVideos();
        refreshMemberList();
    }

    private void clearShare() {
        // The stream is stopped only while a share is shown; the fields are reset in every case.
        if (share != null && sharer != null) {
            join.stopRemoteShare(sharer.getUserRTXId(), shareStreamId, share.videoView, result());
            sharer.is_share = false;
            detach(share.videoView);
        }
        share = null;
        sharer = null;
        shareStreamId = null;
        videoContainer.setShareStatus(false);
    }

    private void onVoiceVolume(ArrayList<YRTCCloudDef.YRTCVolumeInfo> volumes) {
        if (volumes == null) {
            return;
        }
        for (YRTCCloudDef.YRTCVolumeInfo volume : volumes) {
            MemberEntity member = getMemberEntity2(volume.userId);
            // Members with audio off keep their last volume.
            if (member != null && member.isAudioAvailable()) {
                member.setAudioVolume(volume.volume);
            }
        }
    }

    /**
     * The meeting's events, as MeetManager's control callback passes them on (from the RTC layer
     * and the meeting-control commands); each is handled on the main thread.
     */
    private final SimpleControlCallback events = new SimpleControlCallback() {
        @Override
        public void onRemoteUserEnterMeeting(C100RTCRoomUserInfo user) {
            // A repeated enter event adds no second tile, because addMember returns the known
            // member.
            runOnUiThread(() -> {
                if (!left && user != null && !selfPeerId.equals(user.peerId)) {
                    addMember(user.peerId, user.displayName, user.avatarUrl, user.join_time);
                    membersChanged();
                }
            });
        }

        @Override
        public void onRemoteUserLeaveMeeting(String peerId) {
            runOnUiThread(() -> removeMember(peerId));
        }

        @Override
        public void onRemoteUserKicked(String peerId) {
            runOnUiThread(() -> removeMember(peerId));
        }

        @Override
        public void onUserVideoAvailable(String peerId, String streamId, boolean available) {
            runOnUiThread(() -> onVideoAvailable(peerId, streamId, available));
        }

        @Override
        public void onUserAudioAvailable(String peerId, String streamId, boolean subStream, boolean available) {
            runOnUiThread(() -> onAudioAvailable(peerId, available));
        }

        @Override
        public void onUserShareAvailable(String peerId, String streamId, boolean available, int streamType) {
            runOnUiThread(() -> onShareAvailable(peerId, streamId, available));
        }

        @Override
        public void onDisplayNameChanged(String peerId, String displayName) {
            runOnUiThread(() -> {
                MemberEntity member = getMemberEntity2(peerId);
                if (member != null && member != self && !TextUtils.isEmpty(displayName)) {
                    member.setUserName(displayName);
                    // The share entity takes the new name too, since page 0 shows the share under
                    // the sharer's name.
                    if (sharer == member && share != null) {
                        share.setUserName(displayName);
                    }
                    refreshSpeakerTile();
                    refreshMemberList();
                }
            });
        }

        @Override
        public void onUserVoiceVolume(ArrayList<YRTCCloudDef.YRTCVolumeInfo> volumes, int totalVolume) {
            runOnUiThread(() -> onVoiceVolume(volumes));
        }

        @Override
        public void onMeetingControl(CmdInfo info) {
            // Qualified call to the activity's handler of the same name.
            runOnUiThread(() -> MeetingMainActivity.this.onMeetingControl(info));
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            runOnUiThread(() -> {
                // Capture stopped outside this screen: the bar and the flags are reset without
                // stopping the service again.
                if (screenSharing) {
                    setScreenSharing(false);
                }
            });
        }

        @Override
        public void onKicked() {
            runOnUiThread(() -> leaveMeeting(getString(R.string.tip_force_leave_conf)));
        }

        @Override
        public void onRoomDestroyed(String roomId) {
            runOnUiThread(() -> leaveMeeting(getString(R.string.tip_meeting_end)));
        }

        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
        }

        @Override
        public void onFirstVideoFrame(String peerId, int width, int height, int streamType) {
        }

        @Override
        public void onSuperControl(SuperControlInfo superInfo) {
        }

        @Override
        public void onConnectionLost(int code) {
        }

        @Override
        public void onTryToReconnect() {
        }

        @Override
        public void onConnectionRecovery() {
        }

        @Override
        public void onConnectionTimeout() {
        }
    };

    // ------------------------------------------------------------------ countdown and leaving

    /**
     * Every second: the countdown that CountDownDialog set (MeetManager.count_down_time seconds,
     * count_down_enabled) runs down in the bar and ends at zero.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // After leaving, the tick does not repost itself and so stops.
            if (left) {
                return;
            }
            if (join.count_down_enabled) {
                // Counts down to 0 and stays there.
                if (join.count_down_time > 0) {
                    join.count_down_time--;
                }
                int seconds = join.count_down_time;
                topAndBottomBar.setCountDownTimeStatus(true);
                // In the last minute (60 seconds or less) the text switches to the other color.
                topAndBottomBar.setCountDownTimeColor(seconds <= 60 ? 0xFFE64340 : 0xFFFFFFFF);
                // Example: 3725 seconds shows 01:02:05, and 125 seconds shows 02:05.
                topAndBottomBar.setCountDownTimeTime(seconds >= 3600
                        ? String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                        : String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
                if (seconds == 0) {
                    // At zero the countdown ends, and the next tick hides it.
                    join.count_down_enabled = false;
                }
            } else {
                topAndBottomBar.setCountDownTimeStatus(false);
            }
            // Reposts itself every second until the screen is left.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Leaves the meeting once: media off, the RTC room and the chat left, then back to the app's
     * home page (MeetManager put it under this screen), showing tip when given.
     */
    private void leaveMeeting(String tip) {
        if (left) {
            return;
        }
        // Set first, so any later call, such as the one from onDestroy after finish, returns at
        // once.
        left = true;
        handler.removeCallbacks(tick);
        if (screenSharing) {
            ConferenceService.stopService(this);
        }
        if (ownCloudShareId != null) {
            // A cloud share this member started is stopped on the backend; no answer is awaited.
            join.cloudShareStop(ownCloudShareId, roomId, null);
        }
        if (micOpened) {
            join.stopLocalAudio(result());
        }
        if (cameraOpened) {
            join.stopLocalVideo(self.videoView, result());
        }
        // MeetManager stops passing events to this screen.
        join.screenListener = null;
        AudioDeviceManager.getInstance(this).unRegister(this);
        join.count_down_enabled = false;
        // The countdown is reset, so the next meeting starts without it.
        join.count_down_time = 0;
        join.leaveMeeting(0, null);
        AppEventHandler.removeEventHandler(new Enum[]{AppEventHandler.Events.onChatMsg}, chatEvents);
        if (chatManager != null) {
            chatManager.close();
        }
        // The chat history goes with the meeting.
        ChatManager.clearHistoryMsg();
        topAndBottomBar.exit();
        if (!TextUtils.isEmpty(tip)) {
            Utils.toast(tip);
        }
        // finish returns to the screen beneath, which MeetManager placed there.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (cloudShareContentView != null) {
            // The file drawer is detached, rebuilt for the new configuration, and added back.
            flCloudShare.removeAllViews();
            cloudShareContentView.onConfigureChanged();
            flCloudShare.addView(cloudShareContentView.slidingDrawer, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    @Override
    protected void onDestroy() {
        // join is null only when onCreate stopped early; otherwise leaving runs, and does nothing
        // if the member has already left.
        if (join != null) {
            leaveMeeting(null);
        }
        // Drops the tick and any posted red-dot update.
        handler.removeCallbacksAndMessages(null);
        if (DialogViewController.getInstance() != null) {
            DialogViewController.getInstance().release();
        }
        // A newer screen may already have replaced the reference; only this instance's own
        // reference is cleared.
        if (s_ref != null && s_ref.get() == this) {
            s_ref = null;
        }
        super.onDestroy();
    }
}
