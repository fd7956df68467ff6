/*
 * Detail page for one past meeting from history. createMainView fills the text fields from the
 * AppMeetingInfo passed in. onClick offers three actions: re-entering the meeting, opening the
 * attendance record in a browser, or a menu with re-enter and delete. Every server call goes
 * through YBMeetingSDKProxy, with a progress indicator shown before the call and hidden in both
 * callbacks. Deleting first fetches the current MeetingInfo and then asks for confirmation in
 * doDelete; a successful delete pops this page. The visibility of btm_container is set once from
 * type and status, and it also decides whether the menu offers re-entering.
 */
package com.app.pv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.MeetingConfig;
import com.app.TheApp;
import com.app.db.AppMeetingInfo;
import com.app.db.LoginUser;
import com.app.meet.MeetManager;
import com.app.meeting.dialog.MessageDialog;
import com.app.meeting.dialog.OptionDialog;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.util.MyLog;

import java.util.LinkedList;
import java.util.List;

public class PVHistDetail extends BaseViewWrapper {

    TextView tv_start_time,tv_meeting_no,tv_continue_time,tv_meeting_holder,tv_name,tv_enter_time,tv_exit_time;
    TextView tv_end_time;
    View btn_login;
    View btm_container;
    final AppMeetingInfo meeting;
    final JoinMeetingObject join_meeting;
    final ResultCallback cb;
    public PVHistDetail(AppActivity act, AppMeetingInfo meeting,ResultCallback cb) {
        super(act);
        this.meeting = meeting;
        this.cb = cb;
        // The join helper is created here with a callback that pops this page once the room has
        // been entered.
        join_meeting = new JoinMeetingObject(act) {
            @Override
            protected void enterRoomOk() {
                getPVC().pop();
            }
        };
    }

    @Override
    protected void createMainView(Context ctx) {
        super.createMainView(ctx);
        btm_container = findViewById(R.id.btm_container);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_enter_time = (TextView) findViewById(R.id.tv_enter_time);
        tv_exit_time = (TextView) findViewById(R.id.tv_exit_time);
        tv_continue_time = (TextView)findViewById(R.id.tv_continue_time);
        tv_meeting_no = (TextView)findViewById(R.id.tv_meeting_no);
        tv_end_time= (TextView)findViewById(R.id.tv_end_time);
        tv_meeting_holder= (TextView)findViewById(R.id.tv_meeting_holder);
        // Both the start label and the enter label show enterTime.
        tv_start_time.setText(meeting.enterTime);
        tv_enter_time.setText(meeting.enterTime);
        tv_exit_time.setText(meeting.exitTime);
        // Timestamps are in milliseconds. For example, a span of 3725000 ms is 3725 s, which gives
        // 1 h, leaves 125 s for 2 min, and then 5 s, shown as 01:02:05. Hours are not capped, so a
        // span of 100 hours or more prints more than two hour digits.
        long duration = (meeting.ts_end-meeting.ts_start)/1000;
        int lh =(int) (duration/3600);
        duration -= lh*3600;
        int lm = (int) (duration/60);
        duration -= lm *60;
        int ls = (int) duration;
        tv_continue_time.setText(String.format("%02d:%02d:%02d",lh,lm,ls));
        tv_meeting_no.setText(meeting.conferenceNo);
        tv_meeting_holder.setText(meeting.ownerName);
        tv_name = (TextView)findViewById(R.id.tv_name );
        tv_name.setText(meeting.title);
        tv_end_time.setText(meeting.endTime);
        // Only these two type/status pairs hide the re-enter area; every other combination shows
        // it.
        if(meeting.type == 1&&meeting.status == 50){
            btm_container.setVisibility(View.GONE);
        }else if(meeting.type == 2&&meeting.status == 20){
            btm_container.setVisibility(View.GONE);
        }else{
            btm_container.setVisibility(View.VISIBLE);
        }
    }

    private void reenter() {
        // The join parameters are filled from the meeting config and the logged-in user; is_create
        // is true only when the meeting's owner id equals the current user id.
        JoinMeetingObject.JoinParameter parameter = new JoinMeetingObject.JoinParameter();
        parameter.open_audio = !MeetingConfig.get().autoMute();
        parameter.open_camera = !MeetingConfig.get().noCamera();
        parameter.user_name = LoginUser.get().getName();
        parameter.is_create = TextUtils.equals(meeting.ownerId, LoginUser.get().getUserId());
        // The join uses the conference number and the user's display name. The callback passes the
        // result to dealJoin and, for any code other than 200, re-enables the re-enter button that
        // onClick disabled.
        MeetManager.getInstance(act).joinMeeting(meeting.conferenceNo,
                LoginUser.get().getName(),"",false,(code,msg,joined)-> {
                    MeetManager.getInstance(act).dealJoin(code, msg, joined,true,null);
                    if(code != 200){
                        btn_login.setEnabled(true);
                    }
                });
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_his_detail;
    }

