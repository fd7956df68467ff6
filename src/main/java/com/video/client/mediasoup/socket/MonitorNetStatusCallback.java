/*
 * Forwards Android connectivity events to a NetworkStatusChangedListener. When the system reports
 * a lost network or changed link properties, the current network type is read again from
 * NetStatusUtil and passed on.
 */
package com.video.client.mediasoup.socket;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.blankj.utilcode.util.Utils;

import org.mediasoup.droid.Logger;

public class MonitorNetStatusCallback extends ConnectivityManager.NetworkCallback {
    ConnectivityManager connectivityManager;
    NetworkStatusChangedListener callback;
    private boolean isCalledOnLost = true;
    private boolean isCalledOnAvailable = true;

    public MonitorNetStatusCallback(ConnectivityManager connectivityManager, NetworkStatusChangedListener status) {
        this.connectivityManager = connectivityManager;
        this.callback = status;
    }


    //网络状态是否可用
    public boolean getNetStatus(){
        // Returns the flag that NetStatusMonitor.checkNetStatus reads; it starts as true.
        return isCalledOnAvailable;
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);

        // The type is queried from the app context rather than taken from the Network argument, so
        // the listener gets the state after the change.
        NetStatus netStatus = NetStatusUtil.getInstance().getNetType(Utils.getApp());
        Logger.e("__NetStatus", "onLost " + netStatus);

        // A null listener is allowed; the change is then only logged.
        if (callback != null) callback.onNetStatusChanged(netStatus);
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        NetStatus netStatus = NetStatusUtil.getInstance().getNetType(Utils.getApp());
        Logger.e("__NetStatus", "onLinkPropertiesChanged " + netStatus);

        if (callback != null) callback.onNetStatusChanged(netStatus);

    }

    /**
     * Capability changes are ignored, so only losses and link-property changes reach the listener.
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
    }
}
