/*
 * Display-name editor. The field starts with LoginUser.realName and takes focus on each attach.
 * Submitting trims the text and ignores an empty result. If the name is unchanged, the page pops
 * without a request; otherwise YBMeetingSDKProxy.changeUserName is called. Only on success is
 * realName updated and saved and the page popped.
 */
package com.app.pv;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.AppActivity;
import com.app.db.LoginUser;
import com.zenlenix.Utils;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;

/**
 * @Desc: 修改用户名
 */
public class PVSettingMyName extends BaseViewWrapper {
    EditText et_name;

    public PVSettingMyName(AppActivity act) {
        super(act);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_my_name;
    }

    @Override
    protected void createMainView(Context frameLayout) {
        super.createMainView(frameLayout);
        et_name = (EditText) findViewById(R.id.et_name);
        final LoginUser lu = LoginUser.get();
        et_name.setText(lu.realName);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onAttach(boolean isHistory) {
        super.onAttach(isHistory);

        et_name.requestFocus();
    }

    @Override
    protected void onClick(int resId, View v) {
        if (R.id.btn_login == resId) {
            final String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            // A name that matches after trimming closes the page without a server call; for
            // example, " abc " when realName is "abc".
            if (TextUtils.equals(name, LoginUser.get().realName)) {
                act.getPVC().pop();
                return;
            }
            act.showProgress();
            YBMeetingSDKProxy.changeUserName(name, new YBMeetingSDKProxy.SDKCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    act.hideProgress();
                    Utils.toast("修改成功");
                    // The cached name changes only after the server accepts it, so an error leaves
                    // LoginUser and the page as they were.
                    LoginUser.get().realName = name;
                    LoginUser.get().save(false);
                    getPVC().pop();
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
