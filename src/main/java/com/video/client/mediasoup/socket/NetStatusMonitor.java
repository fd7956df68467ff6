/*
 * Keeps one process-wide monitor that owns a MonitorNetStatusCallback and registers it with
 * ConnectivityManager. register must run before checkNetStatus, because the callback it reads is
 * created only there. unregister removes the callback and clears it so that a later register can
 * create a new one. getCurrentType skips the callback and asks NetStatusUtil directly.
 */
package com.video.client.mediasoup.socket;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

public class NetStatusMonitor {

    private ConnectivityManager connectivityManager;
    private NetworkStatsManager networkStatsManager;
    private MonitorNetStatusCallback netStatusCallback;
    /**
     * Created as soon as the class loads, so Utils.getApp() must already be set up the first time
     * the class is used.
     */
    private static NetStatusMonitor instance = new NetStatusMonitor();


    private NetStatusMonitor() {
        connectivityManager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkStatsManager = (NetworkStatsManager) Utils.getApp().getSystemService(Context.NETWORK_STATS_SERVICE);
    }

    public static NetStatusMonitor getInstance() {
        return instance;
    }

    //网络类型是否可用
    public boolean checkNetStatus() {
        try {
            try {
                // Waits 200 ms before reading the flag. The finally block still returns the flag
                // if the sleep is interrupted.
                Thread.currentThread().sleep(200);
                netStatusCallback.getNetStatus();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } finally {
            return netStatusCallback.getNetStatus();
        }
    }

    public void register(NetworkStatusChangedListener callback) {
        Log.e("NetStatusMonitor", "register");
        netStatusCallback = new MonitorNetStatusCallback(connectivityManager, callback);
        // From API 24 the callback follows only the default network. Older versions register with
        // a request built with no added criteria.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(netStatusCallback);
        } else {
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            connectivityManager.registerNetworkCallback(networkRequest, netStatusCallback);
        }
    }

    public void unregister() {
        Log.e("NetStatusMonitor", "unregister");
        // The null check means unregister does nothing if it is called twice or before register.
        if (netStatusCallback != null) {
            connectivityManager.unregisterNetworkCallback(netStatusCallback);
            netStatusCallback = null;
        }
    }

    public static NetStatus getCurrentType() {
        return NetStatusUtil.getInstance().getNetType(Utils.getApp());
    }

}
