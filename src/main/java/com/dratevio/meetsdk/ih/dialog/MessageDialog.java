/*
 * Two-button message dialog: the constructor inflates the layout from getContentRes() and init()
 * wires its views, so a subclass that supplies another layout must keep the content, title, OK and
 * cancel ids. OK dismisses first when enabled and then calls onOk(); cancel goes to onCancel(),
 * which dismisses by default; tapping the root view also dismisses.
 */
package com.dratevio.meetsdk.ih.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dratevio.meetsdk.R;

public class MessageDialog extends AbsBaseDialog implements View.OnClickListener {
    public TextView tv_content;
    public TextView tv_title;
    public TextView btn_cancel;
    public View line1;

    public TextView btn_ok;

    /**
     * When false, OK only calls onOk() and the dialog stays open.
     */
    private boolean bOkDismiss = true;

    public MessageDialog(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_NoActionBar);
    }

    public void setOkDismiss(boolean bOkDismiss) {
        this.bOkDismiss = bOkDismiss;
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme,false);
        // The content view must be set before init(), which looks up its views.
        setContentView(getContentRes());
        init();
    }

    protected int getContentRes() {
        return R.layout.dialog_msg_sdk;
    }

    protected void init() {

        View root_view = findViewById(R.id.root_view);
        if (root_view != null) {
            root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);

        btn_cancel = findViewById(R.id.btn_cancel);
        // btn_cancel, btn_ok and tv_content are used without null checks, so the layout must
        // contain them.
        btn_cancel.setOnClickListener(this);
        line1 = findViewById(R.id.line1);

        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        tv_content.setTextColor(Color.BLACK);

    }

    public void setContent(int id) {
        setContent(getContext().getString(id));
    }

    @Override
    public void setTitle(int id) {
        // Overrides Dialog.setTitle so the text goes to the layout's own title view, which is made
        // visible.
        setTitle(getContext().getString(id));
    }

    public void hideTitle() {
        tv_title.setVisibility(View.GONE);
    }

    public void setOk(int id) {
        btn_ok.setText(getContext().getString(id));
        btn_ok.setVisibility(View.VISIBLE);
    }

    public void hideOk() {
        btn_ok.setVisibility(View.GONE);
    }

    public void setCancel(int id) {
        btn_cancel.setText(getContext().getString(id));
        btn_cancel.setVisibility(View.VISIBLE);
    }

    public void setContent(String string) {
        tv_content.setText(string);
        // Lets long text scroll inside the TextView.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setTitle(String string) {
        tv_title.setText(string);
        tv_title.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_cancel == id) {
            onCancel();
        } else if (R.id.btn_ok == id) {
            // Dismiss runs before onOk(), so onOk() sees the dialog already closed.
            if (bOkDismiss) {
                dismiss();
            }
            onOk();
        }
    }

    /**
     * 是否显示取消按钮
     */
    public void showCancel(final boolean show) {
        if (btn_cancel == null || line1 == null) {
            return;
        }
        btn_cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        // line1 is shown and hidden together with the cancel button.
        line1.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void onCancel() {
        dismiss();
    }

    /**
     * Empty hook for subclasses to act on OK.
     */
    protected void onOk() {

    }

}
