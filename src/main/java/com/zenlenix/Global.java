package com.zenlenix;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen metrics of the app, in pixels. Filled when the class loads (static initialisers use it
 * before the app starts) and again by updateScreenSize() when the configuration changes.
 */
public class Global {

    public static float sDensity = 1f;
    public static int sHeight;

    static {
        updateScreenSize();
    }

    public static void updateScreenSize() {
        Resources res = AbsBaseApp.sInst != null ? AbsBaseApp.sInst.getResources() : Resources.getSystem();
        DisplayMetrics dm = res.getDisplayMetrics();
        sDensity = dm.density;
        sHeight = dm.heightPixels;
    }
}
