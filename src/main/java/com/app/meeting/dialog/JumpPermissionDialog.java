/*
 * A centred, dimmed dialog with a title, a message and two buttons, whose confirm button opens
 * this app's page in system Settings and then closes the dialog. If that launch throws, it opens
 * the general Settings screen instead. Callers fill in the text with setData after construction.
 * The public helpers build Settings intents flagged FLAG_ACTIVITY_NEW_TASK, so they can be started
 * from a non-Activity context.
 */
package com.app.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratevio.meeting.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 自定义跳转到设置界面的Dialog
 */

public class JumpPermissionDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnCancel;
    private TextView btnConfirm;

    public JumpPermissionDialog(Context context) {
        super(context);

        Window window = getWindow();
        // Android requires requestWindowFeature to be called before setContentView, which is why
        // the layout is set only further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
        window.setWindowAnimations(R.style.alphaAnim);//动画
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;//居中
        // Dims the content behind the dialog to half; this only takes effect because
        // FLAG_DIM_BEHIND was added above.
        params.dimAmount = 0.5f;//变暗的透明度
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);//触摸是否取消
        setContentView(R.layout.layout_dialog_permission_setting);

        // If a view id is absent from the layout, findViewById returns null and the later setData
        // call throws.
        tvTitle = findViewById(androidx.media.R.id.title);
        tvContent = findViewById(com.video.client.R.id.content);
        btnCancel = findViewById(R.id.btn_left);
        btnConfirm = findViewById(R.id.btn_right);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the success path and the fallback path end with the dialog closed.
                jump();
                dismiss();
            }
        });
    }

    /**
     * Only valid after construction, because the text views are looked up in the constructor.
     */
    public void setData(String title,String content){
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    private void jump() {
        gotoPermissionSetting();
    }

    /**
     * 跳转到本应用的详情设置页，失败时跳转到系统设置
     * @return
     */
    private boolean gotoPermissionSetting() {
        boolean isSuccess = false;
        Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts builds a URI of the form package:<this app's package name>, so Settings
        // opens this app's detail page.
        appIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        try {
            // If no activity handles the intent, or the launch throws any other exception, control
            // falls back to gotoSetting. jump ignores the returned flag.
            getContext().startActivity(appIntent);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback launch is not guarded, so an exception thrown here propagates to the
            // confirm click handler.
            gotoSetting();
        }

        return isSuccess;
    }

    /**
     * Runs getprop as a child process and returns the first line of its output. That is null if
     * the process printed nothing, and the method also returns null on an IOException. The finally
     * block closes the reader on every path.
     */
    private static String getMiuiVersion() {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public Intent getAppDetailsSettingsIntent(String packageName) {
        // Same target page as gotoPermissionSetting, but built with Uri.parse and the new-task
        // flag.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void gotoAppDetailSetting(String packageName) {
        getContext().startActivity(getAppDetailsSettingsIntent(packageName));
    }


    public void gotoSetting() {
        getContext().startActivity(getSettingIntent());
    }

    public Intent getSettingIntent() {
        // Opens the top-level Settings screen and carries the new-task flag, like the app-details
        // intent.
        return new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}
