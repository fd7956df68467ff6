/*
 * Hosts a face-beauty settings panel over a live camera preview and keeps four levels (blur,
 * whiteness, red, sharpness) in step across the on-screen controls, the face-beauty manager and
 * storage under the "fu_sp_file" key set. The live levels sit in the seek fields, and the diy
 * fields hold the custom set that choosing the custom radio button restores. Preset and custom
 * choices go through the radio group listener, so checking a button in code has the same effect as
 * a tap. setAct must be called before startPreview, back or the reset dialog is used, and
 * setMeetingVideoView must be called before an RTC preview.
 */
package com.app.meeting.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meeting.dialog.MessageDialog;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.meeting.ui.MeetingVideoView;
import com.dratevio.meeting.R;
import com.dratevio.meeting.ui.widget.FUComplexImageView;
import com.dratevio.meetsdk.MeetFaceBeautyManager;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.util.MyLog;
import com.dratevio.meetsdk.util.SPUtil;

public class FaceBeautyView extends ConstraintLayout {


    FrameLayout flVideoContainer;
    GLSurfaceView meetingVideoView;
    MeetingVideoView rtcMeetingVideoView;

    /**
     * 美颜调节面板
     */
    RelativeLayout rlPlate;
    LinearLayout llSeekBar;

    RadioGroup rgBuildIn;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rbDiy;

    TextView tvFuValue;
    SeekBar seekBar;

    LinearLayout llOptions, llreset, llBlur, llWhite, llRed, llSharp;

    ImageView ivBack, ivSwitchCamera, ivFUEnable;


    /**
     * Selects which level the shared seek bar edits and which icon shows as checked: 1 blur, 2
     * whiteness, 3 red, 4 sharpness. The seek bar listener switches on it, so any other value
     * makes a user drag change only the label.
     */
    private int currentSeek = 1;//当前seek 1 磨皮 2 美白 3 红润 4 锐化


    /**
     * Custom-mode levels, kept apart from the live seek values so that choosing a preset and then
     * going back to custom restores the user's own values in openDiy.
     */
    private int diyBlur;
    private int diyRed;
    private int diySharp;
    private int diyWhite;
    /**
     * Also read back from storage, where -1 means no level was ever saved.
     */
    private int beautyLevel = 1;//diy:0  一键美颜:1||2||3


    /**
     * Live levels that are pushed to the face-beauty manager and saved; a value of 0 counts as
     * unused for the icon states and the reset check.
     */
    private int seekBlur = 0;
    private int seekWhite = 0;
    private int seekRed = 0;
    private int seekSharp = 0;
    /**
     * Starts false but is overwritten from storage by setFaceBeautyParams during init.
     */
    private boolean enableFaceBeauty = false;


    FUComplexImageView civReset, civBlur, civWhite, civRed, civSharp;

    public FaceBeautyView(Context context) {
        this(context, null);
    }

    public FaceBeautyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors lead here, so views inflated from XML and views built in code both
     * get their children looked up and their listeners set by init.
     */
    public FaceBeautyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    MeetingMainActivity act;

    public void setAct(MeetingMainActivity act) {
        this.act = act;
    }

    public void setMeetingVideoView(MeetingVideoView rtcMeetingVideoView) {
        this.rtcMeetingVideoView = rtcMeetingVideoView;
    }

