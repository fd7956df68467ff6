/*
 * Runs the login screen, which has two modes chosen by login_qiye: an email mode that uses a
 * password only, and a phone mode that uses either a password or an SMS code, chosen by
 * login_check_code. createMainView wires the views and text watchers, and updateLogin resets
 * hints, input types and visible controls whenever a mode flag flips. onClick validates a login
 * tap and sends it through YBMeetingSDKProxy; on success the name is stored in SPUtils and loginOk
 * opens PVMain. The class is also the Runnable that ticks the code-button countdown, and it shares
 * sec_left with the watchers so they leave that button alone while it counts.
 */
package com.app.pv;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.AppTask;
import com.app.Constant;
import com.app.HttpUtils;
import com.app.Sha256;
import com.app.TheApp;
import com.app.db.LoginUser;
import com.app.meeting.AppInputView;
import com.zenlenix.BackTask;
import com.zenlenix.Utils;
import com.blankj.utilcode.util.SPUtils;
import com.melrarix.liteav.debug.GenerateTestUserSig;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.util.MyLog;

import org.json.JSONObject;

public class PVLogin extends BaseViewWrapper implements Runnable {
    PassObject pass_obj;
    Button btn_checkcode;
    CheckCodeObject check_code;
    AppInputView et_name, et_pass;

    TextView tv_geren_denglu, tv_qiye_denglu;
    ImageView btn_toogle_pass;
    TextView tv_tip_registe, tv_gr_login_type, tv_gr_forget_pass;
    View btn_login;
    /**
     * Seconds left on the code-button countdown. A successful send sets it to 60, it stays above
     * zero while counting, and run sets it to -1 when it finds the button detached, which frees
     * the watchers to enable the button again.
     */
    int sec_left = 0;
    public final int count_down = 60;
    /**
     * Picks code login over password login. onClick and updateLogin read it only in phone mode,
     * that is, when login_qiye is false.
     */
    boolean login_check_code = false;
    /**
     * True selects the email mode and false the phone mode. updateLogin, the text watchers and the
     * login paths all branch on it.
     */
    boolean login_qiye = true;
    CheckBox cb_agree;

    /**
     * SPUtils keys under which doLogin remembers the last email or phone that logged in.
     * updateLogin reads them back to prefill the name field.
     */
    static public String sp_key_login_email = "LoginEmail";
    static public String sp_key_login_phone = "LoginPhone";

    /**
     * Key under which both SDK login paths store the entered name once the server accepts it.
     */
    static public final String sp_key_user_name = "username";

    public PVLogin(AppActivity activity) {
        super(activity);
    }

    @Override
    protected void createMainView(Context c) {
        super.createMainView(c);

        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        et_name = (AppInputView) findViewById(R.id.et_name);
        et_name.attachBottomView(findViewById(R.id.name_btm_view));
        et_pass = (AppInputView) findViewById(R.id.et_pass);
        et_pass.attachBottomView(findViewById(R.id.pass_btm_view));
        // Attached to et_pass. Login is enabled only when the password passes validPass and the
        // name is valid for the current mode (email or phone). The code button only needs a
        // non-empty name here, and only while no countdown runs.
        TextWatcher watcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = et_name.getText().toString();
                String pass = et_pass.getText().toString();
                boolean phpne_or_email = login_qiye;
                btn_login.setEnabled(Constant.validPass(pass, false) && (login_qiye ? Constant.validEmail(name, false) : Constant.validPhone(name, false)));
                if (sec_left <= 0) btn_checkcode.setEnabled(!TextUtils.isEmpty(name));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // Attached to et_name. It applies the same login-button rule as watcher2, but enables the
        // code button only for a valid phone. afterTextChanged copies every change into
        // tmpPhoneNumber, including text set by updateLogin, so a typed phone survives a switch
        // between password and code login.
        TextWatcher watcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = et_name.getText().toString();
                String pass = et_pass.getText().toString();
                btn_login.setEnabled(Constant.validPass(pass, false) && (login_qiye ? Constant.validEmail(name, false) : Constant.validPhone(name, false)));
                if (sec_left <= 0) btn_checkcode.setEnabled(Constant.validPhone(name, false));
            }

