/*
 * Settings page of general entries: createMainView routes clicks on eight rows to this object, and
 * onClick turns each click into an action. Most rows push another settings page through getPVC().
 * Two rows open WebViewActivity with url, title and show_title extras, one uploads logs for the
 * current user id, and the language row opens an option dialog. A shared clicked flag lets only
 * one click through per second across all rows. A new language is saved in MeetingConfig under
 * key_lang, announced through EventHandler, and applied by finishing this activity and starting a
 * fresh AppActivity.
 */
package com.app.pv;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.AppActivity;
import com.app.AppEventHandler;
import com.app.MeetingConfig;
import com.app.TheApp;
import com.app.WebViewActivity;
import com.app.db.LoginUser;
import com.app.meeting.dialog.OptionDialog;
import com.zenlenix.EventHandler;
import com.melrarix.liteav.utils.UploadLogUtil;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.net.UrlManager;

import java.util.Locale;

/**
 * 常规相关
 */
public class PVSettingGeneral extends BaseViewWrapper {


    public PVSettingGeneral(AppActivity act) {
        super(act);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_general;
    }

    @Override
    protected void createMainView(Context frameLayout) {
        super.createMainView(frameLayout);
        int[] resIds = new int[]{
                R.id.netcheck_container, R.id.online_container, R.id.uplog_container, R.id.help_container,
                R.id.about_container, R.id.lang_container, R.id.fl_video_setting, R.id.fl_share_setting};

        // Every row routes to this object's onClick. An id with no branch there still sets the
        // debounce flag.
        for (int id :
                resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Debounce flag shared by all rows. It is set on the first click and cleared one second later
     * at the end of onClick, so a second tap within that second is ignored.
     */
    private boolean clicked = false;

    @Override
    protected void onClick(int resId, View v){
        if (clicked){
            return;
        }
        clicked = true;

        if (R.id.uplog_container == resId) {
            UploadLogUtil.uploadLog(act, LoginUser.get().getUserId(), "");
        } else if (R.id.about_container == resId) {
            // 关于页面
            getPVC().push(new PVSettingAbout(act));
        } else if (R.id.netcheck_container == resId) {
            // 网络检测
            getPVC().push(new PVSettingNetCheck(act));
        } else if (R.id.online_container == resId) {
            // 在线客服
            Intent intent = new Intent(act, WebViewActivity.class);
            intent.putExtra("url", UrlManager.onlineCustomerService);
            intent.putExtra("title", act.getString(R.string.title_online_service));
            intent.putExtra("show_title", true);
            act.startActivity(intent);
        } else if (R.id.help_container == resId) {
            // 帮助中心
            Intent intent = new Intent(act, WebViewActivity.class);
            intent.putExtra("url", UrlManager.helpCenterUrl);
            intent.putExtra("title", act.getString(R.string.title_help));
            intent.putExtra("show_title", true);
            act.startActivity(intent);
        } else if (R.id.lang_container == resId) {
            // 语言选择
            int lang = MeetingConfig.get().getInt("key_lang", 2);
            OptionDialog dlg = new OptionDialog(act, android.R.style.Theme_DeviceDefault_NoActionBar, new String[]{getString(R.string.txt_lang_cn), getString(R.string.txt_lang_en), getString(R.string.txt_lang_auto)}, null) {
                @Override
                protected void onOption(int opt, String value) {
                    // Picking the option that is already stored only dismisses the dialog; for
                    // example, with key_lang at 2, choosing the third option restarts nothing.
                    if (opt != lang) {
                        Locale locale;
                        if (0 == opt) {
                            locale = Locale.CHINESE;
                        } else if (1 == opt) {
                            locale = Locale.ENGLISH;
                        } else {
                            locale = Locale.getDefault();
                        }
                        // The value is saved and listeners are notified before this activity
                        // finishes. The new AppActivity is then started from TheApp.sInst with
                        // FLAG_ACTIVITY_NEW_TASK rather than from the finishing activity.
                        MeetingConfig.get().setInt("key_lang", opt);
                        EventHandler.notifyEvent(AppEventHandler.Events.onLangChanged);
                        PVSettingGeneral.this.act.finish();
                        Intent intent = new Intent(TheApp.sInst, AppActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        TheApp.sInst.startActivity(intent);
                    }
                    dismiss();
                }
            };
            dlg.showYes(lang, true);
            dlg.show();
        } else if (R.id.fl_share_setting == resId) {
            // Share settings open PVSettingVideo with 0, and video settings open it with 1.
            getPVC().push(new PVSettingVideo(act, 0));
        } else if (R.id.fl_video_setting == resId) {
            getPVC().push(new PVSettingVideo(act, 1));
        }
        // Runs after every branch, including a click that matched nothing, so the flag is cleared
        // 1000 ms later on the main handler.
        TheApp.main_handler.postDelayed(() -> clicked = false, 1000);
    }
}
