package org.protoojs.droid;

import android.util.Log;

public class Utils {

    private static final String TAG = "protoo";

    /** Logs msg with the stack of the calling thread, to trace who got there. */
    public static void printStackLog(String msg) {
        StringBuilder sb = new StringBuilder(msg);
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 is getStackTrace, 1 is this method
        for (int i = 2; i < stack.length; i++) {
            sb.append("\n  at ").append(stack[i]);
        }
        Log.d(TAG, sb.toString());
    }
}
