/*
 * Message dialog that inflates dialog_mute_all, runs the parent's init, then pre-checks
 * cb_mute_all and relabels the confirm button with txt_all_mute.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.widget.CheckBox;

import com.dratevio.meeting.R;

public class AllMuteMessageDialog extends MessageDialog {


	protected CheckBox cb_mute_all;

	public AllMuteMessageDialog(Context context) {
		super(context);
	}

	@Override
	protected void init(){
		super.init();
		this.cb_mute_all=(CheckBox) this.findViewById(R.id.cb_mute_all);
		this.cb_mute_all.setChecked(true);
		this.setOk(R.string.txt_all_mute);
	}

	@Override
	protected int getContentRes() {
		return R.layout.dialog_mute_all;
	}


}
