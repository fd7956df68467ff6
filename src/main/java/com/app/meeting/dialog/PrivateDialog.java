/*
 * Shows a privacy-consent dialog with agree and disagree buttons and a privacy link. Each of the
 * three views forwards its click to the matching OperateListener callback. Taps made before a
 * listener is set do nothing. The link text is styled with a color span and an underline span.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.dratevio.meeting.R;

public class PrivateDialog extends AbsBaseDialog {
    /**
     * Taps on the views arrive here, one callback per view. The dialog does not dismiss itself, so
     * the receiver decides what happens next.
     */
    public interface OperateListener {
        void onAgree();
        void onDisagree();
        void onPrivate();
    }

    AppCompatButton btnAgree, btnDisagree;
    AppCompatTextView tvPrivate;
    OperateListener operateListener;

    public PrivateDialog(Context context) {
        super(context, R.style.transparent_dialog, true);
        init();
    }

    private void init() {
        // The window feature must be requested before setContentView, or the call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_private);
        btnAgree = findViewById(R.id.btn_agree);
        btnDisagree = findViewById(R.id.btn_disagree);
        tvPrivate = findViewById(R.id.tv_private);

        btnAgree.setOnClickListener(view -> {
            if (null != operateListener) {
                operateListener.onAgree();
            }
        });

        btnDisagree.setOnClickListener(view -> {
            if (null != operateListener) {
                operateListener.onDisagree();
            }
        });

        tvPrivate.setOnClickListener(view -> {
            if (null != operateListener) {
                operateListener.onPrivate();
            }
        });

        SpannableString privateSpanStr = new SpannableString(getContext().getString(R.string.text_app_private_content_2));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_green));
        UnderlineSpan underlineSpan  = new UnderlineSpan();
        // Both spans cover only the first six characters of the string resource. The resource text
        // must be at least six characters long, or setSpan throws.
        privateSpanStr.setSpan(colorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        privateSpanStr.setSpan(underlineSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvPrivate.setText(privateSpanStr);
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }
}
