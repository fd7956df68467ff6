/*
 * Builds the join-meeting screen: inputs for the meeting number and the display name, three audio
 * and video switches saved to MeetingConfig, a history picker read from a JSON list in SPUtils,
 * and a face-beauty switch that opens a preview screen. createMainView binds every view and
 * listener. A shared text watcher enables the join button only while both fields hold text.
 * onClick checks the number's length, saves the name, copies the switch states into MeetManager's
 * local status, sets the static isJoin flag and calls joinMeeting, whose callback passes every
 * result to dealJoin. setMeetingNumber lets callers fill in the number after a short delay.
 */
package com.app.pv;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.app.AppActivity;
import com.app.MeetingConfig;
import com.app.db.LocalMeetingHistoryBean;
import com.app.db.LoginUser;
import com.app.meet.MeetManager;
import com.app.meeting.AppInputView;
import com.app.ui.JoinMeetingHistoryView;
import com.zenlenix.MeetingSwither;
import com.zenlenix.Utils;
import com.blankj.utilcode.util.SPUtils;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PVJoinMeeting extends BaseViewWrapper {

    View btn_login;
    AppInputView et_name;
    AppInputView et_metting;
    MeetingSwither cb_mic_on;
    MeetingSwither cb_speaker_on;
    MeetingSwither cb_camera_on;
    MeetingSwither cbFaceBeautyOn;
    FrameLayout flFUSetting;
    ImageView ivHistory;
    JoinMeetingHistoryView historyView;
    /**
     * Static, so every instance and any other class share it; it is set true just before
     * joinMeeting is called and is not reset in this class.
     */
    public static boolean isJoin = false;
    /**
     * Static list that is reloaded from the SPUtils key "historyList" in createMainView and on
     * each tap of the history icon, and emptied by the history view's clear action.
     */
    public static List<LocalMeetingHistoryBean> historyList;

    public PVJoinMeeting(final AppActivity baseActivity, boolean isIntent) {
        this(baseActivity);
        this.isIntent = isIntent;
    }
    public PVJoinMeeting(final AppActivity baseActivity) {
        super(baseActivity);

    }

    @Override
    public void onAttach(boolean isRecreate) {
        super.onAttach(isRecreate);
        // Runs only on a first attach, not a recreate, and needs the switch to be bound already,
        // so it does nothing before createMainView has run.
        if (!isRecreate && cbFaceBeautyOn != null) {
            cbFaceBeautyOn.setChecked(act.getFaceBeautyEnable());
        }
    }
    public boolean isIntent = false;
    @Override
    protected void createMainView(Context ctx) {
        super.createMainView(ctx);

        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        et_metting = (AppInputView) findViewById(R.id.et_meeting);
        et_metting.setAutoBlank(true);
        et_name = (AppInputView) findViewById(R.id.et_name);

        cb_mic_on = (MeetingSwither) findViewById(R.id.cb_mic_on);
        cb_speaker_on = (MeetingSwither) findViewById(R.id.cb_speaker_on);
        cb_camera_on = (MeetingSwither) findViewById(R.id.cb_camera_on);
        // The switches get their saved values before the shared listener is attached, so these
        // calls do not write the same values back to MeetingConfig.
        cb_speaker_on.setChecked(MeetingConfig.get().speakerOn());
        cb_camera_on.setChecked(MeetingConfig.get().noCamera());
        cb_mic_on.setChecked(MeetingConfig.get().autoMute());
        // One listener serves all three switches and picks the config key by comparing the
        // sender's identity with each field.
        CompoundButton.OnCheckedChangeListener l = (buttonView, isChecked) -> {
            if (buttonView == cb_mic_on) {
                MeetingConfig.get().setBool("key_auto_mute", isChecked);
            } else if (buttonView == cb_camera_on) {
                MeetingConfig.get().setBool("key_no_camera", isChecked);
            } else if (buttonView == cb_speaker_on) {
                MeetingConfig.get().setBool("key_speaker_on", isChecked);
            }
        };
        cb_mic_on.setOnCheckedChangeListener(l);
        cb_camera_on.setOnCheckedChangeListener(l);
        cb_speaker_on.setOnCheckedChangeListener(l);
        et_metting.attachBottomView(findViewById(R.id.btm_view));
        et_name.attachBottomView(findViewById(R.id.btm_view2));
        LoginUser u = LoginUser.get();

        // A saved meeting name wins; an empty or missing one falls back to the logged-in user's
        // name.
        String name = MeetingConfig.get().getString("key_meeting_name");
        if (TextUtils.isEmpty(name)) {
            et_name.setText(u.getName());
        } else {
            et_name.setText(name);
        }


        TextWatcher tw = new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int end) {

            }

            // Reads both fields whatever field fired, so an edit to either one updates the button.
            // Text here is not trimmed, so spaces alone enable the button, but onClick trims and
            // then rejects it.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String meetingNum = et_metting.getText().toString();
                String joinName = et_name.getText().toString();
                btn_login.setEnabled(!TextUtils.isEmpty(meetingNum) && !TextUtils.isEmpty(joinName));
            }
        };
        // Strip the clipboard content down to digits so a pasted meeting number fits the field
        et_metting.setOnLongClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence content = clip.getItemAt(0).coerceToText(act);
                String con = content + "";
                con = con.replaceAll(" ", "");

                StringBuffer res = new StringBuffer();
                for (int i = 0; i < con.length(); i++) {
                    Character c = con.charAt(i);
                    if (c >= '0' && c <= '9') {
                        res.append(c);
                    }
                }
                clipboard.setPrimaryClip(ClipData.newPlainText(null, res.toString()));
            }
            // Returning false lets the default long-click handling go on after the clipboard is
            // rewritten, so a clip such as "123 456-789" pastes as "123456789".
            return false;
        });
        et_name.addTextChangedListener(tw);
        et_metting.addTextChangedListener(tw);

        ivHistory = (ImageView) findViewById(R.id.iv_history);
        historyView = (JoinMeetingHistoryView) findViewById(R.id.history_view);
        ivHistory.setOnClickListener(v -> {
            // Parsed again on each tap, so entries saved after the screen was built still appear.
            historyList = JSONObject.parseArray(SPUtils.getInstance().getString("historyList"), LocalMeetingHistoryBean.class);

            List<LocalMeetingHistoryBean> reverseList = new ArrayList<>();

            // A reversed copy keeps the shared list in stored order while the picker shows the
            // last stored entry first.
            reverseList.addAll(historyList);
            Collections.reverse(reverseList);

            historyView.setList(reverseList);
            historyView.setVisibility(View.VISIBLE);
            // Hides the soft keyboard so it does not cover the history overlay.
            InputMethodManager imm = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        });
        historyView.setHistoryListener(new JoinMeetingHistoryView.HistoryListener() {
            @Override
            public void onClear() {
                historyView.setVisibility(View.GONE);
                ivHistory.setVisibility(View.GONE);
                // Stores an empty string rather than removing the key; the null fallback at load
                // time covers a value that parses to no list.
                SPUtils.getInstance().put("historyList", "");
                historyList.clear();
            }

            @Override
            public void onConfirm(String account) {
                et_metting.setText(account);
                // Moves the cursor to the end of the chosen number.
                et_metting.setSelection(et_metting.getText().length());
                historyView.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                historyView.setVisibility(View.GONE);
            }
        });

        historyList = JSONObject.parseArray(SPUtils.getInstance().getString("historyList"), LocalMeetingHistoryBean.class);

        // Nothing stored yet, so an empty list is used and the size check below can run.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        // The history icon shows only when at least one entry exists.
        if (historyList.size() != 0) {
            ivHistory.setVisibility(View.VISIBLE);
        } else {
            ivHistory.setVisibility(View.GONE);
        }
        flFUSetting = (FrameLayout) findViewById(R.id.fl_fu_setting);
        cbFaceBeautyOn = (MeetingSwither) findViewById(R.id.cb_facebeauty_on);
        flFUSetting.setOnClickListener(v -> {
            // With camera permission already granted, the preview opens at once; otherwise the
            // permission is requested first.
            int code = act.checkSelfPermission(Manifest.permission.CAMERA);
            if (code == PackageManager.PERMISSION_GRANTED) {
                // Stops a second preview being pushed if one is already on top of the stack.
                if (getPVC().getTopWrapper() instanceof PVFUPreview2) {
                    return;
                }
                getPVC().push(new PVFUPreview2(act));
            } else {
                // The callback is registered before the request is made and acts only on the
                // request code passed to requestPermissions below. A denial or empty result shows
                // the settings dialog instead.
                act.addRequestPermissionCallback((requestCode, permissions, grantResults) -> {
                    if (requestCode == 99999) {
                        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (getPVC().getTopWrapper() instanceof PVFUPreview2) {
                                return;
                            }
                            getPVC().push(new PVFUPreview2(act));
                        } else {
                            String camera = getString(R.string.txt_not_use_camera_error);
                            String cameraSettings = getString(R.string.txt_setting_camera_error);
                            act.showPermissionDialog(camera, cameraSettings);
                        }
                    }
                });
                act.requestPermissions(new String[]{Manifest.permission.CAMERA}, 99999);
            }
        });
        // Attached before the stored value is restored, so that restore can set the settings
        // frame's visibility through this listener.
        cbFaceBeautyOn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            flFUSetting.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            SPUtil.put(act, "fu_sp_file", "fu_enable", isChecked);
        });
        // Defaults to false when the preference has never been written.
        Boolean enable = (Boolean) SPUtil.get(act, "fu_sp_file", "fu_enable", false);
        cbFaceBeautyOn.setChecked(enable);
    }

    @Override
    protected void onClick(int id, View v) {

        if (R.id.btn_login == id) {
            // Disabled at once to block repeat taps. It is enabled again on each failure path: an
            // empty field, a bad length, or a join result other than 200.
            btn_login.setEnabled(false);
            // Both values are trimmed, so " 123456789 " counts as nine characters.
            String meetingNo = et_metting.getText().toString().trim();
            String joinName = et_name.getText().toString().trim();
            if (!TextUtils.isEmpty(meetingNo) && !TextUtils.isEmpty(joinName)) {
                // Meeting numbers are 9 or 10 characters long
                if (meetingNo.length() > 10 || meetingNo.length() < 9) {
                    // For example, an 8-character or 11-character number shows this toast and ends
                    // the attempt.
                    Utils.toast(R.string.tip_conference_number_length_error);
                    btn_login.setEnabled(true);
                    return;
                }
                // Writes the name only when it differs from the saved one.
                if (!TextUtils.equals(MeetingConfig.get().getString("key_meeting_name"), joinName)) {
                    MeetingConfig.get().setString("key_meeting_name", joinName);
                }
                // The local status is filled from the switches before joinMeeting runs, so the
                // join uses the user's choices.
                MeetManager.getInstance(act).localStatus.isCreateNewMeeting = false;
                MeetManager.getInstance(act).localStatus.isCameraOpen = cb_camera_on.isChecked();
                MeetManager.getInstance(act).localStatus.isSpeakerOpen = cb_speaker_on.isChecked();
                MeetManager.getInstance(act).localStatus.isMicOpen = cb_mic_on.isChecked();
                MeetManager.getInstance(act).localStatus.nickname = joinName;
                PVJoinMeeting.isJoin = true;
                MeetManager.getInstance(act).joinMeeting(meetingNo, joinName, "", false, (code, msg, meeting) -> {
                    // On 200 the button stays disabled; dealJoin is called for every code, success
                    // or not.
                    if (code != 200) {
                        btn_login.setEnabled(true);
                    }
                    MeetManager.getInstance(act).dealJoin(code, msg, meeting, true, null);
                });
            } else {
                btn_login.setEnabled(true);
            }
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_join_meeting;
    }

    public void setMeetingNumber(final String s) {
        // Posted 100 ms later on the calling thread's looper. The null checks let the call do
        // nothing if the input view is not bound yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (s != null && et_metting != null) {
                    et_metting.setText(s);
                    et_metting.setSelection(et_metting.getText().length());
                }

            }
        }, 100);

    }
}
