/*
 * A LinearLayout that forwards each size change, after the normal handling, to one optional
 * listener. Setting a new listener replaces the old one, and passing null stops the callbacks.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SizeAwareLinearLayout extends LinearLayout {
    SizeListener listener;
    public interface SizeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public SizeAwareLinearLayout(Context context) {
        super(context);
    }

    public SizeAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeListener(SizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Calls the base implementation before the listener, so the listener sees the layout after
        // the base class has handled the resize.
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != listener) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
