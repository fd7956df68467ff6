/*
 * Runs the face beauty preview screen. On creation it puts a GLSurfaceView beneath the layout,
 * turns beauty on through the SDK's face beauty manager, restores the saved level and values from
 * "fu_sp_file", and starts the camera preview into that view. The three preset buttons apply fixed
 * blur and white values. The custom button shows four options that share one SeekBar, and
 * currentSeek picks which value it edits. The seek fields hold the values last sent to the
 * manager, while the diy fields keep the custom values so that switching away from custom and back
 * restores them. Leaving the screen saves everything to the same preferences, stops the preview,
 * passes the enable flag to the activity and pops this wrapper.
 */
package com.app.pv;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.meeting.dialog.MessageDialog;
import com.dratevio.meeting.R;
import com.dratevio.meeting.ui.widget.FUComplexImageView;
import com.dratevio.meetsdk.MeetFaceBeautyManager;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.util.SPUtil;

public class PVFUPreview2 extends BaseViewWrapper {

    /**
     * Chooses which value a user drag on the shared SeekBar changes: 1 blur, 2 white, 3 red, 4
     * sharp. Any other value changes only the label text.
     */
    private int currentSeek =1;
    /**
     * 1 to 3 means a preset and 0 means custom. It is saved as "fu_level"; when nothing has been
     * saved, setFaceBeautyParams reads -1 and maps it to 1.
     */
    private int beautyLevel = 1;
    /**
     * Presets overwrite the seek values but never these, so openDiy can copy them back when custom
     * is picked again.
     */
    private int diyBlur, diyWhite, diyRed, diySharp; // 用户自定义美颜：保存美颜数值

    /**
     * A value of 0 counts as "unused" in every icon state and in the reset checks.
     */
    private int seekBlur = 0;        // 磨皮等级，0表示关闭
    private int seekWhite = 0;       // 美白等级，0表示关闭
    private int seekRed = 0;      // 红润等级，0表示关闭
    private int seekSharp = 0;      // 锐化等级，0表示关闭

    MessageDialog dialogReset;
    ImageView ivBack;
    ImageView ivSwitchCamera, ivFUEnable;
    RelativeLayout rlPlate;

    /**
     * Starts false, but createMainView sets it to true before the preview starts.
     */
    private boolean enableFaceBeauty = false;

    LinearLayout llSeekBar, llOptions;
    RadioGroup rgBuildIn;
    RadioButton rb1, rb2, rb3, rbDiy;
    SeekBar seekBar;
    TextView tvFuValue;
    FUComplexImageView civReset,civBlur,civWhite,civRed,civSharp;
    LinearLayout llBlur,llWhite,llRed,llSharp,llreset;
    GLSurfaceView meetingVideoView;

    public PVFUPreview2(AppActivity act) {
        super(act);
    }



