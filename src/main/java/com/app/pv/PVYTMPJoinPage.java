/*
 * Join screen for a meeting: it shows the meeting title and time, lets the user set the mic,
 * speaker, camera and face-beauty switches, and joins through MeetManager. The constructor or
 * updateInfo stores the join parameters, and the join handler reads those fields at tap time, so
 * changes made by updateInfo apply to the next join. The mic, camera and speaker switches are
 * saved to MeetingConfig, and the face-beauty switch is saved through SPUtil. The switch states
 * are copied into MeetManager.localStatus before dealJoin is called, and updateInfo writes to
 * views that createMainView must have bound first.
 */
package com.app.pv;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.AppActivity;
import com.app.MeetingConfig;
import com.app.meet.MeetManager;
import com.zenlenix.MeetingSwither;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.MeetingController;
import com.dratevio.meetsdk.util.SPUtil;

public class PVYTMPJoinPage extends BaseViewWrapper {

    private AppCompatTextView tvTitle, tvTime;
    private AppCompatButton btnJoin;

    private MeetingSwither cbMicOn, cbSpeakerOn, cbCameraOn, cbFaceBeautyOn;
    private View clFaceBeauty;

    /**
     * Join parameters, set by the constructor and replaced by updateInfo.
     */
    private String conferenceNo, uid, displayName, title, time, password, appId, questionnaireUrl;

    /**
     * @param act           activity
     * @param conferenceNo  meet No
     * @param uid           uid
     * @param displayName   show name
     * @param title         title
     * @param time          time
     * @param password      password
     * @param questionnaire questionnaire url
     * @param appId         app id
     */
    public PVYTMPJoinPage(AppActivity act, String conferenceNo, String uid, String displayName,
                          String title, String time, String password, String questionnaire, String appId) {
        super(act);

        this.conferenceNo = conferenceNo;
        this.uid = uid;
        this.displayName = displayName;
        this.title = title;
        this.time = time;
        this.password = password;
        // An empty or null appId falls back to the controller's YTMP app id; updateInfo applies
        // the same rule.
        if (TextUtils.isEmpty(appId)) {
            this.appId = MeetingController.getInstance(act).getYTMPAppId();
        } else {
            this.appId = appId;
        }
        this.questionnaireUrl = questionnaire;
    }

    @Override
    protected void onClick(int id, View view) {

    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_ytmp_join_page;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        tvTitle = findViewById(R.id.tv_meeting_info);
        tvTime = findViewById(R.id.tv_meeting_time);
        btnJoin = findViewById(R.id.btn_join);

        cbMicOn = findViewById(R.id.cb_mic_on);
        cbSpeakerOn = findViewById(R.id.cb_speaker_on);
        cbCameraOn = findViewById(R.id.cb_camera_on);
        cbFaceBeautyOn = findViewById(R.id.cb_face_beauty_on);
        clFaceBeauty = findViewById(R.id.cl_face_beauty);

        tvTime.setText(time);
        tvTitle.setText(title);

        // Restores the saved face-beauty flag, defaulting to false; the switch listener below
        // writes the same file and key.
        boolean isFuEnable = (boolean) SPUtil.get(act, "fu_sp_file", "fu_enable", false);
        cbFaceBeautyOn.setChecked(isFuEnable);

        cbSpeakerOn.setChecked(MeetingConfig.get().speakerOn());
        // The camera switch is loaded from noCamera() and saved under key_no_camera, and the mic
        // switch is loaded from autoMute() and saved under key_auto_mute.
        cbCameraOn.setChecked(MeetingConfig.get().noCamera());
        cbMicOn.setChecked(MeetingConfig.get().autoMute());

        // One listener serves three switches and picks the config key by comparing the source view
        // with each field.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
            if (buttonView == cbMicOn) {
                MeetingConfig.get().setBool("key_auto_mute", isChecked);
            } else if (buttonView == cbCameraOn) {
                MeetingConfig.get().setBool("key_no_camera", isChecked);
            } else if (buttonView == cbSpeakerOn) {
                MeetingConfig.get().setBool("key_speaker_on", isChecked);
            }
        };

