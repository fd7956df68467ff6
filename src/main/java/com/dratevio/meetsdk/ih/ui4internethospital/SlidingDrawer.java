package com.dratevio.meetsdk.ih.ui4internethospital;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The member drawer of the ih bar (R.id.drawer with content R.id.content) and of the ih dialogs:
 * the app's drawer, com.app.ui.SlidingDrawer, under the name the ih layouts and code use.
 */
public class SlidingDrawer extends com.app.ui.SlidingDrawer {
    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
