/*
 * Stand-in for the crash reporter com.tencent.bugly.crashreport (the real library sends its
 * reports to the maker's servers, which are not reached from here). It catches the crashes of the
 * process as the library does: an uncaught exception asks the app's CrashHandleCallback for its
 * extra data, the report is written to the log, and the exception goes on to the handler that was
 * there before. Nothing is uploaded.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String userId;

    public static class UserStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    public abstract static class CrashHandleCallback {
        /** Extra data kept with the report of a crash; none by default. */
        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            StringWriter stack = new StringWriter();
            e.printStackTrace(new PrintWriter(stack));
            byte[] extra = strategy == null || strategy.callback == null ? null
                    : strategy.callback.onCrashHandleStart2GetExtraDatas(0, e.getClass().getName(), e.getMessage(), stack.toString());
            Log.e(TAG, "crash of app " + appId + " user " + userId + " in " + thread.getName()
                    + (extra == null ? "" : " (" + extra.length + " bytes extra)") + "\n" + stack);
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
