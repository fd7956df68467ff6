/*
 * Shows a list of text options that the user picks from, with an optional non-clickable title row
 * above the options and a cancel button. The constructor inflates the layout, runs init to find
 * the views, then calls setOptions to build one row per option. When a title exists, each view row
 * sits one position below its option, so the per-index methods shift the index by one before
 * reading the container. A tap on an option row reports its stored index and its string to the
 * subclass's onOption. show registers for configuration-change events and dismiss unregisters
 * them, and each orientation change re-sizes the window.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.content.res.Configuration;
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

import com.app.TheApp;
import com.zenlenix.EventHandler;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.utils.ScreenUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dratevio.meeting.R;

/**
 * 选项对话框
 */
public abstract class OptionDialog extends AbsBaseDialog
		implements View.OnClickListener {
	int ORIENTATION = Configuration.ORIENTATION_PORTRAIT;

	protected View root_view;
	protected View btn_cancel;
	protected ViewGroup opt_container;
	/**
	 * Acts only when the orientation actually changes, so other configuration changes leave the
	 * window size alone.
	 */
	protected EventHandler evt = new EventHandler() {
		@Override
		public void onConfigurationChanged(Configuration oldConfig, Configuration newConfig) {
			if (oldConfig.orientation != newConfig.orientation)
				updateOrientation(newConfig.orientation);
		}
	};
	/**
	 * The options shown, in order. changeIndex writes into this same array, and onClick reads the
	 * option string back from it.
	 */
	public String[] ops;
	public Object obj;

	/**
	 * Set by setOptions when a title row is inserted. While it is true, option i lives at
	 * container child i + 1.
	 */
	private boolean has_title = false;
	public final int my_res;
	public final String title;

	/**
	 * init must run before setOptions, because setOptions fills opt_container and init is where
	 * that field is found.
	 */
	public OptionDialog(Context context, int theme, String[] ops, String title) {
		super(context, theme, false);
		this.my_res = theme;
		this.ops = ops;
		setContentView(getContentRes());
		init();
		this.title = title;
		setOptions(ops, title);
		Log.e("OptionDialog", "OptionDialog is called");
	}

	/**
	 * show and dismiss both call this, so the handler is added and removed for the same event
	 * list.
	 */
	private Enum[] getEvents() {
		return new Enum[]{EventHandler.Events.onConfigurationChanged};
	}

	/**
	 * The argument is not read. The width comes from the activity's current configuration, which
	 * gives 350dp in landscape inside MeetingMainActivity and full width everywhere else. The
	 * height always fills the screen.
	 */
	private void updateOrientation(int orientation) {
		if (mActivity.get() == null) return;
		Window win = this.getWindow();
		//required shadowed background
		win.setBackgroundDrawable(new ColorDrawable(0));
		win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		win.setWindowAnimations(R.style.alphaAnim);
		WindowManager.LayoutParams lp = win.getAttributes();
		if (mActivity.get() instanceof MeetingMainActivity) {
			if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				lp.width = ScreenUtils.dp2px(getContext(), 350f); // 宽度
			} else {
				lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			}
		} else {
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		}
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		if (mActivity.get() instanceof MeetingMainActivity) {
			// Inside the meeting activity, the system bars are hidden again after the window
			// attributes change.
			ImmersionBar.with(mActivity.get(), OptionDialog.this).hideBar(BarHide.FLAG_HIDE_BAR).init();
		}
	}

	@Override
	public void show() {
		// Registration happens before the dialog appears, so an orientation change made while it
		// is showing is not missed. dismiss undoes it.
		EventHandler.addEventHandler(getEvents(), evt);
		super.show();
	}

	@Override
	public void dismiss() {
		EventHandler.removeEventHandler(getEvents(), evt);
		super.dismiss();
	}

	/**
	 * Tapping the root view dismisses the dialog. The first sizing uses the orientation from the
	 * app's stored configuration. The dismiss listener hides the bars again in the meeting
	 * activity.
	 */
	protected void init() {
		if (mActivity.get() == null) return;
		root_view = findViewById(R.id.root_view);
		if (root_view != null)
			root_view.setOnClickListener(v -> {
				dismiss();
			});
		opt_container =((ViewGroup) findViewById(R.id.opt_container));
		btn_cancel = findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		updateOrientation(TheApp.sInst.cur_config.orientation);
		setOnDismissListener(dialog -> {
			if (mActivity.get() instanceof MeetingMainActivity) {
				ImmersionBar.with(mActivity.get(), OptionDialog.this).hideBar(BarHide.FLAG_HIDE_BAR).init();
			}
		});
	}

	public void showCancel(boolean show) {
		btn_cancel.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Indexes count options, not rows. For example, with a title, index 0 maps to child 1.
	 * Out-of-range indexes are ignored here, but not in the other per-index methods.
	 */
	public void setOptionColor(int index, int fontColor) {
		if (has_title) index++;
		if (index >= opt_container.getChildCount()) return;
		View child = opt_container.getChildAt(index);
		if (child == null) return;
		TextView tv = child.findViewById(R.id.tv_content);
		tv.setTextColor(fontColor);
	}

	public void showRedDot(int index, boolean show) {
		if (has_title) index++;
		View child = opt_container.getChildAt(index);
		View red_dot = child.findViewById(R.id.red_dot);
		red_dot.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Scans the whole array, so if the same string appears twice, the last match is used. A string
	 * that is not found leaves the dialog unchanged.
	 */
	public void showRedDot(String op_show, boolean show) {
		if (ops == null || ops.length <= 0) return;
		int index = -1;
		for (int i = 0; i < ops.length; i++) {
			if (ops[i].equals(op_show)) {
				index = i;
			}
		}

		if (index == -1) return;
		if (has_title) index++;
		View child = opt_container.getChildAt(index);
		View red_dot = child.findViewById(R.id.red_dot);
		red_dot.setVisibility(show ? View.VISIBLE : View.GONE);

	}

	/**
	 * The view row is offset by the title, but ops is not. With a title and index 2, child 3 is
	 * relabelled and ops[2] gets the new string, so later clicks report the new text.
	 */
	public void changeIndex(int index, int new_res) {
		int child_index = has_title ? index + 1 : index;
		View child = opt_container.getChildAt(child_index);
		TextView tv_content = child.findViewById(R.id.tv_content);
		tv_content.setText(new_res);
		ops[index] = getContext().getString(new_res);
	}

	public void showYes(int index, boolean show) {
		if (has_title) index++;
		View child = opt_container.getChildAt(index);
		View view_yeah = child.findViewById(R.id.iv_icon);
		view_yeah.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Rebuilds every row. The title row uses the same item layout but gets no tag and no click
	 * listener, so it never reaches onOption.
	 */
	public void setOptions(String[] ops, String title) {
		this.ops = ops;
		opt_container.removeAllViews();
		LayoutInflater li = LayoutInflater.from(getContext());
		if (title != null) {
			has_title = true;
			View item = li.inflate(R.layout.dialog_option_item, null);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			opt_container.addView(item, param);
			TextView tv_content = item.findViewById(R.id.tv_content);
			tv_content.setText(title);
			tv_content.setEllipsize(null);
			tv_content.setTextColor(0x72000000);
		} else {
			has_title = false;
		}

		if (ops == null) return;
		int i = 0;
		for (String op : ops) {
			View item = li.inflate(R.layout.dialog_option_item, null);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			opt_container.addView(item, param);
			TextView tv_content = item.findViewById(R.id.tv_content);
			// The tag is the option's index in ops. After the post-increment, i equals the number
			// of rows added so far. With 3 options, the third row gets tag 2 and i becomes 3,
			// which equals ops.length, so only that row's divider is hidden.
			tv_content.setTag(i++);
			tv_content.setText(op);
			tv_content.setOnClickListener(OptionDialog.this);
			// hide divider on the last item
			if (i == ops.length) {
				item.findViewById(androidx.media.R.id.line1).setVisibility(View.GONE);
			}
			// Options whose text equals one of these three string resources are drawn in a fixed
			// highlight color.
			if (TextUtils.equals(this.getContext().getString(R.string.txt_remove_meeting), op)
					|| TextUtils.equals(this.getContext().getString(R.string.txt_settingmeeting), op)
					|| TextUtils.equals(this.getContext().getString(R.string.tip_exit3), op)) {
				tv_content.setTextColor(0xFFF35B67);
			}
		}

	}

	/**
	 * Uses a full-screen theme with no action bar.
	 */
	public OptionDialog(Context context, String[] ops, String title) {
		this(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen, ops, title);
	}

	protected int getContentRes() {
		return R.layout.dialog_option;
	};

	@Override
	protected int getGravity() {
		return Gravity.BOTTOM;
	}

	protected abstract void onOption(int option, String option_str);

	/**
	 * Choosing an option does not dismiss the dialog. Whether to close it is left to onOption. Any
	 * view without an Integer tag is ignored.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_cancel == id) {
			dismiss();
		} else if (R.id.tv_content == id) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof Integer) {
				int tag_index = (Integer)tag;
				onOption(tag_index, ops[tag_index]);
			}
		}
	}

}
