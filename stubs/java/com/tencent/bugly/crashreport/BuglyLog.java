/*
 * Stand-in for com.tencent.bugly.crashreport.BuglyLog (see CrashReport): the size of the log
 * cache kept for a crash report.
 */
package com.tencent.bugly.crashreport;

public class BuglyLog {
    static int cacheSize;

    public static void setCache(int size) {
        cacheSize = size;
    }
}
