/*
 * Shows a message dialog that cannot be cancelled, with an optional progress indicator and
 * scrollable text. The constructor inflates the layout, blocks the back key and outside taps, then
 * runs init to find the views and wire the OK button. Tapping OK dismisses the dialog and then
 * calls onOk, which subclasses can override.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dratevio.meeting.R;

/**
 * 消息提示对话框
 */
public class ProgressDialog extends AbsBaseDialog implements View.OnClickListener {

	View progress_view;
	protected TextView tv_content;

	protected void init() {
		View root_view = findViewById(R.id.root_view);
		if (root_view != null)
			root_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {}
			});
		progress_view = findViewById(R.id.progress_view);
		tv_content = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	public void showProgress(boolean show) {
		progress_view.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setContent(String content) {
		tv_content.setText(content);
		// A scrolling movement method lets long messages scroll inside the text view.
		tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public void setContent(int res) {
		setContent(getContext().getString(res));
	}

	public ProgressDialog(Context context, int theme) {
		super(context, theme, false);
		setContentView(getContentRes());
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		init();
	}

	protected int getContentRes() {
		return R.layout.dialog_msg_progress;
	};

	protected void onOk() {}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_cancel == id) {
			dismiss();
		} else if (R.id.btn_ok == id) {
			// The dialog is dismissed before the onOk hook runs, so the hook sees it already
			// closed.
			dismiss();
			onOk();
		}
	}
}
