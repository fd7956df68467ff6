package com.dratevio.meetsdk.util;

import android.util.Log;

import com.video.client.YXCLog;

/**
 * Bridges SDK log callbacks into MyLog's file and into logcat, choosing the route by level value.
 */
public class RTCLogger extends YXCLog.YRTCLogListener {

    private static int LOG_INFO = 0, LOG_DEBUG = 3, LOG_ERROR = 1, LOG_TRACE = 4,LOG_WARN = 2;

    public static void e(String str1, String str2) {
        callback(LOG_ERROR, str1, str2);
    }

    public static void w(String str1, String str2) {
        callback(LOG_WARN, str1, str2);
    }

    public static void i(String str1, String str2) {
        callback(LOG_INFO, str1, str2);
    }

    public static void d(String str1, String str2) {
        callback(LOG_DEBUG, str1, str2);
    }

    /**
     * Every level reaches the log file. Any value other than 0 to 3, such as trace 4, is written
     * as "[other]" and skips logcat.
     */
    private static void callback(int type, String s, String s1) {
        if (type == LOG_INFO) {//  ERROR =1;  WARN  =2;INFO =0; TRACE =4; DEBUG =3;

            MyLog.logFile("[Info] " + s + " " + s1, null);
            Log.i(s, s1);
        } else if (type == LOG_WARN) {
            MyLog.logFile("[Warn] " + s + " " + s1, null);
            Log.w(s, s1);
        } else if (type == LOG_ERROR) {
            MyLog.logFile("[Error] " + s + " " + s1, null);
            Log.e(s, s1);
        }else if (type == LOG_DEBUG) {
            MyLog.logFile("[Debug] " + s + " " + s1, null);
            Log.d(s, s1);
        } else {
            MyLog.logFile("[other]" + s + " " + s1, null);
        }

    }

    @Override
    public void onLog(int i, String s, String s1) {
        callback(i, s, s1);
    }
}
