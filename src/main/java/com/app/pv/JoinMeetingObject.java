/*
 * Joins a meeting by posting the meeting number, display name and any entered password to
 * conference/join, then enters the room with the caller's JoinParameter. The public doLogin fills
 * in a default name and parameter and runs the Runnable from getLogInTask. The server's error code
 * then decides whether the join shows a password dialog, a waiting dialog, an end-meeting dialog,
 * a relogin or a plain error. The fields isJoinMeeting and joinClicked and the static enteringRoom
 * block a second request while one is pending, and the join task's success and error handlers
 * clear them. Subclasses react to a successful entry by overriding enterRoomOk.
 */
package com.app.pv;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.app.AppActivity;
import com.app.AppTask;
import com.app.Constant;
import com.app.MeetingConfig;
import com.app.TheApp;
import com.app.db.AppMeetingInfo;
import com.app.db.JoinMeetingBean;
import com.app.db.LocalMeetingHistoryBean;
import com.app.db.LoginUser;
import com.app.meeting.dialog.EndMeetingDialog;
import com.app.meeting.dialog.PasswordDialog;
import com.app.meeting.dialog.WaittingHolderDialog;
import com.zenlenix.BackTask;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.blankj.utilcode.util.SPUtils;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class JoinMeetingObject {
    /**
     * Set when the password dialog's OK starts a request, so a second OK is ignored until the join
     * task's success or error handler clears it.
     */
    boolean isJoinMeeting = false;
    /**
     * A second guard on the password dialog's OK, checked before isJoinMeeting; the join task's
     * success and error handlers clear it.
     */
    boolean joinClicked = false;
    /**
     * The parameter from the latest private doLogin call, handed to enterRoom once the join
     * succeeds.
     */
    JoinParameter para;
    PasswordDialog pd;
    /**
     * The task the password dialog's OK runs; it is replaced on every doLogin call, so the dialog,
     * though built once, always runs the newest task.
     */
    private Runnable pdLogin;
    /**
     * Keeps the meeting number as the caller typed it, spaces included, for the history entry;
     * meetingName is filled from the server's conference title.
     */
    String meetingNumber;
    String meetingName;
    /**
     * The password sent with the join request; it is cleared each time the password dialog is
     * shown and set only by a valid OK.
     */
    protected String inputed_pass;
    final AppActivity act;

    public JoinMeetingObject(AppActivity act) {
        this.act = act;
    }

    public void hidePasswordDlg() {
        if (pd == null) {
            return;
        }
        pd.dismiss();
    }

    /**
     * The display name falls back in order: the given name, the saved "key_meeting_name" setting,
     * then the logged-in user's name. Only the copy sent to the server has its spaces removed, so
     * "123 456 789" is posted as "123456789" while meetingNumber keeps the spaced form.
     */
    public void doLogin(String meeting_no, String meeting_name, JoinParameter para) {
        meetingNumber = meeting_no;
        meeting_no = meeting_no.replace(" ", "");
        if (TextUtils.isEmpty(meeting_name)) {
            meeting_name = MeetingConfig.get().getString("key_meeting_name");
            if(TextUtils.isEmpty(meeting_name)) {
                meeting_name = LoginUser.get().getName();
            }
        }
        // With no parameter, a default is built with is_create false. A given parameter only has
        // its user_name filled when that is null, so a caller's own name is kept, although the
        // request body still uses meeting_name.
        if (para == null) {
            para = new JoinParameter();
            para.user_name = meeting_name;
            para.is_create = false;
        }else if (para.user_name == null) {
            para.user_name = meeting_name;
        }
        // The first attempt runs at once without a password; a password dialog appears only if the
        // server answers with a code that asks for one.
        doLogin(false, getLogInTask(meeting_no, meeting_name), null, para);
    }

    /**
     * Options passed to enterRoom; is_create defaults to true here, but the default built by the
     * public doLogin sets it to false.
     */
    static public class JoinParameter {
        public String user_name;
        public boolean open_camera = false;
        public boolean open_audio = false;
        public boolean open_speaker = false;
        public boolean is_create = true;
    }

    /**
     * 登陆
     *
     * @param need_password
     * @param login
     * @param wrong_password
     * @param para
     */
    private void doLogin(boolean need_password, final Runnable login, String wrong_password, JoinParameter para) {
        // Both fields are stored before branching, so the dialog's onOk and the join result both
        // see the values of this call.
        this.para = para;
        this.pdLogin = login;
        if (!need_password) {
            login.run();
        } else {
            // Cleared so that a request made before the user presses OK carries no password from
            // an earlier attempt.
            inputed_pass = "";
            if (pd == null) {
                pd = new PasswordDialog(act, login) {
                    @Override
                    protected void onOk() {
                        // Both flags must be clear for a press to count. An input rejected by
                        // Constant.validPass clears them again so the user can correct it and
                        // retry.
                        if(joinClicked){
                            return;
                        }
                        joinClicked = true;
                        if(isJoinMeeting){
                            return;
                        }
                        isJoinMeeting = true;
                        String pass = tv_content.getText().toString().trim();
                        if (!Constant.validPass(pass, true)) {
                            joinClicked = false;
                            isJoinMeeting = false;
                            return;
                        }
                        inputed_pass = pass;
                        pdLogin.run();
                    }
                };
                // The dialog stays open after OK so a failed attempt can show a tip;
                // hidePasswordDlg closes it only when the join succeeds.
                pd.setOkDismiss(false);
                pd.show();
            } else {
                // A reused dialog has its text and tip cleared before it is shown again.
                pd.setContent("");
                pd.showWrongTip(null);
                pd.show();
            }
            // The tip is set after the clear above, so it is the only tip visible; a null argument
            // leaves the dialog without a tip.
            if (wrong_password != null) {
                pd.showWrongTip(wrong_password);
            }
        }
    }
    /**
     * Static, so it is shared by every instance. The login task sets it, its success and error
     * handlers clear it (and clear it again after 2000 ms), and endMeeting clears it too.
     */
    private static boolean enteringRoom = false;
    /**
     * Posts an empty body to conference/force/end/<mid>. Tab2Object.clicked is cleared on both
     * success and error. On success a given callback is called; otherwise the server's "msg" is
     * toasted if it is not empty.
     */
    static public void endMeeting(String mid, ResultCallback res) {
        enteringRoom = false;
        BackTask.post(new AppTask(null) {

            @Override
            protected String getURL() {
                return "conference/force/end/" + mid;
            }

            @Override
            protected void onError() {
                super.onError();
                Tab2Object.clicked = false;
            }

            @Override
            protected void onOk() throws Exception {
                Tab2Object.clicked = false;
                if (res != null) {
                    res.onOk();
                } else {
                    String msg = result.optString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        Utils.toast(msg);
                    }
                }
            }

            @Override
            protected String getMethod() {
                return "post";
            }

            @Override
            protected String getParameter() throws Exception {
                return "";
            }
        });
    }

    /**
     * 第一次登陆
     * @param meeting_no
     * @param meeting_name
     * @return
     */
    protected Runnable getLogInTask(String meeting_no, String meeting_name) {
        // Each run posts one join request and returns at once while enteringRoom is set. The
        // progress indicator is shown only when no password dialog exists, since the dialog is
        // already on screen otherwise.
        return new Runnable() {
            @Override
            public void run() {
                if(enteringRoom) return;
                enteringRoom = true;
                if (pd == null) {
                    act.showProgress();
                }
                BackTask.post(new AppTask(act) {
                    JoinMeetingBean ret;

                    @Override
                    protected String getParameter() throws Exception {
                        // The body is a JSON object with conferenceNo and userName, plus password
                        // only when one was entered.
                        JSONObject obj = new JSONObject();
                        obj.put("conferenceNo", meeting_no);
                        obj.put("userName", meeting_name);
                        if (!TextUtils.isEmpty(inputed_pass)) {
                            obj.put("password", inputed_pass);
                        }
                        return obj.toString();
                    }

                    @Override
                    protected Map<String, String> getHeader() {
                        Map<String, String> map = new HashMap<>();
                        // The same meeting number also goes in the X-Conference-No header, along
                        // with the configured device id.
                        map.put("X-Conference-No",meeting_no);
                        map.put("deviceId", MeetingConfig.get().getDevid());
                        return map;
                    }

                    @Override
                    protected void parseResult(JSONObject ret) throws Exception {
                        // Reads the response's "data" into a JoinMeetingBean and records its
                        // conference title as meetingName. If a password was entered, it is stored
                        // on the conference with passwordEnable set to 1 before the room is
                        // entered.
                        JSONObject data = ret.getJSONObject("data");
                        this.ret = Constant.gson.fromJson(data.toString(), JoinMeetingBean.class);
                        meetingName = this.ret.conference.title;
                        this.ret.makeMap();
                        if(this.ret.conference != null && !TextUtils.isEmpty(inputed_pass)){
                            this.ret.conference.password = inputed_pass;
                            this.ret.conference.passwordEnable = 1;
                        }
                        LoginUser.get().valid();
                    }

                    @Override
                    protected void onError() {
                        // Every error first clears the three guards, so any dialog opened below
                        // can start a new attempt.
                        enteringRoom = false;
                        isJoinMeeting = false;
                        joinClicked = false;
                        // No parsed response: a bad-network toast is shown 500 ms later and the
                        // base error handling runs.
                        if (result == null) {
                            TheApp.main_handler.postDelayed(() -> {
                                Utils.toast(R.string.tip_bad_network);
                            }, 500);
                            Log.e("enter click", "1 error");
                            Tab2Object.clicked = false;
                            super.onError();
                            return;
                        }
                        try {
                            // The server code picks the follow-up. Codes not handled here, and any
                            // exception while reading the response, fall through to the base error
                            // handling below.
                            int code = result.getInt("code");

                            // Both codes open a WaittingHolderDialog built from "data". Its doTask
                            // posts the same join body again and enters the room on success.
                            if (60005 == code || 60011 == code) {
                                AppMeetingInfo jmb = Constant.gson
                                        .fromJson(result.getJSONObject("data").toString(), AppMeetingInfo.class);
                                WaittingHolderDialog dialog = new WaittingHolderDialog(act, jmb) {
                                    @Override
                                    protected void onOk() {
                                        dismiss();
                                    }

                                    @Override
                                    protected void doTask() {
                                        BackTask.post(new AppTask(null) {

                                            @Override
                                            protected Map<String, String> getHeader() {
                                                Map<String, String> map = new HashMap<>();
                                                map.put("X-Conference-No",meeting_no);
                                                map.put("deviceId", MeetingConfig.get().getDevid());
                                                return map;
                                            }

                                            @Override
                                            protected void onError() {
                                                Log.e("enter click", "2 error");
                                                Tab2Object.clicked = false;
                                            }

                                            @Override
                                            protected String getParameter() throws Exception {
                                                JSONObject obj = new JSONObject();
                                                obj.put("conferenceNo", meeting_no);
                                                obj.put("userName", meeting_name);
                                                if (!TextUtils.isEmpty(inputed_pass)) {
                                                    obj.put("password", inputed_pass);
                                                }
                                                return obj.toString();
                                            }


                                            @Override
                                            protected void parseResult(JSONObject object) throws Exception {
                                                JSONObject data = object.getJSONObject("data");
                                                // This assigns the outer task's ret field, so the
                                                // retried join's result is the one used to enter the
                                                // room.
                                                ret = Constant.gson.fromJson(data.toString(), JoinMeetingBean.class);
                                                ret.makeMap();
                                                if(ret.conference != null && !TextUtils.isEmpty(inputed_pass)){
                                                    ret.conference.password = inputed_pass;
                                                    ret.conference.passwordEnable = 1;
                                                }
                                                LoginUser.get().valid();
                                            }

                                            @Override
                                            protected void onOk() throws Exception {
                                                // If the dialog was closed while the retry was
                                                // pending, the result is dropped and no room is
                                                // entered.
                                                if (!isShowing()) {
                                                    return;
                                                }
                                                dismiss();
                                                ret.enterRoom(act, para);
                                                enterRoomOk();
                                            }

                                            @Override
                                            protected String getMethod() {
                                                return "post";
                                            }

                                            @Override
                                            protected String getURL() {
                                                return "conference/join";
                                            }
                                        });
                                    }

                                    @Override
                                    protected void onCancel() {
                                        dismiss();
                                        if (!LoginUser.get().valid()) {
                                            act.getPVC().replace(new PVLogin(act));
                                        }
                                    }

                                    @Override
                                    protected void login(View v) {

                                    }
                                };
                                // For 60011 only the server message is shown, as the title, with
                                // the content hidden and no cancel button. For 60005 the message
                                // and a formatted content line are set only when data.type is "2".
                                // Any other type keeps the dialog's own texts.
                                if (60011 == code) {
                                    dialog.setTitle(result.getString("msg"));
                                    dialog.tv_content.setVisibility(View.GONE);
                                    dialog.showCancel(false);
                                } else if (60005 == code) {
                                    if(result.getJSONObject("data").getString("type").equalsIgnoreCase("2")){
                                        //需要等待主持人批准
                                        dialog.setTitle(result.getString("msg"));
                                        dialog.setContent(String.format(TheApp.sInst.getString(R.string.fmt_person_waitting_holder), result.getJSONObject("data").getString("title")));
                                    }
                                }
                                dialog.show();

                                return;
                            } else if (60006 == code) {
                                // Opens the password dialog with no tip and a fresh login task;
                                // enteringRoom was already cleared above, so the new task can run.
                                doLogin(true, getLogInTask(meeting_no, meeting_name), null, para);
                                return;
                            } else if (60007 == code || 60008 == code || 60009 == code) {

                            } else if (60010 == code) {    //需要结束会议
                                // Reads the room id, conference number and title from "data" and
                                // hands them to an EndMeetingDialog; Tab2Object.clicked is cleared
                                // first.
                                JSONObject data = result.getJSONObject("data");
                                String roomId = data.getString("roomId");
                                String conferenceNo = data.getString("conferenceNo");
                                String title = data.getString("title");
                                Tab2Object.clicked = false;
                                new EndMeetingDialog(act, roomId, conferenceNo, title, null).show();
                                return;
                            } else if (60012 == code) {
                                // Reopens the password dialog with the last entered password as
                                // the tip text. The argument is read before doLogin clears
                                // inputed_pass, so the old value is the one shown.
                                doLogin(true, getLogInTask(meeting_no, meeting_name),
                                        inputed_pass,
                                        para);
                                return;
                            } else if (60013 == code) {

                            }else if (401 == code) {
                                // Code 401 triggers LoginUser.relogin(true), and no error toast
                                // from the base handler follows.
                                LoginUser.relogin(true);
                                return;
                            }
                        } catch (Exception e) {
                            MyLog.LOGE(e);
                        }
                        super.onError();
                        // Cleared again 2000 ms later, after it was already cleared at the start
                        // of onError.
                        TheApp.main_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                enteringRoom = false;
                            }
                        },2000);
                    }

                    @Override
                    protected void onOk() throws Exception {
                        // Success clears the guards and closes any password dialog before the room
                        // is entered.
                        enteringRoom = false;
                        isJoinMeeting = false;
                        hidePasswordDlg();
                        // A history entry is kept only when PVJoinMeeting.isJoin is set. An equal
                        // entry is removed first and the new one is appended, so a repeat moves to
                        // the end. Past five entries the oldest is dropped: with five stored and a
                        // new number, the sixth is added and index 0 is removed.
                        if(PVJoinMeeting.isJoin){
                            LocalMeetingHistoryBean historyBean = new LocalMeetingHistoryBean();
                            historyBean.meetingNumber = meetingNumber;
                            historyBean.meetingName = meetingName;
                            for(int i = 0; i < PVJoinMeeting.historyList.size(); i++){
                                if(historyBean.equals(PVJoinMeeting.historyList.get(i))){
                                    PVJoinMeeting.historyList.remove(i);
                                    break;
                                }
                            }
                            PVJoinMeeting.historyList.add(historyBean);
                            if(PVJoinMeeting.historyList.size() > 5){
                                PVJoinMeeting.historyList.remove(0);
                            }
                            // The history is stored as a JSON string under "historyList".
                            SPUtils.getInstance().put("historyList", JSONArray.toJSONString(PVJoinMeeting.historyList));
                        }
                        // Cleared whether or not history was written, so a later join from
                        // elsewhere does not record history.
                        PVJoinMeeting.isJoin = false;
                        // enterRoomOk runs only after enterRoom, and joinClicked is cleared after
                        // both.
                        ret.enterRoom(act, para);
                        enterRoomOk();
                        joinClicked = false;
                        TheApp.main_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                enteringRoom = false;
                            }
                        },2000);
                    }

                    @Override
                    protected String getMethod() {
                        return "post";
                    }

                    @Override
                    protected String getURL() {
                        return "conference/join";
                    }
                });
            }
        };
    }

    /**
     * Called after enterRoom on both success paths, the direct join and the waiting-dialog retry;
     * the base version does nothing.
     */
    protected void enterRoomOk() {

    }
}
