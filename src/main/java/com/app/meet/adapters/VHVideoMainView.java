/*
 * Inflates the same t9_video_main layout as VHMainView but keeps no tile references and adds no
 * drag or touch handling, so it only displays the layout.
 */
package com.app.meet.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevio.meeting.R;

public class VHVideoMainView extends ConstraintLayout {
    public VHVideoMainView(Context context) {
        this(context, null);
    }

    public VHVideoMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.t9_video_main,this);
    }


}
