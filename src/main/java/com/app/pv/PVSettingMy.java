/*
 * Profile page. createMainView fills the contact rows from LoginUser and routes three rows to
 * onClick, while onAttach reloads the avatar and display name on each attach. Clicks open the
 * avatar or name editors. For unregister, enterprise accounts get a toast and other accounts get
 * the unregister page.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.db.LoginUser;
import com.zenlenix.Utils;
import com.dratevio.meeting.R;

/**
 * 我的信息
 */
public class PVSettingMy extends BaseViewWrapper {
    ImageView iv_icon;
    TextView tv_email, tv_name, tv_phone_number, tvUnregister;

    public PVSettingMy(AppActivity act) {
        super(act);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_my;
    }

    @Override
    protected void createMainView(Context frameLayout) {
        super.createMainView(frameLayout);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        // For enterprise accounts, tv_phone_number shows the email and tv_email shows the
        // txt_email label. Other accounts get username in tv_phone_number, set just below.
        if (LoginUser.get().isEnterprise()) {
            tv_email.setText(R.string.txt_email);
            tv_phone_number.setText(LoginUser.get().email);
        }
        LoginUser acc = LoginUser.get();
        if (!acc.isEnterprise()) {
            tv_phone_number.setText(acc.username);
        }
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tvUnregister = (TextView) findViewById(R.id.tv_unregister);

        int[] resIds = new int[]{R.id.name_container, R.id.myinfo_container, R.id.tv_unregister};
        for (int resId : resIds) {
            findViewById(resId).setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(boolean isPush) {
        // Reads LoginUser on each attach rather than once at creation, so the avatar and name
        // match the user record at that moment.
        super.onAttach(isPush);
        // 更新头像
        LoginUser acc = LoginUser.get();
        acc.setIcon(iv_icon);
        tv_name.setText(acc.getName());
    }

    @Override
    public void onDetach(boolean isPush) {
        super.onDetach(isPush);

    }

    @Override
    protected void onClick(int resId, View v) {
        if (R.id.myinfo_container == resId) {                   // 头像设置
            getPVC().push(new PVSettingAvatar(act));
        } else if (resId == R.id.name_container) {              // 名称设置
            getPVC().push(new PVSettingMyName(act));
        } else if (resId == R.id.tv_unregister) {                    // 注销账号
            // Enterprise accounts never reach PVSettingUnregister; the toast asks them to contact
            // the enterprise administrator instead.
            if (LoginUser.get().isEnterprise()) {
                Utils.toast("请联系企业管理员，收回企业账户");
            } else {
                getPVC().push(new PVSettingUnregister(act));
            }
        }
    }
}
