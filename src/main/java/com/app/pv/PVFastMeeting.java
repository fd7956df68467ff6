/*
 * Runs the quick meeting screen: switches for opening the camera, using the fixed personal meeting
 * number, and face beauty, plus a button that creates and joins a meeting. The beauty setting
 * entry opens PVFUPreview2, asking for camera permission first when needed. The beauty switch
 * shares the "fu_enable" preference with that screen, and onAttach re-reads the activity's flag
 * when this screen shows again after it. The join button stays disabled while a request is in
 * progress and is re-enabled after a create error or a failed join.
 */
package com.app.pv;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media.R;

import com.app.AppActivity;
import com.app.Constant;
import com.app.MeetingConfig;
import com.app.db.LoginUser;
import com.app.meet.MeetManager;
import com.zenlenix.MeetingSwither;
import com.zenlenix.Utils;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.util.SPUtil;

import java.util.Date;

public class PVFastMeeting extends BaseViewWrapper {

    /**
     * Its enterRoomOk pops this screen once the room has been entered.
     */
    final JoinMeetingObject join_meeting;
    public PVFastMeeting(AppActivity act) {
        super(act);
        join_meeting=new JoinMeetingObject(act) {

            @Override
            protected void enterRoomOk() {
                PVFastMeeting.this.getPVC().pop();
            }
        };
    }
    @Override
    public void onAttach(boolean isInit) {
        super.onAttach(isInit);
        // When re-shown rather than first built (for example after PVFUPreview2 pops), the switch
        // takes the flag that screen passed to the activity. The null check covers an attach
        // before createMainView has run.
        if(!isInit&&this.cbFaceBeautyOn!=null){
            this.cbFaceBeautyOn.setChecked(this.act.getFaceBeautyEnable());
        }
    }
    @Override
    protected int getViewRes() {
        return com.dratevio.meeting.R.layout.pv_fast_metting;
    }

    MeetingSwither cb_open_video, cb_fixed_meeting_no,cbFaceBeautyOn;
    TextView tv_meeting_no;
    Button btnJoin;
    View line1;
    FrameLayout flFUSetting;
    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        line1=this.findViewById(R.id.line1);

        cb_open_video = (MeetingSwither) findViewById(com.dratevio.meeting.R.id.cb_open_video);
        // The checked state is read from and written back to the config's "key_no_camera" flag.
        // createMeeting also reads this switch to set isCameraOpen.
        cb_open_video.setChecked(MeetingConfig.get().noCamera());

        cb_fixed_meeting_no = (MeetingSwither) findViewById(com.dratevio.meeting.R.id.cb_fixed_meeting_no);
        cb_fixed_meeting_no.setChecked(MeetingConfig.get().useSelfNo());

        tv_meeting_no = (TextView) findViewById(com.dratevio.meeting.R.id.tv_meeting_no);
        // The number is shown only when the fixed-number switch is on. INVISIBLE hides the number
        // and its divider but keeps their layout space.
        if(cb_fixed_meeting_no.isChecked()){
            tv_meeting_no.setText(LoginUser.get().conferenceNo);
        }else {
            tv_meeting_no.setVisibility(View.INVISIBLE);
            line1.setVisibility(View.INVISIBLE);
        }

        cb_open_video.setOnCheckedChangeListener((compoundButton, b) -> MeetingConfig.get().setBool("key_no_camera",b));
        cb_fixed_meeting_no.setOnCheckedChangeListener((compoundButton, b) -> {
            line1.setVisibility(b?View.VISIBLE:View.INVISIBLE);
            tv_meeting_no.setVisibility(b?View.VISIBLE:View.INVISIBLE);
            // Passing null clears the old number when the switch is turned off.
            tv_meeting_no.setText(b?LoginUser.get().conferenceNo:null);
        });

        this.btnJoin = this.findViewById(com.dratevio.meeting.R.id.btn_ok);
        // Clicks on the join button are handled by their id in onClick below.
        this.btnJoin.setOnClickListener(this);

        this.flFUSetting = this.findViewById(com.dratevio.meeting.R.id.fl_fu_setting);
        cbFaceBeautyOn=(MeetingSwither) findViewById(com.dratevio.meeting.R.id.cb_facebeauty_on);

