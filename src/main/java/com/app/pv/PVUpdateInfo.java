/*
 * Shows a page about an available update: createMainView puts a fixed new-version tip, a blank
 * line and then the update's description into one TextView. It also registers the button with this
 * wrapper's click handler.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.db.UpdateInfo;
import com.dratevio.meeting.R;

public class PVUpdateInfo extends BaseViewWrapper {
    final UpdateInfo ui;

    public PVUpdateInfo(AppActivity act, UpdateInfo ui) {
        super(act);
        this.ui = ui;
    }

    @Override
    protected void onClick(int id, View view) {

    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_upgrade;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(getString(R.string.tip_new_version)+"\n\n"+ui.clientVersionDescription);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }
}
