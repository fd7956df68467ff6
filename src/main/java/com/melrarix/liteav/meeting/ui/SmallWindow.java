/*
 * A FrameLayout offering the three standard view constructors, whose removeView override only
 * delegates to FrameLayout, so it behaves as a plain FrameLayout.
 */
package com.melrarix.liteav.meeting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SmallWindow extends FrameLayout {
    public SmallWindow(Context context) {
        super(context);
    }

    public SmallWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }
}
