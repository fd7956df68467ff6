/*
 * Relays phone call events to the rest of the app as a broadcast with action PHONE_CALL. An
 * outgoing-call intent sends it directly; for any other action the current TelephonyManager call
 * state decides. Ringing and off-hook send it, while idle only clears the incoming flag. The
 * static fields carry state between broadcasts, so an off-hook that follows ringing is logged as
 * an accepted incoming call.
 */
package com.melrarix.liteav.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dratevio.meetsdk.util.MyLog;

/**
 * @ClassName PhoneBroadcastReceiver
 * @Description 检测电话通知广播
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static because each broadcast may be handled by a new receiver instance; true from ringing
     * until idle or an outgoing call.
     */
    private static boolean mIncomingFlag = false;
    private static String mIncomingNumber = null;
    private static final String TAG = "PhoneBroadcastReceiver";
    public static final String PHONE_CALL = "action.dratevio.PHONE_CALL";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果是拨打电话
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            mIncomingFlag = false;
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            MyLog.LOGD(TAG + ":call OUT:" + phoneNumber);

            sendMessagePhoneCall(context);
        } else {
            // 电话状态变化
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Uses the live call state instead of the intent's extras, so any non-outgoing action
            // that reaches here is treated as a state change.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    mIncomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    MyLog.LOGD(TAG + " RINGING :" + mIncomingNumber);
                    mIncomingFlag = true;// 标识当前是来电

                    sendMessagePhoneCall(context);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (mIncomingFlag) {
                        MyLog.LOGD(TAG + " incoming ACCEPT :" + mIncomingNumber);
                    }else {
                        MyLog.LOGD(TAG + " call out :" + mIncomingNumber);
                    }

                    sendMessagePhoneCall(context);
                    break;
                // Idle sends no broadcast, so listeners learn only that a call began, not that it
                // ended.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mIncomingFlag) {
                        MyLog.LOGD(TAG + " incoming IDLE");
                    }
                    mIncomingFlag = false;
                    break;
            }
        }
    }

    private void sendMessagePhoneCall(Context context){
        // The broadcast carries only a fixed "message" extra, never the number or the call
        // direction.
        Intent intent = new Intent();
        intent.putExtra("message", "phone call");
        intent.setAction(PHONE_CALL);
        context.sendBroadcast(intent);
    }

    public interface OnPhoneCallListener{
        void onPhoneCall();
    }

}