            @Override
            public void afterTextChanged(Editable s) {
                tmpPhoneNumber = s.toString();
            }
        };
        et_pass.addTextChangedListener(watcher2);
        et_name.addTextChangedListener(watcher1);

        btn_toogle_pass = (ImageView) findViewById(R.id.btn_toogle_pass);

        tv_geren_denglu = (TextView) findViewById(R.id.tv_geren_denglu);
        tv_qiye_denglu = (TextView) findViewById(R.id.tv_qiye_denglu);
        tv_geren_denglu.setOnClickListener(this);
        tv_tip_registe = (TextView) findViewById(R.id.tv_tip_registe);
        tv_tip_registe.setOnClickListener(this);

        // the text between the two backticks is shown highlighted, the backticks themselves are dropped
        String tip_registe_text = c.getString(R.string.tip_regist);
        try {
            // For "Tap `here` now", index1 = 4 and index2 = 9. After both backticks are removed
            // the word sits at 4..7, and index2 - 1 = 8 is the exclusive span end. With fewer than
            // two backticks index2 is -1, deleteCharAt throws, and the catch shows the raw string.
            int index1 = tip_registe_text.indexOf('`');
            int index2 = tip_registe_text.indexOf('`', index1 + 1);
            StringBuilder builder = new StringBuilder(tip_registe_text);
            // The later backtick is removed first so that index1 still points at the earlier one.
            builder.deleteCharAt(index2);
            builder.deleteCharAt(index1);
            SpannableString spannableString = new SpannableString(builder.toString());
            spannableString.setSpan(new ForegroundColorSpan(0xff1ab370), index1, index2 - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_tip_registe.setText(spannableString);
        } catch (Exception e) {
            tv_tip_registe.setText(tip_registe_text);
        }

        btn_checkcode = (Button) findViewById(R.id.btn_checkcode);
        btn_checkcode.setEnabled(false);
        tv_gr_login_type = (TextView) findViewById(R.id.tv_gr_login_type);
        tv_gr_forget_pass = (TextView) findViewById(R.id.tv_gr_forget_pass);

        btn_checkcode.setOnClickListener(this);
        check_code = new CheckCodeObject(btn_checkcode);
        tv_gr_login_type.setOnClickListener(this);
        tv_gr_forget_pass.setOnClickListener(this);


        pass_obj = new PassObject(et_pass, btn_toogle_pass);

        btn_checkcode.setEnabled(false);



        // Start in email mode. updateLogin sets up the fields and prefills the saved email before
        // the checkbox and links are wired.
        login_qiye = true;
        updateLogin();
        et_name.setText(SPUtils.getInstance().getString(login_qiye ? sp_key_login_email : sp_key_login_phone, ""));

        cb_agree = (CheckBox)findViewById(R.id.cb_agree);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_private).setOnClickListener(this);

    }

    /**
     * The only exit to the main screen. Every success path ends here after hiding the progress
     * indicator, and the activity's controller switches over with clearAndPush.
     */
    void loginOk() {
        act.getPVC().clearAndPush(new PVMain(act));
    }

    @Override
    public void onAttach(boolean is_load) {
        super.onAttach(is_load);
        // Raise the keyboard on the name field only on the first load, not on later re-attaches.
        if (is_load) Utils.showIME(et_name);
    }

    /**
     * Dispatches taps by view id. The two text links open the agreement and privacy pages in a
     * pushed web view. The mode links flip a flag and call updateLogin. The login button validates
     * the fields and picks one of the login paths.
     */
    @Override
    protected void onClick(int resId, View v) {

        if (resId == R.id.tv_agree) {
            PVBaseWebView webView = new PVBaseWebView(act, null);
            getPVC().push(webView);
            webView.setTitle(R.string.txt_agreement);
            webView.loadURL(UrlManager.userProtocolUrl);
        } else if (resId == R.id.tv_private) {
            PVBaseWebView webView = new PVBaseWebView(act, null);
            getPVC().push(webView);
            webView.setTitle(R.string.txt_private);
            webView.loadURL(UrlManager.userPrivateUrl);
        } else if (resId == R.id.btn_checkcode) {
            String phone_s = et_name.getText().toString();
            // A code is requested only for a phone that passes validPhone; otherwise nothing is
            // sent and no countdown starts.
            if (!Constant.validPhone(phone_s, true)) return;
            sendCode(phone_s);
        } else if (resId == R.id.tv_tip_registe) {

            getPVC().push(new PVNewUser(act));
        } else if (resId == R.id.tv_gr_forget_pass) {
            getPVC().push(new PVForgetPass(act));
        } else if (resId == R.id.tv_gr_login_type) {
            login_check_code = !login_check_code;
            updateLogin();
        } else if (resId == R.id.tv_geren_denglu) {

            // When leaving email mode, drop the remembered name so the phone field is filled from
            // the saved phone rather than from an email typed earlier.
            if (login_qiye) tmpPhoneNumber = "";

            login_qiye = !login_qiye;
            updateLogin();
        } else if (resId == R.id.btn_login) {
            // The agreement checkbox gates every login path, and it is checked before any field
            // validation.
            if (!cb_agree.isChecked()) {
                Utils.toast(getString(R.string.tip_not_agree)+"和隐私条款");
                return;
            }
            // Both fields are trimmed here, unlike in the watchers. They are then checked with
            // validPass2 and, in phone mode, validPhone2; on failure focus moves to the bad field.
            String phone_s = et_name.getText().toString().trim();
            String pass_s = et_pass.getText().toString().trim();

            if (!Constant.validPass2(pass_s, false)) {
                Utils.toast(R.string.tip_long_pass);
                et_pass.requestFocus();
                return;
            }

            if (!login_qiye) {
                if (!Constant.validPhone2(phone_s, true)) {
                    et_name.requestFocus();
                    return;
                }
                if (login_check_code) {
                    // 填写验证码登录
                    loginWithVerifyCode(phone_s, pass_s);
                } else {
                    // 启用 密码登录
                    loginWithPassword(phone_s, pass_s, login_qiye);
                }
            } else {
                // Email mode always logs in by password, whatever login_check_code holds.
                loginWithPassword(phone_s, pass_s, login_qiye);
            }
        }
    }

    /**
     * Asks the SDK to send a code to the phone. On success it disables the button and starts the
     * countdown. On error it restores the idle look and label right away, so the user can retry.
     */
    private void sendCode(String phone_s) {
        YBMeetingSDKProxy.sendVerifyCode(phone_s
                , new YBMeetingSDKProxy.SDKCallback<String>() {

                    @Override
                    public void onSuccess(String data) {
                        Utils.toast("发送成功");
                        btn_checkcode.setEnabled(false);
                        btn_checkcode.setTextColor(act.getResources().getColor(R.color.color_y));
                        btn_checkcode.setBackgroundResource(R.drawable.shape_login_get_y_bg);
                        // Removing pending ticks before posting keeps a single countdown chain
                        // even if a send succeeds while one is running; the posted run shows 60 at
                        // once.
                        btn_checkcode.removeCallbacks(PVLogin.this);
                        sec_left = 60;
                        btn_checkcode.post(PVLogin.this);
                    }

                    @Override
                    public void onError(int errorId, String meetMessage) {
                        btn_checkcode.setTextColor(act.getResources().getColor(R.color.color_y));
                        btn_checkcode.setBackgroundResource(R.drawable.shape_login_get_y_bg);
                        btn_checkcode.removeCallbacks(PVLogin.this);
                        btn_checkcode.setEnabled(true);
                        btn_checkcode.setText(R.string.tip_checkcode);
                    }
                }
        );
    }

    /**
     * Code login sends the typed code unhashed. Success stores the name, then issues two user-info
     * requests in a row. The progress indicator stays up until the second one finishes or any step
     * fails, and each failure toasts the server message.
     */
    private void loginWithVerifyCode(String phone_s, String pass_s) {
        act.showProgress();
        YBMeetingSDKProxy.loginWithVerifyCode(
                phone_s
                , pass_s
                , new YBMeetingSDKProxy.SDKCallback<LoginBean>() {

                    @Override
                    public void onSuccess(LoginBean data) {
                        SPUtils.getInstance().put(sp_key_user_name, phone_s);
                        YBMeetingSDKProxy.getUserInfo(new YBMeetingSDKProxy.SDKCallback<LoginUser>() {

                            @Override
                            public void onSuccess(LoginUser user) {


                                YBMeetingSDKProxy.getUserInfo(new YBMeetingSDKProxy.SDKCallback<LoginUser>() {

                                    @Override
                                    public void onSuccess(LoginUser user) {
                                        act.hideProgress();
                                        loginOk();
                                    }

                                    @Override
                                    public void onError(int errorId, String meetMessage) {
                                        Utils.toast(meetMessage);
                                        act.hideProgress();
                                    }
                                });
                            }

                            @Override
                            public void onError(int errorId, String meetMessage) {
                                Utils.toast(meetMessage);
                                act.hideProgress();
                            }
                        });

                    }

                    @Override
                    public void onError(int errorId, String meetMessage) {
                        Utils.toast(meetMessage);
                        act.hideProgress();
                    }
                }
        );
    }

    /**
     * Password login sends the SHA-256 of the password, never the plain text, and qi_ye tells the
     * SDK which mode the name belongs to. On success it stores the name and fetches user info
     * before opening the main screen; any error hides progress and toasts the message.
     */
    public void loginWithPassword(String phone_s, String pass_s, boolean qi_ye) {
        act.showProgress();
        YBMeetingSDKProxy.loginWithPassword(qi_ye, phone_s, Sha256.getSHA256(pass_s), new YBMeetingSDKProxy.SDKCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                SPUtils.getInstance().put(sp_key_user_name, phone_s);
                YBMeetingSDKProxy.getUserInfo(new YBMeetingSDKProxy.SDKCallback<LoginUser>() {

                    @Override
                    public void onSuccess(LoginUser data) {
                        act.hideProgress();
                        loginOk();
                    }

                    @Override
                    public void onError(int errorId, String meetMessage) {
                        Utils.toast(meetMessage);
                        act.hideProgress();
                    }
                });
            }

            @Override
            public void onError(int errorId, String meetMessage) {
                act.hideProgress();
                Utils.toast(meetMessage);
            }


        });

    }

    /**
     * Direct OAuth token login run as an AppTask on BackTask. It returns at once if either field
     * is empty. getParameter builds the request body, parseResult fills and saves the shared
     * LoginUser, and onOk, when that user is valid, remembers the name under the current mode's
     * key and calls loginOk.
     */
    public void doLogin(String uname, String pass_s) {
        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pass_s)) return;

        // Hashed once up front; the body uses this hash for password grants and the raw pass_s as
        // the SMS check code.
        String pass = Sha256.getSHA256(pass_s);

        act.showProgress();
        BackTask.post(new AppTask(act) {
            @Override
            protected void onOk() throws Exception {
                LoginUser user = LoginUser.get();
                if (user.valid()) {
                    SPUtils.getInstance().put(login_qiye ? sp_key_login_email : sp_key_login_phone, uname);
                    loginOk();
                }
            }

            @Override
            protected void parseResult(JSONObject result) throws Exception {
                try {
                    // Reads both tokens from the token response, then makes a blocking user-info
                    // request and rebuilds LoginUser from its data with Gson. The tokens are
                    // copied onto the new object because they come from the first response.
                    JSONObject user_data = result.getJSONObject("data");
                    String access_token = user_data.getString("accessToken");
                    String refresh_token = user_data.getString("refreshToken");
                    LoginUser user = LoginUser.get();
                    // The access token goes onto the shared LoginUser before the user-info request
                    // is issued.
                    user.accessToken = access_token;


                    result = new JSONObject(HttpUtils.doSimpleHttp("conference/getUserInfo", "", "get"));
                    user = Constant.gson.fromJson(result.getJSONObject("data").toString(), LoginUser.class);
                    user.accessToken = access_token;
                    user.refreshToken = refresh_token;



                    // When the server sends no userSig, one is generated locally from the user id
                    // before saving.
                    if (TextUtils.isEmpty(user.userSig)) {
                        user.userSig = GenerateTestUserSig.genTestUserSig(user.getUserId());
                    }

                    user.save(false);
                } catch (Exception e) {
                    MyLog.LOGE(e);
                    LoginUser.get().accessToken = null;
                    LoginUser.get().refreshToken = null;

                    throw e;
                }
            }

            @Override
            protected String getParameter() throws Exception {
                // grant_type follows the mode: mix with the hashed password in email mode, sms
                // with the raw code in phone code mode, and password with the hash otherwise. The
                // client fields also depend on login_qiye.
                JSONObject result = new JSONObject();
                result.put("username", uname);
                if (login_qiye) {
                    result.put("password", pass);
                    result.put("grant_type", "mix");
                } else if (login_check_code) {
                    result.put("grant_type", "sms");
                    result.put("checkCode", pass_s);
                } else {
                    result.put("password", pass);
                    result.put("grant_type", "password");
                }

                result.put("client_id", login_qiye ? "YOUR_CLIENT_ID" : "client_id");
                result.put("client_secret", login_qiye ? "YOUR_CLIENT_SECRET" : "client_secret");
                return result.toString();
            }

            @Override
            protected String getMethod() {
                return "post";
            }

            @Override
            protected String getURL() {
                return "login/oauth2/token";
            }

        });
    }

    /**
     * Reconfigures the form for the current login_qiye and login_check_code. Email mode uses an
     * email keyboard, a 30-character limit and password entry, and hides every phone-only control.
     * Phone mode uses a phone keyboard and an 11-character limit, and shows the code controls or
     * the password controls according to login_check_code. Afterwards it refills the name, clears
     * the password and refreshes the toggle icon.
     */
    void updateLogin() {
        if (login_qiye) {
            et_name.setHint(R.string.hint_login_email);
            et_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            tv_qiye_denglu.setText(R.string.qiye_denglu);
            tv_geren_denglu.setText(R.string.geren_denglu);
            // Email mode hides the code button, the login-type link, forgot-password and the
            // register tip.
            for (View vv : new View[]{btn_checkcode, tv_gr_login_type, tv_gr_forget_pass, tv_tip_registe}) {
                vv.setVisibility(View.GONE);
            }

            btn_toogle_pass.setVisibility(View.VISIBLE);
            // pass_obj.listen_change is true whenever the password field takes a password and
            // false for numeric code entry.
            pass_obj.listen_change = true;
            et_pass.setHint(R.string.hint_login_pass);
            et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        } else {
            et_name.setHint(R.string.hint_phone_nubmer);
            et_name.setInputType(InputType.TYPE_CLASS_PHONE);
            et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            // The two mode labels swap text, so tv_qiye_denglu names the active mode and the
            // clickable tv_geren_denglu offers the other one.
            tv_qiye_denglu.setText(R.string.geren_denglu);
            tv_geren_denglu.setText(R.string.qiye_denglu);

            for (View vv : new View[]{btn_checkcode, tv_gr_login_type, tv_tip_registe}) {
                vv.setVisibility(View.VISIBLE);
            }
            tv_gr_login_type.setText(login_check_code ? R.string.login_pass : R.string.login_checkcode);
            tv_gr_forget_pass.setVisibility(login_check_code ? View.GONE : View.VISIBLE);
            btn_toogle_pass.setVisibility(login_check_code ? View.GONE : View.VISIBLE);
            btn_checkcode.setVisibility(login_check_code ? View.VISIBLE : View.GONE);

            if (login_check_code) {
                et_pass.setHint(R.string.input_checkcode);
                pass_obj.listen_change = false;
                et_pass.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                pass_obj.listen_change = true;
                et_pass.setHint(R.string.tip_input_pass);
                et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);; //FROM TEXT TO PASS
            }
        }
        // Email mode always loads the saved email. Phone mode keeps the phone last typed in
        // tmpPhoneNumber and falls back to the saved phone when that is empty, which onClick
        // arranges when leaving email mode.
        String txt = (login_qiye ? login_qiye : login_qiye)
                ? SPUtils.getInstance().getString(login_qiye ? sp_key_login_email : sp_key_login_phone,"")
                : (TextUtils.isEmpty(tmpPhoneNumber) ? SPUtils.getInstance().getString(login_qiye ? sp_key_login_email : sp_key_login_phone,"")
                : tmpPhoneNumber);
        et_name.setText(txt);
        // Moves the cursor to the end of the filled name.
        et_name.setSelection(txt.length());

        // Clearing the password on every mode change also re-runs watcher2, which disables login
        // until a new password is typed.
        et_pass.setText(null);
        if (btn_toogle_pass.getVisibility() == View.VISIBLE) {
            int type = et_pass.getInputType();
            // The eye icon is picked by comparing the whole input type with the visible-password
            // variation.
            btn_toogle_pass.setImageResource(type == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ?
                R.drawable.ic_pass_show:R.drawable.ic_pass_hide);
        }
    }

    @Override
    public void run() {
        btn_checkcode.removeCallbacks(this);
        if (!btn_checkcode.isAttachedToWindow()) {
            sec_left = -1;
            return;
        }

        if (sec_left <= 0) {

            btn_checkcode.setTextColor(act.getResources().getColor(R.color.color_y));
            btn_checkcode.setBackgroundResource(R.drawable.shape_login_get_y_bg);
            btn_checkcode.setText(R.string.tip_checkcode);
            btn_checkcode.setEnabled(true);
        } else {
            btn_checkcode.postDelayed(this, 1000);
            btn_checkcode.setBackgroundResource(R.drawable.shape_login_y_start);
            btn_checkcode.setTextColor(act.getResources().getColor(R.color.colorWhite));
            // The label shows the current value and then decrements it. After a send it displays
            // 60 down to 1, and the next tick, with sec_left at 0, re-enables the button about 60
            // seconds after the send.
            btn_checkcode.setText((sec_left--) + TheApp.sInst.getString(R.string.tip_count_down));
        }


    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_login;
    }

    /**
     * Last text seen in the name field, kept across mode switches for updateLogin; it is cleared
     * only when leaving email mode.
     */
    private String tmpPhoneNumber;
}
