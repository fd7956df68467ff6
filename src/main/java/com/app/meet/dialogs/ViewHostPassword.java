/*
 * Asks for the host password by reusing the rename form layout with a different title. Confirm
 * passes the entered text to HostPasswordCallback.onConfirm. Cancel and taps on the background
 * both call onCancel. As in the rename form, a TextWatcher shows the clear icon only while the
 * field holds text.
 */
package com.app.meet.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.HostPasswordCallback;
import com.dratevio.meeting.R;

@SuppressLint("ViewConstructor")
public class ViewHostPassword extends ConstraintLayout {

    private TextView tvTitle;
    private ImageView ivClear;
    private TextView tvCancel;
    private TextView tvConfirm;
    private EditText etName;
    private String userId;
    private HostPasswordCallback callback;

    public ViewHostPassword(Context context, DialogType dialogType, HostPasswordCallback callback) {
        super(context);
        this.callback = callback;
        this.setTag(dialogType);
        init();
    }

    private void init() {
        // Same layout and ids as the rename form, so the lookups below match ViewChangeName's.
        inflate(getContext(), R.layout.layout_meet_change_name, this);
        tvTitle = findViewById(R.id.tv_title);
        ivClear = findViewById(R.id.iv_close);
        tvCancel = findViewById(R.id.btn_cancel);
        tvConfirm = findViewById(R.id.btn_ok);
        etName = findViewById(R.id.tv_content);

        tvTitle.setText(R.string.meeting_host_password);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the icon's space, so the field does not move.
                ivClear.setVisibility(TextUtils.isEmpty(s) ? INVISIBLE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ivClear.setOnClickListener(v -> {
            // Clearing fires the watcher, which then hides the icon.
            etName.setText("");
        });

        tvCancel.setOnClickListener(v -> {
            callback.onCancel();
        });

        tvConfirm.setOnClickListener(v -> {
            // The raw text is sent, even when empty; this view does no validation.
            callback.onConfirm(etName.getText().toString());
        });

        setOnClickListener(v -> {
            callback.onCancel();
        });
    }
}
