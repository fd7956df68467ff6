/*
 * Builds a meeting overlay with a top bar (title, timer, exit, camera switch, audio output icon),
 * a bottom bar (mic, camera, share, members, more), a member-list drawer and a network-loading
 * cover. Taps are forwarded to one MeetingOperateListener, except the members button, which opens
 * or closes the drawer itself and fills it with the last list given to setMemberList. Callers push
 * meeting state in through setters that change only icons, texts and visibility. Both bars share
 * one showing flag: show() and hide() each turn into the other when the bars are already in the
 * state they aim for, and a main-thread Handler hides the bars 3 seconds after they are shown.
 */
package com.dratevio.meetsdk.ih.ui4internethospital;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.blankj.utilcode.util.SizeUtils;
import com.dratevio.meetsdk.R;
import com.dratevio.meetsdk.AudioDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates its layout into itself, so the child views exist as soon as the constructor returns;
 * setOperateListener should be called before the user can tap, because most click handlers call
 * the listener without a null check.
 */
public class MeetingTopAndBottomBar extends ConstraintLayout {
    AppCompatTextView tvTitle;
    TextView tvCloudRecordStatus;
    AppCompatImageView ivVideo, ivShare, ivAudio;
    ImageView ivCloudRecordStatus;
    AppCompatImageView ivCameraSwitch;
    AppCompatImageView ivTitle, ivRedDot;
    PageIndicatorView indicatorView;
    /**
     * Assigned in init() to this instance's inflated audio device view.
     */
    ConstraintLayout clAudioDevice;
    ConstraintLayout clAudio, clVideo, clShare, clMembers, clHandsUp, clMore, clBottom, clTop, clWorkContainer, clNetworkStatus;
    AppCompatTextView tvTimer, tvVideo, tvShare, tvMember, tvExit, tvAudio,
            tvCountDown, tvMemberCount, tvHandsUpCount;
    View statusBarPlaceHolder;
    /**
     * Copy of the last list passed to setMemberList, handed to the member list view each time the
     * drawer is opened.
     */
    List<IHUserExInfo> list = new ArrayList<>();
    private SlidingDrawer slidingDrawer;
    LinearLayout llRecordStatus, llCloudRecordStatus;
    View viewLoadingExit;

    private MeetingOperateListener operateListener;

    public boolean hasShowRedDot = false;
    /**
     * Single flag for both bars; show(), hide() and setHandsUpCount read it to decide whether to
     * show, hide or leave the bars alone.
     */
    boolean isTopAndBottomShowing = false;
    private int statusBarHeight;

    private static final int WHAT_AUTO_HIDE = 10000;

