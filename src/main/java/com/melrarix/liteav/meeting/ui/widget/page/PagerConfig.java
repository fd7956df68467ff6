package com.melrarix.liteav.meeting.ui.widget.page;

import android.util.Log;

/**
 * Logging of the paged grid layout; quiet unless DEBUG is set.
 */
public class PagerConfig {
    private static final String TAG = "PagerGrid";
    public static boolean DEBUG = false;

    public static void Logi(String msg) {
        if (DEBUG) Log.i(TAG, msg);
    }

    public static void Loge(String msg) {
        if (DEBUG) Log.e(TAG, msg);
    }
}
