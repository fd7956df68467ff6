/*
 * Registration screen: it collects a name, a phone number, an SMS check code and a password typed
 * twice, and keeps the submit button enabled only while every field is filled and the phone passes
 * validation. Tapping the check-code button asks check_code to send a code to the entered phone.
 * Submitting re-checks the fields and registers through the SDK with a SHA-256 hash of the
 * password. On success it logs in with the phone and hashed password, saves the name and phone on
 * LoginUser, and replaces the page stack with the main page. redirectMain is a separate token
 * request posted through BackTask, whose request body depends on the login_qiye and
 * login_check_code flags.
 */
package com.app.pv;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.AppTask;
import com.app.Constant;
import com.app.HttpUtils;
import com.app.Sha256;
import com.app.db.LoginUser;
import com.app.meeting.AppInputView;
import com.zenlenix.BackTask;
import com.zenlenix.Utils;
import com.melrarix.liteav.debug.GenerateTestUserSig;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.util.MyLog;

import org.json.JSONObject;

public class PVNewUser extends BaseViewWrapper {

    View btn_login;
    TextView btn_checkcode;
    AppInputView et_name;
    AppInputView et_checkcode;
    AppInputView et_phone;
    AppInputView et_pass;
    AppInputView et_pass2;

    /**
     * Wraps the btn_checkcode text view; its send call requests the SMS code for a phone number.
     */
    CheckCodeObject check_code;
    /**
     * Both flags start false and, in this class, are read only by redirectMain's getParameter,
     * which then falls through to the password grant.
     */
    boolean login_check_code = false;
    boolean login_qiye = false;

    CheckBox cb_agree;

    public PVNewUser(AppActivity act) {
        super(act);
    }

    TextView tv_tip_reigste;
    TextView tv_gr_login_type;//登录方式（个人，企业）
    TextView tv_qiye_denglu;
    TextView tv_geren_denglu;//个人或者企业登录
    TextView tv_gr_forget_pass;//忘记密码

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        // The same view is handed to CheckCodeObject and given this page as its click listener, so
        // taps arrive in onClick as R.id.btn_checkcode.
        TextView checkcode_view = (TextView) findViewById(R.id.btn_checkcode);
        check_code = new CheckCodeObject(checkcode_view);
        checkcode_view.setOnClickListener(this);

        et_name = (AppInputView) findViewById(R.id.et_name);
        et_checkcode = (AppInputView) findViewById(R.id.et_checkcode);
        et_phone = (AppInputView) findViewById(R.id.et_phone);
        et_pass = (AppInputView) findViewById(R.id.et_pass);
        et_pass2 = (AppInputView) findViewById(R.id.et_pass2);

