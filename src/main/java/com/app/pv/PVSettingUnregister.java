/*
 * Walks the user through deleting the account in four stages, shown one at a time by toggling
 * layout visibility: an explanation, SMS verification, a second explanation and a final
 * confirmation. The code entered at verification is kept and sent again with the delete request.
 * Sending a code starts a background countdown that relabels the send button through a main-thread
 * handler. Every back or cancel path interrupts that countdown, resets the counter and pops this
 * view.
 */
package com.app.pv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.AppActivity;
import com.app.db.LoginUser;
import com.zenlenix.SoftInputUtil;
import com.zenlenix.Utils;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;
import com.dratevio.meetsdk.callback.SDKRequestCallback;

public class PVSettingUnregister extends BaseViewWrapper {

    ImageView ivBack;
    TextView tvTitle;
    ConstraintLayout clStage0;
    Button btnStage0Positive;

    ConstraintLayout clStage1;
    Button btnStage1Negative;
    Button btnStage1Positive;
    Button btnStage1SendSms;
    EditText etStage1SmsCode;
    TextView tvStage1PhoneNumber;

    ConstraintLayout clStage2;
    Button btnStage2Negative;
    Button btnStage2Positive;

    ConstraintLayout clStage3;
    Button btnStage3Negative;
    Button btnStage3Positive;


    /**
     * Set on each successful code send; the countdown loop reads it to know when to stop.
     */
    Thread smsThread;
    /**
     * Holds the last code submitted for verification, which the final delete request reuses.
     */
    String smsCode = "";
    /**
     * Bound to the main looper so the countdown thread's button updates run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because both the countdown thread and goBack on the main thread write it.
     */
    volatile int second = 60;

    public PVSettingUnregister(AppActivity act) {
        super(act);
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        clStage0 = (ConstraintLayout) findViewById(R.id.cl_stage_0);
        btnStage0Positive = (Button) findViewById(R.id.btn_stage_0_positive);

        clStage1 = (ConstraintLayout) findViewById(R.id.cl_stage_1);
        btnStage1Negative = (Button) findViewById(R.id.btn_stage_1_negative);
        btnStage1Positive = (Button) findViewById(R.id.btn_stage_1_positive);
        btnStage1SendSms = (Button) findViewById(R.id.btn_stage_1_get_sms_code);
        etStage1SmsCode = (EditText) findViewById(R.id.et_stage_1_sms_code);
        tvStage1PhoneNumber = (TextView) findViewById(R.id.tv_stage_1_phone_number);

        clStage2 = (ConstraintLayout) findViewById(R.id.cl_stage_2);
        btnStage2Negative = (Button) findViewById(R.id.btn_stage_2_negative);
        btnStage2Positive = (Button) findViewById(R.id.btn_stage_2_positive);

        clStage3 = (ConstraintLayout) findViewById(R.id.cl_stage_3);
        btnStage3Negative = (Button) findViewById(R.id.btn_stage_3_negative);
        btnStage3Positive = (Button) findViewById(R.id.btn_stage_3_positive);

        ivBack.setOnClickListener((v) -> {
            goBack();
        });
        clStage0.setVisibility(View.VISIBLE);
        tvTitle.setText("帐号注销说明");

        //设置手机号
        String phone = LoginUser.get().phone;
        StringBuilder phoneStr = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            if (i >= 3 && i <= 6)
                phoneStr.append("*");
            else
                phoneStr.append(phone.charAt(i));
        }
        tvStage1PhoneNumber.setText(phoneStr.toString());
        btnStage0Positive.setOnClickListener((v) -> {
            clStage0.setVisibility(View.GONE);
            clStage1.setVisibility(View.VISIBLE);
            tvTitle.setText("身份验证");
        });
        // Stays disabled until the code field holds 4 to 6 characters; only the length is checked
        // here, and the server judges the code.
        btnStage1Positive.setEnabled(false);

