/*
 * A meeting screen overlay that inflates a top bar and a bottom bar, forwards taps on their
 * controls to one MeetingOperateListener, and shows mic, camera, share, member, hands-up,
 * recording and audio-route state through setters that only change views. A background thread
 * started in the constructor ticks once a second, moves a shared second counter up or down, and
 * posts the formatted text to the main thread for the timer view. setClockWise and exit change the
 * counter under the same lock the ticking block holds. The listener must be set before the first
 * tap, and exit must be called to stop the thread.
 */
package com.melrarix.liteav.meeting.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.MeetingConfig;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.AudioDeviceManager;

public class MeetingTopAndBottomBar extends ConstraintLayout {

    /**
     * Callbacks fired by the click listeners wired in init; onTitle is shared by the timer, the
     * title text and the title icon, so the receiver cannot tell which of the three was tapped.
     */
    public interface MeetingOperateListener {
        void onTitle();

        void onMic();

        void onCamera();

        void onCameraSwitch();

        void onAudioDevice();

        void onShare();

        void onMembers();

        void onMore();

        void onExit();
    }

    AppCompatTextView           tvTitle;
    AppCompatTextView           tvTimer;
    AppCompatTextView           tvExit;

    LinearLayout                llCloudRecordStatus;
    ConstraintLayout            clAudio;
    ConstraintLayout            clVideo;
    ConstraintLayout            clShare;
    ConstraintLayout            clMembers;
    ConstraintLayout            clMore;
    ConstraintLayout            clHandsUp;

    AppCompatImageView          ivTitle;
    AppCompatImageView          ivCameraSwitch, ivAudioDevice;

    AppCompatTextView           tvAudio;
    AppCompatTextView           tvVideo;
    AppCompatTextView           tvShare;
    AppCompatTextView           tvMember;

    AppCompatImageView          ivAudio;
    AppCompatImageView          ivVideo;
    AppCompatImageView          ivShare;
    AppCompatImageView          ivRedDot;

    AppCompatTextView           tvMemberCount;
    AppCompatTextView           tvHandsUpCount;
    AppCompatTextView           tvCountDown;

    LinearLayout                llRecordStatus;

    ConstraintLayout            clTop;
    ConstraintLayout            clBottom;

    View                        statusBarPlaceHolder;
    ImageView ivCloudRecordStatus;
    TextView tvCloudRecordStatus;

