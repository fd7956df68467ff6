/*
 * LinearLayout that only inflates a fixed layout into itself; all three constructors reach the one
 * that calls init, so its content exists as soon as the view is created, and it offers no methods
 * to change it.
 */
package com.app.meet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dratevio.meeting.R;

public class MeetingNetBadView extends LinearLayout {
    public MeetingNetBadView(Context context) {
        this(context, null);
    }

    public MeetingNetBadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingNetBadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_meeting_bad_network, this);

    }
}
