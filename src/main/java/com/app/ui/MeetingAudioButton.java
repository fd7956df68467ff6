/*
 * An image button whose icon follows its selected state. When selected it shows the first signal
 * icon, and when not selected it shows the sound-off icon.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.dratevio.meeting.R;

public class MeetingAudioButton extends AppCompatImageButton {

    public MeetingAudioButton(Context context) {
        super(context);
    }

    public MeetingAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The icon is set after the superclass call, so each selected-state change also replaces
        // the image.
        if (!selected) {
            setImageResource(R.drawable.meeting_snd_off);
        } else {
            setImageResource(R.drawable.ic_meeting_signal_1);
        }

    }

}
