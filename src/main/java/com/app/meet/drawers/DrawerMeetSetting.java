/*
 * Shows six meeting-setting switches and turns the user's switch changes into calls on
 * MeetSettingCallback. A switch that is checked stands for the setting being on, or for the
 * permission being kept for the host. setData stores the meeting and show copies its conference
 * values onto the switches. setState applies one named change coming from the server. Both paths
 * change the switches without reporting back through the callback. show dereferences the stored
 * meeting, so setData has to come first.
 */
package com.app.meet.drawers;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.MeetSettingCallback;
import com.zenlenix.MeetingSwither;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.EnteredMeeting;

//会议设置开关视图，开关变化通过回调接口传出
public class DrawerMeetSetting extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    /**
     * Each switch is found in init after the layout is inflated, so none of them is null once the
     * constructor returns.
     */
    MeetingSwither cb_lock_meeting;
    MeetingSwither cb_allow_self_unmute;//允许成员自己打开麦克风
    MeetingSwither cb_enter_music;
    MeetingSwither cb_auto_mute;
    MeetingSwither cb_lock_record;
    MeetingSwither cb_lock_share;
    //控制开关回调
    MeetSettingCallback callback;
    //是否自己执行操作
    boolean opByMyself = false;
    //是否服务器执行操作
    boolean opByServer = false;
    /**
     * Stays null until setData is called, and only show reads it.
     */
    EnteredMeeting join_bean;

    /**
     * init runs inside the constructor, so the switches are ready before setData, show or setState
     * can be called.
     */
    public DrawerMeetSetting(Context context, DialogType tag, MeetSettingCallback callback) {
        super(context);
        setTag(tag);
        this.callback = callback;
        init();
    }


    /**
     * this is registered as the listener on all six switches, and onCheckedChanged tells them
     * apart by reference.
     */
    public void init() {
        View.inflate(getContext(), R.layout.drawer_meet_setting, this);
        CheckBox ins = new CheckBox(getContext());

        cb_lock_meeting = (MeetingSwither) findViewById(R.id.cb_lock_meeting);
        cb_allow_self_unmute = (MeetingSwither) findViewById(R.id.cb_allow_self_unmute);
        cb_enter_music = (MeetingSwither) findViewById(R.id.cb_enter_music);
        cb_auto_mute = (MeetingSwither) findViewById(R.id.cb_auto_mute);
        cb_lock_record = (MeetingSwither) findViewById(R.id.cb_lock_record);
        cb_lock_share = (MeetingSwither) findViewById(R.id.cb_lock_share);
        cb_enter_music.setOnCheckedChangeListener(this);
        cb_allow_self_unmute.setOnCheckedChangeListener(this);
        cb_auto_mute.setOnCheckedChangeListener(this);
        cb_lock_meeting.setOnCheckedChangeListener(this);
        cb_lock_record.setOnCheckedChangeListener(this);
        cb_lock_share.setOnCheckedChangeListener(this);
    }

    /**
     * Only stores the meeting, so the switches do not change until show is called.
     */
    public void setData(EnteredMeeting join_bean) {
        this.join_bean = join_bean;

    }

    public void show() {
        // The listeners are taken off first because setChecked calls the listener when the state
        // changes. Without this, show would send the meeting's current settings back through the
        // callback as if the user had changed them.
        cb_enter_music.setOnCheckedChangeListener(null);
        cb_allow_self_unmute.setOnCheckedChangeListener(null);
        cb_auto_mute.setOnCheckedChangeListener(null);
        cb_lock_meeting.setOnCheckedChangeListener(null);
        cb_lock_record.setOnCheckedChangeListener(null);
        cb_lock_share.setOnCheckedChangeListener(null);
        // Only the value 1 turns a switch on. For example, lockedState 1 checks the lock switch,
        // and 0 or any other value clears it.
        cb_enter_music.setChecked(join_bean.conference.playTips == 1);
        cb_allow_self_unmute.setChecked(join_bean.conference.allowSelfUnmute == 1);
        cb_auto_mute.setChecked(join_bean.conference.muteJoinMeeting == 1);
        cb_lock_meeting.setChecked(join_bean.conference.lockedState == 1);
        cb_lock_record.setChecked(join_bean.conference.recordPermission == 1);
        cb_lock_share.setChecked(join_bean.conference.sharePermission == 1);
        // The listeners are put back only after all six switches are set, so later changes by the
        // user are reported again.
        cb_enter_music.setOnCheckedChangeListener(this);
        cb_allow_self_unmute.setOnCheckedChangeListener(this);
        cb_auto_mute.setOnCheckedChangeListener(this);
        cb_lock_meeting.setOnCheckedChangeListener(this);
        cb_lock_record.setOnCheckedChangeListener(this);
        cb_lock_share.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setState raises this flag around its own setChecked calls, and those calls arrive here
        // on the same thread before setState clears it.
        if (opByServer) {
            return;
        }
        // Each switch is matched by reference to exactly one callback method, and isChecked is
        // passed through unchanged.
        if (cb_lock_meeting == buttonView) {
            callback.lock(isChecked);
        } else if (cb_lock_record == buttonView) {
            callback.recordStatus(isChecked);
        } else if (cb_lock_share == buttonView) {
            callback.lockShare(isChecked);
        } else if (cb_auto_mute == buttonView) {
            callback.entryMute(isChecked);
        } else if (cb_enter_music == buttonView) {
            callback.playTips(isChecked);
        } else if (cb_allow_self_unmute == buttonView) {
            callback.selfUnMute(isChecked);
        }
    }


    /**
     * Maps a server state name onto one switch. Each setting has an on name and an off name, and
     * an unknown name changes nothing. opByServer is marked while any state is applied, so
     * onCheckedChanged does not report the server's change back through callback.
     */
    public void setState(String state) {
        opByServer = true;
        if ("lockConference".equals(state)) {
            opByServer = true;
            cb_lock_meeting.setChecked(true);
        } else if ("unLockConference".equals(state)) {
            opByServer = true;
            cb_lock_meeting.setChecked(false);
        } else if ("recordPermissionForHost".equals(state)) {
            // A "ForHost" name checks the switch and a "ForAll" name clears it, the same meaning
            // show gives to a value of 1.
            cb_lock_record.setChecked(true);
        } else if ("recordPermissionForAll".equals(state)) {
            cb_lock_record.setChecked(false);
        } else if ("sharePermissionsForHost".equals(state)) {
            cb_lock_share.setChecked(true);
        } else if ("sharePermissionsForAll".equals(state)) {
            cb_lock_share.setChecked(false);
        } else if ("openMuteJoinMeeting".equals(state)) {
            cb_auto_mute.setChecked(true);
        } else if ("closeMuteJoinMeeting".equals(state)) {
            cb_auto_mute.setChecked(false);
        } else if ("openPlayTips".equals(state)) {
            cb_enter_music.setChecked(true);
        } else if ("closePlayTips".equals(state)) {
            cb_enter_music.setChecked(false);
        } else if ("allowSelfUnmute".equals(state)) {
            cb_allow_self_unmute.setChecked(true);
        } else if ("forbidSelfUnmute".equals(state)) {
            cb_allow_self_unmute.setChecked(false);
        }
        // The flag is cleared after the if chain, so a later tap by the user goes through
        // onCheckedChanged normally.
        opByServer = false;
    }
}
