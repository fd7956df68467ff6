/*
 * A reusable message dialog with a title, scrollable content, and ok and cancel buttons.
 * Subclasses customise it by overriding onOk, onCancel and getContentRes. Ok dismisses first
 * unless setOkDismiss(false) was called, then calls onOk. Cancel calls onCancel, whose default
 * only dismisses. A click on the optional root_view also dismisses.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dratevio.meeting.R;

public class MessageDialog extends AbsBaseDialog implements View.OnClickListener {
    public TextView tv_content;
    public TextView tv_title;
    public View line1;
    public TextView btn_cancel;
    public TextView btn_ok;
    /**
     * When false, the ok button leaves the dialog open and onOk must close it.
     */
    private boolean bOkDismiss = true;

    public MessageDialog(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_NoActionBar);
    }

    public void setOkDismiss(boolean dismiss) {
        bOkDismiss = dismiss;
    }

    public MessageDialog(Context context, int theme) {
        // getContentRes and init run from this constructor, so subclass overrides run before
        // subclass field initialisers and must not rely on those fields.
        super(context, theme, false);
        setContentView(getContentRes());
        init();
    }

    protected void init() {
        View view = findViewById(R.id.root_view);
        // root_view is optional, but the layout must contain tv_content, btn_cancel and btn_ok, or
        // the calls below throw on null.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        // The divider may be absent from the layout; showCancel checks it for null.
        line1 = findViewById(androidx.media.R.id.line1);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // Content text is forced to black regardless of the theme.
        tv_content.setTextColor(Color.BLACK);
    }

    public void setContent(int res) {
        setContent(getContext().getString(res));
    }

    @Override
    public void setTitle(int res) {
        setTitle(getContext().getString(res));
    }

    public void hideTitle() {
        tv_title.setVisibility(View.GONE);
    }


    public void setOk(int res) {
        btn_ok.setText(getContext().getString(res));
        btn_ok.setVisibility(View.VISIBLE);
    }

    public void setCancel(int res) {
        btn_cancel.setText(getContext().getString(res));
        btn_cancel.setVisibility(View.VISIBLE);
    }

    public void setContent(String res) {
        tv_content.setText(res);
        // Lets long content scroll inside the TextView instead of growing the dialog.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setTitle(String res) {
        tv_title.setText(res);
        tv_title.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_cancel == id) {
            onCancel();
        } else if (R.id.btn_ok == id) {
            {
                // Dismissal happens before onOk is called. With setOkDismiss(false), the dialog
                // remains open while onOk runs.
                if (bOkDismiss) {
                    dismiss();
                }
            }
            onOk();
        }
    }

    public void showCancel(boolean bShow) {

        if (btn_cancel != null) {
            {
                // Hides or shows the cancel button and its divider together.
                btn_cancel.setVisibility(bShow ? View.VISIBLE : View.GONE);
                if (line1 != null) {
                    line1.setVisibility(bShow ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * A subclass that overrides this without calling super leaves the dialog open on cancel.
     */
    protected void onCancel() {
        dismiss();
    }

    protected void onOk() {
    }

    protected int getContentRes() {
        return R.layout.dialog_msg;
    }
}
