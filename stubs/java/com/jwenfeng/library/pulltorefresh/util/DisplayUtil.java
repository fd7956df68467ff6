// Stand-in for the PullToRefresh library (com.jwenfeng.library.pulltorefresh), which is not served here.
package com.jwenfeng.library.pulltorefresh.util;

import android.content.Context;

public class DisplayUtil {

    public static int dp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
