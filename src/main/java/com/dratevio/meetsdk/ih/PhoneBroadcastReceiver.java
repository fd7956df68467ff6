/*
 * Turns phone-call broadcasts into one PHONE_CALL broadcast for listeners of that action. An
 * outgoing-call action, a ringing state or an off-hook state each send that broadcast, while an
 * idle state only clears the incoming flag. The static fields carry the incoming flag and caller
 * number from one onReceive call to the next. This lets the off-hook case tell an answered
 * incoming call from an outgoing one.
 */
package com.dratevio.meetsdk.ih;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dratevio.meetsdk.util.MyLog;

/**
 * 电话打断Sdk动作，影响某些手机音频
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {

    /**
     * Action of the broadcast sent for each outgoing, ringing or off-hook event.
     */
    public static final String PHONE_CALL = "action.dratevio.PHONE_CALL";
    private static final String TAG = "PhoneBroadcastReceiver";
    /**
     * Static, so the flag and number survive from one onReceive call to the next, even across
     * receiver instances.
     */
    private static boolean mIncomingFlag = false;
    private static String mIncomingNumber = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            // An outgoing call clears the flag, so a later off-hook state is logged as outgoing.
            mIncomingFlag = false;
            // 呼出电话号码
            MyLog.LOGD(TAG + ":call OUT:" + intent.getStringExtra("android.intent.extra.PHONE_NUMBER"));
            sendMessagePhoneCall(context);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any other action is handled by reading the current call state; a ringing call
            // also takes the caller's number from the intent.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    mIncomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    MyLog.LOGD(TAG + " RINGING :" + mIncomingNumber);
                    mIncomingFlag = true;// 标识当前电话为呼入电话
                    sendMessagePhoneCall(context);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // The flag set while ringing tells an answered incoming call from an outgoing
                    // one, and both cases still broadcast.
                    if (mIncomingFlag) {
                        //接来電
                        MyLog.LOGD(TAG + " incoming ACCEPT :" + mIncomingNumber);
                    } else {
                        //呼出
                        MyLog.LOGD(TAG + " call out :" + mIncomingNumber);
                    }
                    sendMessagePhoneCall(context);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mIncomingFlag) {
                        MyLog.LOGD(TAG + " incoming IDLE");
                    }
                    // Idle sends no broadcast; clearing the flag here keeps the next call's
                    // off-hook state from being taken as incoming.
                    mIncomingFlag = false;
                    break;
            }
        }
    }

    /**
     * Sends a new intent with the PHONE_CALL action and a fixed message extra through the given
     * context.
     */
    private void sendMessagePhoneCall(Context context) {
        Intent intent = new Intent();
        intent.putExtra("message", "phone call");
        intent.setAction(PHONE_CALL);
        context.sendBroadcast(intent);
    }

    /**
     * Single no-argument hook for code that reacts to a call.
     */
    public interface OnPhoneCallListener{
        void onPhoneCall();
    }
}
