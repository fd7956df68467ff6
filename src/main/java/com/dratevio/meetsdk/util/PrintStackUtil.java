/*
 * Logs the current thread's call stack at info level under the given tag, one line per frame with
 * file, method and line number, between start and end markers.
 */
package com.dratevio.meetsdk.util;

import android.util.Log;

public class PrintStackUtil {

    public static void print(String moduleName) {
        Log.i(moduleName, "\n=========start=========");
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        // Skips the first three frames, which on Android's runtime are the stack-capture calls and
        // print itself, so output starts at print's caller.
        for (int i = 3; i < stes.length; i++) {
            Log.i(moduleName, String.format("c=%s,m=%s,l=%d", stes[i].getFileName(), stes[i].getMethodName(), stes[i].getLineNumber()));
        }

        Log.i(moduleName, "=========end=========\n");
    }
}
