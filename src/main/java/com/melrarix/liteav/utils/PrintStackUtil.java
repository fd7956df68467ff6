/*
 * Logs the current thread's stack at info level between start and end markers, one line per frame.
 */
package com.melrarix.liteav.utils;

import android.util.Log;

/**
 * @ClassName PrintStackUtil
 * @Description 打印堆栈信息类
 */
public class PrintStackUtil {

    public static void print(String tag) {
        Log.i(tag, "\n=========start=========");

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Starting at index 3 skips the leading frames, so output begins nearer the caller of
        // print.
        for (int i = 3; i < stackTrace.length; i++) {
            Log.i(tag, String.format("c=%s,m=%s,l=%d",
                    stackTrace[i].getFileName(),
                    stackTrace[i].getMethodName(),
                    stackTrace[i].getLineNumber()));
        }
        Log.i(tag, "=========end=========\n");
    }
}
