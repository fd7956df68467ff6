/*
 * Second page of password recovery: it takes the phone number and the already verified code from
 * PVForgetPass, asks for the new password twice, and submits it. The shared text watcher enables
 * the submit button only while both fields pass Constant.validPass. onClick then requires equal,
 * non-empty trimmed values before changePassword sends the SHA-256 hash of the password. On
 * success both recovery pages are popped, and if a login page is underneath, it signs in with the
 * new password.
 */
package com.app.pv;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.app.AppActivity;
import com.app.Constant;
import com.app.Sha256;
import com.app.meeting.AppInputView;
import com.zenlenix.Utils;
import com.zenlenix.ViewWrapper;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;

public class PVForgetPass2 extends BaseViewWrapper {
    View btn_login;
    AppInputView et_pass;
    AppInputView et_pass2;
    /**
     * uname and ccode come from the previous page and are sent unchanged with the reset request.
     */
    final String uname;
    final String ccode;

    public PVForgetPass2(AppActivity act, String phone, String code) {
        super(act);
        this.uname = phone;
        this.ccode = code;
    }

    @Override
    protected void createMainView(Context ctx) {
        super.createMainView(ctx);
        findViewById(R.id.btn_login).setOnClickListener(this);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        this.et_pass= (AppInputView) findViewById(R.id.et_pass);
        this.et_pass2 = (AppInputView) findViewById(R.id.et_pass2);
        et_pass.attachBottomView( findViewById(R.id.pass_btm_view));
        et_pass2.attachBottomView( findViewById(R.id.pass_btm_view2));
        new PassObject(et_pass, (ImageView) findViewById(R.id.btn_toogle_pass));
        new PassObject(et_pass2, (ImageView) findViewById(R.id.btn_toogle_pass2));
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String p = et_pass.getText().toString();
                String p2 = et_pass2.getText().toString();
                // This check runs on the raw text, while onClick compares trimmed text, so the
                // final check can still reject input that enabled the button.
                btn_login.setEnabled(Constant.validPass(p,false)&&Constant.validPass(p2,false));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_pass.addTextChangedListener(tw);
        et_pass2.addTextChangedListener(tw);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_foget_pass2;
    }

    @Override
    protected void onClick(int id, View v) {
        if(R.id.btn_login == id){
            final String pass =  et_pass.getText().toString().trim();
            final String pass2 =  et_pass2.getText().toString().trim();
            // An empty password and any mismatch give the same toast; for example, abc1 against
            // abc2 is rejected here.
            if(TextUtils.isEmpty(pass)||!TextUtils.equals(pass,pass2)){
                Utils.toast(R.string.pass_not_same);
                return;
            }
            changePassword(uname,ccode,pass);
        }
    }

    private void changePassword(final String phone,String code,final String psd) {
        act.showProgress();
        // Only the hash is sent to the server; the plain psd is kept for the automatic login
        // below.
        YBMeetingSDKProxy.forgetPassword(phone, code, Sha256.getSHA256(psd),
                new YBMeetingSDKProxy.SDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                act.hideProgress();
                Utils.toast(R.string.pass_reset_ok);
                // The two pops remove this page and the PVForgetPass page beneath it, exposing
                // whatever opened the recovery flow; the login below runs only when that page is a
                // PVLogin.
                getPVC().pop(false);
                getPVC().pop(false);
                ViewWrapper vw = getPVC().getTopWrapper();
                if(null != vw && vw instanceof PVLogin){
                    ((PVLogin)vw).loginWithPassword(phone,psd,false);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                act.hideProgress();
                Utils.toast(msg);
            }
        });
    }
}
