package com.melrarix.liteav.utils;

import android.content.Context;

public class DensityUtils {

    /** dp to pixels, rounded to the nearest pixel */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
