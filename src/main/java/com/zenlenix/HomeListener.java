/*
 * Forwards the system's home-key, recent-apps and screen on/off broadcasts to registered
 * HomePressListeners through one lazily created HomeKeyListener. Listeners are added and removed
 * under the receiver's monitor. start registers the receiver on the application context, and stop
 * unregisters it only once every listener has been removed. onReceive copies the list first, so a
 * listener may add or remove listeners while an event is being delivered.
 */
package com.zenlenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Home key, recent-apps key and screen on / off, as the system broadcasts them. One shared
 * listener; start() registers it with the system once, stop() lets it go.
 */
public class HomeListener {

    /**
     * Created on the first getInstance call; getInstance is synchronized so two threads cannot
     * create two receivers.
     */
    private static HomeKeyListener sInst;

    public static synchronized HomeKeyListener getInstance() {
        if (sInst == null) sInst = new HomeKeyListener();
        return sInst;
    }

    public static class HomeKeyListener extends BroadcastReceiver {

        public interface HomePressListener {
            void onHomePress();

            void onHomeRecentAppsPress();

            void onScreenOn();

            void onScreenOff();
        }

        /**
         * ACTION_CLOSE_SYSTEM_DIALOGS carries this extra. Only the two reason values below are
         * acted on, and any other reason reaches no listener.
         */
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        private final List<HomePressListener> listeners = new ArrayList<>();
        /**
         * Tracks registration, so a second start does not register twice and stop does not
         * unregister a receiver that was never registered.
         */
        private boolean started = false;

        public synchronized void addHomeKeyListener(HomePressListener l) {
            // A listener already in the list is not added again, so it gets each event once.
            if (l != null && !listeners.contains(l)) listeners.add(l);
        }

        public synchronized void removeHomeKeyListener(HomePressListener l) {
            listeners.remove(l);
        }

        /** Unregisters from the system once no listener is left; start() registers again. */
        public synchronized void stop(Context context) {
            // Does nothing while listeners remain, so each user should remove its listener before
            // calling stop.
            if (!started || !listeners.isEmpty() || context == null) return;
            // Uses the application context, the same one start registered with, whichever context
            // the caller passes.
            context.getApplicationContext().unregisterReceiver(this);
            started = false;
        }

        public synchronized void start(Context context) {
            if (started || context == null) return;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // The register call that takes an export flag is used from API 33. Older versions use
            // the two-argument form.
            if (Build.VERSION.SDK_INT >= 33) {
                context.getApplicationContext().registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(this, filter);
            }
            started = true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if (action == null) return;
            List<HomePressListener> copy;
            synchronized (this) {
                // Snapshot taken under the lock; callbacks run without it, so a listener can call
                // add or remove without changing the list being walked.
                copy = new ArrayList<>(listeners);
            }
            for (HomePressListener l : copy) {
                // The action is tested for each listener, and an action other than these three
                // delivers nothing.
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                        l.onHomePress();
                    } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                        l.onHomeRecentAppsPress();
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    l.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    l.onScreenOff();
                }
            }
        }
    }
}
