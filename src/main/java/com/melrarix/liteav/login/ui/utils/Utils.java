/*
 * Tells whether the running app is one specific demo build by comparing the context's package name
 * with a constant.
 */
package com.melrarix.liteav.login.ui.utils;

import android.content.Context;

public class Utils {
    public static final String PACKAGE_NAME_LITEAV_DEMO       = "com.melrarix.liteav.demo";
    public static final String PACKAGE_NAME_YRTC_DEMO       = "com.tencent.trtc";

    /**
     * Returns true only on an exact, case-sensitive match.
     */
    public static final boolean isYRTCDemo(Context context){
        if(PACKAGE_NAME_YRTC_DEMO.equals(context.getPackageName())){
            return true;
        }

        return false;
    }
}
