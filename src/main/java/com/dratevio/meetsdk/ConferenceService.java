/*
 * Runs screen capture inside a foreground service. startService keeps the media projection Intent
 * in a static field and starts the service; onStartCommand puts it in the foreground with
 * NotificationHelper's notification, then hands that Intent to MeetingController to begin capture.
 * stopService stops capture before stopping the service.
 */
package com.dratevio.meetsdk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class ConferenceService extends Service {
    private static Context applicationContext;

    /**
     * 启动前台服务，服务启动后开始屏幕采集
     */
    public static ComponentName startService(Context context,Intent mediaprojectionIntent) {
        applicationContext = context.getApplicationContext();
        ConferenceService.mediaprojectionIntent=mediaprojectionIntent;
        // From Android O on, startForegroundService is used, which obliges the service to call
        // startForeground soon after start; onStartCommand does that first.
        return  Build.VERSION.SDK_INT>=Build.VERSION_CODES.O?context.startForegroundService(new Intent(context, ConferenceService.class)):context.startService(new Intent(context, ConferenceService.class));
    }
    private static Intent mediaprojectionIntent;

    public static void sendCommand(){

    }
    /**
     * 停止屏幕采集并结束前台服务
     */
    public static boolean stopService(Context context) {
        MeetingController.getInstance(context).stopScreenCapture();
        return context.stopService(new Intent(context, ConferenceService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper notificationHelper=NotificationHelper.getInstance();
        // On Q and later the three-argument startForeground also passes a foreground service type;
        // both branches use notification id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notificationHelper.createSystem().build(), 32);
        } else {
            startForeground(1, notificationHelper.createSystem().build());
        }
        // Capture starts only when startService supplied an Intent; without one the service just
        // shows its notification.
        if (mediaprojectionIntent!=null) {
            MeetingController.getInstance(this).startScreenCapture(mediaprojectionIntent);
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
