/*
 * Shows a password-entry dialog with a transparent background, and pans the window when the soft
 * keyboard appears so the field stays visible. showWrongTip either shows the error tip and puts
 * the given text into the field, or hides the tip and clears the field.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevio.meeting.R;

/**
 * 输入密码
 */
public class PasswordDialog extends MessageDialog {
    public PasswordDialog(Context context, Runnable callback) {
        super(context, R.style.dialog_soft_input);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.callback = callback;
    }

    final Runnable callback;

    public void showWrongTip(String content) {
        if (content != null) {
            tv_wrong_pass.setVisibility(View.VISIBLE);
            // Puts the text back into the field and moves the cursor to its end, so the user can
            // keep editing.
            tv_content.setText(content);
            tv_content.setSelection(content.length());
        } else {
            // A null argument clears the field as well as hiding the tip.
            tv_content.setText("");
            tv_wrong_pass.setVisibility(View.GONE);
        }
    }

    protected TextView tv_wrong_pass;
    protected EditText tv_content;

    /**
     * 初始化
     */
    @Override
    protected void init() {
        super.init();
        tv_wrong_pass = (TextView) findViewById(R.id.tv_wrong_pass);
        tv_content = (EditText) findViewById(R.id.tv_content);
    }

    @Override
    protected int getContentRes() {
        return R.layout.dialog_password;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
