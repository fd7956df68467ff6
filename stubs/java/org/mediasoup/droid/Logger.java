package org.mediasoup.droid;

import android.util.Log;

/**
 * Stand-in for the mediasoup client library's Logger (org.mediasoup.droid, not served): log lines
 * at or above the set level go to android.util.Log once setDefaultHandler has run.
 */
public class Logger {

    public enum LogLevel {
        LOG_NONE,
        LOG_ERROR,
        LOG_WARN,
        LOG_DEBUG,
        LOG_TRACE
    }

    private static volatile LogLevel sLevel = LogLevel.LOG_NONE;
    private static volatile boolean sHandler;

    public static void setLogLevel(LogLevel level) {
        sLevel = level;
    }

    public static void setDefaultHandler() {
        sHandler = true;
    }

    private static boolean on(LogLevel level) {
        return sHandler && sLevel.ordinal() >= level.ordinal();
    }

    public static void d(String tag, String msg) {
        if (on(LogLevel.LOG_DEBUG)) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (on(LogLevel.LOG_DEBUG)) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (on(LogLevel.LOG_WARN)) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (on(LogLevel.LOG_ERROR)) Log.e(tag, msg);
    }
}
