/*
 * First page of password recovery: the user enters a phone number, requests a verification code
 * and submits it for checking. createMainView attaches one text watcher to both fields, and that
 * watcher decides when each button is enabled. onClick validates the phone number and then calls
 * sendCode or verifyCheckCode; each runs an asynchronous SDK proxy call behind a progress
 * indicator. After a code is sent, the instance is posted to the code button as a Runnable, counts
 * sec_left down once a second, and re-enables the button when the count ends. If the server
 * accepts the code, PVForgetPass2 is pushed with the phone number and code.
 */
package com.app.pv;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.Constant;
import com.app.TheApp;
import com.app.meeting.AppInputView;
import com.zenlenix.Utils;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;

/**
 * The class implements Runnable so it can be posted to btn_checkcode as the countdown tick;
 * sendCode, run and the text watcher all share sec_left.
 */
public class PVForgetPass extends BaseViewWrapper implements Runnable{
    View btn_login;
    AppInputView et_name;
    AppInputView et_checkcode;
    CheckCodeObject checkCodeHelper;
    TextView btn_checkcode;

    public PVForgetPass(final AppActivity act) {
        super(act);
    }
    @Override
    protected void createMainView(Context ctx) {
        super.createMainView(ctx);
        findViewById(R.id.btn_login).setOnClickListener(this);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        this.et_name= (AppInputView) findViewById(R.id.et_name);
        this.et_checkcode= (AppInputView) findViewById(R.id.et_checkcode);
        this.btn_checkcode= (TextView)findViewById(R.id.btn_checkcode);
        checkCodeHelper = new CheckCodeObject(btn_checkcode);
        btn_checkcode.setOnClickListener(this);
        // Both fields share one watcher, so any edit re-checks both buttons against the current
        // contents of both fields, not just the changed text s.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String u = et_name.getText().toString();
                String p = et_checkcode.getText().toString();
                btn_login.setEnabled(!TextUtils.isEmpty(u)&&!TextUtils.isEmpty(p));
                // The check-code button needs a non-empty phone field and no running countdown.
                btn_checkcode.setEnabled(!TextUtils.isEmpty(u) && sec_left < 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_name.addTextChangedListener(tw);
        et_checkcode.addTextChangedListener(tw);
        // The button starts disabled because the phone field is empty until the watcher first
        // fires.
        btn_checkcode.setEnabled(false);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_foget_pass;
    }

    @Override
    protected void onClick(int id, View v) {
        if(R.id.btn_checkcode == id){
            final String phone = et_name.getText().toString();
            // An invalid phone number cancels the request and reopens the keyboard on the phone
            // field so it can be corrected.
            if(!Constant.validPhone(phone,true)){
                Utils.showIME(et_name);;
                return;
            }
            sendCode(phone);
        }else if(R.id.btn_login == id){
            final String phone = et_name.getText().toString();
            if(!Constant.validPhone(phone,true)){
                Utils.showIME(et_name);;
                return;
            }
            // An empty code is reported by a toast; whether the code is correct is left to the
            // server in verifyCheckCode.
            final String code = et_checkcode.getText().toString();
            if(TextUtils.isEmpty(code)){
                Utils.toast(R.string.input_checkcode);
                return;
            }
            verifyCheckCode(phone,code);
        }
    }

    private void verifyCheckCode(final String phone,final  String code) {
        act.showProgress();
        YBMeetingSDKProxy.verifyCheckCode(phone,code,
                new YBMeetingSDKProxy.SDKCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                act.hideProgress();
                // data is the server's verdict, and only true moves forward; phone and code are
                // passed on because the reset call on the next page needs both.
                if(data){
                    act.getPVC().push(new PVForgetPass2(act,phone,code));
                }else{
                    Utils.toast(R.string.wrong_checkcode);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                act.hideProgress();
                Utils.toast(msg);
            }
        });
    }

    private void sendCode(String phone) {
        act.showProgress();
        YBMeetingSDKProxy.sendVerifyCode(phone, new YBMeetingSDKProxy.SDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                act.hideProgress();
                Utils.toast("发送成功");
                // The button stays disabled for the whole countdown, and removing pending
                // callbacks first stops a second send from starting a parallel tick chain.
                btn_checkcode.setEnabled(false);
                btn_checkcode.setTextColor(act.getResources().getColor(R.color.color_y));
                btn_checkcode.setBackgroundResource(R.drawable.shape_login_get_y_bg);
                btn_checkcode.removeCallbacks(PVForgetPass.this);
                // Setting sec_left to 60 and posting run at once shows 60 immediately; run handles
                // the rest of the sequence.
                sec_left = count_down;
                PVForgetPass.this.btn_checkcode.post(PVForgetPass.this);
            }

            @Override
            public void onError(int errorCode, String msg) {
                act.hideProgress();
                Utils.toast(msg);
                // On failure sec_left is left as it was, and the button is restored so the user
                // can try again.
                btn_checkcode.setTextColor(act.getResources().getColor(R.color.color_y));
                btn_checkcode.setBackgroundResource(R.drawable.shape_login_get_y_bg);
                btn_checkcode.removeCallbacks(PVForgetPass.this);
                btn_checkcode.setEnabled(true);
                btn_checkcode.setText(R.string.tip_checkcode);
            }
        });
    }

    /**
     * count_down is how many seconds are shown before the button can be used again; sec_left is -1
     * when idle and positive during a countdown.
     */
    public final int count_down = 60;
    int sec_left = -1;
    @Override
    public void  run(){
        // Clearing callbacks first keeps at most one tick pending, even if run is posted again
        // while a tick is waiting.
        btn_checkcode.removeCallbacks(this);
        // If the page has left the window, the countdown stops and sec_left goes back to -1, so
        // the watcher can enable the button the next time the page is shown.
        if(!btn_checkcode.isAttachedToWindow()){
            sec_left=-1;
            return;
        }
        // Trace from sec_left = 60: each tick shows the current value and then decrements it, so
        // the label reads 60 down to 1. One second after showing 1 the value is 0, and this branch
        // restores the idle style about 60 seconds after sending.
        if(sec_left <=0){
            btn_checkcode.setTextColor(act.getResources().getColor(R.color.color_y));
            btn_checkcode.setBackgroundResource(R.drawable.shape_login_get_y_bg);
            btn_checkcode.setText(R.string.tip_checkcode);
            sec_left = -1;
            btn_checkcode.setEnabled(true);
        }else{
            // The next tick is scheduled before the label changes, and the post-decrement shows
            // the value from before the decrement.
            btn_checkcode.postDelayed(this,1000);
            btn_checkcode.setBackgroundResource(R.drawable.shape_login_y_start);
            btn_checkcode.setTextColor(act.getResources().getColor(R.color.colorWhite));
            btn_checkcode.setText(""+(sec_left--)+ TheApp.sInst.getString(R.string.tip_count_down));
        }

    }
}
