/*
 * Explains a missing permission and offers to open the settings page. The right button calls
 * jump2SettingPage, while the left button and taps on the background call onCancel. Title and body
 * come from setData, so one instance can be refilled for different permissions.
 */
package com.app.meet.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.RequestPermissionCallback;
import com.dratevio.meeting.R;

@SuppressLint("ViewConstructor")
public class ViewPermissionRequest extends ConstraintLayout {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    /**
     * Package-private, unlike the other fields, so classes in this package can swap the callback.
     */
    RequestPermissionCallback callback;

    public ViewPermissionRequest(Context context, DialogType dialogType, RequestPermissionCallback callback) {
        super(context);
        this.setTag(dialogType);
        this.callback = callback;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_dialog_permission_setting, this);
        tvTitle = findViewById(R.id.title);
        tvContent = findViewById(R.id.content);
        tvCancel = findViewById(R.id.btn_left);
        tvConfirm = findViewById(R.id.btn_right);

        tvCancel.setOnClickListener(v -> {
            callback.onCancel();
        });

        tvConfirm.setOnClickListener(v -> {
            callback.jump2SettingPage();
        });

        setOnClickListener(v -> {
            callback.onCancel();
        });
    }

    /**
     * Each call overwrites both texts; a null string makes TextView show empty text.
     */
    public void setData(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }

}
