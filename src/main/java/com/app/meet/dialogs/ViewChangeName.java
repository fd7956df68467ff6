/*
 * Renaming form with an edit field, a clear icon, and cancel and confirm actions that report to a
 * RenameCallback. setData must run before confirm, because it stores the userId that confirm
 * passes back with the edited text; without it, changeName receives a null userId. The clear icon
 * follows the field: a TextWatcher hides it while the text is empty, and setData sets it directly
 * from the given name.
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
import com.app.meet.interfaces.RenameCallback;
import com.dratevio.meeting.R;

@SuppressLint("ViewConstructor")
public class ViewChangeName extends ConstraintLayout {

    private TextView tvTitle;
    private ImageView ivClear;
    private TextView tvCancel;
    private TextView tvConfirm;
    private EditText etName;
    private String userId;
    private RenameCallback callback;

    public ViewChangeName(Context context, DialogType dialogType, RenameCallback callback) {
        super(context);
        this.callback = callback;
        this.setTag(dialogType);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_meet_change_name, this);
        tvTitle = findViewById(R.id.tv_title);
        ivClear = findViewById(R.id.iv_close);
        tvCancel = findViewById(R.id.btn_cancel);
        tvConfirm = findViewById(R.id.btn_ok);
        etName = findViewById(R.id.tv_content);

        tvTitle.setText(R.string.txt_rename);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // as text appears or disappears.
                ivClear.setVisibility(TextUtils.isEmpty(s) ? INVISIBLE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ivClear.setOnClickListener(v -> {
            // Setting empty text triggers onTextChanged, which hides the clear icon.
            etName.setText("");
        });

        tvCancel.setOnClickListener(v -> {
            callback.onCancel();
        });

        tvConfirm.setOnClickListener(v -> {
            // The text is passed as typed, untrimmed and possibly empty; any checks are left to
            // the callback.
            callback.changeName(userId, etName.getText().toString());
        });

        setOnClickListener(v -> {
            callback.onCancel();
        });
    }

    public void setData(String userId, String name) {
        this.userId = userId;
        etName.setText(name);
        // setText already fires the watcher, and this line sets the same visibility directly from
        // the name.
        ivClear.setVisibility(TextUtils.isEmpty(name) ? INVISIBLE : VISIBLE);
    }
}