    /**
     * Inflates the layout, looks up the children and wires their listeners, then restores the
     * saved settings. The radio group listener is set before setFaceBeautyParams runs, so the
     * radio button that restore checks fires that listener and applies the preset or opens custom
     * mode.
     */
    private void init() {
        inflate(getContext(), R.layout.pv_fu_preview_meet, this);
        rlPlate = findViewById(R.id.rl_plate);

        meetingVideoView = findViewById(R.id.gl_view);
        meetingVideoView.setVisibility(GONE);
        flVideoContainer = findViewById(R.id.fl_video_container);
        // 拦截预览区域的触摸事件
        flVideoContainer.setOnTouchListener((v, event) -> {
            return true;
        });
        llSeekBar = findViewById(R.id.ll_seek_bar);

        llOptions = findViewById(R.id.ll_fu_options);

        seekBar = findViewById(R.id.seekbar);
        llBlur = findViewById(R.id.ll_blur);
        llWhite = findViewById(R.id.ll_white);
        llRed = findViewById(R.id.ll_red);
        llSharp = findViewById(R.id.ll_sharp);
        llreset = findViewById(R.id.ll_reset);

        rgBuildIn = findViewById(R.id.rg_build_in_fu);

        tvFuValue = findViewById(R.id.tv_seek_value);

        civReset = findViewById(R.id.fu_complex_reset);
        civBlur = findViewById(R.id.fu_complex_blur);
        civWhite = findViewById(R.id.fu_complex_white);
        civRed = findViewById(R.id.fu_complex_red);
        civSharp = findViewById(R.id.fu_complex_sharp);

        ivBack = findViewById(R.id.iv_back);
        ivSwitchCamera = findViewById(R.id.iv_camera_switch);
        ivFUEnable = findViewById(R.id.iv_face_beauty_enable);

        ivBack.setOnClickListener(v -> {

            back();
        });
        ivSwitchCamera.setOnClickListener(v -> {
            SDK.getFaceBeautyManager().switchCamera();
        });
        // Toggles the effect on or off. On enable, it pushes the four current levels again so the
        // manager uses the panel's values rather than what it held before, and it shows the
        // adjustment panel only while the effect is on.
        ivFUEnable.setOnClickListener(v -> {
            enableFaceBeauty = !enableFaceBeauty;
            ivFUEnable.setImageResource(enableFaceBeauty ? com.video.client.R.mipmap.face_beauty_unchecked : com.video.client.R.mipmap.face_beauty_checked);
            SDK.getFaceBeautyManager().setFaceBeautyEnable(enableFaceBeauty);
            if (enableFaceBeauty) {
                SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
                SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
                SDK.getFaceBeautyManager().setRedLevel(seekRed);
                SDK.getFaceBeautyManager().setSharpLevel(seekSharp);
            }
            rlPlate.setVisibility(enableFaceBeauty ? VISIBLE : GONE);
        });


        rb1 = findViewById(R.id.rb_level_1);
        rb2 = findViewById(R.id.rb_level_2);
        rb3 = findViewById(R.id.rb_level_3);
        rbDiy = findViewById(R.id.rb_level_diy);

        // Presets 1 to 3 apply fixed levels and hide the custom controls. The custom button
        // restores the diy levels and shows them. Calls to setChecked in code arrive here as well,
        // but only when the checked button actually changes.
        rgBuildIn.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_level_1:
                    setFaceBeautyLevel(1);
                    closeDiy();
                    break;
                case R.id.rb_level_2:
                    setFaceBeautyLevel(2);
                    closeDiy();
                    break;
                case R.id.rb_level_3:
                    setFaceBeautyLevel(3);
                    closeDiy();
                    break;
                case R.id.rb_level_diy:
                    openDiy();

                    break;

                default:
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change levels. A setProgress call made in code, such as
                // the ones made when switching levels, falls through and just updates the number
                // label. These changes are not saved here; saving happens in back and in the
                // preset, custom and reset paths.
                if (fromUser) {
                    switch (currentSeek) {
                        case 1:
                            seekBlur = progress;
                            // Copied into the diy field so that a later return to custom mode
                            // brings this value back.
                            diyBlur = seekBlur;
                            civBlur.setComplexStatus(seekBlur == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
                            MeetFaceBeautyManager.getInstance().setDermabrasionLevel(seekBlur);

                            break;
                        case 2:
                            seekWhite = progress;
                            diyWhite = seekWhite;
                            MeetFaceBeautyManager.getInstance().setWhitenessLevel(seekWhite);
                            civWhite.setComplexStatus(seekWhite == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);

                            break;
                        case 3:
                            seekRed = progress;
                            diyRed = seekRed;
                            MeetFaceBeautyManager.getInstance().setRedLevel(seekRed);
                            civRed.setComplexStatus(seekRed == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);

                            break;
                        case 4:
                            seekSharp = progress;
                            diySharp = seekSharp;
                            MeetFaceBeautyManager.getInstance().setSharpLevel(seekSharp);
                            civSharp.setComplexStatus(seekSharp == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);

                            break;
                    }
                    // Refreshes the reset icon, since a drag can move every level to 0 or one of
                    // them away from 0.
                    checkResetStatus();
                }
                tvFuValue.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        llreset.setOnClickListener(v -> {

            // The confirmation is offered only when at least one level is non-zero. The dialog is
            // built once with the activity from setAct and then reused on later taps.
            if (seekRed != 0 || seekSharp != 0 || seekWhite != 0 || seekBlur != 0) {
                if (dialogReset == null) {
                    dialogReset = new MessageDialog(act) {
                        @Override
                        protected void onOk() {
                            resetConfirm();
                        }
                    };
                    dialogReset.setContent(R.string.facebeauty_reset);
                    dialogReset.showCancel(true);
                    dialogReset.setOkDismiss(true);
                }
                dialogReset.show();


            }
        });
        // Each option row makes its level the target of the seek bar and moves the bar to that
        // level, which only updates the label. It then clears all icons to unchecked and marks its
        // own icon as checked.
        llBlur.setOnClickListener(v -> {
            currentSeek = 1;
            setProgress(seekBlur);
            resetCIVStatus();
            civBlur.setComplexStatus(seekBlur == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
        });
        llWhite.setOnClickListener(v -> {
            currentSeek = 2;
            setProgress(seekWhite);
            resetCIVStatus();
            civWhite.setComplexStatus(seekWhite == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
        });
        llRed.setOnClickListener(v -> {
            currentSeek = 3;
            setProgress(seekRed);
            resetCIVStatus();
            civRed.setComplexStatus(seekRed == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
        });
        llSharp.setOnClickListener(v -> {
            currentSeek = 4;

            setProgress(seekSharp);
            resetCIVStatus();
            civSharp.setComplexStatus(seekSharp == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
        });

        // Restores the saved state, then makes the panel and the toggle icon match the loaded flag
        // and tells the manager whether the effect is on.
        setFaceBeautyParams();
        rlPlate.setVisibility(enableFaceBeauty ? VISIBLE : GONE);
        ivFUEnable.setImageResource(enableFaceBeauty ? com.video.client.R.mipmap.face_beauty_unchecked : com.video.client.R.mipmap.face_beauty_checked);

        SDK.getFaceBeautyManager().setFaceBeautyEnable(enableFaceBeauty);
        ivSwitchCamera.setVisibility(GONE);

    }

    /**
     * Stores the level and checks the matching radio button, and the radio listener then applies
     * the preset or opens custom mode. If that button is already checked, no change event fires
     * and only the field is updated. Values outside 0 to 3 also change only the field.
     */
    public void setBeautyLevelSC(int beautyLevel) {
        this.beautyLevel = beautyLevel;
        switch (beautyLevel) {
            case 1:
                rb1.setChecked(true);
                break;

            case 2:
                rb2.setChecked(true);

                break;
            case 3:
                rb3.setChecked(true);
                break;

            case 0:
                rbDiy.setChecked(true);
                break;
        }
    }

    /**
     * Applies four levels supplied by the caller, with the third argument going to sharpness, and
     * saves them along with the current level and enable flag. The diy copies and the icons are
     * left as they were. The seek bar is moved to the level now being edited; because the move is
     * made in code, the listener only refreshes the label.
     */
    public void setBeautyParamsSC(int white, int red, int shape, int blur) {
        seekWhite = white;
        seekRed = red;
        seekSharp = shape;
        seekBlur = blur;
        SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
        SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
        SDK.getFaceBeautyManager().setRedLevel(seekRed);
        SDK.getFaceBeautyManager().setSharpLevel(seekSharp);
        SPUtil.put(getContext(), "fu_sp_file", "fu_white", seekWhite);
        SPUtil.put(getContext(), "fu_sp_file", "fu_red", seekRed);
        SPUtil.put(getContext(), "fu_sp_file", "fu_blur", seekBlur);
        SPUtil.put(getContext(), "fu_sp_file", "fu_sharp", seekSharp);
        SPUtil.put(getContext(), "fu_sp_file", "fu_level", beautyLevel);
        SPUtil.put(getContext(), "fu_sp_file", "fu_enable", enableFaceBeauty);
        switch (currentSeek) {
            case 1:
                setProgress(seekBlur);
                break;

            case 2:
                setProgress(seekWhite);

                break;
            case 3:
                setProgress(seekRed);

                break;
            case 4:
                setProgress(seekSharp);

                break;
        }

    }


    /**
     * Applies a preset: level 1 gives whiteness 1 and blur 3, level 2 gives 3 and 4, and level 3
     * gives 4 and 4, while red and sharpness are always set to 0. Another level number leaves
     * whiteness and blur unchanged but still clears red and sharpness. The manager is updated and
     * every value is saved.
     */
    private synchronized void setFaceBeautyLevel(int level) {
        beautyLevel = level;
        SDK.getFaceBeautyManager().setBeautyLevel(level);
        switch (level) {
            case 1:
                seekWhite = 1;
                seekBlur = 3;
                break;

            case 2:
                seekWhite = 3;
                seekBlur = 4;
                break;
            case 3:
                seekWhite = 4;
                seekBlur = 4;

                break;

        }
        seekRed = 0;
        seekSharp = 0;
        SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
        SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
        SDK.getFaceBeautyManager().setRedLevel(seekRed);
        SDK.getFaceBeautyManager().setSharpLevel(seekSharp);
        SPUtil.put(getContext(), "fu_sp_file", "fu_white", seekWhite);
        SPUtil.put(getContext(), "fu_sp_file", "fu_red", seekRed);
        SPUtil.put(getContext(), "fu_sp_file", "fu_blur", seekBlur);
        SPUtil.put(getContext(), "fu_sp_file", "fu_sharp", seekSharp);
        SPUtil.put(getContext(), "fu_sp_file", "fu_level", beautyLevel);
        SPUtil.put(getContext(), "fu_sp_file", "fu_enable", enableFaceBeauty);
    }

    /**
     * Loads the saved state. The custom controls are hidden first, so they appear again only
     * through openDiy.
     */
    private void setFaceBeautyParams() {
        closeDiy();
        enableFaceBeauty = (boolean) SPUtil.get(getContext(), "fu_sp_file", "fu_enable", false);
        // When enabled, a stored level of 0 loads the saved levels into both the live and the diy
        // fields before checking the custom button, so openDiy then copies back the same values. A
        // level of 1 to 3 checks a preset button, whose fixed levels replace any saved ones. The
        // -1 default for a missing entry is treated as level 1.
        if (enableFaceBeauty) {
            beautyLevel = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_level", -1);
            if (beautyLevel == 0) {
                seekWhite = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_white", 0);
                seekRed = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_red", 0);
                seekBlur = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_blur", 0);
                seekSharp = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_sharp", 0);
                diyBlur = seekBlur;
                diyRed = seekRed;
                diySharp = seekSharp;
                diyWhite = seekWhite;
                SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
                SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
                SDK.getFaceBeautyManager().setRedLevel(seekRed);
                SDK.getFaceBeautyManager().setSharpLevel(seekSharp);


                rbDiy.setChecked(true);
            } else if (beautyLevel == -1) {
                rb1.setChecked(true);
            } else {
                switch (beautyLevel) {
                    case 1:
                        rb1.setChecked(true);
                        break;

                    case 2:
                        rb2.setChecked(true);

                        break;
                    case 3:
                        rb3.setChecked(true);
                        break;

                }
            }


        } else {
            // When the effect is off, the saved levels are still loaded and sent to the manager,
            // so the panel shows them when the user turns the effect on.
            seekWhite = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_white", 0);
            seekRed = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_red", 0);
            seekBlur = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_blur", 0);
            seekSharp = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_sharp", 0);
            diyBlur = seekBlur;
            diyRed = seekRed;
            diySharp = seekSharp;
            diyWhite = seekWhite;
            SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
            SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
            SDK.getFaceBeautyManager().setRedLevel(seekRed);
            SDK.getFaceBeautyManager().setSharpLevel(seekSharp);
        }
        rlPlate.setVisibility(enableFaceBeauty ? VISIBLE : GONE);

    }

    /**
     * Sets every icon to its unchecked form, marked used when its level is non-zero. The option
     * row handlers then mark one icon as checked.
     */
    private void resetCIVStatus() {
        civReset.setComplexStatus(FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED);

        civBlur.setComplexStatus(seekBlur == 0 ? FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED : FUComplexImageView.ComplexStatus.UNCHECKED_USED);
        civWhite.setComplexStatus(seekWhite == 0 ? FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED : FUComplexImageView.ComplexStatus.UNCHECKED_USED);
        civRed.setComplexStatus(seekRed == 0 ? FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED : FUComplexImageView.ComplexStatus.UNCHECKED_USED);
        civSharp.setComplexStatus(seekSharp == 0 ? FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED : FUComplexImageView.ComplexStatus.UNCHECKED_USED);
    }

    /**
     * The reset icon shows as active while any level is non-zero. Example: blur 0, whiteness 2
     * gives CHECKED_USED, and all four at 0 gives UNCHECKED_UNUSED.
     */
    private void checkResetStatus() {
        if (seekBlur != 0 || seekWhite != 0 || seekSharp != 0 || seekRed != 0) {
            civReset.setComplexStatus(FUComplexImageView.ComplexStatus.CHECKED_USED);
        } else {
            civReset.setComplexStatus(FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED);
        }
    }

    /**
     * Runs when the dialog is confirmed. reset sets currentSeek to 1, but the click on the
     * whiteness row at the end sets it to 2, so after a reset the seek bar edits whiteness at 0.
     */
    private void resetConfirm() {
        civReset.setComplexStatus(FUComplexImageView.ComplexStatus.UNCHECKED_USED);
        reset();
        resetCIVStatus();
        llWhite.performClick();
    }

    /**
     * Clears both the live and the diy levels, so a later return to custom mode also starts from
     * zero. It saves these zeros together with the unchanged preset level and enable flag.
     */
    public void reset() {
        currentSeek = 1;
        seekBlur = 0;
        seekWhite = 0;
        seekRed = 0;
        seekSharp = 0;

        diyBlur = 0;
        diyRed = 0;
        diySharp = 0;
        diyWhite = 0;

        setProgress(0);
        MeetFaceBeautyManager.getInstance().setSharpLevel(0);
        MeetFaceBeautyManager.getInstance().setRedLevel(0);
        MeetFaceBeautyManager.getInstance().setWhitenessLevel(0);
        MeetFaceBeautyManager.getInstance().setDermabrasionLevel(0);
        SPUtil.put(getContext(), "fu_sp_file", "fu_white", seekWhite);
        SPUtil.put(getContext(), "fu_sp_file", "fu_red", seekRed);
        SPUtil.put(getContext(), "fu_sp_file", "fu_blur", seekBlur);
        SPUtil.put(getContext(), "fu_sp_file", "fu_sharp", seekSharp);
        SPUtil.put(getContext(), "fu_sp_file", "fu_level", beautyLevel);
        SPUtil.put(getContext(), "fu_sp_file", "fu_enable", enableFaceBeauty);
    }

    /**
     * Enters custom mode. It copies the diy levels into the live ones, shows the options and seek
     * bar, and selects whiteness through a simulated click that also sets the icons. It then
     * pushes the levels and saves them with level 0.
     */
    public void openDiy() {
        beautyLevel = 0;
        seekBlur = diyBlur;
        seekWhite = diyWhite;
        seekRed = diyRed;
        seekSharp = diySharp;
        checkResetStatus();
        llOptions.setVisibility(VISIBLE);
        llSeekBar.setVisibility(VISIBLE);
        llWhite.performClick();
        SDK.getFaceBeautyManager().setSharpLevel(seekSharp);
        SDK.getFaceBeautyManager().setRedLevel(seekRed);
        SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
        SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
        SPUtil.put(getContext(), "fu_sp_file", "fu_white", seekWhite);
        SPUtil.put(getContext(), "fu_sp_file", "fu_red", seekRed);
        SPUtil.put(getContext(), "fu_sp_file", "fu_blur", seekBlur);
        SPUtil.put(getContext(), "fu_sp_file", "fu_sharp", seekSharp);
        SPUtil.put(getContext(), "fu_sp_file", "fu_level", beautyLevel);
        SPUtil.put(getContext(), "fu_sp_file", "fu_enable", enableFaceBeauty);
    }

    public void closeDiy() {
        llOptions.setVisibility(GONE);
        llSeekBar.setVisibility(GONE);
    }

    // 兼容 android 7.0 以下版本 替换 seekBar.setProgress 方法
    public void setProgress(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(progress, true);
        } else {
            seekBar.setProgress(progress);
        }
    }

    /**
     * Records which preview startPreview set up, so back knows whether to stop the face-beauty
     * manager's preview and drop its GL view.
     */
    private boolean useRTC;


    /**
     * Locks the activity to portrait and empties the preview area. In RTC mode the shared video
     * view is first detached from its current parent, since a view can have only one parent when
     * added. Otherwise the manager's preview is stopped, a new GL surface is created and the
     * preview is started at 1920 by 1080.
     */
    public void startPreview(boolean useRtc) {

        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.useRTC = useRtc;


        flVideoContainer.removeAllViews();
        if (useRtc) {
            ViewGroup parent = (ViewGroup) rtcMeetingVideoView.getParent();
            if (parent != null) {
                parent.removeView(rtcMeetingVideoView);
            }
            rtcMeetingVideoView.setVisibility(VISIBLE);

            flVideoContainer.addView(rtcMeetingVideoView);
        } else {
            SDK.getFaceBeautyManager().stopPreview();
            meetingVideoView = new GLSurfaceView(getContext());
            meetingVideoView.setVisibility(VISIBLE);

            flVideoContainer.addView(meetingVideoView);
            SDK.getFaceBeautyManager().startPreview(meetingVideoView, 1920, 1080);
        }


    }

    MessageDialog dialogReset;

    /**
     * Closes the panel. It restores sensor rotation, saves all levels, the level and the enable
     * flag, and tears down the preview that startPreview chose. It then hides itself and asks the
     * activity to redraw either the focus and share layout (page 0) or the grid for its current
     * range of videos.
     */
    public void back() {
        this.act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        SPUtil.put(getContext(), "fu_sp_file", "fu_white", seekWhite);
        SPUtil.put(getContext(), "fu_sp_file", "fu_red", seekRed);
        SPUtil.put(getContext(), "fu_sp_file", "fu_blur", seekBlur);
        SPUtil.put(getContext(), "fu_sp_file", "fu_sharp", seekSharp);
        SPUtil.put(getContext(), "fu_sp_file", "fu_level", beautyLevel);
        SPUtil.put(getContext(), "fu_sp_file", "fu_enable", enableFaceBeauty);
        if (useRTC) {
            flVideoContainer.removeAllViews();
        } else {
            SDK.getFaceBeautyManager().stopPreview();
            meetingVideoView.setVisibility(View.GONE);
            flVideoContainer.removeView(meetingVideoView);
            // Clearing the field lets the next startPreview(false) create a new surface instead of
            // reusing this one.
            meetingVideoView = null;
            System.gc();
        }
        this.setVisibility(View.GONE);
        if (act.cur_page == 0) {
            act.processFocusAndShare();
        } else {
            act.processGridVideo(act.VideoStartIndex, act.VideoEndIndex);
        }

    }

    /**
     * Sizes the activity's own video view and its backup view to their parents' current pixel
     * width and height. A view with no parent keeps its layout params unchanged.
     */
    private void resetRTCView() {
        MyLog.LOGD("FaceBeauty back resetRTC");

        View parent = (View) act.getMySelfEntity().videoView.getParent();
        if (parent != null) {
            int width = parent.getWidth();
            int height = parent.getHeight();
            ViewGroup.LayoutParams layoutParams = act.getMySelfEntity().videoView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            act.getMySelfEntity().videoView.setLayoutParams(layoutParams);
        }

        View parent1 = (View) act.getMySelfEntity().videoViewBackup.getParent();
        if (parent1 != null) {
            int width = parent1.getWidth();
            int height = parent1.getHeight();
            ViewGroup.LayoutParams layoutParams = act.getMySelfEntity().videoViewBackup.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            act.getMySelfEntity().videoViewBackup.setLayoutParams(layoutParams);
        }
    }

    /**
     * Moves from the RTC preview to the local GL preview. It hides and detaches the shared RTC
     * view, stops its camera preview through the activity's meeting object when an activity is
     * set, then starts the GL preview.
     */
    public void replacePreview() {
        rtcMeetingVideoView.setVisibility(GONE);
        flVideoContainer.removeView(rtcMeetingVideoView);
        if (act != null) {
            act.mYRTCMeeting.stopCameraPreview(rtcMeetingVideoView);
        }
        flVideoContainer.removeView(rtcMeetingVideoView);
        startPreview(false);
    }

    public void setZTop() {
    }

    /**
     * Sets the effect state from outside. It saves the flag, updates the toggle icon and the
     * manager, and shows the panel only when the effect is on. When enabling, it reloads the saved
     * level, treating a missing entry (-1) as level 1, and checks the matching button.
     */
    public void setFaceBeautyEnable(boolean enable) {
        this.enableFaceBeauty = enable;
        SPUtil.put(getContext(), "fu_sp_file", "fu_enable", enableFaceBeauty);
        ivFUEnable.setImageResource(enableFaceBeauty ? com.video.client.R.mipmap.face_beauty_unchecked : com.video.client.R.mipmap.face_beauty_checked);
        SDK.getFaceBeautyManager().setFaceBeautyEnable(enableFaceBeauty);
        rlPlate.setVisibility(enableFaceBeauty ? VISIBLE : GONE);

        if (enableFaceBeauty) {
            beautyLevel = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_level", -1);
            if (beautyLevel == 0) {
                seekWhite = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_white", 0);
                seekRed = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_red", 0);
                seekBlur = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_blur", 0);
                seekSharp = (int) SPUtil.get(getContext(), "fu_sp_file", "fu_sharp", 0);
                diyBlur = seekBlur;
                diyRed = seekRed;
                diySharp = seekSharp;
                diyWhite = seekWhite;
                SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
                SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
                SDK.getFaceBeautyManager().setRedLevel(seekRed);
                SDK.getFaceBeautyManager().setSharpLevel(seekSharp);


            } else if (beautyLevel == -1) {
                beautyLevel = 1;
            }
            // If the matching button is already checked, the radio listener does not fire and no
            // preset is applied. The four calls below therefore push the current levels in every
            // case.
            switch (beautyLevel) {
                case 1:
                    rb1.setChecked(true);
                    break;

                case 2:
                    rb2.setChecked(true);

                    break;
                case 3:
                    rb3.setChecked(true);
                    break;
                case 0:
                    rbDiy.setChecked(true);
                    break;
            }


            SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
            SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
            SDK.getFaceBeautyManager().setRedLevel(seekRed);
            SDK.getFaceBeautyManager().setSharpLevel(seekSharp);
        }
    }

}