    /**
     * Bound to the main looper, so the delayed auto-hide runs on the UI thread and may touch views
     * directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_AUTO_HIDE) {
                hide();
            }
        }
    };
    private MemberListView memberListView;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public MeetingTopAndBottomBar(Context context) {
        this(context, null);
    }

    public MeetingTopAndBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingTopAndBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is passed both as the style attribute and as the style resource argument of
        // the four-argument ConstraintLayout constructor.
        super(context, attrs, defStyleAttr, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_meeting_head_bottom_bar_sdk, this);
        clAudioDevice = findViewById(R.id.cl_audio_device);
        ivCameraSwitch = findViewById(R.id.iv_camera_switch);
        ivTitle = findViewById(R.id.iv_title);
        tvTitle = findViewById(R.id.tv_title);
        tvTimer = findViewById(R.id.tv_time);
        tvExit = findViewById(R.id.tv_exit);
        clAudio = findViewById(R.id.cl_audio);
        clVideo = findViewById(R.id.cl_video);
        clShare = findViewById(R.id.cl_share);
        clMembers = findViewById(R.id.cl_members);
        clMore = findViewById(R.id.cl_more);
        tvAudio = findViewById(R.id.tv_mic_status);
        tvVideo = findViewById(R.id.tv_camera_status);
        tvShare = findViewById(R.id.tv_share_status);
        tvMember = findViewById(R.id.tv_members_status);
        ivAudio = findViewById(R.id.iv_mic_status);
        ivVideo = findViewById(R.id.iv_camera_status);
        ivShare = findViewById(R.id.iv_share_status);
        ivRedDot = findViewById(R.id.red_dot);
        tvMemberCount = findViewById(R.id.tv_mem_cnt);
        clHandsUp = findViewById(R.id.cl_hands_up);
        tvHandsUpCount = findViewById(R.id.tv_hands_up_count);
        tvCountDown = findViewById(R.id.tv_count_down);
        llRecordStatus = findViewById(R.id.ll_record_status);
        llCloudRecordStatus = findViewById(R.id.ll_cloud_record_status);
        ivCloudRecordStatus = findViewById(R.id.iv_cloud_record_status);
        tvCloudRecordStatus = findViewById(R.id.tv_cloud_record_status);
        clTop = findViewById(R.id.cl_top);
        clBottom = findViewById(R.id.cl_bottom);
        indicatorView = findViewById(R.id.indicator_view);

        viewLoadingExit = findViewById(R.id.view_main_loading_exit);

        // The listener is looked up when the tap happens, so a listener set after init() is still
        // reached.
        clAudioDevice.setOnClickListener((v) -> {
            Log.e("TopAndBottom%%%", "clAudioDevice = " + clAudioDevice);
            operateListener.onAudioDevice();
        });

        ivCameraSwitch.setOnClickListener((v) -> operateListener.onCameraSwitch());

        tvExit.setOnClickListener((v) -> operateListener.onExit());
        tvTimer.setOnClickListener((v) -> operateListener.onTitle());
        tvTitle.setOnClickListener((v) -> operateListener.onTitle());
        ivTitle.setOnClickListener((v) -> operateListener.onTitle());

        clAudio.setOnClickListener((v) -> operateListener.onMic());
        clVideo.setOnClickListener((v) -> operateListener.onCamera());
        clShare.setOnClickListener((v) -> operateListener.onShare());

        // The drawer field is read at tap time, so its later assignment in init() is in place;
        // when opening, the work container is made visible first, then the drawer opens and
        // receives the stored list.
        clMembers.setOnClickListener((v) -> {
            if (slidingDrawer.isShown()) {
                hideMemberListView();
            } else {
                clWorkContainer.setVisibility(VISIBLE);
                showMemberListView();
                memberListView.notifyDataChanged(list);
            }
        });

        clMore.setOnClickListener((v) -> operateListener.onMore());

        clWorkContainer = findViewById(R.id.cl_work_container);

        clNetworkStatus = findViewById(R.id.cl_net_status);

        // An empty handler still takes clicks, so taps on the network status cover do not reach
        // views beneath it.
        clNetworkStatus.setOnClickListener(v -> {
            // do nothing.
        });

        // The only click handler here that checks for a null listener.
        viewLoadingExit.setOnClickListener(v -> {
            if (null != operateListener) operateListener.onExit();
        });
        // Puts every control into a known default state before any caller state arrives: member
        // and exit texts as for a non-host, timer "00:00" in gray, counts 0 so the badge and
        // hands-up group are hidden, red dot off.
        isHostOfMeeting(false);
        isCoHostOfMeeting(false);
        setTitle(false);
        setTime("00:00", R.color.qmui_config_color_gray_1);
        setRecordStatus(false);
        setAudioStatus(false);
        setVideoStatus(false);
        setShareStatus(false);
        setMembersCount(0);
        setHandsUpCount(0);
        setRedDotShow(false);

        // The audio output icon is drawn only when the device manager already reports an output;
        // for NONE the audio device container stays empty.
        if (AudioDeviceManager.getInstance(getContext()).getCurrentOutputType() != AudioDeviceManager.AudioType.NONE) {
            setAudioDevice(AudioDeviceManager.getInstance(getContext()).getCurrentOutputType());
        }

        // Pins the top bar to the parent's top edge in code, whatever constraint the layout file
        // set.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clTop.getLayoutParams();
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        clTop.setLayoutParams(layoutParams);

        clMore.setVisibility(GONE);
        clShare.setVisibility(GONE);

        ivTitle.setVisibility(GONE);
        slidingDrawer = findViewById(R.id.drawer);

        // close() triggers this listener, which hides both the drawer and the work container, so
        // the next members tap sees the drawer as not shown and opens it again.
        slidingDrawer.setOnDrawerCloseListener(() -> {
            slidingDrawer.setVisibility(GONE);
            clWorkContainer.setVisibility(GONE);
        });

        memberListView = findViewById(R.id.content);

        clWorkContainer.setVisibility(View.GONE);
        // With false this makes both bars visible and hides the network status cover, but leaves
        // the showing flag false.
        showNetLoading(false);

        // Because hide() toggles and the flag is still false, this call runs show(): both bars end
        // up visible, the flag becomes true and the auto-hide fires 3 seconds later.
        hide();
    }

    /**
     * Toggle: when hidden, shows both bars and restarts the 3000 ms auto-hide timer; removing any
     * pending message first keeps only one timer. When already showing, it calls hide() instead.
     */
    public void show() {
        if (! isTopAndBottomShowing) {
            isTopAndBottomShowing = true;
            clTop.setVisibility(VISIBLE);
            clBottom.setVisibility(VISIBLE);
            mainHandler.removeMessages(WHAT_AUTO_HIDE);
            mainHandler.sendEmptyMessageDelayed(WHAT_AUTO_HIDE, 3000);
        } else { hide(); }
    }

