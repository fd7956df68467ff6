/*
 * Shows the details of one scheduled meeting and lets the user join it, open its agenda, or, as
 * owner, modify or delete it. createMainView fills the text views once from the AppMeetingInfo
 * given to the constructor, and onClick dispatches the three clickable views. Joining goes through
 * MeetManager, while the agenda and the more menu first refetch the meeting through
 * YBMeetingSDKProxy. showMore replaces the shared meeting_info field with the fresh copy, so the
 * later modify and delete steps act on the current status and roomId.
 */
package com.app.pv;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.Constant;
import com.app.TheApp;
import com.app.WebViewActivity;
import com.app.db.AppMeetingInfo;
import com.app.db.LoginUser;
import com.app.meet.MeetManager;
import com.app.meeting.dialog.EndMeetingDialog;
import com.app.meeting.dialog.MessageDialog;
import com.app.meeting.dialog.OptionDialog;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.melrarix.liteav.utils.Convert;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.util.MyLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class PVYuYueDetail extends BaseViewWrapper {

    TextView tv_name, tv_end_time, tv_start_time, tv_end_date, tv_meeting_no, tv_continue_time;
    TextView tv_meeting_pass;
    TextView tv_start_date;
    TextView tv_meeting_max;
    TextView tv_holder_pass;
    View btnOk;
    /**
     * Not invoked here; it is handed unchanged to PVYuYueMeeting when the user picks modify.
     */
    final ResultCallback callback;
    final JoinMeetingObject join_meeting;

    /**
     * Not final because showMore overwrites it with the server copy, and doCancel and doRealDelete
     * change its status and roomId in place.
     */
    AppMeetingInfo meeting_info;

    public PVYuYueDetail(AppActivity act, AppMeetingInfo ai, ResultCallback _callback) {
        super(act);
        callback = _callback;
        // The override pops this view off the controller stack once the room has been entered.
        join_meeting = new JoinMeetingObject(act) {
            @Override
            protected void enterRoomOk() {
                getPVC().pop();
            }
        };
        meeting_info = ai;
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_yuyue_meeting_detail;
    }

    @Override
    protected void createMainView(Context cx) {
        super.createMainView(cx);
        tv_name = findViewById(R.id.tv_name);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_continue_time = findViewById(R.id.tv_continue_time);
        tv_continue_time.setText(meeting_info.getContinueTime());
        tv_meeting_no = findViewById(R.id.tv_meeting_no);
        tv_meeting_pass = findViewById(R.id.tv_meeting_pass);
        tv_start_date = findViewById(R.id.tv_start_date);
        tv_end_date = findViewById(R.id.tv_end_date);
        tv_meeting_max = findViewById(R.id.tv_meeting_max);
        tv_holder_pass = findViewById(R.id.tv_holder_pass);
        // The password is shown only when passwordEnable is exactly 1; any other value sets null
        // text, which a TextView displays as empty.
        tv_meeting_pass.setText(meeting_info.passwordEnable == 1 ? meeting_info.password : null);
        tv_holder_pass.setText(meeting_info.ownerPassword);

        findViewById(R.id.tv_add_agenda).setOnClickListener(this);

        View more = findViewById(R.id.img_more);
        more.setOnClickListener(this);
        // The more menu is kept only when the current user id equals the owner id.
        if (!(LoginUser.get().getUserId().equals(meeting_info.ownerId))) {
            more.setVisibility(View.GONE);
        }

        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        tv_meeting_no.setText(meeting_info.conferenceNo);
        // An empty title is replaced by the owner name followed by a localized suffix string.
        tv_name.setText(TextUtils.isEmpty(meeting_info.title) ? meeting_info.ownerName + act.getString(R.string.txt_pre_meeting_title) : meeting_info.title);

        // Both times are parsed with Constant.sdf1 and split into a date field ("yyyy-MM-dd") and
        // a time field ("HH:mm"). If a parse throws, the error is only logged and the fields after
        // that parse are not set; a bad beginTime leaves all four unset.
        try {
            SimpleDateFormat fd = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat ft = new SimpleDateFormat("HH:mm");
            Date begin = Constant.sdf1.parse(meeting_info.beginTime);
            tv_start_date.setText(fd.format(begin));
            tv_start_time.setText(ft.format(begin));
            Date end = Constant.sdf1.parse(meeting_info.endTime);
            tv_end_date.setText(fd.format(end));
            tv_end_time.setText(ft.format(end));
        } catch (Throwable throwable) {
            MyLog.LOGE(throwable);
        }

    }

    @Override
    protected void onClick(int id, View v) {
        if (R.id.btn_ok == id) {
            act.showProgress();
            // Disabling the button blocks a second join while the request is in flight. It is
            // re-enabled only when code is not 200, so after a success it stays disabled. dealJoin
            // receives every result, whatever its code.
            btnOk.setEnabled(false);
            String roomName = meeting_info.conferenceNo;
            String nickName = LoginUser.get().getName();
            // The conference number serves as the room name and the logged-in user's name as the
            // nickname.
            MeetManager.getInstance(act).joinMeeting(roomName, nickName, "", false, (code, msg, r) -> {
                MeetManager.getInstance(act).dealJoin(code, msg, r, true, null);
                if (code != 200) {
                    btnOk.setEnabled(true);
                }
            });
        } else if (R.id.img_more == id) {
            showMore();
        } else if (R.id.tv_add_agenda == id) {
            // Without a cached agenda id, jump2Agenda refetches the meeting and opens the agenda
            // in WebViewActivity. The progress shown here is hidden by jumpToAgendaPage or by the
            // error handlers. With an id, the agenda URL loads in a PVBaseWebView pushed onto this
            // view's stack instead.
            if (TextUtils.isEmpty(meeting_info.agendaId)) {
                act.showProgress();
                jump2Agenda();
            } else {
                PVBaseWebView bw = new PVBaseWebView(act, null);
                getPVC().push(bw);
                bw.setTitle(R.string.txt_meeting_content);
                String baseUrl = SDK.getMeetingManager().getMeetingAgendaURL(meeting_info.id, 20, meeting_info.agendaId, LoginUser.get().getUserId(), TheApp.sInst.getCurrentLang(), meeting_info.agendaPermission);
                bw.loadURL(baseUrl);
            }
        }
    }

    private void showMore() {
        act.showProgress();
        // The menu is built only after a fresh fetch, so its options match the meeting's current
        // status. On error the progress is hidden, the message is toasted and no menu opens.
        YBMeetingSDKProxy.getMeetingInfo(meeting_info.id + "", new YBMeetingSDKProxy.SDKCallback<MeetingInfo>() {
            @Override
            public void onSuccess(MeetingInfo mi) {
                act.hideProgress();
                AppMeetingInfo ami = Convert.convertSDK2App(mi);
                meeting_info = ami;
                LinkedList<String> lls = new LinkedList<>();
                // Modify is offered only when the fetched status is 0, and delete is always added,
                // so the dialog has one or two entries.
                if (mi.status == 0) {
                    lls.add(act.getString(R.string.txt_meeting_modify));
                }
                lls.add(act.getString(R.string.txt_delete_meeting));
                new OptionDialog(act, android.R.style.Theme_DeviceDefault_NoActionBar, lls.toArray(new String[0]), null) {
                    @Override
                    protected void onOption(int postion, String value) {
                        dismiss();
                        // The choice is made by comparing the option text with the localized
                        // modify label; any other entry, which can only be delete, runs
                        // doRealDelete.
                        if (act.getString(R.string.txt_meeting_modify).equals(value)) {
                            // The editing view takes this view's place rather than stacking on it,
                            // and receives the refreshed meeting_info and the original callback.
                            getPVC().replace(new PVYuYueMeeting(act, meeting_info, callback));
                        } else {
                            doRealDelete();
                        }
                    }
                }.show();
            }

            @Override
            public void onError(int code, String msg) {
                act.hideProgress();
                Utils.toast(msg);
            }
        });
    }

    private void jump2Agenda() {
        YBMeetingSDKProxy.getMeetingInfo(String.valueOf(meeting_info.id), new YBMeetingSDKProxy.SDKCallback<MeetingInfo>() {
            @Override
            public void onSuccess(MeetingInfo mi) {
                // The agenda id counts as present only if it is non-empty and not the literal text
                // "null". Otherwise one is requested through getAgendaId before the URL is built.
                if (!TextUtils.isEmpty(mi.agendaId) && !"null".equals(mi.agendaId)) {
                    String baseUrl = SDK.getMeetingManager().getMeetingAgendaURL(mi.id, 20, mi.agendaId, LoginUser.get().getUserId(), TheApp.sInst.getCurrentLang(), mi.agendaPermission);
                    jumpToAgendaPage(baseUrl);
                } else {
                    YBMeetingSDKProxy.getAgendaId(mi.id, "dratevio", new YBMeetingSDKProxy.SDKCallback<String>() {
                        @Override
                        public void onSuccess(String agendaId) {
                            String baseUrl = SDK.getMeetingManager().getMeetingAgendaURL(mi.id, 20, agendaId, LoginUser.get().getUserId(), TheApp.sInst.getCurrentLang(), mi.agendaPermission);
                            jumpToAgendaPage(baseUrl);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            act.hideProgress();
                            Utils.toast(msg);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                act.hideProgress();
                Utils.toast(msg);
            }
        });
    }

    /**
     * Every successful path from jump2Agenda ends here, so the progress shown in onClick is hidden
     * first. An empty URL shows a tip instead of opening a page.
     */
    private void jumpToAgendaPage(String baseUrl) {
        act.hideProgress();
        if (!TextUtils.isEmpty(baseUrl)) {
            // The intent carries the URL and title as extras and targets WebViewActivity
            // explicitly by class.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("url", baseUrl);
            intent.putExtra("title", getString(R.string.txt_meeting_content));
            intent.setClass(act, WebViewActivity.class);
            try {
                act.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            Utils.toast(R.string.tip_cant_agenda);
        }
    }


    void doCancel(String roomId, String confId, String title, ResultCallback onOk) {
        // On confirmation, status is set to 0 before doRealDelete is re-entered. The second pass
        // therefore skips the status-10 branch and reaches the delete confirmation, instead of
        // opening this dialog again.
        new EndMeetingDialog(act, roomId, confId, title, new ResultCallback() {
            @Override
            public void onOk() {
                meeting_info.status = 0;
                doRealDelete();
            }
        }).show();
    }

    void doRealDelete() {
        // r is true only for status 10 with a non-empty roomId; in that case the end-meeting
        // dialog comes before any deletion.
        boolean r = meeting_info.status == 10 && !TextUtils.isEmpty(meeting_info.roomId);
        if (r) {
            doCancel(meeting_info.roomId, meeting_info.conferenceNo, meeting_info.title, new ResultCallback() {
                @Override
                public void onOk() {
                    meeting_info.roomId = null;
                }
            });
        } else {
            MessageDialog md = new MessageDialog(act) {
                @Override
                protected void onOk() {
                    act.showProgress();
                    // After the user confirms, the meeting is deleted by id, and on success this
                    // view is popped. Error code 60010 also opens the end-meeting dialog with the
                    // current roomId, conferenceNo and title. Confirming that dialog returns here
                    // with status 0.
                    YBMeetingSDKProxy.deleteMeeting(String.valueOf(meeting_info.id), new YBMeetingSDKProxy.SDKCallback<MeetingInfo>() {
                        @Override
                        public void onSuccess(MeetingInfo mi) {
                            act.hideProgress();
                            getPVC().pop();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            act.hideProgress();
                            Utils.toast(msg);
                            if (code == 60010) {
                                doCancel(meeting_info.roomId, meeting_info.conferenceNo, meeting_info.title, null);
                            }
                        }
                    });
                }
            };
            // The dialog is configured after its construction and shown last, so its onOk runs
            // only on the user's confirmation.
            md.setTitle(R.string.txt_delete_meeting);
            md.setContent(act.getString(R.string.tip_cancel_meeting));
            md.show();
        }
    }

    void doDelete() {

    }
}
