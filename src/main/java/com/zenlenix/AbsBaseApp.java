/*
 * Application base. Its onCreate stores the static instance, registers a connectivity receiver,
 * starts a background handler thread and snapshots the current configuration. Connectivity
 * broadcasts update net_not_connected and raise onNetworkChanged through EventHandler.
 * Configuration changes refresh the screen size and raise onConfigurationChanged with the old and
 * new configurations. Subclasses supply the EventHandler class and may widen the broadcast filter.
 */
package com.zenlenix;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dratevio.meetsdk.util.MyLog;

import java.util.HashSet;
import java.util.Set;

public abstract class AbsBaseApp extends Application {

    public static Handler main_handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onCreate starts the thread named back_thread, so it can only be used after the
     * application is created.
     */
    public static Handler back_handler;
    public static AbsBaseApp sInst;

    private final BroadcastReceiver b_recv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AbsBaseApp.this.onReceiveBroadCast(context, intent);
        }
    };

    public boolean net_not_connected = false;

    /**
     * Every listener is called, but only the last one's return value is kept, and HashSet
     * iteration order is unspecified. With no listeners the result is false.
     */
    boolean globalEvtHandler(Enum<?> evt, Object... args) {
        boolean ret = false;
        for (IGlobalEvtListener l : mGlobalEvtListener) {
            ret = l.globalEvtHandler(evt, args);
        }
        return ret;
    }

    public abstract Class<? extends EventHandler> getEventHandlerClass();


    @Override
    public void onCreate() {
        super.onCreate();
        sInst = this;
        //注册监听网络变化广播
        registerReceiver(b_recv, getBroadCastIntentFilter());
        HandlerThread t_back = new HandlerThread("back_thread");
        t_back.start();
        back_handler = new Handler(t_back.getLooper());
        //获取app的configuration信息
        cur_config = new Configuration(getResources().getConfiguration());
    }


    /**
     * Subclasses may add actions here, but must override onReceiveBroadCast to handle them, since
     * the base handles only the connectivity action.
     */
    protected IntentFilter getBroadCastIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return filter;
    }

    protected void onReceiveBroadCast(Context context, Intent msg) {
        String action = msg == null ? null : msg.getAction();
        if (action == null) return;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager conn_mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo infos = conn_mgr.getActiveNetworkInfo();
            // No active network, or an active network that is not connected, counts as
            // disconnected. The event carries the inverse, so true means connected.
            net_not_connected = infos == null || !infos.isConnected();

            EventHandler.notifyEvent(EventHandler.Events.onNetworkChanged, !net_not_connected);
        }
    }

    //Global Event Listener
    public interface IGlobalEvtListener {
        boolean globalEvtHandler(Enum<?> evt, Object... args);
    }

    private Set<IGlobalEvtListener> mGlobalEvtListener = new HashSet<>();

    public void addGlobalEvtListener(IGlobalEvtListener l) {
        // Null listeners are ignored, and the set keeps duplicates out.
        if (l != null)
            mGlobalEvtListener.add(l);
    }

    //记录当前app的configuration信息
    public Configuration cur_config = new Configuration();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.LOGD("onConfigurationChanged");
        Global.updateScreenSize(); // 更新screen size
        // Listeners are notified before the snapshot is replaced, so they receive the previous
        // configuration together with the new one.
        EventHandler.notifyEvent(EventHandler.Events.onConfigurationChanged, cur_config, newConfig);
        cur_config = new Configuration(newConfig);
    }
}
