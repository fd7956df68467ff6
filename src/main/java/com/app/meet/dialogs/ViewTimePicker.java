/*
 * Inflates the time-picker layout into itself and tags itself with its DialogType so DialogView
 * can wrap it.
 */
package com.app.meet.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.TimePickerCallback;
import com.dratevio.meeting.R;

@SuppressLint("ViewConstructor")
public class ViewTimePicker extends ConstraintLayout {

    /**
     * Public, so callers can replace the callback after construction.
     */
    public TimePickerCallback callback;

    public ViewTimePicker(Context context, DialogType dialogType, TimePickerCallback callback) {
        super(context);
        this.setTag(dialogType);
        this.callback = callback;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_time_picker, this);

    }
}
