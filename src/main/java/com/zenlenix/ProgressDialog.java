/*
 * Shows the progress layout in a dialog with the device-default light, no-action-bar theme, and
 * exposes its ProgressBar so callers can update it.
 */
package com.zenlenix;

import android.content.Context;
import android.widget.ProgressBar;

import com.dratevio.meeting.R;
import com.dratevio.meetsdk.ih.dialog.AbsBaseDialog;

public class ProgressDialog extends AbsBaseDialog {

	public final ProgressBar	progress_bar;

	public ProgressDialog(Context owner) {
		super(owner, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar, false);
		setContentView(R.layout.dialog_progress);
		progress_bar = findViewById(R.id.progress_bar);
	}
}
