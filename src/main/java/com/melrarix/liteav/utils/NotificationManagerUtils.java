/*
 * Posts a high-priority notification whose tap reopens the calling activity's class. The work runs
 * on the activity's UI thread and builds a PendingIntent for the activity. It then takes a
 * channel-based path on API 26 and up, or a legacy path with a vibration pattern below that. Both
 * paths post with notification id 0.
 */
package com.melrarix.liteav.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;

public class NotificationManagerUtils {


    public static void startNotificationManager(final Activity activity, final String title, final String content, final int idIco) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = activity;
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Class<?> cls = activity.getClass();
                Intent intent = new Intent(activity, cls);
                // NEW_TASK, CLEAR_TOP and RESET_TASK_IF_NEEDED bring back an existing instance of
                // the activity and clear the activities above it, rather than stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
                // Android vibration patterns alternate off and on durations: start at once,
                // vibrate 500 ms, pause 1000 ms, vibrate 1500 ms. Only the pre-26 builder uses
                // this pattern.
                long[] vibrator = {0, 500, 1000, 1500};
                Notification notification = null;
                if (Build.VERSION.SDK_INT >= 26) {
                    // The package name serves as the channel id here, in setChannelId and in the
                    // channel created below, so all three must stay equal for the notification to
                    // land on that channel.
                    String channelId = context.getPackageName();
                    Notification.Builder builder = new Notification.Builder(activity, channelId)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(idIco)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), idIco))
                            .setContentIntent(pi)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setChannelId(context.getPackageName())
                            .setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
                    String channelName = context.getPackageName();
                    // On API 26+ the channel's IMPORTANCE_DEFAULT, not the builder's
                    // PRIORITY_HIGH, governs how the notification is shown.
                    NotificationChannel channel = new NotificationChannel(channelName, "会话消息(掌嗨)", NotificationManager.IMPORTANCE_DEFAULT);

                    // The channel is created before notify because on API 26+ a notification
                    // posted to a channel that does not exist is not shown.
                    manager.createNotificationChannel(channel);
                    notification = builder.build();
                    // Id 0 is reused on every call, so each new notification replaces the previous
                    // one.
                    manager.notify(0, notification);
                } else {
                    Notification.Builder builder = new Notification.Builder(activity)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(idIco)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), idIco))
                            .setVibrate(vibrator)
                            .setContentIntent(pi)
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
                    notification = builder.build();
                    manager.notify(0, notification);
                }
            }
        });
    }
}
