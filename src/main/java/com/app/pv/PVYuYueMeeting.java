/*
 * Creates or edits a scheduled meeting held in an AppMeetingInfo (mi). When the view is created,
 * the form is filled from mi. Pickers write back into mi as the user edits, and the OK button
 * validates mi and sends a copy of it to YBMeetingSDKProxy. A record whose id is 0 counts as new,
 * which decides the default switch values, the default duration text and whether submitInfo
 * creates or modifies. When mi has no agenda id, one is fetched both before submitting and before
 * the agenda page opens in a web view.
 */
package com.app.pv;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.Constant;
import com.app.TheApp;
import com.app.db.AppMeetingInfo;
import com.app.db.LoginUser;
import com.app.ui.TimePickerBuilder;
import com.zenlenix.MeetingSwither;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.beans.MeetingInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PVYuYueMeeting extends BaseViewWrapper {
    final AppMeetingInfo mi;
    final ResultCallback cb;
    View btn_ok;
    TextView tv_start_time, tv_continue_time;
    MeetingSwither cb_meeting_pass, cb_holder_pass, cb_allow_pre_enter, cb_auto_mute, cb_allow_self_unmute, cb_enter_music;
    EditText tv_content, et_pass, et_pass2;
    View line_pass, line_pass2;

    /**
     * A zero id means the meeting has not yet been created through the SDK proxy. submitInfo
     * applies the same test to the copied id to choose between create and modify.
     */
    private boolean isNew() {
        return 0 == mi.id;
    }

    public PVYuYueMeeting(AppActivity act, AppMeetingInfo mi,
                          ResultCallback cb) {
        super(act);
        this.cb = cb;
        // A null record is replaced by a blank one, so the rest of the view reads and writes mi
        // directly.
        this.mi = null != mi ? mi : new AppMeetingInfo();
        // The owner-password switch state is derived from whether an owner password is stored,
        // overriding any value already in ownerPasswordEnable; an empty or null password gives 0.
        this.mi.ownerPasswordEnable = TextUtils.isEmpty(this.mi.ownerPassword) ? 0 : 1;
    }

    @Override
    protected void createMainView(Context ctx) {
        super.createMainView(ctx);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        View start_time_container = findViewById(R.id.start_time_container);
        start_time_container.setOnClickListener(this);
        View continue_time_container = findViewById(R.id.continue_time_container);
        continue_time_container.setOnClickListener(this);
        cb_meeting_pass = (MeetingSwither) findViewById(R.id.cb_meeting_pass);
        cb_holder_pass = (MeetingSwither) findViewById(R.id.cb_holder_pass);
        cb_allow_pre_enter = (MeetingSwither) findViewById(R.id.cb_allow_pre_enter);
        cb_auto_mute = (MeetingSwither) findViewById(R.id.cb_auto_mute);
        cb_allow_self_unmute = (MeetingSwither) findViewById(R.id.cb_allow_self_unmute);
        cb_enter_music = (MeetingSwither) findViewById(R.id.cb_enter_music);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_continue_time = (TextView) findViewById(R.id.tv_continue_time);
        tv_content = (EditText) findViewById(R.id.tv_content);
        tv_content.addTextChangedListener(tw);
        findViewById(R.id.tv_add_agenda).setOnClickListener(this);
        LoginUser.get();
        line_pass = findViewById(R.id.pass_line);
        line_pass2 = findViewById(R.id.pass_line2);
        et_pass = (EditText) findViewById(R.id.et_pass);
        et_pass2 = (EditText) findViewById(R.id.et_pass2);
        // One listener serves both password switches: it shows or hides the divider and input that
        // belong to whichever switch fired. It is registered before fillForm so that the
        // setChecked calls there reach it.
        CompoundButton.OnCheckedChangeListener cl = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                View v = buttonView == cb_meeting_pass ? line_pass : line_pass2;
                EditText et = buttonView == cb_meeting_pass ? et_pass : et_pass2;
                v.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                et.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        };
        cb_holder_pass.setOnCheckedChangeListener(cl);
        cb_meeting_pass.setOnCheckedChangeListener(cl);
        fillForm();
        // New meetings show "1" plus the hour string, replacing the getContinueTime text that
        // fillForm wrote.
        if (isNew()) {
            tv_continue_time.setText("1" + getString(R.string.txt_hour));
        }
    }

    /**
     * Copies mi into the widgets. When there is no begin time, it first writes a default slot into
     * mi, so the form and the record agree.
     */
    private void fillForm() {
        // An empty title falls back to the user's name followed by the txt_yuyue_meeting string.
        if (TextUtils.isEmpty(mi.title)) {
            tv_content.setText(LoginUser.get().getName() + act.getString(R.string.txt_yuyue_meeting));
        } else {
            tv_content.setText(mi.title);
        }
        if (null == mi || null == mi.beginTime) {
            // default start: next half hour, lasting one hour
            Calendar c = Calendar.getInstance();
            // Rounds up to the next half hour: 10:20 becomes 10:30 and 10:45 becomes 11:00, while
            // a minute of exactly 30 stays at :30.
            int M = c.get(Calendar.MINUTE);
            if (M > 30) {
                c.add(Calendar.HOUR, 1);
                c.set(Calendar.MINUTE, 0);
            } else {
                c.set(Calendar.MINUTE, 30);
            }
            c.set(Calendar.SECOND, 0);
            // The end is set one hour after the start, and parseTime runs only after both strings
            // are written.
            mi.beginTime = Constant.sdf1.format(new Date(c.getTimeInMillis()));
            c.add(Calendar.HOUR, 1);
            mi.endTime = Constant.sdf1.format(new Date(c.getTimeInMillis()));
            mi.parseTime();
        }
        // The shown start text drops everything from the last ':' onward, so the final time field
        // is not displayed.
        int off = mi.beginTime.lastIndexOf(':');
        tv_start_time.setText(mi.beginTime.substring(0, off));
        tv_continue_time.setText(mi.getContinueTime());
        if (mi.passwordEnable == 1) {
            cb_meeting_pass.setChecked(true);
            et_pass.setText(mi.password);
        } else {
            cb_meeting_pass.setChecked(false);
        }
        if (mi.ownerPasswordEnable == 1) {
            cb_holder_pass.setChecked(true);
            et_pass2.setText(mi.ownerPassword);
        } else {
            cb_holder_pass.setChecked(false);
        }
        // New meetings start with early entry, self-unmute and mute-on-join switched on. Existing
        // ones reflect their stored flags, where any non-zero value counts as on.
        if(isNew()) {
            cb_allow_pre_enter.setChecked(true);
            cb_allow_self_unmute.setChecked(true);
            cb_auto_mute.setChecked(true);
        } else {
            cb_allow_pre_enter.setChecked(mi.allowEarlyEntry != 0);
            cb_allow_self_unmute.setChecked(mi.allowSelfUnmute != 0);
            cb_auto_mute.setChecked(mi.muteJoinMeeting != 0);
        }
        cb_enter_music.setChecked(mi.playTips != 0);
    }

    /**
     * Validates the form and submits it. The switch flags are copied into mi before any check, so
     * a validation failure returns with mi already changed but nothing sent.
     */
    private void doOk() {
        mi.allowSelfUnmute = cb_allow_self_unmute.isChecked() ? 1 : 0;
        mi.allowEarlyEntry = cb_allow_pre_enter.isChecked() ? 1 : 0;
        mi.playTips = cb_enter_music.isChecked() ? 1 : 0;
        mi.muteJoinMeeting = cb_auto_mute.isChecked() ? 1 : 0;
        mi.passwordEnable = cb_meeting_pass.isChecked() ? 1 : 0;
        mi.ownerPasswordEnable = cb_holder_pass.isChecked() ? 1 : 0;
        // An enabled password must be at least 4 characters after trimming; otherwise the user is
        // told, focus moves to the field and nothing is submitted. A disabled password is cleared
        // to null.
        if (mi.passwordEnable == 1) {
            mi.password = et_pass.getText().toString().trim();
            if (mi.password.length() < 4) {
                Utils.toast(R.string.hint_input_pass);
                et_pass.requestFocus();
                return;
            }
        } else {
            mi.password = null;
        }
        if (mi.ownerPasswordEnable == 1) {
            mi.ownerPassword = et_pass2.getText().toString().trim();
            if (mi.ownerPassword.length() < 4) {
                Utils.toast(R.string.hint_input_pass);
                et_pass2.requestFocus();
                return;
            }
        } else {
            mi.ownerPassword = null;
        }
        // A blank title gets the same default as in fillForm.
        mi.title = tv_content.getText().toString().trim();
        if (TextUtils.isEmpty(mi.title)) {
            mi.title = LoginUser.get().getName() + act.getString(R.string.txt_yuyue_meeting);
        }
        long ts;
        boolean b = TextUtils.isEmpty(mi.beginTime);
        if (b) {
            Utils.toast(R.string.err_no_start_time);
            return;
        } else {
            // A start already in the past is refused: a start of 09:00 while the clock reads 09:05
            // shows tip_bad_meeting_time and returns.
            mi.getTSTimeIfNeeded();
            ts = System.currentTimeMillis();
            if (mi.ts_start < ts) {
                Utils.toast(R.string.tip_bad_meeting_time);
                return;
            }
        }
        if (TextUtils.isEmpty(mi.endTime)) {
            Utils.toast(R.string.err_no_continue_time);
            return;
        }
        // Past this point every path ends in hideProgress, either in a callback below or inside
        // submitInfo.
        act.showProgress();
        // The SDK receives a separate MeetingInfo. Agenda permission and self-conference use are
        // always sent as 0 and type as 1, whatever mi holds.
        MeetingInfo info = new MeetingInfo();
        info.id = mi.id;
        info.title = mi.title;
        info.beginTime = mi.beginTime;
        info.endTime = mi.endTime;
        info.allowEarlyEntry = mi.allowEarlyEntry;
        info.muteJoinMeeting = mi.muteJoinMeeting;
        info.allowSelfUnmute = mi.allowSelfUnmute;
        info.playTips = mi.playTips;
        info.passwordEnable = mi.passwordEnable;
        info.ownerPasswordEnable = mi.ownerPasswordEnable;
        info.agendaPermission = 0;
        info.useSelfConference = 0;
        info.type = 1;

        // Passwords are attached only when enabled, so a disabled password is left unset on the
        // copy.
        if (0 != info.passwordEnable) {
            info.password = mi.password;
        }
        if (info.ownerPasswordEnable != 0) {
            info.ownerPassword = mi.ownerPassword;
        }
        // Without an agenda id, one is requested first and submission continues from the success
        // callback. An error hides the progress and shows the SDK's message.
        if (TextUtils.isEmpty(mi.agendaId)) {
            YBMeetingSDKProxy.getAgendaId(mi.id, "dratevio", new YBMeetingSDKProxy.SDKCallback<String>() {
                @Override
                public void onSuccess(String agendaId) {
                    info.agendaId = agendaId;
                    submitInfo(info);
                }

                @Override
                public void onError(int code, String desc) {
                    act.hideProgress();
                    Utils.toast(desc);
                }
            });
        } else {
            info.agendaId = mi.agendaId;
            submitInfo(info);
        }
    }

    /**
     * Creates the meeting when the copied id is 0 and otherwise modifies it. After a create, the
     * returned id, conference number and agenda id are copied back into mi and this view is
     * replaced by PVYuYueDetail for mi. After a modify, this view is popped.
     */
    private void submitInfo(MeetingInfo info) {
        if (0 == info.id) {
            YBMeetingSDKProxy.createMeeting(info, new YBMeetingSDKProxy.SDKCallback<MeetingInfo>() {
                @Override
                public void onSuccess(MeetingInfo data) {
                    act.hideProgress();
                    mi.ownerId = LoginUser.get().getUserId();
                    mi.conferenceNo = data.conferenceNo;
                    mi.id = data.id;
                    mi.agendaId = data.agendaId;
                    Utils.toast(R.string.tip_yuyue_meeting_ok);
                    act.getPVC().replace(new PVYuYueDetail(act, mi, null));
                }

                @Override
                public void onError(int code, String desc) {
                    act.hideProgress();
                    Utils.toast(desc);
                }
            });
        } else {
            YBMeetingSDKProxy.modifyMeeting(info, new YBMeetingSDKProxy.SDKCallback<MeetingInfo>() {
                @Override
                public void onSuccess(MeetingInfo data) {
                    act.hideProgress();
                    mi.ownerId = LoginUser.get().getUserId();
                    Utils.toast(R.string.tip_modify_meeting_ok);
                    act.getPVC().pop();
                }

                @Override
                public void onError(int code, String desc) {
                    act.hideProgress();
                    Utils.toast(desc);
                }
            });
        }
    }

    @Override
    protected void onClick(int id, View v) {
        // The keyboard is hidden before any picker, page or submission starts.
        Utils.hideIME(act);
        if (R.id.tv_add_agenda == id) {
            // The agenda page needs an agenda id. When mi has none, one is fetched and stored in
            // mi, so later taps and doOk reuse it instead of asking again.
            if (TextUtils.isEmpty(mi.agendaId)) {
                act.showProgress();
                YBMeetingSDKProxy.getAgendaId(mi.id, "dratevio", new YBMeetingSDKProxy.SDKCallback<String>() {
                    @Override
                    public void onSuccess(String agendaId) {
                        act.hideProgress();
                        mi.agendaId = agendaId;
                        PVBaseWebView pv = new PVBaseWebView(act, null);
                        getPVC().push(pv);
                        pv.setTitle(R.string.txt_meeting_content);
                        String url = SDK.getMeetingManager().getMeetingAgendaURL(mi.id, 20, mi.agendaId, LoginUser.get().getUserId(), TheApp.sInst.getCurrentLang(), mi.agendaPermission);
                        pv.loadURL(url);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        act.hideProgress();
                        Utils.toast(desc);
                    }
                });
            } else {
                PVBaseWebView pv = new PVBaseWebView(act, null);
                getPVC().push(pv);
                pv.setTitle(R.string.txt_meeting_content);
                String url = SDK.getMeetingManager().getMeetingAgendaURL(mi.id, 20, mi.agendaId, LoginUser.get().getUserId(), TheApp.sInst.getCurrentLang(), mi.agendaPermission);
                pv.loadURL(url);
            }
        } else if (R.id.btn_ok == id) {
            doOk();
        } else if (R.id.start_time_container == id) {
            // The picker shows year, month, day, hour and minute columns, with seconds hidden, and
            // can be dismissed by tapping outside it.
            new TimePickerBuilder(act, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The current duration is measured first so that the new start keeps it: a
                    // 90-minute meeting moved to 14:00 ends at 15:30. A zero duration is replaced
                    // by one hour, and the duration text is reset to match.
                    mi.getTSTimeIfNeeded();
                    long off = mi.ts_end - mi.ts_start;
                    if (off == 0) {
                        off = 1000 * 60 * 60;
                        tv_continue_time.setText("1" + act.getString(R.string.txt_hour) + " 0" + act.getString(R.string.txt_min));
                    }
                    // Both strings and both timestamps are updated together, so later duration and
                    // past-start checks see the new values.
                    mi.beginTime = Constant.sdf1.format(date);
                    tv_start_time.setText(Constant.sdf3.format(date));
                    mi.ts_start = date.getTime();
                    mi.ts_end = mi.ts_start + off;
                    mi.endTime = Constant.sdf1.format(new Date(mi.ts_end));
                    long ts = System.currentTimeMillis();
                    // A past start only triggers a warning here; doOk is where it is refused.
                    if (mi.ts_start < ts) {
                        Utils.toast(R.string.tip_bad_meeting_time);
                    }
                }
            }).isCyclic(false).setCancelText(act.getString(android.R.string.cancel)).setSubmitText(act.getString(android.R.string.ok))
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setOutSideCancelable(true).build().show();
        } else if (R.id.continue_time_container == id) {
            final String txt_h = act.getString(R.string.txt_hour);
            final String txt_min = act.getString(R.string.txt_min);
            OnOptionsSelectListener ls = new OnOptionsSelectListener() {
                // options1 is the hour index and option2 the minute index. The 0-hour row lacks
                // the 0-minute entry, so its index shifts by one: (0,0) is 15 minutes = 900000 ms,
                // (0,2) is 45 minutes, and (2,1) is 2 h 15 min = 8100000 ms. The end time is the
                // begin time plus that offset.
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View view) {
                    //选中的时间转成毫秒
                    long offset = options1 * 1000 * 60 * 60l + (0 == options1 ? option2 + 1 : option2) * 15 * 1000 * 60l;
                    // A zero offset leaves both mi and the label unchanged.
                    if (0 == offset) {
                        return;
                    }
                    // An empty begin time counts from 0. A begin time that fails to parse leaves
                    // endTime unchanged, but the label below is still updated.
                    try {
                        long ts = TextUtils.isEmpty(mi.beginTime) ? 0 : Constant.sdf1.parse(mi.beginTime).getTime();
                        long ts_end = ts + offset;
                        mi.endTime = Constant.sdf1.format(new Date(ts_end));
                    } catch (Exception e) {
                    }
                    tv_continue_time.setText(String.format("%d%s %d%s", options1, txt_h, (0 == options1 ? option2 + 1 : option2) * 15, txt_min));

                    mi.getTSTime();
                }
            };
            OptionsPickerBuilder pb = new OptionsPickerBuilder(act, ls)
                    .setCancelText(act.getString(android.R.string.cancel))
                    .setSubmitText(act.getString(android.R.string.ok))
                    .setOutSideCancelable(true);
            OptionsPickerView picker = pb.build();
            // Hours 0 to 23 form the first column and minutes 0, 15, 30 and 45 the second. Every
            // row except hour 0 shares the same minute list.
            List<String> h = new LinkedList<>();
            for (int i = 0; i < 24; i++) {
                h.add(String.valueOf(i) + txt_h);
            }
            List<String> m = new LinkedList<>();
            for (int i = 0; i < 60; i += 15) {
                m.add(String.valueOf(i) + txt_min);
            }
            // the 0-hour row has no "0 min" entry
            List<List<String>> m3 = new LinkedList<>();
            for (int i = 0; i < h.size(); i++) {
                if (i == 0) {
                    // The list is copied before its first entry is removed, so the shared list
                    // used by the other rows keeps its 0-minute entry.
                    List<String> m5 = new LinkedList<>(m);
                    m5.remove(0);
                    m3.add(m5);
                } else {
                    m3.add(m);
                }
            }
            picker.setPicker(h, m3);
            picker.show();
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_yuyue_meeting;
    }

    /**
     * Only onTextChanged acts, and it reads the EditText rather than s. A title made only of
     * spaces disables OK, although doOk would still fill in a default title.
     */
    final TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btn_ok.setEnabled(!TextUtils.isEmpty(tv_content.getText().toString().trim()));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
