/*
 * Full-screen dialog with a transparent background that offers three environment choices: online,
 * testing and dev. Each tap is forwarded to the ENVChangeListener set through setListener, and is
 * ignored when no listener is set. The dialog does not dismiss itself or change anything on its
 * own; that is left to the listener.
 */
package com.app.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.dratevio.meeting.R;

public class EnvChangeDialog extends Dialog {

    public interface ENVChangeListener {
        void onlineEnv();

        void testingEnv();

        void devEnv();
    }

    private ENVChangeListener listener;

    public EnvChangeDialog(Context context) {
        // A theme id of 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public EnvChangeDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected EnvChangeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_env);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        findViewById(R.id.tv_env_online).setOnClickListener(v -> {
            if (listener != null) {
                listener.onlineEnv();
            }
        });
        findViewById(R.id.tv_env_testing).setOnClickListener(v -> {
            if (listener != null) {
                listener.testingEnv();
            }
        });
        findViewById(R.id.tv_env_dev).setOnClickListener(v -> {
            if (listener != null) {
                listener.devEnv();
            }
        });
    }

    public void setListener(ENVChangeListener listener) {
        this.listener = listener;
    }
}
