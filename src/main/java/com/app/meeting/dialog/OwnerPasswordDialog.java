/*
 * Shows an owner-password prompt that moves its content up when the soft keyboard opens. show
 * forces the keyboard visible and attaches a global-layout listener to the window's decor view,
 * and the dismiss listener detaches it. On each layout pass, the listener compares the visible
 * frame height with the first height it recorded, treats the difference as the keyboard height,
 * and sets the bottom margin of the main layout from it.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevio.meeting.R;

/**
 * 房主密码 解决输入法不能遮挡弹窗的问题
 */
public class OwnerPasswordDialog extends MessageDialog {
    public OwnerPasswordDialog(Context context, Runnable callback) {
        super(context);
        this.callback = callback;
        // Detaching on dismiss keeps the listener from piling up when the dialog is shown again.
        // Resetting cacheSoftHeight makes the next layout pass re-apply the margin, while
        // winHeight keeps its first value.
        setOnDismissListener(dialog -> {
            Window windows = getWindow();
            windows.getDecorView()
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(onGlobalLayoutListener);
            cacheSoftHeight = 0;
        });
    }

    final Runnable callback;

    /**
     * Only a null check is made on content. Any non-null string, even an empty one, shows the tip,
     * and the text itself is not displayed.
     */
    public void showWrongTip(String content) {
        if (content != null) {
            tv_wrong_pass.setVisibility(View.VISIBLE);
        } else {
            tv_wrong_pass.setVisibility(View.GONE);
        }
    }

    protected TextView tv_wrong_pass;
    protected EditText tv_content;
    protected ConstraintLayout clMain;

    /**
     * 初始化
     */
    @Override
    protected void init() {
        super.init();
        clMain = (ConstraintLayout) findViewById(R.id.cl_main);
        tv_wrong_pass = (TextView) findViewById(R.id.tv_wrong_pass);
        tv_content = (EditText) findViewById(R.id.tv_content);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            window.getDecorView()
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

    }

    /**
     * winHeight is the visible height at the first layout pass, taken as the height with no
     * keyboard. cacheSoftHeight is the last keyboard height applied, so repeated passes with the
     * same value are skipped.
     */
    int winHeight, cacheSoftHeight;
    boolean hasChanged = false;

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = () -> {
        if (clMain == null) {
            return;
        }
        Rect rect = new Rect();
        getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        int curHeight = rect.height();

        if (winHeight == 0) {
            winHeight = curHeight;
        } else {
            // For example, if winHeight is 2000 and the visible frame shrinks to 1200, the
            // keyboard height is 800 and the bottom margin becomes (2000 - 800) / 2 = 600. Once
            // the keyboard closes, the height difference is 0 or less and the margin returns to 0.
            int curSoftHeight = winHeight - curHeight;
            if (cacheSoftHeight == curSoftHeight) {
                return;
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) clMain.getLayoutParams();
            if (params != null) {
                if (curSoftHeight > 0) {
                    params.bottomMargin = (winHeight - curSoftHeight) / 2;
                } else {
                    params.bottomMargin = 0;
                }
                clMain.setLayoutParams(params);
            }
            cacheSoftHeight = curSoftHeight;
            Log.e("softKeyBoardHeight", String.format("winh = %d, rectH = %d, softH = %d", winHeight, curHeight, curSoftHeight));
        }
    };

    @Override
    protected int getContentRes() {
        return R.layout.dialog_owner_password;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
