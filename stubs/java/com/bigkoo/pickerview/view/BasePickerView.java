// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which is not served here.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * A picker shown in a dialog at the bottom of the screen (with isDialog set or not): a top bar (cancel, title, submit) over a
 * row of wheels (NumberPickers). The views are made in code, with the ids of the library's layout:
 * dialogView (root) > content_container > rv_topbar (btnCancel, tvTitle, btnSubmit) and the wheels.
 * Subclasses add their wheels to wheelContainer and report the choice in onSubmit.
 */
public abstract class BasePickerView {

    protected final Context context;
    protected final PickerOptions mPickerOptions;

    private Dialog mDialog;
    private ViewGroup dialogView;
    protected ViewGroup contentContainer;
    protected LinearLayout wheelContainer;
    private OnDismissListener onDismissListener;

    protected BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
        this.context = options.context;
        initViews();
    }

    private int dp(float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics()));
    }

    private void initViews() {
        PickerOptions o = mPickerOptions;
        FrameLayout root = new FrameLayout(context);
        dialogView = root;

        LinearLayout content = new LinearLayout(context);
        content.setId(R.id.content_container);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(o.bgColorWheel);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(content, clp);
        contentContainer = content;

        RelativeLayout topbar = new RelativeLayout(context);
        topbar.setId(R.id.rv_topbar);
        topbar.setBackgroundColor(o.bgColorTitle);
        content.addView(topbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        Button cancel = new Button(context);
        cancel.setId(R.id.btnCancel);
        cancel.setText(o.textContentCancel != null ? o.textContentCancel : context.getString(android.R.string.cancel));
        cancel.setTextColor(o.textColorCancel);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.textSizeSubmitCancel);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topbar.addView(cancel, lp);

        TextView title = new TextView(context);
        title.setId(R.id.tvTitle);
        title.setText(o.textContentTitle != null ? o.textContentTitle : "");
        title.setTextColor(o.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        topbar.addView(title, lp);

        Button submit = new Button(context);
        submit.setId(R.id.btnSubmit);
        submit.setText(o.textContentConfirm != null ? o.textContentConfirm : context.getString(android.R.string.ok));
        submit.setTextColor(o.textColorConfirm);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.textSizeSubmitCancel);
        submit.setBackgroundColor(Color.TRANSPARENT);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topbar.addView(submit, lp);

        wheelContainer = new LinearLayout(context);
        wheelContainer.setOrientation(LinearLayout.HORIZONTAL);
        wheelContainer.setGravity(Gravity.CENTER);
        content.addView(wheelContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> {
            if (mPickerOptions.cancelListener != null) mPickerOptions.cancelListener.onClick(v);
            dismiss();
        });
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        // a tap on the dimmed part of the window
        root.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) dismiss();
        });
        content.setClickable(true);

        // In the library, a picker without isDialog is added to the activity's decor view, and a
        // Dialog is used only when isDialog is set. This stub always uses a Dialog, so isDialog
        // has no effect here.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(o.cancelable);
        mDialog.setOnDismissListener(d -> {
            if (onDismissListener != null) onDismissListener.onDismiss(BasePickerView.this);
        });
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        }
    }

    /** A wheel of the picker, added to the wheel row with an equal share of its width. */
    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
        // Below API 29, textSizeContent is ignored here because NumberPicker gains setTextSize
        // only in API 29. The library's own wheel views apply the size on every version.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent,
                    context.getResources().getDisplayMetrics()));
        }
        wheelContainer.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Sets the items shown by a wheel, keeping the selection inside the new range. */
    protected static void setWheelItems(NumberPicker wheel, String[] items, boolean cyclic) {
        int sel = wheel.getValue();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.length - 1));
        wheel.setDisplayedValues(items.length == 0 ? new String[]{""} : items);
        wheel.setValue(Math.min(sel, Math.max(0, items.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    /** The submit button was pressed: report the selection. */
    protected abstract void onSubmit(View v);

    public View findViewById(int id) {
        return dialogView.findViewById(id);
    }

    public void show() {
        if (!mDialog.isShowing()) mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }
}
