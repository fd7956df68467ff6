/*
 * Meeting-control settings page with four switches. Three switches are loaded from and written to
 * MeetingConfig, and the echo-cancel switch reads and writes the SDK meeting controller directly.
 * createMainView first sets each switch from its stored value and only then attaches one shared
 * listener. That listener writes each change as it happens, with no save step.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.app.AppActivity;
import com.app.MeetingConfig;
import com.zenlenix.MeetingSwither;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;

/**
 * 会控相关
 */
public class PVSettingMeeting extends BaseViewWrapper {
    MeetingSwither cb_auto_mute, cb_no_camera, cb_show_time, cbSelectEchoCancel;

    public PVSettingMeeting(AppActivity act) {
        super(act);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_meeting;
    }

    @Override
    protected void createMainView(Context frameLayout) {
        super.createMainView(frameLayout);
        cb_auto_mute = (MeetingSwither) findViewById(R.id.cb_auto_mute);
        cb_no_camera = (MeetingSwither) findViewById(R.id.cb_no_camera);
        cb_show_time = (MeetingSwither) findViewById(R.id.cb_show_time);
        cbSelectEchoCancel = (MeetingSwither) findViewById(R.id.cb_select_hw);
        cb_auto_mute.setChecked(MeetingConfig.get().autoMute());
        // The camera switch is inverted: checked means the camera is on. It therefore shows
        // !noCamera(), and the listener stores key_no_camera as !isChecked.
        cb_no_camera.setChecked(!MeetingConfig.get().noCamera());
        cb_show_time.setChecked(MeetingConfig.get().showTime());
        cbSelectEchoCancel.setChecked(SDK.getMeetingController().getEchoCancelHardware());
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            if (buttonView == cb_auto_mute) {
                MeetingConfig.get().setBool("key_auto_mute", isChecked);
            } else if (buttonView == cb_no_camera) {
                MeetingConfig.get().setBool("key_no_camera", !isChecked);
            } else if (buttonView == cb_show_time) {
                MeetingConfig.get().setBool("key_show_time", isChecked);
            } else if (buttonView == cbSelectEchoCancel) {
                SDK.getMeetingController().setEchoCancelHardware(isChecked);
            }
        };
        // Listeners are attached only after the initial setChecked calls, so loading the stored
        // values does not write them back.
        cb_show_time.setOnCheckedChangeListener(listener);
        cb_no_camera.setOnCheckedChangeListener(listener);
        cb_auto_mute.setOnCheckedChangeListener(listener);
        cbSelectEchoCancel.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onClick(int resId, View v) {

    }
}