    @Override
    protected void onClick(int id, View view) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the system back press is consumed and goes through the same save-and-pop
        // path as the back icon.
        back();
        return true;
    }

    @Override
    public void createMainView(Context context) {
        super.createMainView(context);

        rlPlate = findViewById(R.id.rl_plate);
        // Inserted at index 0 so it is drawn below the other children of main_view; startPreview
        // renders into it.
        meetingVideoView = new GLSurfaceView(context);
        ((ViewGroup)main_view).addView(meetingVideoView, 0);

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

        ivBack.setOnClickListener(v->{
            back();
        });
        ivSwitchCamera.setOnClickListener(v->{
            SDK.getFaceBeautyManager().switchCamera();
        });
        ivFUEnable.setOnClickListener(v->{
            enableFaceBeauty = !enableFaceBeauty;
            // The enabled state uses the face_beauty_unchecked image, the same one set at the end
            // of createMainView when beauty is first turned on.
            ivFUEnable.setImageResource(enableFaceBeauty ? com.video.client.R.mipmap.face_beauty_unchecked : com.video.client.R.mipmap.face_beauty_checked);
            SDK.getFaceBeautyManager().setFaceBeautyEnable(enableFaceBeauty);
            // Turning beauty back on pushes all four current levels to the manager again, so it
            // matches what the panel shows.
            if(enableFaceBeauty) {
                SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
                SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
                SDK.getFaceBeautyManager().setRedLevel(seekRed);
                SDK.getFaceBeautyManager().setSharpLevel(seekSharp);
            }
            rlPlate.setVisibility(enableFaceBeauty ? View.VISIBLE :View.GONE);
        });

        // Each preset applies its fixed values and hides the custom panel. Custom sends level 0 to
        // the manager and restores the diy values. setChecked calls in setFaceBeautyParams also
        // land here when they change the selection.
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
                    beautyLevel = 0;
                    SDK.getFaceBeautyManager().setBeautyLevel(0);
                    openDiy();
                    break;
            }

        });

        // setFaceBeautyParams uses these buttons, so it must run only after these lookups, as it
        // does at the end of this method.
        rb1 = findViewById(R.id.rb_level_1);
        rb2 = findViewById(R.id.rb_level_2);
        rb3 = findViewById(R.id.rb_level_3);
        rbDiy = findViewById(R.id.rb_level_diy);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the stored values. Programmatic moves from setProgress
                // reach here with fromUser false and only update the label.
                if(fromUser) {
                    // Example: with currentSeek 2 and a drag to 5, seekWhite and diyWhite both
                    // become 5, whiteness 5 is sent to the manager, and the white icon becomes
                    // CHECKED_USED.
                    switch (currentSeek) {
                        case 1:
                            seekBlur = progress;
                            diyBlur = seekBlur;
                            civBlur.setComplexStatus(seekBlur == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
                            MeetFaceBeautyManager.getInstance().setDermabrasionLevel(progress);
                            break;
                        case 2:
                            seekWhite = progress;
                            diyWhite = seekWhite;
                            MeetFaceBeautyManager.getInstance().setWhitenessLevel(progress);
                            civWhite.setComplexStatus(seekWhite == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
                            break;
                        case 3:
                            seekRed = progress;
                            diyRed = seekRed;
                            MeetFaceBeautyManager.getInstance().setRedLevel(progress);
                            civRed.setComplexStatus(seekRed == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
                            break;
                        case 4:
                            seekSharp = progress;
                            diySharp = seekSharp;
                            MeetFaceBeautyManager.getInstance().setSharpLevel(progress);
                            civSharp.setComplexStatus(seekSharp == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
                            break;
                    }
                    checkResetStatus();
                }
                // Runs for both user and programmatic changes, so the label always matches the
                // slider.
                tvFuValue.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Does nothing when all four values are already 0. The dialog is built on first use and
        // reused after that, and its OK button runs resetConfirm.
        llreset.setOnClickListener((v) ->{
            //恢复默认值
            if (seekRed == 0 && seekSharp == 0 && seekWhite == 0 && seekBlur == 0) {
                return;
            }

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
        });
        // Each option tile makes the slider edit its own value and moves the slider to the stored
        // level, which changes only the label. It then clears every icon to unchecked and marks
        // this one as checked.
        llBlur.setOnClickListener((v) ->{
            currentSeek = 1;
            setProgress(seekBlur);
            resetCIVStatus();
            civBlur.setComplexStatus(seekBlur == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
        });
        llWhite.setOnClickListener((v) ->{
            currentSeek = 2;
            setProgress(seekWhite);
            resetCIVStatus();
            civWhite.setComplexStatus(seekWhite == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
        });
        llRed.setOnClickListener((v) ->{
            currentSeek = 3;
            setProgress(seekRed);
            resetCIVStatus();
            civRed.setComplexStatus(seekRed == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
        });
        llSharp.setOnClickListener((v) ->{
            currentSeek = 4;
            setProgress(seekSharp);
            resetCIVStatus();
            civSharp.setComplexStatus(seekSharp == 0 ? FUComplexImageView.ComplexStatus.CHECKED_UNUSED : FUComplexImageView.ComplexStatus.CHECKED_USED);
        });

        // Startup order: enable beauty, restore the saved settings (checking a radio button
        // applies them through the listener), set the icon, then start the preview. The camera
        // switch icon is hidden.
        enableFaceBeauty = true;
        SDK.getFaceBeautyManager().setFaceBeautyEnable(enableFaceBeauty);
        setFaceBeautyParams();
        ivFUEnable.setImageResource(com.video.client.R.mipmap.face_beauty_unchecked);
        startPreview();
        ivSwitchCamera.setVisibility(View.GONE);
    }

    /**
     * Example: level 2 gives blur 4 and white 3, and red and sharp are always reset to 0. The diy
     * values are left untouched. Only 1 to 3 are passed here.
     */
    private void setFaceBeautyLevel(int level) {
        beautyLevel = level;
        switch (level) {
            case 1:
                seekBlur = 3;
                seekWhite = 1;
                break;
            case 2:
                seekBlur = 4;
                seekWhite = 3;
                break;
            case 3:
                seekBlur = 4;
                seekWhite = 4;
                break;
        }
        seekRed = 0;
        seekSharp = 0;

        // The level is sent to the manager first, then each of the four values.
        SDK.getFaceBeautyManager().setBeautyLevel(level);
        SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
        SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
        SDK.getFaceBeautyManager().setRedLevel(seekRed);
        SDK.getFaceBeautyManager().setSharpLevel(seekSharp);
    }

    private void setFaceBeautyParams() {
        // The custom panel starts hidden; a saved custom level reopens it through the radio
        // listener.
        closeDiy();
        beautyLevel = (int) SPUtil.get(act, "fu_sp_file", "fu_level", -1);
        // For a saved custom level, the four values are loaded into both the seek and diy fields
        // and pushed to the manager before rbDiy is checked.
        if (beautyLevel == 0) {
            seekWhite = (int) SPUtil.get(act, "fu_sp_file", "fu_white", 0);
            seekRed = (int) SPUtil.get(act, "fu_sp_file", "fu_red", 0);
            seekBlur = (int) SPUtil.get(act, "fu_sp_file", "fu_blur", 0);
            seekSharp = (int) SPUtil.get(act, "fu_sp_file", "fu_sharp", 0);

            diyBlur = seekBlur;
            diyRed = seekRed;
            diySharp = seekSharp;
            diyWhite = seekWhite;

            SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
            SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
            SDK.getFaceBeautyManager().setRedLevel(seekRed);
            SDK.getFaceBeautyManager().setSharpLevel(seekSharp);

            rbDiy.setChecked(true);
        } else {
            // -1 means nothing has been saved yet, so preset 1 is used. A saved level outside 0 to
            // 3 checks no button and keeps beautyLevel as it was read.
            switch (beautyLevel) {
                case -1:
                    rb1.setChecked(true);
                    beautyLevel = 1;
                    break;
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
    }

    /**
     * Writes the keys that setFaceBeautyParams reads back, plus "fu_enable", which PVFastMeeting
     * also reads. The preview is stopped before the activity is told the flag and the wrapper is
     * popped.
     */
    private void back(){

        //保存变量
        SPUtil.put(act, "fu_sp_file", "fu_white", seekWhite);
        SPUtil.put(act, "fu_sp_file", "fu_red", seekRed);
        SPUtil.put(act, "fu_sp_file", "fu_blur", seekBlur);
        SPUtil.put(act, "fu_sp_file", "fu_sharp", seekSharp);
        SPUtil.put(act, "fu_sp_file", "fu_level", beautyLevel);
        SPUtil.put(act, "fu_sp_file", "fu_enable", enableFaceBeauty);
        SDK.getFaceBeautyManager().stopPreview();
        act.setFaceBeautyEnable(enableFaceBeauty);
        getPVC().pop();

    }

    /**
     * Moves every icon to its unchecked form, keeping used or unused according to whether its
     * value is nonzero. The reset icon always becomes unchecked and unused.
     */
    private void resetCIVStatus(){
        civReset.setComplexStatus(FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED);
        civBlur.setComplexStatus(seekBlur == 0 ? FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED : FUComplexImageView.ComplexStatus.UNCHECKED_USED);
        civWhite.setComplexStatus(seekWhite == 0 ? FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED : FUComplexImageView.ComplexStatus.UNCHECKED_USED);
        civRed.setComplexStatus(seekRed == 0 ? FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED : FUComplexImageView.ComplexStatus.UNCHECKED_USED);
        civSharp.setComplexStatus(seekSharp == 0 ? FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED : FUComplexImageView.ComplexStatus.UNCHECKED_USED);
    }
    /**
     * The reset icon shows as active whenever any of the four values is nonzero.
     */
    private void checkResetStatus() {
        if (seekBlur == 0 && seekWhite == 0 && seekSharp == 0 && seekRed == 0) {
            civReset.setComplexStatus(FUComplexImageView.ComplexStatus.UNCHECKED_UNUSED);
        } else {
            civReset.setComplexStatus(FUComplexImageView.ComplexStatus.CHECKED_USED);
        }

    }

    private void resetConfirm() {
        civReset.setComplexStatus(FUComplexImageView.ComplexStatus.UNCHECKED_USED);
        reset();
        resetCIVStatus();
        // Selecting the white tile overrides the currentSeek of 1 set by reset, so after a reset
        // the slider edits white at 0.
        llWhite.performClick();
    }
    /**
     * 恢复默认设置
     */
    private void reset() {
        // Zeroes the seek and diy values and the manager levels. beautyLevel is not changed. The
        // slider move here is programmatic, so only the label updates.
        currentSeek = 1;
        seekBlur = 0;
        seekWhite = 0;
        seekRed = 0;
        seekSharp = 0;

        diyBlur = 0; diyRed = 0; diySharp = 0; diyWhite = 0;

        setProgress(0);
        MeetFaceBeautyManager.getInstance().setSharpLevel(0);
        MeetFaceBeautyManager.getInstance().setRedLevel(0);
        MeetFaceBeautyManager.getInstance().setWhitenessLevel(0);
        MeetFaceBeautyManager.getInstance().setDermabrasionLevel(0);
    }
    /**
     * Copies the diy values into the seek fields, shows the options and slider, selects the white
     * tile (which moves the slider to seekWhite), then pushes all four values to the manager.
     */
    public void openDiy() {
        seekBlur=diyBlur;
        seekWhite=diyWhite;
        seekRed=diyRed;
        seekSharp=diySharp;
        checkResetStatus();
        llOptions.setVisibility(View.VISIBLE);
        llSeekBar.setVisibility(View.VISIBLE);
        llWhite.performClick();
        SDK.getFaceBeautyManager().setSharpLevel(seekSharp);
        SDK.getFaceBeautyManager().setRedLevel(seekRed);
        SDK.getFaceBeautyManager().setWhitenessLevel(seekWhite);
        SDK.getFaceBeautyManager().setDermabrasionLevel(seekBlur);
    }

    public void closeDiy() {
        llOptions.setVisibility(View.GONE);
        llSeekBar.setVisibility(View.GONE);
    }

    public void setProgress(int progress) {
        // The two-argument animated setProgress exists only from API 24 (N), so older devices use
        // the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(progress, true);
        } else {
            seekBar.setProgress(progress);
        }
    }

    @Override
    public int getViewRes() {
        return R.layout.pv_fu_preview;
    }

    private void startPreview() {
        SDK.getFaceBeautyManager().startPreview(meetingVideoView, 800, 600);
    }

}
