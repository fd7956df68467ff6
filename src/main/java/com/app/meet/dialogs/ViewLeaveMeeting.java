/*
 * Sheet with end, leave and cancel entries that call the matching ViewLeaveMeetingCallback
 * methods, and taps on the background also cancel. setRole decides whether the end entry is
 * visible. Until setRole is called, the end entry keeps the visibility set in the layout.
 */
package com.app.meet.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.ViewLeaveMeetingCallback;
import com.dratevio.meeting.R;

@SuppressLint("ViewConstructor")
public class ViewLeaveMeeting extends ConstraintLayout {

    private TextView tvEndMeeting;
    private TextView tvLeaveMeeting;
    private TextView tvTitle;
    private TextView tvCancel;
    private ViewLeaveMeetingCallback callback;

    public ViewLeaveMeeting(Context context, DialogType dialogType, ViewLeaveMeetingCallback callback) {
        super(context);
        this.callback = callback;
        this.setTag(dialogType);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_view_leave_meeting, this);
        tvEndMeeting = findViewById(R.id.tv_end_meeting);
        tvLeaveMeeting = findViewById(R.id.tv_leave_meeting);
        tvTitle = findViewById(R.id.tv_title);
        tvCancel = findViewById(R.id.tv_cancel);


        tvEndMeeting.setOnClickListener(v -> {
            callback.onEndMeeting();
        });

        tvCancel.setOnClickListener(v -> {
            callback.onCancel();
        });

        // An empty listener makes the title clickable, so taps on it are consumed instead of
        // reaching the background listener, which would cancel.
        tvTitle.setOnClickListener(v -> {
        });

        tvLeaveMeeting.setOnClickListener(v -> {
            callback.onLeaveMeeting();
        });

        setOnClickListener(v -> {
            callback.onCancel();
        });
    }

    public void setRole(int role) {
        // only role 20 may end the meeting
        if (role == 20) {
            tvEndMeeting.setVisibility(VISIBLE);
        } else {
            tvEndMeeting.setVisibility(GONE);
        }
    }
}