    /**
     * Toggle: when showing, cancels the pending auto-hide and hides both bars; when hidden, it
     * calls show(). The auto-hide message therefore always reaches this method with the flag true
     * and hides the bars.
     */
    public void hide() {
        if (isTopAndBottomShowing) {
            isTopAndBottomShowing = false;
            mainHandler.removeMessages(WHAT_AUTO_HIDE);
            clTop.setVisibility(GONE);
            clBottom.setVisibility(GONE);
        } else { show(); }
    }

    public void setRotation(int rotation, int i) {
    }

    /**
     * 设置房间role
     *
     * @param code role
     */
    public void setRoleCode(int code) {
        // For 20 only isHostOfMeeting(true) runs, so the member text stays "manage". For 10 the
        // host call comes first and the co-host call last, because both write tvMember and the
        // later call wins: exit reads "quit" while members reads "manage". Any other code resets
        // both.
        if (code == 20) { isHostOfMeeting(true);}
        else if (code == 10) {
            isHostOfMeeting(false);
            isCoHostOfMeeting(true);
        } else {
            isHostOfMeeting(false);
            isCoHostOfMeeting(false);
        }
    }

    /**
     * 是否是联席主持人
     *
     * @param b b
     */
    public void isCoHostOfMeeting(boolean b) {
        tvMember.setText(b ? R.string.txt_manage_member : R.string.txt_member);
    }

    /**
     * 是否是主持人
     *
     * @param b b
     */
    public void isHostOfMeeting(boolean b) {
        tvMember.setText(b ? R.string.txt_manage_member : R.string.txt_member);
        tvExit.setText(b ? R.string.txt_end : R.string.txt_quit_meeting);
    }

    /**
     * 设置主标题状态
     *
     * @param entered 设置主标题
     */
    public void setTitle(boolean entered) {
        tvTitle.setText(entered ? R.string.txt_enter_status : R.string.app_name_meeting);
    }

    /**
     * 隐藏会议时间
     *
     */
    public void hideTimer() {
        tvTimer.setVisibility(INVISIBLE);
    }

