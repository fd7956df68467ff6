package com.dratevio.meeting.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.TransparentActivity;

/**
 * Tap on the "meeting in progress" notification (NotificationUtil): brings the app back to the
 * front through TransparentActivity, which returns to the meeting if one is open.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, TransparentActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
