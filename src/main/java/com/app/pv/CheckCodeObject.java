/*
 * Drives a verification-code button. send() disables and restyles the button, then requests a code
 * for the phone number. A 200 result posts this object to the button to start a countdown, and any
 * other result restores the button. run() ticks once a second, showing the seconds left, until the
 * count reaches zero or the button leaves the window. send() resets sec_left, which run() counts
 * down.
 */
package com.app.pv;

import android.content.Context;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.TheApp;
import com.zenlenix.Utils;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;

public class CheckCodeObject implements Runnable {

    Context context;
    /**
     * Set to count_down by send and to -1 when the button detaches.
     */
    int sec_left = 60;
    public final TextView btn_checkcode;
    public final int count_down;

    CheckCodeObject(TextView btn_checkcode) {
        this(btn_checkcode, 60);
    }

    CheckCodeObject(TextView btn_checkcode, int count_down) {
        this.btn_checkcode = btn_checkcode;
        this.count_down = count_down;
    }

    public synchronized void send(AppActivity act, String phone) {
        act.showProgress();
        this.context = act;
        btn_checkcode.setEnabled(false);
        btn_checkcode.setTextColor(context.getResources().getColor(R.color.color_y));
        btn_checkcode.setBackgroundResource(R.drawable.shape_login_get_y_bg);
        // Clearing earlier posted ticks before the reset keeps two countdowns from running on the
        // same button.
        btn_checkcode.removeCallbacks(this);
        sec_left = count_down;
        SDK.getAuthentication().getVerifyCode(phone, new SDKNetRequestCallback<String>() {
            @Override
            public void onResult(int code, String msg, String data) {
                act.hideProgress();
                Utils.toast(msg);
                if (code == 200) {
                    // The first tick runs on the button's UI thread.
                    btn_checkcode.post(CheckCodeObject.this);
                } else {
                    btn_checkcode.setTextColor(context.getResources().getColor(R.color.color_y));
                    btn_checkcode.setBackgroundResource(R.drawable.shape_login_get_y_bg);
                    btn_checkcode.removeCallbacks(CheckCodeObject.this);
                    btn_checkcode.setEnabled(true);
                    btn_checkcode.setText(R.string.tip_checkcode);
                }
            }
        });
    }

    @Override
    public void run() {
        btn_checkcode.removeCallbacks(this);
        // A detached button gets no further posts, so the countdown stops here.
        if (!btn_checkcode.isAttachedToWindow()) {
            sec_left = -1;
            return;
        }

        if (sec_left <= 0) {
            btn_checkcode.setTextColor(context.getResources().getColor(R.color.color_y));
            btn_checkcode.setBackgroundResource(R.drawable.shape_login_get_y_bg);
            btn_checkcode.setText(R.string.tip_checkcode);
            btn_checkcode.setEnabled(true);
        } else {
            // The next tick is queued before the text changes; a later run call removes it first.
            btn_checkcode.postDelayed(this, 1000);
            btn_checkcode.setBackgroundResource(R.drawable.shape_login_y_start);
            btn_checkcode.setTextColor(context.getResources().getColor(R.color.colorWhite));
            // With count_down 60 the button shows 60, then 59 and so on down to 1; the next tick
            // finds 0 and re-enables the button about 60 seconds after the first tick.
            btn_checkcode.setText((sec_left--) + TheApp.sInst.getString(R.string.tip_count_down));
            btn_checkcode.setEnabled(false);
        }

    }
}
