/*
 * About page: it shows a fixed version string and the contact number. It opens the user agreement
 * or the privacy page in a pushed web view, and it opens the phone dialer with the contact number
 * when that number is tapped.
 */
package com.app.pv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.AppActivity;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.util.MyLog;

public class PVSettingAbout extends BaseViewWrapper {
    public PVSettingAbout(AppActivity activity) {
        super(activity);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_about;
    }

    /**
     * Shown on the page and also used to build the tel: URI for the dialer.
     */
    public static final String contact_phone = "400-555-0100";
    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        TextView tv = (TextView) findViewById(R.id.tv_version);
        tv.setText("v2.0.147");

        tv = (TextView) findViewById(R.id.tv_contact);
        tv.setText(contact_phone);
        tv.setOnClickListener(this);

        findViewById(R.id.agree_container).setOnClickListener(this);
        findViewById(R.id.private_container).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id, View v) {
        // These web views are pushed without a title being set here, unlike the ones on the
        // registration page.
        if(R.id.agree_container == id){
            PVBaseWebView vwx = new PVBaseWebView(act, null);
            this.getPVC().push(vwx);
            vwx.loadURL(UrlManager.userProtocolUrl);
        }
        else if(R.id.tv_contact == id){
            try {
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+contact_phone));//跳转到拨号界面，同时传递电话号码
                // FLAG_ACTIVITY_NEW_TASK is added before starting the dialer; any failure to start
                // it is only logged, so the page stays usable.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
            }catch (Throwable t){
                MyLog.LOGE(t);
            }
        }
        else if(R.id.private_container == id){
            PVBaseWebView vwx = new PVBaseWebView(act, null);
            this.getPVC().push(vwx);
            vwx.loadURL(UrlManager.userPrivateUrl);
        }
    }
}
