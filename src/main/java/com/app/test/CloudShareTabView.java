/*
 * Builds a dark translucent horizontal strip of three white text tabs, in the fixed order close,
 * switch, refresh. The tabs are public fields, so the owner attaches its own click listeners. The
 * strip itself handles no clicks.
 */
package com.app.test;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevio.meeting.R;

/**
 * Tab bar over a shared cloud file: close, switch and refresh.
 */
public class CloudShareTabView extends LinearLayout {

    public final TextView tvClose;
    public final TextView tvSwitch;
    public final TextView tvRefresh;

    public CloudShareTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The alpha byte 0x99 over black makes the content behind the strip show through.
        setBackgroundColor(0x99000000);
        tvClose = addTab(context.getString(R.string.txt_close));
        tvSwitch = addTab(context.getString(R.string.txt_switch));
        tvRefresh = addTab(context.getString(R.string.txt_refresh));
    }

    private TextView addTab(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The padding is 8 dp across and 4 dp up and down, converted by screen density. At density
        // 3.0 that is 24 px and 12 px.
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        // Clickable gives each tab a pressed state and makes it consume touches even before a
        // listener is attached.
        tv.setClickable(true);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }
}
