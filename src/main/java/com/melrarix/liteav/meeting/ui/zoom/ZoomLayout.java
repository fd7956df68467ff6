/*
 * A FrameLayout subclass that adds no behaviour of its own; each of its three constructors passes
 * its arguments straight to the matching FrameLayout constructor.
 */
package com.melrarix.liteav.meeting.ui.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZoomLayout extends FrameLayout {
    public ZoomLayout(Context context) {
        super(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
}
