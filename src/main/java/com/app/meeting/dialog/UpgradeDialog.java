/*
 * Shows an update prompt that cannot be cancelled, with a download button and a quit button. Each
 * button forwards its tap to the matching OnUpgradeListener method. Taps made before setListener
 * is called are ignored. setData fills the title and body, and may hide the quit button.
 */
package com.app.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dratevio.meeting.R;

public class UpgradeDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvDownload;
    private TextView tvQuit;
    private OnUpgradeListener listener;

    public UpgradeDialog(Context context) {
        super(context);
        // The title feature must be removed before setContentView, which is why the order here
        // matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        // The back key and outside taps cannot close the dialog, so it ends only through the
        // buttons and the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvDownload = findViewById(R.id.tv_download);
        tvQuit = findViewById(R.id.tv_quit);

        tvDownload.setOnClickListener(view -> {
            if (null != listener) {
                listener.onDownload();
            }
        });

        tvQuit.setOnClickListener(view -> {
            if (null != listener) {
                listener.onQuit();
            }
        });
    }

    /**
     * force == 1 hides the quit button. Later calls with another value do not show it again. An
     * empty title keeps the layout's default title.
     */
    public void setData(String title, String content, int force) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // The content is always replaced, unlike the title. A null content clears the text view.
        tvContent.setText(content);
        if (force == 1) {
            tvQuit.setVisibility(View.GONE);
        }

    }

    public void setListener(OnUpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * Neither callback dismisses the dialog, so the listener must close it or act on it.
     */
    public interface OnUpgradeListener {
        void onDownload();
        void onQuit();
    }
}
