/*
 * Two-button confirmation dialog that back presses and outside taps cannot close. Tapping
 * tv_give_up calls the OnGiveUpListener if one is set and leaves the dialog open; tapping
 * tv_continue just dismisses it.
 */
package com.app.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratevio.meeting.R;

public class CancelConfirmDialog extends Dialog {

    private OnGiveUpListener listener;
    public interface OnGiveUpListener {
        void onGiveUp();
    }

    public CancelConfirmDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_confirm);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tvGiveUp = findViewById(R.id.tv_give_up);
        TextView tvContinue = findViewById(R.id.tv_continue);
        tvGiveUp.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGiveUp();
            }
        });
        tvContinue.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setListener(OnGiveUpListener listener) {
        this.listener = listener;
    }
}
