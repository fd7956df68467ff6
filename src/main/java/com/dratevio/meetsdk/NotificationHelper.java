/*
 * Builds notification builders that share one look: the app name as text, the current time, and
 * the launcher drawable as both small and large icon. Callers get the single helper from
 * getInstance, then either call createSystem, which first registers the high-importance "system"
 * channel and then builds on it, or call create with a channel id they have already registered.
 * Channels are registered through the application context from Utils.getApp().
 */
package com.dratevio.meetsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;

public class NotificationHelper {
    private static final String CHANNEL_ID_STSTEM = "system";
    private static final String CHANNEL_NAME_SYSTEM = "system";
    private static final int CHANNEL_IMPORTANCE_SYSTEM = NotificationManager.IMPORTANCE_HIGH;

    private static final String CHANNEL_ID_CUSTOM = "custom";
    private static final String CHANNEL_NAME_CUSTOM = "custom";
    private static final int CHANNEL_IMPORTANCE_CUSTOM = NotificationManager.IMPORTANCE_MIN;


    private static NotificationHelper instance;

    private NotificationHelper() {

    }

    /**
     * Lazily creates the one helper, synchronized so that two threads calling at once cannot each
     * build their own.
     */
    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * 创建渠道
     */
    private void createChannel(String channelId, String channel, int importance, boolean showBage) {
        // NotificationChannel exists only from API 26, so this path needs a device at that level
        // or higher.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channel, importance);

        //是否在桌面icon右上角展示小红点
        notificationChannel.setShowBadge(showBage);

        NotificationManager notificationManager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * 创建默认通知
     */
    public NotificationCompat.Builder create(String channelId) {
        // Does not register channelId itself; on API 26 and above the channel must already exist
        // for a posted notification to appear.
        return new NotificationCompat.Builder(Utils.getApp(), channelId)
                .setContentText(Utils.getApp().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(Utils.getApp().getResources(), R.drawable.ic_launcher));
    }


    /**
     * 创建系统通知
     */
    public NotificationCompat.Builder createSystem() {
        // Registering the channel before each build means the channel is present even on first
        // use.
        createChannel(CHANNEL_ID_STSTEM, CHANNEL_NAME_SYSTEM, CHANNEL_IMPORTANCE_SYSTEM, false);
        return create(CHANNEL_ID_STSTEM);
    }

}
