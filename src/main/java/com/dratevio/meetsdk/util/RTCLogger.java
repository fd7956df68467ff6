/*
 * Sends log messages from the video SDK's listener and from the static e/w/i/d helpers to MyLog's
 * file and to logcat, labelled by level.
 */
package com.dratevio.meetsdk.util;

import android.util.Log;

import com.video.client.YXCLog;

public class RTCLogger extends YXCLog.YRTCLogListener {

    /**
     * Levels 0 info, 1 error, 2 warn, 3 debug and 4 trace, matching the values the SDK passes to
     * onLog.
     */
    private static int LOG_INFO = 0, LOG_DEBUG = 3, LOG_ERROR = 1, LOG_TRACE = 4,LOG_WARN = 2;

    public static void e(String tag, String msg) {
        callback(LOG_ERROR, tag, msg);
    }

    public static void w(String tag, String msg) {
        callback(LOG_WARN, tag, msg);
    }

    public static void i(String tag, String msg) {
        callback(LOG_INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        callback(LOG_DEBUG, tag, msg);
    }

    /**
     * Known levels go to both the file and logcat. Any other level, such as 4 for trace, goes to
     * the file only, with an "[other]" prefix.
     */
    private static void callback(int type, String tag, String msg) {
        if (type == LOG_INFO) {//  ERROR =1;  WARN  =2;INFO =0; TRACE =4; DEBUG =3;

            MyLog.logFile("[Info] " + tag + " " + msg, null);
            Log.i(tag, msg);
        } else if (type == LOG_WARN) {
            MyLog.logFile("[Warn] " + tag + " " + msg, null);
            Log.w(tag, msg);
        } else if (type == LOG_ERROR) {
            MyLog.logFile("[Error] " + tag + " " + msg, null);
            Log.e(tag, msg);
        }else if (type == LOG_DEBUG) {
            MyLog.logFile("[Debug] " + tag + " " + msg, null);
            Log.d(tag, msg);
        } else {
            MyLog.logFile("[other]" + tag + " " + msg, null);
        }

    }

    /**
     * Passes the SDK level straight to callback; MyLog overrides this method with its own level
     * mapping.
     */
    @Override
    public void onLog(int level, String tag, String msg) {
        callback(level, tag, msg);
    }
}