        // Each input is paired with the bottom view placed under it in the layout.
        et_phone.attachBottomView(findViewById(R.id.phone_btm_view));
        et_pass.attachBottomView(findViewById(R.id.pass_btm_view));
        et_pass2.attachBottomView(findViewById(R.id.pass_btm_view2));
        et_name.attachBottomView(findViewById(R.id.name_btm_view));
        et_checkcode.attachBottomView(findViewById(R.id.checkcode_btm_view));

        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_private).setOnClickListener(this);

        // No reference is kept; each object pairs one password input with its own toggle image.
        new PassObject(et_pass, (ImageView) findViewById(R.id.btn_toogle_pass));
        new PassObject(et_pass2, (ImageView) findViewById(R.id.btn_toogle_pass2));

        // One watcher is shared by all five inputs, so any edit re-checks the whole form; only
        // onTextChanged does any work.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = et_phone.getText().toString();
                String check_code = et_checkcode.getText().toString();
                String name = et_name.getText().toString();
                String pass = et_pass.getText().toString();
                String pass2 = et_pass2.getText().toString();

                // The button is enabled only when name, check code and both passwords are
                // non-empty and the phone passes Constant.validPhone with false; two different
                // passwords still enable it, since the match is checked on submit.
                if (TextUtils.isEmpty(name)
                        || TextUtils.isEmpty(check_code)
                        || !Constant.validPhone(phone, false)
                        || TextUtils.isEmpty(pass)
                        || TextUtils.isEmpty(pass2)
                ) {
                    btn_login.setEnabled(false);
                } else {
                    btn_login.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_phone.addTextChangedListener(watcher);
        et_name.addTextChangedListener(watcher);
        et_checkcode.addTextChangedListener(watcher);
        et_pass.addTextChangedListener(watcher);
        et_pass2.addTextChangedListener(watcher);

    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_new_user;
    }

    @Override
    protected void onClick(int id, View v) {

        // The agreement and privacy links each push a fresh web page onto the page stack before
        // setting its title and URL.
        if(R.id.tv_agree == id){
            PVBaseWebView vwx = new PVBaseWebView(act, null);
            this.getPVC().push(vwx);
            vwx.setTitle(R.string.txt_agreement);
            vwx.loadURL(UrlManager.userProtocolUrl);
        }else if(R.id.tv_private == id){
            PVBaseWebView vwx = new PVBaseWebView(act, null);
            this.getPVC().push(vwx);
            vwx.setTitle(R.string.txt_private);
            vwx.loadURL(UrlManager.userPrivateUrl);
        }
        else if (R.id.btn_checkcode == id) {
            String phone =et_phone.getText().toString() ;
            // An invalid phone stops here and no code is sent.
            if (!Constant.validPhone(phone, true))
                return;
            check_code.send(act, phone);


        } else if (R.id.btn_login == id) {
            // Checks run in this order and return at the first failure: agreement box, check code,
            // name, phone, matching passwords, password rule; only the agreement, mismatch and
            // password-rule failures toast here.
            if(!cb_agree.isChecked()){
                Utils.toast(getString(R.string.tip_not_agree)+"和隐私条款");
                return;
            }
            String check = et_checkcode.getText().toString();
            if (TextUtils.isEmpty(check))
                return;
            String name = et_name.getText().toString();
            if (TextUtils.isEmpty(name))
                return;

            final String phone = et_phone.getText().toString();
            if (!Constant.validPhone(phone, true))
                return;


            String pass = et_pass.getText().toString();
            String pass2 = et_pass2.getText().toString();
            // Example: "abc123" and "abc124" differ, so the mismatch toast shows and no request is
            // sent.
            if (pass==null||pass2==null||!pass.equals(pass2)) {
                Utils.toast(R.string.pass_not_same);
                return;
            }

            if (!Constant.validPass(pass, false)) {
                Utils.toast(R.string.tip_pass_error);
                return;
            }

            //第一步登陆密码提交
            act.showProgress();
            // Only the SHA-256 hash of the password is sent, and the progress indicator stays up
            // until the callback hides it.
            SDK.getAuthentication().registerNewUser(phone, check, name, Sha256.getSHA256(pass), new SDKRequestCallback<Object>() {
                @Override
                public void onResult(int code, String message, Object data) {
                    act.hideProgress();
                    // 200 is the only code treated as success; any other code shows the server
                    // message.
                    if (code == 200) {
                        // 注册成功后用密码登录
                        String name = et_phone.getText().toString().trim();
                        String pwd = et_name.getText().toString();

                        // The login passes false as its first argument and the hash of the trimmed
                        // first password; a login error only toasts, leaving the user on this
                        // page.
                        YBMeetingSDKProxy.loginWithPassword(false, name, Sha256.getSHA256(et_pass.getText().toString().trim()), new YBMeetingSDKProxy.SDKCallback<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                LoginUser.get().realName = pwd;
                                LoginUser.get().phone = phone;
                                // The user is saved only after the login succeeds, and then the
                                // stack is cleared to the main page.
                                LoginUser.get().save(false);
                                loginOk();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                Utils.toast(msg);
                            }
                        });
                    } else {
                        Utils.toast(message);
                    }
                }
            });
        }
    }

    /**
     * Returns without a request when either argument is empty; pass_ is the raw secret, which is
     * hashed once below for the password-based grants.
     */
    void redirectMain(final String username, final String pass_) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pass_))
            return;

        final String pass = Sha256.getSHA256(pass_);

        BackTask.post(new AppTask(act) {
            String accessToken;
            String refreshToken;

            // Reads both tokens from the data object, then fetches user info after the new access
            // token has been set on the current LoginUser.
            @Override
            protected void parseResult(JSONObject root) throws Exception {
                JSONObject jroot = root.getJSONObject("data");
                accessToken = jroot.getString("accessToken");
                refreshToken = jroot.getString("refreshToken");

                try {
                    LoginUser.get().accessToken = accessToken;
                    JSONObject js = new JSONObject(HttpUtils.doSimpleHttp(
                            "conference/getUserInfo", "", "get"));

                    LoginUser user = Constant.gson.fromJson(js.getJSONObject("data").toString(), LoginUser.class);
                    user.accessToken = accessToken;
                    user.refreshToken = refreshToken;
                    // 没有下发 userSig 时本地生成测试签名
                    if (TextUtils.isEmpty(user.userSig)) {
                        user.userSig = GenerateTestUserSig.genTestUserSig(user.getUserId());
                    }
                    user.save(false);
                } catch (Exception e) {
                    MyLog.LOGE(e);

                    LoginUser lu = LoginUser.get();
                    lu.accessToken = null;
                    lu.refreshToken = null;
                    throw e;
                }
            }

            @Override
            protected String getMethod() {
                return "post";
            }

            @Override
            protected String getParameter() throws Exception {
                JSONObject jo = new JSONObject();
                jo.put("username", username);

                // login_qiye takes precedence over login_check_code; the SMS grant sends the raw
                // pass_ as checkCode, and the other two grants send the hash.
                if (login_qiye) {
                    jo.put("password", pass);
                    jo.put("grant_type", "mix");
                } else if (login_check_code) {
                    jo.put("grant_type", "sms");
                    jo.put("checkCode", pass_);
                } else {
                    jo.put("password", pass);
                    jo.put("grant_type", "password");
                }

                jo.put("client_id", login_qiye ? "YOUR_CLIENT_ID" : "client_id");
                jo.put("client_secret", login_qiye ? "YOUR_CLIENT_SECRET" : "client_secret");
                return jo.toString();
            }

            @Override
            protected String getURL() {
                return "login/oauth2/token";
            }

            @Override
            protected void onOk() throws Exception {
                // Moves to the main page only when the saved LoginUser is valid.
                if (LoginUser.get().valid()) {
                    loginOk();
                }
            }
        });
    }

    /**
     * clearAndPush leaves the main page as the only page, so back does not return to registration.
     */
    void loginOk() {
        act.getPVC().clearAndPush(new PVMain(act));
    }
}
