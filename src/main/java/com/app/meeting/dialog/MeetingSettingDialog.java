/*
 * A bottom-anchored panel of six switches mirroring the host-controlled meeting settings stored in
 * join_bean.conference, where 1 means on. When the user flips a switch it is mapped to a command
 * string, which is sent through activity.sendControlCmd while a progress indicator shows. On
 * success the matching conference field is updated; on error the switch is turned back without
 * firing its listener. setState applies server-sent commands with opByServer raised, so
 * onCheckedChanged does not echo them back. Turning on the share lock while a member shares can
 * first ask the host whether to stop that share.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.app.meet.MeetManager;
import com.zenlenix.MeetingSwither;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.meeting.ui.MemberEntity;
import com.dratevio.meeting.R;

public class MeetingSettingDialog extends AbsBaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    final MeetManager join_bean;
    MeetingSwither cb_lock_meeting;
    MeetingSwither cb_allow_self_unmute;
    MeetingSwither cb_enter_music;
    MeetingSwither cb_auto_mute;
    MeetingSwither cb_lock_record;
    MeetingSwither cb_lock_share;
    /**
     * Set by a click on the lock switch and cleared when its command finishes. A successful lock
     * command shows a toast only while this flag is set.
     */
    boolean opByMyself = false;
    /**
     * True only while setState runs, so server-driven setChecked calls send no command.
     */
    boolean opByServer = false;
    /**
     * Stays null when the context is not a MeetingMainActivity. sendCmd then returns without
     * sending anything.
     */
    MeetingMainActivity activity;

    public MeetingSettingDialog(Context context, MeetManager join_bean) {
        super(context, true);
        if (context instanceof MeetingMainActivity) {
            activity = (MeetingMainActivity) context;
        }
        setContentView(R.layout.dialog_meeting_setting);
        this.join_bean = join_bean;
        cb_lock_meeting = (MeetingSwither) findViewById(R.id.cb_lock_meeting);
        cb_allow_self_unmute = (MeetingSwither) findViewById(R.id.cb_allow_self_unmute);
        cb_enter_music = (MeetingSwither) findViewById(R.id.cb_enter_music);
        cb_auto_mute = (MeetingSwither) findViewById(R.id.cb_auto_mute);
        cb_lock_record = (MeetingSwither) findViewById(R.id.cb_lock_record);
        cb_lock_share = (MeetingSwither) findViewById(R.id.cb_lock_share);

        cb_enter_music.setChecked(join_bean.conference.playTips == 1);
        cb_allow_self_unmute.setChecked(join_bean.conference.allowSelfUnmute == 1);
        cb_auto_mute.setChecked(join_bean.conference.muteJoinMeeting == 1);
        // The lock switch starts checked here. show replaces this with lockedState before the
        // panel is visible.
        cb_lock_meeting.setChecked(true);
        cb_lock_record.setChecked(join_bean.conference.recordPermission == 1);
        cb_lock_share.setChecked(join_bean.conference.sharePermission == 1);

        // Listeners are attached only after the initial values are set, so loading the state sends
        // no commands.
        cb_enter_music.setOnCheckedChangeListener(this);
        cb_allow_self_unmute.setOnCheckedChangeListener(this);
        cb_auto_mute.setOnCheckedChangeListener(this);
        cb_lock_meeting.setOnCheckedChangeListener(this);
        cb_lock_record.setOnCheckedChangeListener(this);
        cb_lock_share.setOnCheckedChangeListener(this);

        // Only the lock switch reports clicks. This is what marks its change as made by the user.
        cb_lock_meeting.setOnClickListener(this);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        opByMyself = true;
    }

    @Override
    public void show() {
        super.show();
        // Each time the panel is shown, all six switches are re-read from join_bean with listeners
        // detached. For example, after onOk stores lockedState = 1, the next show checks the lock
        // switch without sending lockConference.
        cb_enter_music.setOnCheckedChangeListener(null);
        cb_allow_self_unmute.setOnCheckedChangeListener(null);
        cb_auto_mute.setOnCheckedChangeListener(null);
        cb_lock_meeting.setOnCheckedChangeListener(null);
        cb_lock_record.setOnCheckedChangeListener(null);
        cb_lock_share.setOnCheckedChangeListener(null);
        cb_enter_music.setChecked(join_bean.conference.playTips == 1);
        cb_allow_self_unmute.setChecked(join_bean.conference.allowSelfUnmute == 1);
        cb_auto_mute.setChecked(join_bean.conference.muteJoinMeeting == 1);
        cb_lock_meeting.setChecked(join_bean.conference.lockedState == 1);
        cb_lock_record.setChecked(join_bean.conference.recordPermission == 1);
        cb_lock_share.setChecked(join_bean.conference.sharePermission == 1);
        cb_enter_music.setOnCheckedChangeListener(this);
        cb_allow_self_unmute.setOnCheckedChangeListener(this);
        cb_auto_mute.setOnCheckedChangeListener(this);
        cb_lock_meeting.setOnCheckedChangeListener(this);
        cb_lock_record.setOnCheckedChangeListener(this);
        cb_lock_share.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, boolean b) {
        // Changes made by setState are server echoes, and nothing is sent for them.
        if (opByServer) {
            return;
        }
        String cmd = null;
        if (cb_lock_meeting == compoundButton) {
            // Each switch maps to a pair of commands; for example, checking the lock switch gives
            // lockConference and unchecking it gives unLockConference.
            cmd = b ? "lockConference" : "unLockConference";
        } else if (cb_lock_record == compoundButton) {
            cmd = b ? "recordPermissionForHost" : "recordPermissionForAll";
        } else if (cb_lock_share == compoundButton) {
            // A non-null result means some member is currently sharing. With no sharer, the
            // command is sent directly.
            if (activity.isExistSharedUser() != null) {
                boolean myself = b;
                // Only turning the share lock on while someone shares needs the extra checks
                // below. Turning it off falls through to sharePermissionsForAll.
                if (myself) {
                    final MemberEntity share_mem = activity.isExistSharedUser();
                    if (share_mem != null) {
                        // Only a host or co-host may lock sharing while someone shares. Anyone
                        // else gets a toast and the switch is flipped back.
                        if (activity.isHolderOrCoHolder()) {
                            // the current sharer is an ordinary member
                            boolean sharerIsMember = MeetingMainActivity.join_meeting_info.getRole(share_mem.getUserRTXId()) < 10;
                            if (sharerIsMember) {
                                // In the confirmation, ok keeps the current share and sends only
                                // the lock command. Cancel first stops the share for that member
                                // and then sends the same lock command.
                                MessageDialog dialog = new MessageDialog(activity) {
                                    @Override
                                    protected void onOk() {
                                        // Sets the switch to b with its listener detached, so this
                                        // line cannot trigger a second command.
                                        cb_lock_share.setOnCheckedChangeListener(null);
                                        cb_lock_share.setChecked(b);
                                        cb_lock_share.setOnCheckedChangeListener(MeetingSettingDialog.this);

                                        String cmd = b ? "sharePermissionsForHost" : "sharePermissionsForAll";
                                        sendCmd(cmd, compoundButton, b);
                                    }

                                    @Override
                                    protected void onCancel() {
                                        activity.sendControlCmd("stopShare", "stopShare", share_mem, null);

                                        String cmd = b ? "sharePermissionsForHost" : "sharePermissionsForAll";
                                        sendCmd(cmd, compoundButton, b);

                                        // Inside this anonymous MessageDialog, dismiss() closes
                                        // the confirmation itself. It is needed because overriding
                                        // onCancel replaces MessageDialog's default dismiss.
                                        dismiss();
                                    }
                                };
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContent(R.string.tip_lock_share);
                                // The ok button is labelled as not stopping the share and the
                                // cancel button as stopping it, matching onOk and onCancel above.
                                dialog.btn_ok.setText(R.string.txt_no_stop);
                                dialog.btn_cancel.setText(R.string.txt_stop);
                                dialog.show();
                            } else {
                                sendCmd(b ? "sharePermissionsForHost" : "sharePermissionsForAll", compoundButton, b);
                            }
                        } else {
                            Utils.toast(R.string.tip_have_user_shared);
                            // Reverts to !b with the listener detached, so the rejected change
                            // sends nothing.
                            cb_lock_share.setOnCheckedChangeListener(null);
                            cb_lock_share.setChecked(!b);
                            cb_lock_share.setOnCheckedChangeListener(this);
                            return;
                        }
                    }
                    // The sharer branch ends here. Any command for it has been sent above or is
                    // sent from the confirmation dialog.
                    return;
                }

                // Reached when the share lock is being turned off. Since b is false here, this
                // always selects sharePermissionsForAll.
                cmd = b ? "sharePermissionsForHost" : "sharePermissionsForAll";
            } else {
                cmd = b ? "sharePermissionsForHost" : "sharePermissionsForAll";
            }

        } else if (cb_auto_mute == compoundButton) {
            cmd = b ? "openMuteJoinMeeting" : "closeMuteJoinMeeting";
        } else if (cb_enter_music == compoundButton) {
            cmd = b ? "openPlayTips" : "closePlayTips";
        } else if (cb_allow_self_unmute == compoundButton) {
            cmd = b ? "allowSelfUnmute" : "forbidSelfUnmute";
        }
        // cmd stays null for an unmatched button, and sendCmd ignores an empty command.
        sendCmd(cmd, compoundButton, b);
    }

    /**
     * Maps a server command back onto its switch; an unknown command changes nothing. It does not
     * write to join_bean, and like any view update it must run on the UI thread.
     */
    public void setState(String cmd) {
        opByServer = true;
        if ("lockConference".equals(cmd)) {
            cb_lock_meeting.setChecked(true);
        } else if ("unLockConference".equals(cmd)) {
            cb_lock_meeting.setChecked(false);
        } else if ("recordPermissionForHost".equals(cmd)) {
            cb_lock_record.setChecked(true);
        } else if ("recordPermissionForAll".equals(cmd)) {
            cb_lock_record.setChecked(false);
        } else if ("sharePermissionsForHost".equals(cmd)) {
            cb_lock_share.setChecked(true);
        } else if ("sharePermissionsForAll".equals(cmd)) {
            cb_lock_share.setChecked(false);
        } else if ("openMuteJoinMeeting".equals(cmd)) {
            cb_auto_mute.setChecked(true);
        } else if ("closeMuteJoinMeeting".equals(cmd)) {
            cb_auto_mute.setChecked(false);
        } else if ("openPlayTips".equals(cmd)) {
            cb_enter_music.setChecked(true);
        } else if ("closePlayTips".equals(cmd)) {
            cb_enter_music.setChecked(false);
        } else if ("allowSelfUnmute".equals(cmd)) {
            cb_allow_self_unmute.setChecked(true);
        } else if ("forbidSelfUnmute".equals(cmd)) {
            cb_allow_self_unmute.setChecked(false);
        }
        opByServer = false;
    }

    private void sendCmd(String cmd, CompoundButton compoundButton, boolean b) {
        // An empty or null command, or a missing activity, returns without showing progress.
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The progress indicator shown here is hidden again in both callbacks.
        activity.showProgress(true);
        // On error the progress indicator is cleared and the switch returns to its previous
        // position, matching join_bean.
        activity.sendControlCmd(cmd, "", null, new ResultCallback() {
            @Override
            public void onError(String e) {
                activity.showProgress(false);
                compoundButton.setOnCheckedChangeListener(null);
                // Returns the switch to its previous position with the listener detached, so the
                // revert does not send the opposite command.
                compoundButton.setChecked(!b);
                compoundButton.setOnCheckedChangeListener(MeetingSettingDialog.this);
                if (cb_lock_meeting == compoundButton) {
                    opByMyself = false;
                }
            }

            @Override
            public void onOk() {
                activity.showProgress(false);
                if (cb_lock_meeting == compoundButton) {
                    // Stores 1 for on and 0 for off; turning the lock on stores lockedState = 1,
                    // which show reads back later.
                    join_bean.conference.lockedState = b ? 1 : 0;
                    if (opByMyself) {
                        Utils.toast(b ? R.string.tip_lock_ok : R.string.tip_unlock_ok);
                    }
                    opByMyself = false;
                } else if (cb_lock_record == compoundButton) {
                    join_bean.conference.recordPermission = b ? 1 : 0;
                } else if (cb_lock_share == compoundButton) {
                    join_bean.conference.sharePermission = b ? 1 : 0;
                } else if (cb_auto_mute == compoundButton) {
                    join_bean.conference.muteJoinMeeting = b ? 1 : 0;
                } else if (cb_enter_music == compoundButton) {
                    join_bean.conference.playTips = b ? 1 : 0;
                } else if (cb_allow_self_unmute == compoundButton) {
                    join_bean.conference.allowSelfUnmute = b ? 1 : 0;
                }
            }
        });
    }
}