        // If permission is already granted, the preview is pushed unless it is already on top, so
        // repeated taps do not stack copies. Otherwise a callback is registered and the permission
        // is requested. The callback reacts only to request code 99999, and on denial it shows the
        // permission dialog.
        this.flFUSetting.setOnClickListener(v->{
            if(this.act.checkSelfPermission(Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                if(this.getPVC().getTopWrapper() instanceof PVFUPreview2) return;
                this.getPVC().push(new PVFUPreview2(act));
            }else {
                act.addRequestPermissionCallback((code,per,grantResults)->{
                    if(code==99999) {
                        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if(getPVC().getTopWrapper() instanceof PVFUPreview2) return;
                            getPVC().push(new PVFUPreview2(act));
                        } else {
                            String nocamera=  getString(com.dratevio.meeting.R.string.txt_not_use_camera_error);
                            String msg = getString(com.dratevio.meeting.R.string.txt_setting_camera_error);
                            this.act.showPermissionDialog(nocamera,msg);
                        }
                    }
                });
                act.requestPermissions(new String[]{Manifest.permission.CAMERA},99999);
            }
        });
        // The listener is attached before the saved value is applied, so restoring a value that
        // differs from the current state also shows or hides flFUSetting.
        this.cbFaceBeautyOn
                .setOnCheckedChangeListener((v, b) -> {
                this.flFUSetting.setVisibility(b?View.VISIBLE:View.GONE);
                SPUtil.put(act,"fu_sp_file","fu_enable",b);
                });
        boolean enable = (boolean) SPUtil.get(act,"fu_sp_file","fu_enable",false);
        this.cbFaceBeautyOn.setChecked(enable);
    }
    @Override
    protected void onClick(int id, View v) {
        if(com.dratevio.meeting.R.id.btn_ok==id){
            // Disabling the button blocks duplicate create requests until the callbacks re-enable
            // it.
            this.btnJoin.setEnabled(false);

            boolean enable = cb_fixed_meeting_no.isChecked();
            this.createMeeting(enable ? 1 : 0);

        }
    }

    /**
     * Example: the begin time is one hour from now and the end time two hours from now, both
     * formatted with Constant.sdf1. The title is the user's name followed by one of two strings,
     * chosen by the fixed-number switch. The other options are copied from the logged-in user.
     */
    private void createMeeting(int useSelfConference/**1:使用固定的会议号*/) {
        this.act.showProgress();
        MeetingInfo meetingInfo = new MeetingInfo();

        meetingInfo.beginTime = Constant.sdf1.format(new Date(new Date().getTime() + 60*60*1000));
        meetingInfo.endTime = Constant.sdf1.format(new Date(new Date().getTime() + 60*60*1000*2));
        meetingInfo.title = LoginUser.get().getName()+this.act.getString(cb_fixed_meeting_no.isChecked()?com.dratevio.meeting.R.string.title_fastmeeting2:com.dratevio.meeting.R.string.title_fastmeeting1);
        meetingInfo.agenda = "";
        meetingInfo.allowEarlyEntry = LoginUser.get().allowEarlyEntry;
        meetingInfo.muteJoinMeeting = LoginUser.get().muteJoinMeeting;
        meetingInfo.allowSelfUnmute = LoginUser.get().allowSelfUnmute;
        meetingInfo.playTips = LoginUser.get().playTips;

        meetingInfo.passwordEnable = LoginUser.get().passwordEnable;
        meetingInfo.password = LoginUser.get().password;
        meetingInfo.useSelfConference = useSelfConference;
        meetingInfo.type=2;
        meetingInfo.agendaPermission=0;

        MeetManager.getInstance(this.act);
        // The camera state used for joining comes from the camera switch at the moment of
        // creation.
        MeetManager.localStatus.isCameraOpen = cb_open_video.isChecked();

        YBMeetingSDKProxy.createMeeting(meetingInfo,new YBMeetingSDKProxy.SDKCallback<MeetingInfo>(){
            @Override
            public void onError(int code, String msg) {
                act.hideProgress();
                // Error 60010 goes to dealJoin, and every other error shows its message as a
                // toast.
                if(code==60010){
                    MeetManager.getInstance(act).dealJoin(code, msg, null, true, null);
                }else {
                    Utils.toast(msg);
                }
                btnJoin.setEnabled(true);
            }
            @Override
            public void onSuccess(MeetingInfo data) {
                // Joins the new meeting with its returned conference number and the user's real
                // name. dealJoin handles every result, and the button comes back only when the
                // code is not 200.
                MeetManager.getInstance(act).joinMeeting(data.conferenceNo, LoginUser.get().realName, "",false, (code, msg, meeting) -> {
                    MeetManager.getInstance(act).dealJoin(code, msg, meeting, true, null);
                    if(code!=200){
                        btnJoin.setEnabled(true);
                    }
                });
            }
        });

    }
}