    /**
     * 设置会议时长
     *
     * @param time       time
     * @param show       文字颜色资源id
     */
    public void setTime(String time, int show) {
        // Null or empty text leaves the timer unchanged, including its visibility after
        // hideTimer().
        if (TextUtils.isEmpty(time)) return;
        tvTimer.setVisibility(VISIBLE);
        tvTimer.setText(time);
        // The second argument is a color resource id, resolved here, unlike setCountDownTimeColor,
        // which takes a color value.
        tvTimer.setTextColor(getContext().getResources().getColor(show));
    }

    /**
     * 设置会站立时间
     *
     * @param time time
     */
    public void setCountDownTimeTime(String time){
        tvCountDown.setText(time);
    }

    /**
     * 设置站立显示时长颜色
     *
     * @param color color
     */
    public void setCountDownTimeColor(int color){
        tvCountDown.setTextColor(color);
    }


    /**
     * 设置站立时长是否显示
     *
     * @param status status
     */
    public void setCountDownTimeStatus(boolean status){
        tvCountDown.setVisibility(status ? VISIBLE : GONE);
    }

    /**
     * 设置录制状态
     *
     * @param b 是否展示
     */
    public void setRecordStatus(boolean b) {
        llRecordStatus.setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * 设置页面占位icon
     *
     * @param index index
     * @param count count
     */
    public void setPageIndicator(int index, int count){
        // A single page or none hides the indicator; for example, index 0 with count 3 shows it
        // with three marks.
        if(count<=1){
            indicatorView.setVisibility(GONE);
        }else{
            indicatorView.setVisibility(VISIBLE);
            indicatorView.setData(index, count);
        }
    }

    /**
     * 设置云录制状态
     *
     * @param recording recording
     */
    public void setCloudRecordStatus(boolean recording) {
        llCloudRecordStatus.setVisibility(recording ? VISIBLE : GONE);
    }

    private void hideMemberListView() {
        slidingDrawer.close();
    }

    private void showMemberListView() {
        slidingDrawer.setVisibility(VISIBLE);
        slidingDrawer.open();
    }

    /**
     * 设置音频设备
     *
     * @param outputType output type
     */
    public void setAudioDevice(AudioDeviceManager.AudioType outputType) {
        // Clearing first keeps exactly one icon in the container however many times the output
        // changes.
        clAudioDevice.removeAllViews();
        // Starts as the speaker icon, so NONE and any type not listed in the switch also show the
        // speaker.
        int resId = R.mipmap.meeting_speaker_on;
        switch (outputType) {
            case EARPIECE:
                resId = R.mipmap.meeting_headphone;
                break;
            case BLUETOOTH:
                resId = android.R.drawable.stat_sys_data_bluetooth;
                break;
            case HEADSET:
                resId = R.mipmap.meeting_earphone;
                break;
            case SPEAKER:
                resId = R.mipmap.meeting_speaker_on;
                break;
        }

        Drawable drawable = getResources().getDrawable(resId);
        ImageView img = new ImageView(getContext());
        int padding = SizeUtils.dp2px(18);
        img.setPadding(padding, padding, padding, padding);
        img.setImageDrawable(drawable);
        clAudioDevice.addView(img);
        // Only the Bluetooth icon, a platform drawable, is tinted black; the other icons are shown
        // with no filter.
        if (outputType == AudioDeviceManager.AudioType.BLUETOOTH) img.setColorFilter(Color.BLACK);
        else img.clearColorFilter();
    }

    /**
     * 设置语音状态
     *
     * @param mute 麦克风是否开启
     */
    public void setAudioStatus(boolean mute) {

        // true selects the "on" icon with the mute text; false selects the "off" icon with the
        // unmute text.
        if (mute) {
            ivAudio.setImageResource(R.mipmap.meeting_snd_on);
            tvAudio.setText(R.string.txt_mute);
        } else {
            ivAudio.setImageResource(R.mipmap.meeting_snd_off);
            tvAudio.setText(R.string.txt_unmute);
        }
    }

    /**
     * 设置视频显示
     *
     * @param open b
     */
    public void setVideoStatus(boolean open) {
        // The camera-switch button is shown only while video is open and hidden otherwise.
        if (open) {
            ivVideo.setImageResource(R.mipmap.meeting_video_on);
            tvVideo.setText(R.string.txt_stop_video);
            ivCameraSwitch.setVisibility(VISIBLE);
        } else {
            ivVideo.setImageResource(R.mipmap.meeting_video_off);
            tvVideo.setText(R.string.txt_open_video);
            ivCameraSwitch.setVisibility(GONE);
        }

    }

    /**
     * 设置分享按钮显示，点击分享
     *
     * @param isShare 是否在分享
     */
    public void setShareStatus(boolean isShare) {
        if (isShare) {
            ivShare.setImageResource(R.mipmap.meeting_no_share);
            tvShare.setText( R.string.txt_stop_share2);
        } else {
            ivShare.setImageResource(R.mipmap.meeting_share);
            tvShare.setText(R.string.txt_share);
        }
    }

    /**
     * 显示成员数量
     *
     * @param count count
     */
    public void setMembersCount(int count) {
        // Zero hides the badge rather than showing "0"; any other value, negative included, is
        // printed as is.
        if (count == 0) {
            tvMemberCount.setVisibility(GONE);
        } else {
            tvMemberCount.setVisibility(VISIBLE);
            tvMemberCount.setText(String.valueOf(count));
        }
    }

    /**
     * 显示成员状态
     *
     * @param isManage isManage
     */
    public void setMembersStatus(boolean isManage) {
        tvMember.setText(isManage ? R.string.txt_manage_member : R.string.txt_member);
    }

    /**
     * 设置红点状态
     *
     * @param show 是否展示
     */
    public void setRedDotShow(boolean show) {
        ivRedDot.setVisibility(show ? VISIBLE : GONE);
        // Public mirror of the red dot's visibility, so callers can read the state without looking
        // at the view.
        hasShowRedDot = show;
    }

    /**
     * 设置举手人数
     *
     * @param count count
     */
    public void setHandsUpCount(int count) {
        // Zero hides the whole hands-up group; any other count updates the text and may bring the
        // bars up.
        if (count == 0) {
            clHandsUp.setVisibility(GONE);
        } else {
            clHandsUp.setVisibility(VISIBLE);
            tvHandsUpCount.setText(String.valueOf(count));
            // show() toggles, so it is called only when the bars are hidden. If they are already
            // showing, they stay visible.
            if (!isTopAndBottomShowing) show();
        }

    }

    public void setStatusBarHeight(int statusBarHeight) { }

    public void setOperateListener(MeetingOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * 设置网络加载
     *
     * @param show 是否展示
     */
    public void showNetLoading(boolean show) {
        // Each view is checked for null; loading hides both bars and shows the status cover, and
        // clearing it does the reverse, without touching the showing flag or the auto-hide timer.
        if (null != clTop) clTop.setVisibility(show ? GONE : VISIBLE);

        if (null != clBottom) clBottom.setVisibility(show ? GONE : VISIBLE);

        if (null != clNetworkStatus) clNetworkStatus.setVisibility(show ? VISIBLE : GONE);

    }

    public void addDrawer() { }

    /**
     * 设置成员列表
     *
     * @param mList m list
     */
    public void setMemberList(List<IHUserExInfo> mList) {
        // Clears and refills the stored list so the drawer gets current data when it is next
        // opened; an open drawer is refreshed at once, and the badge count follows the new size.
        list.clear();
        list.addAll(mList);
        if (memberListView != null) { memberListView.notifyDataChanged(mList); }
        setMembersCount(mList.size());
    }

    /**
     * Each callback corresponds to one tap in the bars; onMembers is never called here, since the
     * members button opens the drawer itself.
     */
    public interface MeetingOperateListener {
        void onTitle();

        void onMic();

        void onCamera();

        void onShare();

        void onMembers();

        void onMore();

        void onExit();

        void onCameraSwitch();

        void onAudioDevice();

    }
}
