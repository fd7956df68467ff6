/*
 * Runs the SDK network test on a background thread started on first attach, and stores each
 * reported item's result in a shared map keyed by item name. Each report updates the progress text
 * on the main thread. Once five distinct items are stored, the view replaces itself with the
 * result view and hands over that map. Clearing the thread reference keeps a late report from
 * doing that replacement. It also defines check actions, each running one probe and recording a
 * text result and an ok flag.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.HttpUtils;
import com.zenlenix.Utils;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.callback.I100NetworkCallback;
import com.dratevio.meetsdk.util.MyLog;
import com.dratevio.meetsdk.util.NetworkChecker;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class PVSettingNetCheck extends BaseViewWrapper implements Runnable {
	/**
	 * One probe: check() sets result to a display string and clears ok on any failure; ok starts
	 * true and nothing sets it back.
	 */
	public static abstract class NetCheckAction {
		public final String name;
		public String result;
		public boolean ok=true;
		protected NetCheckAction(String name) {
			this.name=name;
		}
		abstract void check();
	}
	TextView tv_tip, tv_tip2;
	private int cur_idx;
	Thread check_thread;
	/**
	 * Keyed by item name, so a repeated report overwrites its entry and does not count toward the
	 * five needed.
	 */
	Map<String, Object> res=new HashMap<>();
	
	public PVSettingNetCheck(AppActivity act) {
		super(act);
	}
	@Override
	protected void createMainView(Context context) {
		super.createMainView(context);
		tv_tip=(TextView) findViewById(R.id.tv_tip);
		tv_tip2=(TextView) findViewById(R.id.tv_tip2);
	}
	@Override
	public void onAttach(boolean firstAttach) {
		super.onAttach(firstAttach);
		// Only the first attach starts a test, so re-attaching the view does not launch a second
		// run.
		if (firstAttach) {
			check_thread=new Thread(this);
			check_thread.setDaemon(true);
			check_thread.start();
		}
	}
	@Override
	public void onDetach(boolean finish) {
		super.onDetach(finish);
		if (finish) {
			// With the reference cleared, the identity test in run() fails for any report still
			// arriving, so a finished view is not replaced.
			check_thread=null;
		}
	}
	@Override
	public void run() {
		// Captured so the main-thread task can tell whether this run is still the current one.
		Thread t=Thread.currentThread();
		NetworkChecker.getInstance(act).startNetworkTest(new I100NetworkCallback() {
			@Override
			public void onTestResult(String itemName, Object result) {
				final String label;
				switch (itemName) {
				case "permission": label=act.getString(R.string.netcheck_0); break;
				case "network": label=act.getString(R.string.netcheck_1); break;
				case "connect_server": label=act.getString(R.string.netcheck_2); break;
				case "DNS": label=act.getString(R.string.netcheck_3); break;
				case "connect_time": label=act.getString(R.string.netcheck_4); break;
				// Unknown item names show an empty label but are still stored and counted.
				default: label=""; break;
				}
				res.put(itemName, result);
				Utils.runInMain(() -> {
					tv_tip2.setText(act.getString(R.string.txt_netchecking)+label);
					// After permission, network, connect_server and DNS the size is 4 and nothing
					// happens; the fifth key makes it 5. Nulling the reference first keeps any
					// later report from replacing again.
					if (check_thread==t && res.size()>=5) {// 正好五条检测项
						check_thread=null;
						getPVC().replace(new PVSettingNetCheckResult(act, res));
					}
				});
			}
		});
	}

	@Override
	protected int getViewRes() {return R.layout.pv_setting_netcheck;}
	@Override
	protected void onClick(int id, View v) {}

	final NetCheckAction[] ck_acts=new NetCheckAction[]{
		new NetCheckAction(act.getString(R.string.netcheck_0)) {
			@Override void check() {
				// Reports ok after a fixed 300 ms pause without probing anything.
				try {Thread.sleep(300);} catch (InterruptedException e) {}
				result=act.getString(R.string.netcheck_ok);
			}
		},
		new NetCheckAction(act.getString(R.string.netcheck_1)) {
			@Override void check() {
				try {
					HttpUtils.doSimpleHttpResp(com.dratevio.meetsdk.net.UrlManager.server("http://baidu.com"), null, null, "get").close();
					result=act.getString(R.string.netcheck_ok);
				}catch(Throwable t) {
					MyLog.LOGE(t);
					ok=false;
					result=act.getString(R.string.netcheck_bad);
				}
			}
		},
		new NetCheckAction(act.getString(R.string.netcheck_2)) {
			@Override void check() {
				try {
					HttpUtils.doSimpleHttpResp(com.dratevio.meetsdk.net.UrlManager.server("https://signal.test.server.example/signal-server"), null, null, "get").close();
					result=act.getString(R.string.netcheck_ok);
				} catch (Throwable e) {
					MyLog.LOGE(e);
					ok=false;
					result=act.getString(R.string.netcheck_bad);
				}
			}
		},
		new NetCheckAction(act.getString(R.string.netcheck_3)) {
			@Override void check() {
				try {
					// Only name resolution is tested; no connection is made.
					InetAddress.getByName(com.dratevio.meetsdk.net.UrlManager.serverHost("signal.test.server.example"));
					result=act.getString(R.string.netcheck_ok);
				} catch (Throwable e) {
					MyLog.LOGE(e);
					ok=false;
					result=act.getString(R.string.netcheck_bad);
				}
			}
		},
		new NetCheckAction(act.getString(R.string.netcheck_4)) {
			@Override void check() {
				try {
					InetAddress addr=InetAddress.getByName(com.dratevio.meetsdk.net.UrlManager.serverHost("signal.test.server.example"));
					// A reply within 100 ms is good; otherwise a second probe of up to 300 ms
					// gives the middle result and still clears ok. For example, a host answering
					// in 200 ms fails the first probe and passes the second.
					if (addr.isReachable(100)) result=act.getString(R.string.netcheck_good);
					else if (addr.isReachable(300)) {
						ok=false;
						result=act.getString(R.string.netcheck_mid);
					}else {
						ok=false;
						result=act.getString(R.string.netcheck_fail);
					}
				} catch (Throwable e) {
					MyLog.LOGE(e);
					ok=false;
					result=act.getString(R.string.netcheck_bad);
				}
			}
		}
	};
}
