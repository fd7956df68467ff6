package com.melrarix.liteav.utils;

import android.os.SystemClock;

/**
 * Tells a repeated call apart: true when the previous call was less than INTERVAL ms ago.
 */
public class DoublePressed {

    private static final long INTERVAL = 500;
    private static long sLastTime = -INTERVAL;

    public static synchronized boolean onDoublePressed() {
        long now = SystemClock.elapsedRealtime();
        boolean ret = now - sLastTime < INTERVAL;
        sLastTime = now;
        return ret;
    }
}
