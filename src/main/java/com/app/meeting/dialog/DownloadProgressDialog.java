/*
 * Modal download progress dialog. The caller sets the title and text with setData, reports bytes
 * with setProgress, and learns of a tap on the close icon through OnCancelListener. Back presses
 * and outside taps do not close it.
 */
package com.app.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevio.meeting.R;

public class DownloadProgressDialog extends Dialog {


    private final TextView tvTitle;
    private final TextView tvContent;
    private final ProgressBar pbProgress;
    private final TextView tvProgress;

    public interface OnCancelListener {
        void onCancel();
    }

    private OnCancelListener listener;

    public DownloadProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download_process);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        pbProgress = findViewById(R.id.pb);
        tvProgress = findViewById(R.id.tv_progress);

        // The close icon only notifies the listener and does not dismiss the dialog; closing it is
        // left to the listener.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setData(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    public void setProgress(long progress, long total) {
        // Computes an integer percent in long arithmetic before the cast, for example 512 of 2048
        // gives 51200 / 2048 = 25. total must not be 0, or the long division throws
        // ArithmeticException.
        int curProgress = (int) (progress * 100 / total);
        pbProgress.setProgress(curProgress);
        tvProgress.setText(curProgress + "%");
    }

    @Override
    public void show() {
        super.show();
        // Each show starts the bar at 0.
        pbProgress.setProgress(0);
    }

    public void setCancelListener(OnCancelListener listener) {
        this.listener = listener;
    }
}