    private MeetingOperateListener operateListener;
    /**
     * Seconds shown by the timer; written by the worker thread on each tick and by setClockWise
     * and exit, always under the instance lock.
     */
    private int currentTimeSecond;
    public boolean hasShowRedDot = false;
    /**
     * A field initializer runs after the super constructor, so getContext() already returns the
     * context here; the text is put in front of the time only while counting down.
     */
    private String strTimeCountDown = getContext().getString(R.string.fmt_end_time_2);
    private int countTimeColor;
    /**
     * Starts true, and once setClockWise makes it false nothing in this class sets it back, so
     * counting down is one-way.
     */
    private boolean isClockWise = true;
    /**
     * Volatile because the worker thread, the posted main-thread runnables, exit() and the catch
     * block all read or write it without always holding the lock.
     */
    private volatile boolean exit = false;
    private Thread countThread;
    private int statusBarHeight;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The lambda has no this of its own, so the synchronized (this) below locks the bar itself and
     * shares that lock with setClockWise and exit.
     */
    private final Runnable countRunnable = () -> {
        // Ends once exit is set; the null check guards against a missing thread reference before
        // the inner loop calls isInterrupted on it.
        while (countThread != null && !exit) {
            while (!exit && !countThread.isInterrupted()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt during sleep ends the loop. The check below then skips the
                    // tick, so nothing is counted or posted after the thread stops.
                    exit = true;
                    e.printStackTrace();
                }

                // Holding the lock means a tick cannot fall between the flag and the counter reset
                // in exit(), or between the direction and the counter change in setClockWise.
                synchronized (this) {
                    if (exit) {
                        break;
                    }
                    // Counting up from 0 gives 1, 2, 3 and so on; counting down from 10 gives 9, 8
                    // and then below zero, where parseCountTime shows 00:00.
                    if (isClockWise) {
                        currentTimeSecond++;
                    } else {
                        currentTimeSecond--;
                    }
                    // The string is built on the worker thread so that the posted runnable only
                    // touches the view.
                    String time = parseCountTime(currentTimeSecond);
                    // Views may only be changed on the main thread; the second exit check drops
                    // ticks that were queued before exit() ran.
                    mainHandler.post(() -> {
                        if (!exit) {
                            setTime(time);
                        }
                    });
                }
            }
        }
    };

    public MeetingTopAndBottomBar(Context context) {
        this(context, null);
    }

    public MeetingTopAndBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The defStyleAttr value is also passed on as the defStyleRes argument of the four-argument
     * super constructor.
     */
    public MeetingTopAndBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view, looks up every child, wires the clicks, sets the idle
     * default state and starts the timer thread, in that order; the setters below need the views
     * found first.
     */
    private void init() {
        this.countTimeColor = Color.parseColor("#353C46");
        LayoutInflater.from(getContext()).inflate(R.layout.view_meeting_head_bottom_bar, this);
        ivAudioDevice = findViewById(R.id.iv_audio_device);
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

        statusBarPlaceHolder = findViewById(R.id.view_status_bar);
        clTop = findViewById(R.id.cl_top);
        clBottom = findViewById(R.id.cl_bottom);
        // Each lambda calls operateListener directly, so setOperateListener has to run before the
        // user can tap any control.
        ivAudioDevice.setOnClickListener(v -> {
            operateListener.onAudioDevice();
        });
        ivCameraSwitch.setOnClickListener(v -> {
            operateListener.onCameraSwitch();
        });
        tvExit.setOnClickListener(v -> {
            operateListener.onExit();
        });
        tvTimer.setOnClickListener(v -> {
            operateListener.onTitle();
        });
        tvTitle.setOnClickListener(v -> {
            operateListener.onTitle();
        });
        ivTitle.setOnClickListener(v -> {
            operateListener.onTitle();
        });
        clAudio.setOnClickListener(v -> {
            operateListener.onMic();
        });
        clVideo.setOnClickListener(v -> {
            operateListener.onCamera();
        });
        clShare.setOnClickListener(v -> {
            operateListener.onShare();
        });
        clMembers.setOnClickListener(v -> {
            operateListener.onMembers();
        });
        clMore.setOnClickListener(v -> {
            operateListener.onMore();
        });
        // Puts the bar into its idle state: member and quit labels, the timer at 00:00 counting up
        // from 0, every status off, both counts hidden and the speaker icon shown.
        isHostOfMeeting(false);
        isCoHostOfMeeting(false);
        setTitle(true);
        setTime("00:00");
        setClockWise(true, 0);
        setRecordStatus(false);
        setAudioStatus(false, false);
        setVideoStatus(false);
        setShareStatus(false);
        setMembersCount(0);
        setHandsUpCount(0);
        setRedDotShow(false);
        setAudioDevice(AudioDeviceManager.AudioType.SPEAKER);

        // 开启定时器
        if (countThread != null) {
            countThread.interrupt();
            countThread = null;
        }
        // The thread is never recreated in this class, so once exit() stops it the timer stops
        // updating for good.
        countThread = new Thread(countRunnable);
        countThread.start();
    }

    public void show() {
        clTop.setVisibility(VISIBLE);
        clBottom.setVisibility(VISIBLE);
    }

    public void hide() {
        clTop.setVisibility(GONE);
        clBottom.setVisibility(GONE);
    }

    /**
     * A role of 20 or more takes the host path and does not touch the co-host label. A role of
     * exactly 10 clears host first, so the co-host label set last is the one that shows. Any other
     * value, for example 5, clears both.
     */
    public void setRoleCode(int role) {
        if (role >= 20) {
            isHostOfMeeting(true);
        } else if (role == 10) {
            isHostOfMeeting(false);
            isCoHostOfMeeting(true);
        } else {
            isHostOfMeeting(false);
            isCoHostOfMeeting(false);
        }
    }

    /**
     * This label is also written by isHostOfMeeting and setMembersStatus, so whichever of them
     * runs last decides the text.
     */
    public void isCoHostOfMeeting(boolean isCoHost) {
        tvMember.setText(isCoHost ? R.string.txt_manage_member : R.string.txt_member);
    }

    public void isHostOfMeeting(boolean isMaster) {
        tvMember.setText(isMaster ? R.string.txt_manage_member : R.string.txt_member);
        tvExit.setText(isMaster ? R.string.txt_end : R.string.txt_quit_meeting);
    }

    /**
     * The cached height starts at 0, so a first call with 0 returns early and leaves the
     * placeholder as inflated. Example: 48 shows it 48 px tall, and a later 0 sets it to GONE.
     */
    public void setStatusBarHeight(int height) {
        if (statusBarHeight == height) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = statusBarPlaceHolder.getLayoutParams();
        if (height != 0) {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            statusBarPlaceHolder.setLayoutParams(layoutParams);
            statusBarPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            statusBarPlaceHolder.setVisibility(View.GONE);
        }

        statusBarHeight = height;
    }

    /**
     * The fallback title is read from a resource class in a different package than the rest of
     * this view's resources.
     */
    public void setTitle(boolean hasRoom) {
        tvTitle.setText(hasRoom ? R.string.txt_enter_status : com.video.client.R.string.app_name);

    }

    public void hideTimer() {
        tvTimer.setVisibility(View.INVISIBLE);
    }

    @Deprecated
    public void setTime(String text, int colorId) {
        if (TextUtils.isEmpty(text)) return;
        tvTimer.setVisibility(View.VISIBLE);
        tvTimer.setText(text);
        tvTimer.setTextColor(getContext().getResources().getColor(colorId));
    }

    /**
     * Empty text is ignored, and when MeetingConfig turns the time display off the timer keeps its
     * earlier text and visibility.
     */
    public void setTime(String text) {
        if (TextUtils.isEmpty(text)) return;
        if (!MeetingConfig.get().showTime()) return;
        tvTimer.setVisibility(View.VISIBLE);
        tvTimer.setText(text);
    }

    /**
     * Returns at once when already counting down, so only the first switch to counting down takes
     * effect. A call with false and 300 starts a countdown from 300 seconds and colors the timer
     * red.
     */
    public synchronized void setClockWise(boolean isClockWise, int time) {
        if (!this.isClockWise) {
            return;
        }
        this.isClockWise = isClockWise;
        currentTimeSecond = time;
        if (isClockWise) {
            countTimeColor = getContext().getColor(com.qmuiteam.qmui.R.color.qmui_config_color_gray_1);
        } else {
            countTimeColor = getContext().getColor(R.color.color_red_0);
        }
        tvTimer.setTextColor(countTimeColor);
    }

    public void setCountDownTimeTime(String text) {
        tvCountDown.setText(text);
    }

    public void setCountDownTimeColor(int color) {
        tvCountDown.setTextColor(color);
    }

    public void setCountDownTimeStatus(boolean isShow) {
        tvCountDown.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setRecordStatus(boolean isRecording) {
        llRecordStatus.setVisibility(isRecording ? VISIBLE : GONE);
    }

    public void setCloudRecordStatus(boolean isRecording) {
        llCloudRecordStatus.setVisibility(isRecording ? VISIBLE : GONE);
    }

    /**
     * At ROTATION_90 the three left-side status views are shifted right by margin. At ROTATION_270
     * only the exit button is moved in from the right. At 0 and 180 all four margins go back to 0.
     * Any other value keeps the margins but still reapplies the params.
     */
    public void setRotation(int rotation, int margin) {
        ConstraintLayout.LayoutParams countDownParams = (ConstraintLayout.LayoutParams) tvCountDown.getLayoutParams();
        ConstraintLayout.LayoutParams recordParams = (ConstraintLayout.LayoutParams) llRecordStatus.getLayoutParams();
        ConstraintLayout.LayoutParams exitParams = (ConstraintLayout.LayoutParams) tvExit.getLayoutParams();
        ConstraintLayout.LayoutParams cloudRecordStatusParams = (ConstraintLayout.LayoutParams) llCloudRecordStatus.getLayoutParams();

        switch (rotation) {
            case Surface.ROTATION_90:
                countDownParams.leftMargin = margin;
                cloudRecordStatusParams.leftMargin = margin;
                recordParams.leftMargin = margin;
                exitParams.rightMargin = 0;
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_0:
                countDownParams.leftMargin = 0;
                cloudRecordStatusParams.leftMargin = 0;
                recordParams.leftMargin = 0;
                exitParams.rightMargin = 0;
                break;
            case Surface.ROTATION_270:
                countDownParams.leftMargin = 0;
                cloudRecordStatusParams.leftMargin = 0;
                recordParams.leftMargin = 0;
                exitParams.rightMargin = margin;
                break;
            default:
                break;
        }

        tvCountDown.setLayoutParams(countDownParams);
        llRecordStatus.setLayoutParams(recordParams);
        llCloudRecordStatus.setLayoutParams(cloudRecordStatusParams);
        tvExit.setLayoutParams(exitParams);
    }

    /**
     * The filter is cleared first because only the Bluetooth icon is tinted black; without this
     * the tint would stay on the next icon. A type not handled by the switch keeps the previous
     * image.
     */
    public void setAudioDevice(AudioDeviceManager.AudioType type) {
        ivAudioDevice.clearColorFilter();
        switch (type) {
            case EARPIECE:
                ivAudioDevice.setImageResource(R.drawable.meeting_headphone);
                break;
            case BLUETOOTH:
                ivAudioDevice.setImageResource(android.R.drawable.stat_sys_data_bluetooth);
                ivAudioDevice.setColorFilter(Color.BLACK);
                break;
            case HEADSET:
                ivAudioDevice.setImageResource(R.drawable.meeting_earphone);
                break;
            case SPEAKER:
                ivAudioDevice.setImageResource(R.drawable.meeting_speaker_on);
                break;
        }
    }

    /**
     * The in-progress unmute state takes precedence over isMicOn; in the other two states the
     * label shows the action a tap will perform, not the current state.
     */
    public void setAudioStatus(boolean isMicOn, boolean isProcessingUnMute) {
        if (isProcessingUnMute) {
            ivAudio.setImageResource(R.mipmap.icon_mic_open_process);
            tvAudio.setText(R.string.txt_unmute_process);
        } else if (isMicOn) {
            ivAudio.setImageResource(R.drawable.meeting_snd_on);
            tvAudio.setText(R.string.txt_mute);
        } else {
            ivAudio.setImageResource(R.drawable.meeting_snd_off);
            tvAudio.setText(R.string.txt_unmute);
        }
    }

    /**
     * The camera-switch button is only shown while video is on, so it cannot be tapped with the
     * camera off.
     */
    public void setVideoStatus(boolean isStartVideo) {
        if (isStartVideo) {
            ivVideo.setImageResource(R.drawable.meeting_video_on);
            tvVideo.setText(R.string.txt_stop_video);
            ivCameraSwitch.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setImageResource(R.drawable.meeting_video_off);
            tvVideo.setText(R.string.txt_open_video);
            ivCameraSwitch.setVisibility(View.GONE);
        }
    }

    public void setShareStatus(boolean isSharing) {
        if (isSharing) {
            ivShare.setImageResource(R.drawable.meeting_no_share);
            tvShare.setText(R.string.txt_stop_share2);
        } else {
            ivShare.setImageResource(R.drawable.meeting_share);
            tvShare.setText(R.string.txt_share);
        }
    }

    /**
     * A count of 0 hides the badge instead of showing "0"; any other value, negative ones
     * included, is shown as plain text.
     */
    public void setMembersCount(int count) {
        if (count == 0) {
            tvMemberCount.setVisibility(View.GONE);
        } else {
            tvMemberCount.setVisibility(View.VISIBLE);
            tvMemberCount.setText(String.valueOf(count));
        }
    }

    public void setMembersStatus(boolean hasManagerPermission) {
        tvMember.setText(hasManagerPermission ? R.string.txt_manage_member : R.string.txt_member);
    }

    /**
     * hasShowRedDot is public and mirrors the dot's visibility, so callers can read it without
     * checking the view.
     */
    public void setRedDotShow(boolean isShow) {
        ivRedDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        hasShowRedDot = isShow;
    }

    /**
     * A non-zero count also calls show(), so the bars reappear even if hide() ran before.
     */
    public void setHandsUpCount(int count) {
        if (count == 0) {
            clHandsUp.setVisibility(View.GONE);
        } else {
            clHandsUp.setVisibility(View.VISIBLE);
            tvHandsUpCount.setText(String.valueOf(count));
            show();
        }
    }

    public void setOperateListener(MeetingOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * Negative input is clamped to 0. Minutes are not capped at 59, so 3725 gives 62:05, and 125
     * gives 02:05, with the countdown prefix in front when counting down.
     */
    private String parseCountTime(int currentTimeSecond) {
        StringBuilder builder = new StringBuilder();
        if (currentTimeSecond < 0) {
            currentTimeSecond = 0;
        }
        if (!isClockWise) {
            builder.append(strTimeCountDown);
        }
        int minute = currentTimeSecond / 60;
        builder.append(minute < 10 ? "0" + minute : String.valueOf(minute)).append(":");
        int second = currentTimeSecond % 60;
        builder.append(second < 10 ? "0" + second : String.valueOf(second));
        return builder.toString();
    }

    /**
     * Synchronized so the flag and counter reset cannot interleave with a tick, and the interrupt
     * wakes the worker from its sleep. The reset color is stored but not applied to the timer
     * here, and isClockWise is left as it is.
     */
    public synchronized void exit() {
        exit = true;
        if (countThread != null) {
            countThread.interrupt();
        }
        currentTimeSecond = 0;
        countTimeColor = Color.parseColor("#353C46");
    }
}