        etStage1SmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnStage1Positive.setEnabled(s.length() >= 4 && s.length() <= 6);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnStage1Positive.setOnClickListener((v) -> {
            // Stored before the server answers, so a failed attempt leaves its code here until the
            // next try.
            smsCode = etStage1SmsCode.getText().toString();
            SDK.getAuthentication().verifyCheckCode(LoginUser.get().phone, smsCode, new SDKNetRequestCallback<Boolean>() {
                @Override
                public void onResult(int code, String msg, Boolean body) {
                    // Advances only when the request succeeds and the server also reports the code
                    // as valid.
                    if (code == 200 && body) {
                        clStage1.setVisibility(View.GONE);
                        clStage2.setVisibility(View.VISIBLE);
                        tvTitle.setText("帐号注销说明");
                        SoftInputUtil.hideSoftInput(etStage1SmsCode);
                    } else
                        Utils.toast("验证失败，请检查验证码是否正确");
                }
            });
        });
        btnStage1Negative.setOnClickListener((v) -> {
            goBack();
        });
        btnStage1SendSms.setOnClickListener((v) -> {
            SDK.getAuthentication().getVerifyCode(LoginUser.get().phone, new SDKNetRequestCallback<String>() {
                @Override
                public void onResult(int code, String msg, String body) {
                    if (code == 200) {
                        Utils.toast("发送成功");
                        // Each successful send creates a new countdown thread. The button is
                        // disabled right after, so a second countdown cannot start while one is
                        // running.
                        smsThread = new Thread(smsCountDown);
                        smsThread.start();
                        btnStage1SendSms.setEnabled(false);
                    } else
                        Utils.toast(msg);
                }
            });
        });
        btnStage2Negative.setOnClickListener((v) -> {
            goBack();
        });
        btnStage2Positive.setOnClickListener((v) -> {
            clStage2.setVisibility(View.GONE);
            clStage3.setVisibility(View.VISIBLE);
            tvTitle.setText("注销账户");
        });
        btnStage3Negative.setOnClickListener((v) -> {
            goBack();
        });
        // Sends the code kept from the verification stage.
        btnStage3Positive.setOnClickListener((v) -> {
            SDK.getAuthentication().unregister(smsCode, new SDKRequestCallback<Object>() {
                @Override
                public void onResult(int code, String msg, Object body) {
                    if (code == 200) {
                        Utils.toast("账号注销成功");
                        LoginUser.logout(false);
                        // Clears the page stack so the user lands on the pre-login view with
                        // nothing to go back to.
                        act.getPVC().clearAndPush(new PVPreLogin(act));
                    } else if (code == 401) {
                        // On 401 the user is logged out with true, and no navigation is done here.
                        LoginUser.logout(true);
                    } else {
                        Utils.toast(msg);
                    }
                }
            });
        });
    }

    /**
     * Interrupting stops the countdown, and resetting the counter lets the next send count down
     * from 60 again.
     */
    private void goBack() {
        if (smsThread != null) {
            smsThread.interrupt();
        }
        second = 60;
        act.getPVC().pop();
    }

    @Override
    protected void onClick(int id, View v) {

    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_unregister;
    }

    /**
     * Each pass decrements the counter, posts the new value to the button, then sleeps one second.
     * Starting at 60, the first label shows 59. On the pass that reaches 0 the button is
     * re-enabled and relabelled. After that sleep the counter is reset and the thread interrupts
     * itself, which ends the loop at its next check.
     */
    Runnable smsCountDown = () -> {
        try {
            while (smsThread != null && !smsThread.isInterrupted()) {
                second--;
                final int current = second;
                // The posted task uses the value taken when it was posted.
                handler.post(() -> {
                    if (current == 0) {
                        if (btnStage1SendSms != null) {
                            btnStage1SendSms.setEnabled(true);
                            btnStage1SendSms.setText("获取验证码");
                        }
                    } else {
                        if (btnStage1SendSms != null)
                            btnStage1SendSms.setText(current + "秒后发送");
                    }
                });
                Thread.sleep(1000);
                // This interrupt happens outside a sleep, so it only sets the flag, and the while
                // condition ends the loop without an exception.
                if (second == 0) {
                    second = 60;
                    if (smsThread != null)
                        smsThread.interrupt();
                }
            }
        } catch (InterruptedException e) {
            // Reached when goBack interrupts the sleep; the counter is reset so a later send
            // starts at 60.
            second = 60;
            e.printStackTrace();
        }
    };
}
