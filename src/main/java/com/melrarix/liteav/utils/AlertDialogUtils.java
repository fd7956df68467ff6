/*
 * Builds and shows two styles of two-button confirmation dialog from inflated layouts, and returns
 * the shown Dialog so callers can dismiss it later. Both methods fill in the content text, button
 * labels and button colours, and size the content view from the screen width. Each button is wired
 * either to a plain dismiss or to the matching DialogTwoListener callback. showTwoButtonDialog
 * also blocks back-press and outside-touch cancelling, so its buttons are the only way to close
 * it.
 */
package com.melrarix.liteav.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevio.meeting.R;

public class AlertDialogUtils {
    /**
     * left_color and right_color are colour resource ids resolved through the context's resources,
     * not packed ARGB values.
     */
    public static Dialog showClearDialog(Context context, String textLeft, String textRight, String content, String title, int left_color, int right_color, DialogTwoListener dialogListener) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_ok_cancle, null);
        ((TextView)view.findViewById(R.id.content)).setText(content);
        // TextUtils.isEmpty is true for both null and empty titles, so either one hides the title
        // view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            ((TextView)view.findViewById(R.id.title)).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.title)).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.title)).setText(title);
        }
        ((TextView)view.findViewById(R.id.btn_left)).setText(textLeft);
        ((TextView)view.findViewById(R.id.btn_left)).setTextColor(context.getResources().getColor(left_color));
        ((TextView)view.findViewById(R.id.btn_right)).setText(textRight);
        ((TextView)view.findViewById(R.id.btn_right)).setTextColor(context.getResources().getColor(right_color));
        // Width is the screen width minus a 60dp margin. For example, on a 1080-pixel screen where
        // dp2px returns 180, the dialog is 900 pixels wide; the height wraps the content.
        ViewGroup.LayoutParams dialogLayoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 60), ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no listener a tap just dismisses; with a listener the dialog stays open until the
        // listener dismisses it itself.
        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            if (dialogListener == null) {
                dialog.dismiss();
            } else {
                dialogListener.onClickLeft(dialog);
            }
        });
        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            if (dialogListener == null) {
                dialog.dismiss();
            } else {
                dialogListener.onClickRight(dialog);
            }
        });
        dialog.addContentView(view, dialogLayoutParams);
        dialog.show();
        return dialog;
    }

    public static Dialog showTwoButtonDialog(Context context, String textLeft, String textRight, String content, int left_color, int right_color, DialogTwoListener dialogListener) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyleMediaPicker);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog_2_btn, null);
        ((TextView)view.findViewById(R.id.content)).setText(content);
        ((TextView)view.findViewById(R.id.btn_left)).setText(textLeft);
        ((TextView)view.findViewById(R.id.btn_left)).setTextColor(context.getResources().getColor(left_color));
        ((TextView)view.findViewById(R.id.btn_right)).setText(textRight);
        ((TextView)view.findViewById(R.id.btn_right)).setTextColor(context.getResources().getColor(right_color));
        // Uses a wider margin (146dp) than showClearDialog, so this dialog is narrower on the same
        // screen.
        ViewGroup.LayoutParams dialogLayoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 146),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener == null) {
                    dialog.dismiss();
                } else {
                    dialogListener.onClickLeft(dialog);
                }
            }
        });
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener == null) {
                    dialog.dismiss();
                } else {
                    dialogListener.onClickRight(dialog);
                }
            }
        });
        // Together these make the dialog ignore back presses and taps outside it. If a listener is
        // supplied and never calls dismiss, the dialog cannot be closed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.addContentView(view, dialogLayoutParams);
        dialog.show();
        return dialog;
    }

    //dialog按钮回调
    public interface DialogTwoListener {
        /**
         * Called on a left-button tap with the shown dialog; the implementer decides whether to
         * dismiss it.
         */
        void onClickLeft(Dialog dialog);

        void onClickRight(Dialog dialog);
    }
}
