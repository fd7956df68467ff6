/*
 * Shows the outcome of a network test from a map of item name to result. Boolean entries fill pass
 * or fail rows, and Number entries are times in milliseconds. A false or -1 anywhere switches the
 * header to the failure tip and icon. The OK button replaces this view with a new check view,
 * which runs the test again.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppActivity;
import com.dratevio.meeting.R;

import java.util.Collections;
import java.util.Map;

public class PVSettingNetCheckResult extends BaseViewWrapper {
	ImageView iv_icon;
	TextView tv_tip, tv_tip2;
	PVSettingNetCheck.NetCheckAction[] acts;
	TextView[] result;
	
	/**
	 * With an empty map the loop finds nothing, so the rows stay as laid out and the all-ok tip
	 * and icon are shown.
	 */
	public PVSettingNetCheckResult(AppActivity act, PVSettingNetCheck.NetCheckAction[] acts) {
		super(act);
		this.acts=acts;
		this.res=Collections.emptyMap();
	}
	Map<String, Object> res;
	public PVSettingNetCheckResult(AppActivity act, Map<String, Object> res) {
		super(act);
		this.res=res;
	}
	@Override
	protected void createMainView(Context context) {
		super.createMainView(context);
		iv_icon=(ImageView) findViewById(R.id.iv_icon);
		tv_tip=(TextView) findViewById(R.id.tv_tip);
		tv_tip2=(TextView) findViewById(R.id.tv_tip2);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		// Row order matches the cases below: three pass or fail rows, then the DNS time and the
		// connect time.
		result=new TextView[] {
			(TextView) findViewById(R.id.tv_result0),
			(TextView) findViewById(R.id.tv_result1),
			(TextView) findViewById(R.id.tv_result2),
			(TextView) findViewById(R.id.tv_result3),
			(TextView) findViewById(R.id.tv_result4),
		};
		long time = -1;
		boolean ok = true;
		boolean allOk = true;
		for (Map.Entry<String, Object> obj : res.entrySet()) {
			if (obj.getValue() instanceof Boolean) {
				ok = (boolean) obj.getValue();
				if (!(boolean) obj.getValue()) allOk = false;
			} else if (obj.getValue() instanceof Number){ // NetworkChecker reports a failure as Integer -1, a time as Long
				time = ((Number) obj.getValue()).longValue();
				// For example, Long 35 shows as 35ms, while -1 shows the time-out text and marks
				// the whole check as failed.
				if (time == -1) allOk = false;
			}

			// Each key writes only its own row, so the unordered map iteration does not move
			// values between rows.
			switch (obj.getKey()) {
				case "permission":
					// The first colour is used when the item passed, the second when it failed.
					result[0].setTextColor(ok ? 0xff1AB370 : 0xffFF4D4F);
					result[0].setText(ok ? R.string.netcheck_ok : R.string.netcheck_bad);
					break;
				case "network":
					result[1].setTextColor(ok ? 0xff1AB370 : 0xffFF4D4F);
					result[1].setText(ok ? R.string.netcheck_ok : R.string.netcheck_bad);
					break;
				case "connect_server":
					result[2].setTextColor(ok ? 0xff1AB370 : 0xffFF4D4F);
					result[2].setText(ok ? R.string.netcheck_ok : R.string.netcheck_bad);
					break;
				case "DNS":
					result[3].setText(time == -1 ? act.getString(R.string.netcheck_time_out) : time + "ms");
					break;
				case "connect_time":
					result[4].setText(time == -1 ? act.getString(R.string.netcheck_time_out) : time + "ms");
					break;
			}
		}
		// allOk stays true only when no Boolean was false and no Number was -1.
		if (allOk) {
			tv_tip.setText(R.string.tip_net_ok);
			tv_tip2.setText(R.string.tip_net_ok2);
			iv_icon.setImageResource(R.drawable.ic_reg_ok);
		}else {
			tv_tip.setText(R.string.tip_net_nook);
			tv_tip2.setText(R.string.tip_net_nook2);
			iv_icon.setImageResource(R.drawable.ic_reg_fail);
		}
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
		return R.layout.pv_setting_netcheck_result;
	}
}
