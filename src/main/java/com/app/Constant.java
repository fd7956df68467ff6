/*
 * Collects app-wide values used across the code: role and meeting-state codes, meeting command
 * names, time spans, shared date formatters and a Gson instance. It also holds small input
 * validators for phone, password and email; each returns its verdict and, when asked, shows a
 * toast on failure.
 */
package com.app;

import android.content.Context;
import android.content.res.Configuration;

import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.dratevio.meeting.R;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class Constant {

    /**
     * Role codes: holder and co-holder use 20 and 10, normal is 0, and the two sc values sit apart
     * at 999 and 1000.
     */
    public final static int role_sc = 999;
    public final static int role_sc_holder = 1000;
    public final static int role_coholder = 10;
    public final static int role_holder = 20;
    public final static int role_normal = 0;


    /**
     * Mutable static flag, false unless something assigns it.
     */
    public static boolean isDevEnv = false;
    /**
     * Accepts 11-digit strings: a three-digit prefix from the listed groups followed by eight
     * digits. Example: "13812345678" matches through 13[0-9] plus 12345678; "14212345678" fails
     * because 2 is not in the set after 14, and anything starting with 12 fails because no group
     * begins that way.
     */
    private final static Pattern CHINA_PATTERN = Pattern.compile("^((13[0-9])|(14[0,1,4-9])|(15[0-3,5-9])|(16[2,5,6,7])|(17[0-8])|(18[0-9])|(19[0-3,5-9]))\\d{8}$");


    public static final int max_btm_button = 3;
    public final static String SP_KEY_ENV = "SP_KEY_ENV";

    public static final long _1sec = 1000;
    public static final long _1min = 60 * 1000; // 1 minute in milliseconds
    public static final long _1hour = 60 * 60 * 1000; // 1 hour in milliseconds
    /**
     * Evaluated in int arithmetic as 86,400,000, which fits before being widened to long.
     */
    public static final long _1day = 24 * 60 * 60 * 1000; // 1 day in milliseconds
    /**
     * Weekday labels indexed from 0, with Sunday first.
     */
    public static final String[] week_day = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * These SimpleDateFormat instances are shared, use the default locale and time zone, and are
     * not thread-safe, so use from several threads needs outside synchronisation.
     */
    public final static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final static SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static final int APP_ID = 1;
    public static final int APP_SUB_ID = 3;

    public static final String speaker_id = "speaker";

    /**
     * Meeting state codes spaced by ten, from not started (0) to not valid (50).
     */
    public static final int meeting_st_not_start = 0;
    public static final int meeting_st_processing = 10;
    public static final int meeting_st_ended = 20;
    public static final int meeting_st_canceled = 30;
    public static final int meeting_st_expired = 40;
    public static final int meeting_st_not_valid = 50;
    public static final int perm_req_code = 11235;
    /**
     * Version labels are not final, so they can be reassigned at runtime.
     */
    public static String VERSION_NAME = "100Meet v1.0.0";
    public static String VERSION_TYPE_TEST = "Beta cherry 20211112";
    public static String VERSION_TYPE_ONLINE = "Nangka";

    public static boolean validPhone(String phone, boolean showToast) {

       // Delegates unchanged to validPhone2.
       return validPhone2(phone, showToast);
    }

    public static boolean validPhone2(String phone, boolean showToast) {

        // phone must not be null, because Pattern.matcher throws on null; validPass, by contrast,
        // checks for it.
        boolean b = CHINA_PATTERN.matcher(phone).matches() && phone.length() == 11;
        // The toast appears only on failure and only when showToast is true; the result is
        // returned either way.
        if (!b && showToast) {
            Utils.toast(R.string.bad_phone2);
        }
        return b;
    }

    public static boolean validPass(String pass, boolean showToast) {
        // Counts the raw length, so spaces count: "  ab " has length 5 and passes here, while
        // validPass2 trims it to "ab" and fails.
        boolean b = pass != null && pass.length() >= 4;
        if (!b && showToast) {
            Utils.toast(R.string.err_pass_wrong);
        }

        return b;
    }

    public static boolean validPass2(String pass, boolean showToast) {
        if (pass != null) {
            // Trimming happens before the length test and only changes the local copy.
            pass = pass.trim();
        }
        boolean b = pass != null && pass.length() >= 4;
        if (!b && showToast) {
            Utils.toast(R.string.short_pass);
        }

        return b;
    }

    public static boolean validEmail(String email, boolean showToast) {
        // Needs an '@' and a '.' that are not the first character, in any order: "a.b@c" passes,
        // "a@b" fails for lack of a dot, and "@a.b" fails because '@' comes first.
        boolean b = email != null
                && email.indexOf('@') > 0 && email.indexOf('.') > 0;
        if (!b && showToast)
            Utils.toast(R.string.tip_bad_email);
        return b;
    }


    public static boolean isLandscape(Context a) {
        // Reads the current resource configuration, so the result follows the orientation at call
        // time.
        return a.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * Command names; each value equals its field name.
     */
    public static class MeetingCmd {
        public final static String grant = "grant";
        public final static String transferHost = "transferHost";
        public final static String recoverHostPermission = "recoverHostPermission";
        public final static String applyHostPermission = "applyHostPermission";
        public final static String hostJoinRoom = "hostJoinRoom";
        public final static String maturityNotice = "maturityNotice";
        public final static String removeUser = "removeUser";
        public final static String removeSelf = "removeSelf";

        public final static String allForceMute = "allForceMute";
        public final static String allUnForceMute = "allUnForceMute";

        public final static String singleMute = "singleMute";
        public final static String singleUnMute = "singleUnMute";
        public final static String allUnMute = "allUnMute";

        public final static String changeNameByHost = "changeNameByHost";
        public final static String changeName = "changeName";

        public final static String raiseHand = "raiseHand";
        public final static String singleHandsDown = "singleHandsDown";
        public final static String allHandsDown = "allHandsDown";

        public final static String allowSelfUnmute = "allowSelfUnmute";
        public final static String forbidSelfUnmute = "forbidSelfUnmute";
        public final static String setFocusScreen = "setFocusScreen";
        public final static String cancelFocusScreen = "cancelFocusScreen";
        public final static String screenShoot = "screenShoot";

        public final static String lockConference = "lockConference";
        public final static String unLockConference = "unLockConference";

        public final static String forceEndConference = "forceEndConference";
        public final static String endConference = "endConference";
        public final static String invitationUploadLog = "invitationUploadLog";
        public final static String recordPermissionForAll = "recordPermissionForAll";
        public final static String recordPermissionForHost = "recordPermissionForHost";

        public final static String openVideos = "openVideos";
        public final static String shieldVideos = "shieldVideos";
        public final static String openPlayTips = "openPlayTips";
        public final static String closePlayTips = "closePlayTips";

        public final static String sharePermissionsForHost = "sharePermissionsForHost";
        public final static String sharePermissionsForAll = "sharePermissionsForAll";
        public final static String openMuteJoinMeeting = "openMuteJoinMeeting";
        public final static String closeMuteJoinMeeting = "closeMuteJoinMeeting";
        public final static String settingAgendaPermissionForHost = "settingAgendaPermissionForHost";
        public final static String settingAgendaPermissionForAll = "settingAgendaPermissionForAll";

        public final static String initiateQuestionnaire = "initiateQuestionnaire";

        public final static String startRecord = "startRecord";
        public final static String pauseRecording = "pauseRecording";
        public final static String resumeRecording = "resumeRecording";
        public final static String stopRecord = "stopRecord";

        public final static String startCloudRecord = "startCloudRecord";
        public final static String automaticGrant = "automaticGrant";
        public final static String resumeCloudRecord = "resumeCloudRecord";
        public final static String startBackCloudRecord = "startBackCloudRecord";
        public final static String resumeBackCloudRecord = "resumeBackCloudRecord";
        public final static String pauseCloudRecord = "pauseCloudRecord";
        public final static String startCloudShare = "startCloudShare";
        public final static String stopShare = "stopShare";
        public final static String stopCloudRecord = "stopCloudRecord";


    }

    public static void changeEnv(boolean isDev) {
    }

    /**
     * Computed once, when Constant is first loaded, from Utils.dip2px.
     */
    public final static float dp_55 = Utils.dip2px(55);
    /**
     * A single Gson instance shared by every user of Constant.
     */
    public final static Gson gson = new Gson();
}
