/*
 * Routes log messages both to a file through MyLog and to Android logcat. The static e/w/i/d
 * helpers and the SDK's onLog listener all go through one dispatcher, which adds a level tag to
 * each file line.
 */
package com.melrarix.liteav.meeting.model.impl.base;

import android.util.Log;

import com.video.client.YXCLog;
import com.dratevio.meetsdk.util.MyLog;

public class RTCLogger extends YXCLog.YRTCLogListener {
    /**
     * The level codes are not ordered by severity (error is 1, warn is 2), so SDK levels match
     * these only under the same numbering.
     */
    private static int LOG_INFO     = 0;
    private static int LOG_WARN     = 2;
    private static int LOG_ERROR    = 1;
    private static int LOG_DEBUG    = 3;
    private static int LOG_TRACE    = 4;

    public static void e(String tag, String msg){
        callback(LOG_ERROR, tag, msg);
    }

    public static void w(String tag, String msg){
        callback(LOG_WARN, tag, msg);
    }

    public static void i(String tag, String msg){
        callback(LOG_INFO, tag, msg);
    }

    public static void d(String tag, String msg){
        callback(LOG_DEBUG, tag, msg);
    }

    /**
     * A level outside the four handled values, such as LOG_TRACE (4), writes nothing.
     */
    private static void callback(int level, String tag, String msg){
        if(level == LOG_INFO){
            MyLog.logFile("[Info] " + tag + " " + msg, null);
            Log.i(tag, msg);
        }else if(level == LOG_WARN){
            MyLog.logFile("[Warn] " + tag + " " + msg, null);
            Log.w(tag, msg);
        }else if(level == LOG_ERROR){
            MyLog.logFile("[Error] " + tag + " " + msg, null);
            Log.e(tag, msg);
        }else if(level == LOG_DEBUG){
            MyLog.logFile("[Debug] " + tag + " " + msg, null);
            Log.d(tag, msg);
        }
    }

    /**
     * Passes the SDK level through unchanged, so an SDK level of 1 is logged as Error.
     */
    @Override
    public void onLog(int level, String tag, String msg){
        callback(level, tag, msg);
    };


}