        // The listeners are attached after the initial setChecked calls, so loading the saved
        // states does not write them back to the config.
        cbMicOn.setOnCheckedChangeListener(onCheckedChangeListener);
        cbCameraOn.setOnCheckedChangeListener(onCheckedChangeListener);
        cbSpeakerOn.setOnCheckedChangeListener(onCheckedChangeListener);

        btnJoin.setOnClickListener(view -> {
            // Disabled to block repeated taps while the request is pending; it is re-enabled only
            // when the result code is not 200.
            btnJoin.setEnabled(false);
            MeetManager.getInstance(act).joinMeetingWithUidAndAppId(true, conferenceNo, displayName, uid,
                    appId, password, false, ((errcode, errMsg, meetModel) -> {
                        // 200 means the join succeeded
                        if (errcode != 200) {
                            btnJoin.setEnabled(true);
                        }
                        // The switch states are copied into the shared localStatus whether or not
                        // the join succeeded, and before dealJoin is called.
                        MeetManager.localStatus.isMicOpen = cbMicOn.isChecked();
                        MeetManager.localStatus.isSpeakerOpen = cbSpeakerOn.isChecked();
                        MeetManager.localStatus.isCameraOpen = cbCameraOn.isChecked();
                        MeetManager.localStatus.businessType = 1;
                        MeetManager.localStatus.ytmpQuestionnaireUrl = questionnaireUrl;
                        MeetManager.getInstance(act).dealJoin(errcode, errMsg, meetModel, false, conferenceNo,
                                displayName, uid, appId, password);
                    }));
        });

        clFaceBeauty.setOnClickListener(v -> {
            // When camera permission is already granted, the preview is pushed directly; the
            // instanceof check stops a second preview from being pushed when one is already on
            // top.
            if (act.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (getPVC().getTopWrapper() instanceof PVFUPreview2) {
                    return;
                }
                getPVC().push(new PVFUPreview2(act));
            } else {
                // Otherwise a callback is registered before the request. It acts only on request
                // code 99999, the code passed to requestPermissions below, and on denial it shows
                // a permission dialog instead.
                act.addRequestPermissionCallback((requestCode, permissions, grantResults) -> {
                    if (requestCode == 99999) {
                        if (null != grantResults && grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (getPVC().getTopWrapper() instanceof PVFUPreview2) {
                                return;
                            }
                            getPVC().push(new PVFUPreview2(act));
                        } else {
                            String permissionRefuseTitle = getString(R.string.txt_not_use_camera_error);
                            String permissionRefuseMessage = getString(R.string.txt_setting_camera_error);
                            act.showPermissionDialog(permissionRefuseTitle, permissionRefuseMessage);
                        }
                    }
                });
                act.requestPermissions(new String[]{Manifest.permission.CAMERA}, 99999);
            }
        });

        cbFaceBeautyOn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Toggling face beauty shows or hides its entry row and saves the flag.
            clFaceBeauty.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            SPUtil.put(act, "fu_sp_file", "fu_enable", isChecked);
        });

        // Initial visibility follows the restored flag, because the setChecked call above ran
        // before this listener was attached and so did not trigger it.
        clFaceBeauty.setVisibility(isFuEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the join parameters on an existing page and refreshes the title and time; the
     * switches are left unchanged.
     */
    public void updateInfo(String conferenceNo, String uid, String displayName, String title, String time, String password, String questionnaire, String appId) {
        this.conferenceNo = conferenceNo;
        this.uid = uid;
        this.displayName = displayName;
        this.title = title;
        this.time = time;
        this.password = password;
        this.questionnaireUrl = questionnaire;

        if (TextUtils.isEmpty(appId)) {
            this.appId = MeetingController.getInstance(act).getYTMPAppId();
        } else {
            this.appId = appId;
        }

        tvTime.setText(time);
        tvTitle.setText(title);
    }
}
