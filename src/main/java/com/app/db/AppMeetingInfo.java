/*
 * A meeting record built on BaseMeetingInfo, with lock, permission, share, record and owner
 * settings and helpers that format its timing. getTSTime parses beginTime and endTime with
 * Constant.sdf1 into the transient millisecond fields ts_start and ts_end. getContinueTime uses
 * those fields for a duration label. getContinueTime2 combines ts_start with the day fields from
 * parseTime to build a countdown label. getAgendarURL builds the agenda page address from the
 * meeting, agenda and logged-in user.
 */
package com.app.db;

import com.app.Constant;
import com.app.HttpUtils;
import com.app.TheApp;
import com.blankj.utilcode.util.ActivityUtils;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.util.Calendar;

public class AppMeetingInfo extends BaseMeetingInfo {

    public int lockedState; //会议是否加锁，0-未加锁，1-加锁状态
    public String agendaId;
    public String agendaUrl;

    /**
     * 议程权限
     */
    public int agendaPermission = 1;

    /**
     * Values for lockedState.
     */
    public static final int state_no_lock = 0;
    public static final int state_locked = 1;

    public String conferenceId;

    public String ownerName;
    public String ownerPassword;
    public int ownerPasswordEnable;
    public String ownerPhone;
    public String department;
    public int status;
    public int passwordEnable;
    public String password;
    public int type;

    public int allMuteState;

    public int muteJoinMeeting;
    /**
     * 多人共享：0，只允许主持人共享：1
     */
    public int sharePermission;

    /**
     *多人录制：0，只允许主持人录制：1
     */
    public int recordPermission;

    public int allowEarlyEntry;

    public int allowSelfUnmute = 1;

    /**
     * Values for sharePermission.
     */
    public static final int share_all = 0;
    public static final int share_holder = 1;

    /**
     * Values for recordPermission.
     */
    public static final int recoder_all = 0;
    public static final int recoder_holder = 1;

    public String rtcRoomNo;

    public String enterTime;
    public String exitTime;
    public int delFlag;

    public String links;
    public String email;

    public int playTips;

    /**
     * Not serialized; 0 means not yet parsed, and getTSTime fills both.
     */
    public transient long ts_start = 0;
    public transient long ts_end = 0;
    /**
     * Reads ts_start without parsing it, so getTSTime or getTSTimeIfNeeded must run first; while
     * ts_start is 0 and status is 0, the "now" text is returned. Otherwise the label is empty
     * unless the start is today. Example: a start at 12:07 with now at 12:00 gives diff 420 s and
     * min 7, so the label is "7" plus the minute and start texts.
     */
    public String getContinueTime2(){
        try {
            if(status == 10){
                return TheApp.sInst.getString(R.string.txt_time_expire);
            }
            if(begin_t[0] == 0){
                parseTime();
                if(begin_t[0] == 0){
                    return "";
                }
            }
            long now = System.currentTimeMillis();
            if(ts_start <= now && status == 0) {
                return TheApp.sInst.getString(R.string.txt_time_now);
            }

            Calendar c = Calendar.getInstance();
            int y = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH) + 1;
            int d = c.get(Calendar.DAY_OF_MONTH);
            boolean isSameDay = y == begin_t[0] && m == begin_t[1] && d == begin_t[2];
            if(!isSameDay){
                return "";
            }
            long diff = (ts_start - now) / 1000;
            if (diff < 0){
                return TheApp.sInst.getString(R.string.txt_time_now);
            }
            // More than 600 seconds ahead gives the "coming" text, so the countdown below never
            // exceeds ten minutes.
            if(diff > 10*60){
                return TheApp.sInst.getString(R.string.txt_time_coming);
            }

            // hour is always 0 here because diff is at most 600.
            long hour = diff / 3600;
            diff -= hour * 3600;
            long min = diff/60;
            // Under a minute left, such as 45 s, rounds down to 0 and shows the "now" text.
            if(min == 0){
                return TheApp.sInst.getString(R.string.txt_time_now);
            }
            return min + TheApp.sInst.getString(R.string.txt_min) + TheApp.sInst.getString(R.string.txt_time_start);
        }catch (Exception e){
            MyLog.LOGE(e);
        }
        return "";
    }
    /**
     * Example: 09:00 to 10:30 gives 5400 s, so hour is 1 and min is 30; under an hour only minutes
     * are shown. Seconds are dropped, and a missing time or an end before the start gives an empty
     * string.
     */
    public String getContinueTime(){
        if(beginTime == null || endTime == null){
            return "";
        }
        // If either stamp is 0, both are parsed again.
        if(ts_end == 0 || ts_start == 0){
            getTSTime();
        }
        if(ts_end < ts_start){
            return "";
        }
        long diff = (ts_end - ts_start) / 1000;
        long hour = diff / 3600;
        diff -= 3600*hour;
        long min = diff/60;

        if(hour == 0){
            return min + TheApp.sInst.getString(R.string.txt_min);
        }


        return hour + TheApp.sInst.getString(R.string.txt_hour) + min + TheApp.sInst.getString(R.string.txt_min);
    }
    public void getTSTimeIfNeeded(){
        if(ts_start == 0 || ts_end == 0){
            getTSTime();
        }
    }
    /**
     * If beginTime parses but endTime fails, ts_start is updated while ts_end keeps its previous
     * value.
     */
    public void getTSTime(){
        try {
            if(beginTime != null){
                ts_start = Constant.sdf1.parse(beginTime).getTime();
            }else {
                ts_start = 0;
            }
            if(endTime != null){
                ts_end = Constant.sdf1.parse(endTime).getTime();
            }else {
                ts_end = 0;
            }
        }catch (Throwable e){
            MyLog.LOGE(e);
        }

    }



    public String getAgendarURL(){
        if(agendaId == null){
            return null;
        }
        // The literal text "null" is cleared on the field itself, and the URL is then built with
        // an empty agendaId.
        if(agendaId.equalsIgnoreCase("null")){
            agendaId = null;
        }
        ActivityUtils.getTopActivity();
        // An id of 0 is sent as an empty meetingId; status is always 20, and jurisdiction carries
        // agendaPermission.
        String url = HttpUtils.conf_url2+"agendas?meetingId=" + (id == 0?"":id) + "&agendaId=" +  (agendaId != null ?agendaId:"") + "&Authorization=" + LoginUser.get().accessToken
                + "&status=" + 20
                + "&userId=" + LoginUser.get().getUserId()
                + "&langue=" + TheApp.sInst.getCurrentLang()
                + "&jurisdiction=" + agendaPermission;
        MyLog.LOGD("agendar url: " + url);
        return url;
    }


}
