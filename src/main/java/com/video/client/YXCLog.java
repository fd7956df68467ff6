package com.video.client;

import android.util.Log;

/**
 * The engine's log: lines go to the listener YRTCCloud.setLogListener set, or to logcat without
 * one. Levels are 0 info, 1 error, 2 warn, 3 debug.
 */
public class YXCLog {
    public static final int LOG_INFO = 0;
    public static final int LOG_ERROR = 1;
    public static final int LOG_WARN = 2;
    public static final int LOG_DEBUG = 3;

    /**
     * Receives the engine's log lines.
     */
    public abstract static class YRTCLogListener {
        public abstract void onLog(int level, String tag, String msg);
    }

    private static volatile YRTCLogListener sListener;

    /**
     * Nothing to set up: lines go straight to the listener, or to logcat without one.
     */
    public static void init() {
    }

    public static void setListener(YRTCLogListener listener) {
        sListener = listener;
    }

    public static void i(String tag, String msg) {
        log(LOG_INFO, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        YRTCLogListener listener = sListener;
        if (listener != null) {
            listener.onLog(level, tag, msg);
            return;
        }
        switch (level) {
            case LOG_ERROR:
                Log.e(tag, msg);
                break;
            case LOG_WARN:
                Log.w(tag, msg);
                break;
            case LOG_DEBUG:
                Log.d(tag, msg);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
    }
}
