/*
 * Builds the home tab. Tapping one of four entry containers or the network banner pushes the
 * matching screen, and the title greets the logged-in user. The banner appears while the device is
 * offline. onAttach refreshes the title and banner and registers for network-change events, which
 * call updateNetwork again; onDetach removes the same handler, so the two calls must be paired.
 */
package com.app.pv;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.AppEventHandler;
import com.app.TheApp;
import com.app.db.LoginUser;
import com.zenlenix.EventHandler;
import com.blankj.utilcode.util.NetworkUtils;
import com.dratevio.meeting.R;

public class Tab1Object implements View.OnClickListener, ITabView, Runnable {
    final View root;
    final View netcheck_container;
    final AppActivity act;
    final TextView tv_tip,tv_title;

    public Tab1Object(AppActivity act) {
        this.act = act;
        root = LayoutInflater.from(act).inflate(R.layout.tab1, null);
        netcheck_container = root.findViewById(R.id.netcheck_container);
        netcheck_container.setOnClickListener(this);
        tv_tip = (TextView) netcheck_container.findViewById(R.id.tv_tip);
        int i = 0;
        // All of these containers share this click listener, and onClick tells them apart by view
        // id.
        int[] ids = new int[]{R.id.fastmetting_container, R.id.joinmetting_container, R.id.yuyue_container, R.id.setting_container};
        while (i < ids.length) {
            root.findViewById(ids[i]).setOnClickListener(this);
            i++;
        }
        tv_title = (TextView) root.findViewById(R.id.tv_title);
    }

    public void updateTitle(){
        LoginUser u = LoginUser.get();
        String tip = act.getString(R.string.fmt_main_welcome);
        tv_title.setText(String.format(tip, u.getName()));
    }

    public void onClick(View v) {
        int id = v.getId();
        if (netcheck_container == v) {
            PVSettingNetCheck pv = new PVSettingNetCheck(act);
            act.getPVC().push(pv);
        } else if (R.id.fastmetting_container == id) {
            PVFastMeeting pv = new PVFastMeeting(act);
            act.getPVC().push(pv);
        } else if (R.id.joinmetting_container == id) {
            PVJoinMeeting pv = new PVJoinMeeting(act);
            act.getPVC().push(pv);
        } else if (R.id.setting_container == id) {
            PVSetting pv = new PVSetting(act);
            act.getPVC().push(pv);
        } else if (R.id.yuyue_container == id) {
            // Passing null makes the scheduling form build a fresh AppMeetingInfo.
            PVYuYueMeeting pv = new PVYuYueMeeting(act, null, null);
            act.getPVC().push(pv);
        }
    }

    public View getRootView() {
        return root;
    }

    EventHandler evt = new AppEventHandler() {
        public void onNetworkChanged(boolean isConnected) {
            updateNetwork();
        }
    };

    /**
     * onAttach and onDetach both use this list, so an event added here is covered by both
     * registration and removal.
     */
    Enum[] getEvents() {
        return new Enum[]{EventHandler.Events.onNetworkChanged};
    }

    public void updateNetwork() {
        NetworkUtils.getNetworkType();
        boolean b = !NetworkUtils.isConnected();
        if (b) {
            netcheck_container.setVisibility(View.VISIBLE);
            tv_tip.setText(R.string.tip_net_bad);
            // Removing pending callbacks first keeps repeated offline updates from queuing several
            // runs. The run one second later acts only if the banner is still visible.
            root.removeCallbacks(this);
            root.postDelayed(this,1000);
        } else {
            netcheck_container.setVisibility(View.GONE);
        }
    }

    public void onAttach() {
        updateTitle();
        updateNetwork();
        EventHandler.addEventHandler(getEvents(), evt);
    }

    public void onDetach() {
        EventHandler.removeEventHandler(getEvents(), evt);
    }

    @Override
    public void run() {
        // If the banner still shows the tip_connecting text, it is reset to tip_net_bad; any other
        // text is left alone.
        if(netcheck_container.getVisibility() == View.VISIBLE){
            boolean b = TheApp.sInst.getString(R.string.tip_connecting).equals(tv_tip.getText().toString());
            if(b){
                tv_tip.setText(R.string.tip_net_bad);
            }
        }
    }
}
