/*
 * More-actions menu with entries for IM, invite, agenda, countdown, settings and log upload, each
 * forwarding to its ViewMoreListCallback method. Cancel and taps on the background both call
 * onCancel. setRole toggles only the settings entry, and every other entry keeps the visibility
 * set in the layout.
 */
package com.app.meet.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.ViewMoreListCallback;
import com.dratevio.meeting.R;

@SuppressLint("ViewConstructor")
public class ViewMoreList extends ConstraintLayout {
    private TextView tvIM;
    private TextView tvInvite;
    private TextView tvAgenda;
    private TextView tvCountDownTime;
    private TextView tvSetting;
    private TextView tvUploadLog;
    private TextView tvCancel;
    private ViewMoreListCallback callback;

    public ViewMoreList(Context context, DialogType dialogType, ViewMoreListCallback callback) {
        super(context);
        // The tag is set before init, so DialogView can read the type as soon as this view is
        // wrapped.
        this.setTag(dialogType);
        this.callback = callback;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_view_more_list, this);
        tvIM = findViewById(R.id.tv_im);
        tvInvite = findViewById(R.id.tv_invite);
        tvAgenda = findViewById(R.id.tv_agenda);
        tvCountDownTime = findViewById(R.id.tv_count_down);
        tvSetting = findViewById(R.id.tv_setting);
        tvUploadLog = findViewById(R.id.tv_upload_log);
        tvCancel = findViewById(R.id.tv_cancel);

        tvIM.setOnClickListener(v -> {
            callback.onIM();
        });

        tvInvite.setOnClickListener(v -> {
            callback.onInvite();
        });

        tvAgenda.setOnClickListener(v -> {
            callback.onAgenda();
        });

        tvCountDownTime.setOnClickListener(v -> {
            callback.onCountDown();
        });

        tvSetting.setOnClickListener(v -> {
            callback.onSetting();
        });

        tvUploadLog.setOnClickListener(v -> {
            callback.onUploadLog();
        });

        tvCancel.setOnClickListener(v -> {
            callback.onCancel();
        });

        // Entries consume their own taps, so only taps outside them reach this cancel.
        setOnClickListener(v -> {
            callback.onCancel();
        });
    }

    public void setRole(int role) {
        // role 0 gets no settings entry
        if (role != 0) {
            tvSetting.setVisibility(VISIBLE);
        } else {
            tvSetting.setVisibility(GONE);
        }
    }


}
