/*
 * Password change form. A text watcher keeps the submit button enabled only while all three fields
 * are non-empty. The click handler validates the input, shows progress and calls
 * YBMeetingSDKProxy.changePassword. The old and new passwords are passed through Sha256.getSHA256
 * and sent with the account type, username and enterprise id from LoginUser. On success it toasts
 * and calls LoginUser.tokenExpire(true); on error it shows the returned message.
 */
package com.app.pv;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.app.AppActivity;
import com.app.Sha256;
import com.app.db.LoginUser;
import com.zenlenix.Utils;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;

public class PVSettingModPass extends BaseViewWrapper {
    View btn_login;
    EditText et_pass, et_pass1, et_pass2;

    public PVSettingModPass(AppActivity act) {
        super(act);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_mod_pass;
    }

    @Override
    protected void createMainView(Context frameLayout) {
        super.createMainView(frameLayout);
        btn_login = findViewById(R.id.btn_login);
        et_pass = (EditText) findViewById(R.id.et_pass);
        et_pass1 = (EditText) findViewById(R.id.et_pass1);
        et_pass2 = (EditText) findViewById(R.id.et_pass2);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the untrimmed text, so a field holding only spaces enables the button
                // even though onClick later trims it to empty.
                btn_login.setEnabled(!TextUtils.isEmpty(et_pass.getText().toString()) && !TextUtils.isEmpty(et_pass1.getText().toString()) && !TextUtils.isEmpty(et_pass2.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_pass.addTextChangedListener(watcher);
        et_pass1.addTextChangedListener(watcher);
        et_pass2.addTextChangedListener(watcher);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void onClick(int resId, View v) {
        if (resId == R.id.btn_login) {//修改密码

            String oldPwd = et_pass.getText().toString().trim();
            String newPwd = et_pass1.getText().toString().trim();
            String rePwd = et_pass2.getText().toString().trim();

            // Compares after trimming, so " 1234" and "1234" match. A mismatch is reported before
            // the empty check, and two empty new fields pass this check and are then stopped
            // silently below.
            if (!TextUtils.equals(newPwd, rePwd)) {
                Utils.toast(R.string.pass_not_same);
                return;
            }
            if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(oldPwd)) {
                return;
            }
            // Both callbacks call hideProgress, so the progress shown here is cleared on success
            // and on error.
            act.showProgress();
            YBMeetingSDKProxy.changePassword(LoginUser.get().isEnterprise(), LoginUser.get().getUsername(), Sha256.getSHA256(oldPwd), Sha256.getSHA256(newPwd), LoginUser.get().enterpriseId, new YBMeetingSDKProxy.SDKCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    act.hideProgress();
                    Utils.toast(R.string.op_ok);
                    LoginUser.tokenExpire(true);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    act.hideProgress();
                    Utils.toast(errMsg);
                }
            });
        }
    }
}