    @Override
    protected void onClick(int id, View v) {
        if(R.id.btn_login == id){
            // Disabling the button before the asynchronous join stops repeated taps from starting
            // several joins.
            btn_login.setEnabled(false);
            reenter();
        }else if(R.id.btn_ok == id){
            act.showProgress();
            // The attendance record is looked up by rtcRoomNo, and the returned string is added as
            // the code parameter of a download URL on the current SDK server.
            YBMeetingSDKProxy.getHistoryAttends(meeting.rtcRoomNo, new YBMeetingSDKProxy.SDKCallback<String>() {

                @Override
                public void onSuccess(String data) {
                    act.hideProgress();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = SDK.getCurrentUrl()+"/dratevio-conference/conference/download/detail?code="+data;
                    intent.setData(Uri.parse(url));
                    // A specific browser package is tried first. If starting it throws, the
                    // package restriction is cleared and any app that handles the URL is tried; a
                    // second failure is only logged.
                    try {
                        intent.setPackage("com.android.browser");
                        act.startActivity(intent);
                    }catch (Exception e){
                        MyLog.LOGE(e);
                        try {
                            intent.setPackage(null);
                            act.startActivity(intent);
                        }catch (Exception e2){
                            MyLog.LOGE(e2);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    act.hideProgress();
                    Utils.toast(msg);
                }
            });
        }else if( R.id.iv_more == id){
            List<String>list = new LinkedList<>();
            // Re-enter is offered only while the bottom area is visible, so the list has one or
            // two entries and delete is always last.
            if(btm_container.getVisibility()==View.VISIBLE) {
                list.add(act.getString(R.string.txt_meeting_again));
            }
            list.add(act.getString(R.string.txt_delete_meeting));
            OptionDialog dlg = new OptionDialog(act, android.R.style.Theme_DeviceDefault_NoActionBar, list.toArray(new String[0]), null) {
                @Override
                protected void onOption(int idx, String sel) {
                    dismiss();
                    // The choice is matched by its label text rather than by idx, because idx
                    // shifts when re-enter is absent.
                    if (act.getString(R.string.txt_meeting_again).equals(sel)) {
                        reenter();
                    } else if (act.getString(R.string.txt_delete_meeting).equals(sel)) {
                        act.showProgress();
                        // The current MeetingInfo is fetched by conferenceId before the
                        // confirmation dialog appears.
                        YBMeetingSDKProxy.getMeetingInfo(String.valueOf(meeting.conferenceId), new YBMeetingSDKProxy.SDKCallback<MeetingInfo>() {
                            @Override
                            public void onSuccess(MeetingInfo data) {
                                act.hideProgress();
                                doDelete(data);
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                act.hideProgress();
                                Utils.toast(msg);
                            }
                        });
                    }
                }
            };
            // This colours the last entry, which is always the delete option.
            dlg.setOptionColor(list.size()-1,0xFFF35B67);
            dlg.show();
        }
    }
    /**
     * Returns only the SDK base URL, without the attendance path used for btn_ok.
     */
    public String getAttendsUrl(){
        return SDK.getCurrentUrl();
    }

    /**
     * Asks for confirmation, ends the room by mi.roomId, and on success chains into doDelete,
     * which asks again before deleting.
     */
    void doEnd(MeetingInfo mi){
        MessageDialog dlg = new MessageDialog(act) {
            @Override
            protected void onOk() {
                act.showProgress();
                YBMeetingSDKProxy.overMeetingRoom(mi.roomId, new YBMeetingSDKProxy.SDKCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        act.hideProgress();
                        doDelete(mi);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        act.hideProgress();
                        Utils.toast(msg);
                    }
                });
            }
        };
        dlg.setTitle(R.string.tip_end_cur_meeting);
        // The dialog body repeats the title text, then a blank line, then fmt_end_meeting filled
        // with the owner name and conference number.
        dlg.setContent(String.format(TheApp.sInst.getString(R.string.tip_end_cur_meeting)+"\n\n"+String.format(act.getString(R.string.fmt_end_meeting),mi.ownerName,mi.conferenceNo)));
        dlg.show();
    }
    /**
     * Shows a delete confirmation, and the history record is removed only on OK. The record is
     * chosen by this page's meeting.rtcRoomNo, and success pops this page.
     */
    void doDelete(MeetingInfo mi){
        MessageDialog dlg = new MessageDialog(act){
            @Override
            protected void onOk() {
                act.showProgress();
                YBMeetingSDKProxy.deleteHistoryMeeting(meeting.rtcRoomNo,
                        new YBMeetingSDKProxy.SDKCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        act.hideProgress();
                       act.getPVC().pop();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        act.hideProgress();
                        Utils.toast(msg);
                    }
                });
            }
        };
        dlg.setTitle(R.string.txt_delete_meeting);
        dlg.setContent(act.getString(R.string.tip_delete_txt));
        dlg.show();
    }
}
