/*
 * LinearLayout that forwards each size change, with the old and new width and height, to one
 * optional listener after the normal handling runs.
 */
package com.dratevio.meetsdk.ih.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SizeAwareLinearLayout extends LinearLayout {

    SizeListener listener;

    public SizeAwareLinearLayout(Context context) {
        super(context);
    }

    public SizeAwareLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeListener(SizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener is called only after the superclass handling, and only when one has been
        // set.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface SizeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }


}
