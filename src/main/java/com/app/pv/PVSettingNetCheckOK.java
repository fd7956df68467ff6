/*
 * Shows a screen whose OK button replaces it with a fresh network check view, which starts a new
 * test on its first attach.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;

import com.app.AppActivity;
import com.dratevio.meeting.R;

public class PVSettingNetCheckOK extends BaseViewWrapper {
	
	public PVSettingNetCheckOK(AppActivity act) {
		super(act);
	}

	@Override
	protected void createMainView(Context context) {
		super.createMainView(context);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
	@Override
	protected void onClick(int id, View v) {
		switch (id) {
		case R.id.btn_ok:
			getPVC().replace(new PVSettingNetCheck(act));
			break;
		}
	}
	@Override
	protected int getViewRes() {
		return R.layout.pv_setting_netcheck_ok;
	}
}
