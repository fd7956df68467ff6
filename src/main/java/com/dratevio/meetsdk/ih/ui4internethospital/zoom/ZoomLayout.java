/*
 * A plain FrameLayout subclass with no behaviour of its own; each constructor passes straight to
 * the matching FrameLayout one.
 */
package com.dratevio.meetsdk.ih.ui4internethospital.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZoomLayout extends FrameLayout {
    public ZoomLayout(Context context) {
        super(context);
    }

    /**
     * The inflater calls this two-argument form when the view comes from XML.
     */
    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
