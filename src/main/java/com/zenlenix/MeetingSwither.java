package com.zenlenix;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on / off switch of the settings and meeting pages, declared in their layouts.
 */
public class MeetingSwither extends SwitchCompat {

    public MeetingSwither(Context context) {
        super(context);
    }

    public MeetingSwither(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeetingSwither(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
