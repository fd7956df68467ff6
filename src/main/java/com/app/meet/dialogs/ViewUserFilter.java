/*
 * Filter chooser for the remote user list with two exclusive options, default and mic-on. Choosing
 * a row first moves the check mark to it and then calls onDefault or onMicOn. Cancel calls
 * onCancel. After construction the check is on default, whatever filter the caller currently
 * applies.
 */
package com.app.meet.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.RemoteUserFilterCallback;
import com.dratevio.meeting.R;

@SuppressLint("ViewConstructor")
public class ViewUserFilter extends ConstraintLayout {

    private TextView btnCancel;
    private RelativeLayout rlDefault;
    private RelativeLayout rlMicOn;
    private ImageView ivCheckDefault;
    private ImageView ivCheckMicOn;

    private RemoteUserFilterCallback callback;

    public ViewUserFilter(@NonNull Context context, DialogType dialogType, RemoteUserFilterCallback callback) {
        super(context);
        this.setTag(dialogType);
        this.callback = callback;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_user_list_filter_condictions, this);

        btnCancel = findViewById(R.id.btn_cancel);
        rlDefault = findViewById(R.id.rl_default);
        rlMicOn = findViewById(R.id.rl_mic_on);

        ivCheckDefault = findViewById(R.id.iv_check_default);
        ivCheckMicOn = findViewById(R.id.iv_check_mic_on);


        btnCancel.setOnClickListener(v -> {
            callback.onCancel();
        });

        rlDefault.setOnClickListener(v -> {
            // The check marks change before the callback, so the view shows the choice even if the
            // callback hides the dialog right away.
            ivCheckDefault.setVisibility(VISIBLE);
            ivCheckMicOn.setVisibility(GONE);
            callback.onDefault();
        });

        rlMicOn.setOnClickListener(v -> {
            ivCheckDefault.setVisibility(GONE);
            ivCheckMicOn.setVisibility(VISIBLE);
            callback.onMicOn();
        });

        // An empty listener makes the title clickable, so taps on it are consumed here.
        findViewById(R.id.tv_filter_title).setOnClickListener(v -> {

        });

        // Initial state matches the default option, so exactly one check mark is visible from the
        // start.
        ivCheckDefault.setVisibility(VISIBLE);
        ivCheckMicOn.setVisibility(GONE);
    }

}
