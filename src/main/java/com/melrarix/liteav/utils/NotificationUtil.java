/*
 * Checks whether the app may post notifications, and posts or cancels one fixed meeting
 * notification. isNotifyEnabled picks a reflective check according to the API level.
 * notificationMeetingProcess first ensures the default channel exists on API 26 and up, then
 * posts, under DEFAULT_NOTIFY_ID, a notification whose tap sends a broadcast to
 * NotificationReceiver. dismissNotification cancels that same id, so the two methods must keep
 * sharing it.
 */
package com.melrarix.liteav.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.faceunity.core.utils.BitmapUtils;
import com.dratevio.meeting.R;
import com.dratevio.meeting.broadcastreceiver.NotificationReceiver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtil {

    private final static String TAG = "NotificationUtil";

    // Default channel id & name to post notifications
    private static final String DEFAULT_CHANNEL_ID = "dratevio_channel_id";
    private static final String DEFAULT_CHANNEL_NAME = "dratevio";
    // Default notification id
    private static final int DEFAULT_NOTIFY_ID = 1;

    /**
     * These are the names of the hidden AppOpsManager method and field that isEnabledV19 looks up
     * by reflection.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";


    /**
     * API 26 and up uses the NotificationManager service check; older versions use the app-ops
     * check.
     */
    public static boolean isNotifyEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return isEnableV26(context);
        else
            return isEnabledV19(context);
    }

    /**
     * 判断SDK版本在19以上，是否开启推送
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isEnabledV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // Looks up checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION constant on
            // AppOpsManager by reflection.
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored and only the constant's
            // value is read.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; every other returned mode gives false.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            // Any reflection failure is printed and falls through to false, so this check reports
            // notifications as disabled when it cannot tell.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断SDK版本在26以上，是否开启推送
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static boolean isEnableV26(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Class appOpsClass = mNotificationManager.getClass();
            // Gets the manager's backing service through its hidden getService method, then calls
            // areNotificationsEnabledForPackage(package, uid) on that service.
            Method getService = appOpsClass.getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object service = getService.invoke(mNotificationManager);
            Method areNotificationsEnabled = service.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            areNotificationsEnabled.setAccessible(true);
            return (boolean) areNotificationsEnabled.invoke(service, pkg, uid);
        } catch (Exception e) {
            // Unlike the older check, any failure here reports notifications as enabled.
            return true;
        }
    }

    public static void notificationMeetingProcess(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//api 26
            // On API 26+ the channel must exist before notify. If channel setup reports failure,
            // the method logs and posts nothing.
            boolean initChannel = notification_api_26_or_Above(manager, DEFAULT_CHANNEL_ID);
            if (!initChannel) {
                Log.e(TAG, "Fail to build notifiactionChannel");
                return;
            }
        }

        Intent intentW = new Intent(context, NotificationReceiver.class);
        Bundle b = new Bundle();
        b.putInt("aaa", 111);
        b.putString("bbb", "BBB");
        intentW.putExtras(b);
        // A broadcast PendingIntent, so tapping the notification delivers intentW with its extras
        // to NotificationReceiver instead of opening an activity.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentW, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID)
                .setContentIntent(pendingIntent);

        // The large icon is decoded through decodeSampledBitmapFromResource with a 145 by 145
        // target rather than at full resource size.
        Notification notification = builder.setContentTitle("meeting")
                .setContentText("balabala...")
                .setSmallIcon(android.R.drawable.ic_menu_call)
                .setLargeIcon(BitmapUtils.INSTANCE.decodeSampledBitmapFromResource(context.getResources(), R.drawable.ic_launcher, 145, 145))
                .build();

        // Because the id is fixed, repeated calls replace the existing notification instead of
        // adding new ones.
        manager.notify(DEFAULT_NOTIFY_ID, notification);
    }

    public static void dismissNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//用来管理notification
        manager.cancel(DEFAULT_NOTIFY_ID);
    }


    /**
     * @param manager
     * @param channelKey (id)
     * @return
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static boolean notification_api_26_or_Above(NotificationManager manager, String channelKey) {
        if (manager == null && TextUtils.isEmpty(channelKey))
            return false;

        // This runs on every post with the same channel id; creating a channel that already exists
        // does not make a duplicate.
        manager.createNotificationChannel(
                createDefaultChannel(channelKey, DEFAULT_CHANNEL_NAME, "我就是一个通知的channel", NotificationManager.IMPORTANCE_MAX));

        return true;
    }


    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createDefaultChannel(
            String channeId, String channeName, String channelDescription, int importance) {
        NotificationChannel channel = new NotificationChannel(channeId, channeName, importance);
        channel.setDescription(channelDescription);
        // Badges are turned off for this channel, so its notifications do not add a dot to the app
        // icon.
        channel.setShowBadge(false);

        return channel;
    }
}
