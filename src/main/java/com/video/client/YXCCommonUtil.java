package com.video.client;

import android.content.Context;

/**
 * Holds the application context the engine was created with.
 */
public class YXCCommonUtil {
    private static Context sAppContext;

    public static void setAppContext(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
