/*
 * Bottom-placed option list dialog: setOptions fills a container with one inflated row per string,
 * optionally headed by an untappable title row, and tags each tappable row with its index so
 * onClick can pass the index and text to the subclass's onOption. The constructor sets the content
 * view and runs init() before setOptions, because setOptions needs the container that init()
 * finds. has_title records whether the first child is a title, and the per-row helpers add one to
 * the index in that case. The cancel button and taps on the root view dismiss.
 */
package com.dratevio.meetsdk.ih.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.dratevio.meetsdk.R;

abstract public class OptionDialog extends AbsBaseDialog implements View.OnClickListener {
    int ORIENTATION = LinearLayout.VERTICAL;
    protected View root_view;
    protected ViewGroup opt_container;
    protected View btn_cancel;
    /**
     * Holds the same array passed to setOptions, not a copy; changeIndex writes into it.
     */
    public String[] ops;
    public final String title;
    /**
     * True when child 0 of opt_container is the title row, shifting every option child by one.
     */
    private boolean has_title = false;

    public Object obj;

    /**
     * The theme id passed to the base dialog.
     */
    public final int my_res;

    protected int getContentRes() {
        return R.layout.dialog_option_sdk;
    }

    public OptionDialog(Context context, int my_res, String[] ops, String title) {
        super(context, my_res,false);
        this.my_res = my_res;
        this.ops = ops;
        setContentView(getContentRes());
        init();
        this.title = title;
        setOptions(ops, title);
        Log.e("OptionDialog", "OptionDialog is called");
    }

    public OptionDialog(Context context, String[] ops, String title) {
        this(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen, ops, title);
    }

    private void updateOrientation(int isDoubleScreen) {
        if (mActivity.get() != null) {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.alphaAnim);
            WindowManager.LayoutParams dialogParams = window.getAttributes();
            dialogParams.width = SizeUtils.dp2px(350f);
            dialogParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected void init() {
        // Without a live Activity the views are not looked up and stay null.
        if (mActivity.get() == null) {
            return;
        }
        root_view = findViewById(R.id.root_view);
        if (root_view != null) {
            root_view.setOnClickListener(view -> dismiss());
        }
        opt_container = (ViewGroup) findViewById(R.id.opt_container);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
    }

    public void showCancel(boolean isShow) {
        btn_cancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: with a title, pos 0 addresses child 1. Positions past the last child are ignored.
     */
    public void setOptionColor(int pos, int color) {
        if (has_title) {
            pos += 1;
        }
        if (pos >= opt_container.getChildCount()) {
            return;
        }
        View op = opt_container.getChildAt(pos);
        if (op == null) {
            return;
        }
        TextView tv_content = op.findViewById(R.id.tv_content);
        tv_content.setTextColor(color);
    }

    /**
     * Precondition: pos must name an existing option; there is no range check here.
     */
    public void showRedDot(int pos, boolean show) {
        if (has_title) {
            pos += 1;
        }
        View op = opt_container.getChildAt(pos);
        View red_dot = op.findViewById(R.id.red_dot);
        red_dot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void changeIndex(int idx, int rid) {
        // the title row, if any, shifts the child position but not the ops index
        View op = opt_container.getChildAt(has_title ? idx + 1 : idx);
        TextView tv_content = op.findViewById(R.id.tv_content);
        tv_content.setText(rid);
        // Keeps ops in step with the new text, so onClick reports the new label for this index.
        ops[idx] = getContext().getString(rid);
    }

    /**
     * Toggles the row's iv_icon; idx is shifted past the title like in the other helpers.
     */
    public void showYes(int idx, boolean show) {
        if (has_title) {
            idx += 1;
        }
        View op = opt_container.getChildAt(idx);
        View iv_icon = op.findViewById(R.id.iv_icon);
        iv_icon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOptions(String[] ops, String title) {
        this.ops = ops;
        // Rebuilds every row from scratch, so earlier colour, red-dot and icon changes are lost.
        opt_container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (title != null) {
            has_title = true;
            // The title row reuses the option layout but gets no tag or click listener, so tapping
            // it does nothing.
            View root = inflater.inflate(R.layout.dialog_option_item_sdk, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            opt_container.addView(root, lp);
            TextView tv_content = root.findViewById(R.id.tv_content);
            tv_content.setText(title);
            tv_content.setEllipsize(null);
            tv_content.setTextColor(0x72000000);
        } else {
            has_title = false;
        }
        // A null array leaves only the title row, if any.
        if (ops == null) {
            return;
        }
        int i = 0;
        for (String s : ops) {
            View root = inflater.inflate(R.layout.dialog_option_item_sdk, null);
            i++;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            opt_container.addView(root, lp);
            TextView tv_content = root.findViewById(R.id.tv_content);
            // The tag holds the zero-based index: i was already incremented, so the first row gets
            // 0.
            tv_content.setTag(i - 1);
            tv_content.setText(s);
            tv_content.setOnClickListener(this);
            // The last row hides its line1 view. Example: with three options, only the third row
            // hides it.
            if (i == ops.length) {
                View line = root.findViewById(R.id.line1);
                line.setVisibility(View.GONE);
            }

            // Rows whose text equals one of these three string resources get a highlight colour.
            if  (TextUtils.equals(getContext().getString(R.string.txt_remove_meeting), s) ||
                TextUtils.equals(getContext().getString(R.string.txt_settingmeeting), s) ||
                    TextUtils.equals(getContext().getString(R.string.tip_exit3), s)) {
                tv_content.setTextColor(0xFFF35B67);
            }
        }
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_cancel == id) {
            dismiss();
        } else if (R.id.tv_content == id) {
            Object tag = view.getTag();
            // Only tagged rows count, which leaves out the title row.
            if (tag != null && tag instanceof Integer) {
                int idx = (Integer) tag;
                onOption(idx, ops[idx]);
            }
        }
    }

    protected abstract void onOption(int idx, String option);

    /**
     * Places this dialog at the bottom instead of the base CENTER.
     */
    @Override protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
