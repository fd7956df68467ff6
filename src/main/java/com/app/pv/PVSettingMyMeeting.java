/*
 * Personal meeting settings form. createMainView shows the meeting number and loads the meeting
 * password, host password, early-entry and mute-on-join switches from LoginUser, where any nonzero
 * flag counts as on. Each password switch shows or hides its own input container. On OK, onClick
 * turns the switches into 0/1 flags, checks the length of each enabled password, and sends
 * everything with YBMeetingSDKProxy.modifyMeetingConfig. On success the server's MeetingInfo
 * values are copied into LoginUser and saved, and the page is popped.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.db.LoginUser;
import com.zenlenix.MeetingSwither;
import com.zenlenix.Utils;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.MeetingInfo;

/**
 * 个人会议号设置
 */
public class PVSettingMyMeeting extends BaseViewWrapper {
    EditText et_pass, etHostPassword;
    View pass_container;
    View hostPasswordContainer;
    MeetingSwither cb_meeting_pass, cbHostPassword;
    MeetingSwither cb_allow_pre_enter, cb_auto_mute;

    public PVSettingMyMeeting(AppActivity act) {
        super(act);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_my_meeting;
    }

    @Override
    protected void createMainView(Context frameLayout) {
        super.createMainView(frameLayout);
        et_pass = (EditText) findViewById(R.id.et_pass);
        cb_meeting_pass = (MeetingSwither) findViewById(R.id.cb_meeting_pass);
        pass_container = findViewById(R.id.pass_container);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        // Registered before the initial setChecked below, so from then on the password row's
        // visibility follows its switch.
        cb_meeting_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pass_container.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        TextView tvMyMeetingNo = (TextView) findViewById(R.id.tv_my_meeting_no);
        cb_allow_pre_enter = (MeetingSwither) findViewById(R.id.cb_allow_pre_enter);
        cb_auto_mute = (MeetingSwither) findViewById(R.id.cb_auto_mute);
        final LoginUser lu = LoginUser.get();
        if (lu.passwordEnable != 0) {
            cb_meeting_pass.setChecked(true);
            pass_container.setVisibility(View.VISIBLE);
            // The stored password is prefilled only when its flag is on; otherwise the field keeps
            // the layout's default.
            et_pass.setText(lu.password);
        } else {
            cb_meeting_pass.setChecked(false);
            pass_container.setVisibility(View.GONE);
        }
        tvMyMeetingNo.setText(lu.conferenceNo);
        cb_allow_pre_enter.setChecked(lu.allowEarlyEntry != 0);
        cb_auto_mute.setChecked(lu.muteJoinMeeting != 0);

        cbHostPassword = (MeetingSwither) findViewById(R.id.cb_host_password);
        etHostPassword = (EditText) findViewById(R.id.et_host_password);
        hostPasswordContainer = findViewById(R.id.fl_content_host_password);
        cbHostPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hostPasswordContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        if (lu.ownerPasswordEnable != 0) {
            cbHostPassword.setChecked(true);
            hostPasswordContainer.setVisibility(View.VISIBLE);
            etHostPassword.setText(lu.ownerPassword);
        } else {
            cbHostPassword.setChecked(false);
            hostPasswordContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClick(int resId, View v) {
        if (R.id.tv_ok == resId) {
            final LoginUser lu = LoginUser.get();
            int passwordEnable = cb_meeting_pass.isChecked() ? 1 : 0;
            final String password = et_pass.getText().toString();
            // Lengths 4 to 6 inclusive are required only when the switch is on. "123" and
            // "1234567" are rejected and "1234" passes; with the switch off, the text is sent
            // unchecked.
            if (1 == passwordEnable && (password.length() < 4 || password.length() > 6)) {
                Utils.toast(R.string.hint_input_pass);
                return;
            }
            int allowPreEnter = cb_allow_pre_enter.isChecked() ? 1 : 0;
            int autoMute = cb_auto_mute.isChecked() ? 1 : 0;
            final int hostPasswordEnable = cbHostPassword.isChecked() ? 1 : 0;
            final String hostPassword = etHostPassword.getText().toString();
            // The host password follows the same 4 to 6 rule. It is checked only after the meeting
            // password passes, so at most one toast shows per click.
            if (1 == hostPasswordEnable && (hostPassword.length() < 4 || hostPassword.length() > 6)) {
                Utils.toast(R.string.hint_input_pass);
                return;
            }
            act.showProgress();
            // Arguments go in this order: conference number, meeting password flag and text, host
            // password flag and text, early entry, a fixed 1, then mute on join.
            YBMeetingSDKProxy.modifyMeetingConfig(lu.conferenceNo, passwordEnable, password, hostPasswordEnable, hostPassword, allowPreEnter, 1, autoMute, new YBMeetingSDKProxy.SDKCallback<MeetingInfo>() {
                @Override
                public void onSuccess(MeetingInfo data) {
                    act.hideProgress();
                    // LoginUser takes the values the server returns rather than the ones just
                    // sent. This includes allowSelfUnmute, which has no switch on this page.
                    // save(false) then stores them before the page pops.
                    lu.passwordEnable = data.passwordEnable;
                    lu.password = data.password;
                    lu.ownerPasswordEnable = data.ownerPasswordEnable;
                    lu.ownerPassword = data.ownerPassword;
                    lu.allowEarlyEntry = data.allowEarlyEntry;
                    lu.allowSelfUnmute = data.allowSelfUnmute;
                    lu.muteJoinMeeting = data.muteJoinMeeting;
                    lu.save(false);
                    getPVC().pop();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // On error, nothing in LoginUser changes and the page stays open for another
                    // try.
                    act.hideProgress();
                    Utils.toast(errMsg);
                }
            });
        }
    }
}
