/*
 * Entry page shown before login: it displays a version line built from a fixed string and routes
 * its three buttons to push the login, join-meeting or settings page onto the page stack.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.AppActivity;
import com.dratevio.meeting.R;

public class PVPreLogin extends BaseViewWrapper {

    public PVPreLogin(AppActivity activity) {
        super(activity);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_pre_login;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        this.findViewById(R.id.btn_login).setOnClickListener(this);
        this.findViewById(R.id.btn_join).setOnClickListener(this);
        this.findViewById(R.id.iv_setting).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_version)).setText(String.format(getString(R.string.fmt_prelogin_v), "v2.0.147"));

    }

    @Override
    protected void onClick(int id, View v) {
        // Each tap pushes a new page instance, so this page stays underneath and back returns to
        // it.
        if (R.id.btn_login == id) {
            getPVC().push(new PVLogin(act));
        } else if (R.id.btn_join == id) {
            getPVC().push(new PVJoinMeeting(act));
        } else if (R.id.iv_setting == id) {
            getPVC().push(new PVSetting(act));
        }
    }


}
