/*
 * Settings menu: its rows push the meeting, general, about and personal-info pages, and one more
 * row opens an environment dialog. The personal-info row is shown and filled only when
 * LoginUser.valid2 holds, with the username, the avatar loaded through Picasso and, on each
 * attach, the display name. Choosing an environment switches the SDK, logs out and then ends the
 * process.
 */
package com.app.pv;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.TheApp;
import com.app.db.LoginUser;
import com.app.meeting.dialog.EnvChangeDialog;
import com.squareup.picasso.Picasso;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;

public class PVSetting extends BaseViewWrapper {
    View myinfo_container;
    TextView tv_name;
    TextView tv_contact;
    ImageView iv_icon;
    public PVSetting(AppActivity activity) {
        super(activity);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting;
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        myinfo_container = this.findViewById(R.id.myinfo_container);

        // These four rows send their clicks to onClick; the personal-info row gets its listener
        // below only for a valid user.
        for (int id : new int[]{
                R.id.meeting_container
                , R.id.general_container
                , R.id.about_container
                , R.id.fl_env_change
        }) {
            findViewById(id).setOnClickListener(this);
        }

        LoginUser u = LoginUser.get();
        if (u.valid2()) {
             tv_contact = (TextView) myinfo_container.findViewById(R.id.tv_contact);
             tv_name = (TextView) myinfo_container.findViewById(R.id.tv_name);

            myinfo_container.setOnClickListener(this);

            tv_contact.setText(u.username);
            iv_icon = (ImageView) findViewById(R.id.iv_icon);
            // An empty avatar falls back to the bundled default head image.
            if (TextUtils.isEmpty(u.avatar)) {
                Picasso.get().load(R.drawable.ic_default_head).into(iv_icon);
            } else {
                Picasso.get().load(u.avatar).into(iv_icon);
            }
        } else {
            // Hidden when there is no valid user, and in that branch no click listener is set on
            // it.
            myinfo_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(boolean rotate) {
        super.onAttach(rotate);
        LoginUser u =LoginUser.get();
        u.setIcon(iv_icon);
        if(u.valid2()){
            tv_name.setText(u.getName());
        }
    }

    @Override
    protected void onClick(int id, View v) {
        if (R.id.meeting_container == id) {
            getPVC().push(new PVSettingMeeting(act));
        } else if (R.id.about_container == id) {
            getPVC().push(new PVSettingAbout(act));
        } else if (R.id.general_container == id) {
            getPVC().push(new PVSettingGeneral(act));
        } else if (R.id.myinfo_container == id) {
            getPVC().push(new PVSettingMyInfo(act));
        } else if (R.id.fl_env_change == id) {
            // The dialog is built once and reused; its three callbacks map to "online", "test" and
            // "dev".
            if (envChangeDialog == null) {
                envChangeDialog = new EnvChangeDialog(act);
                envChangeDialog.setListener(new EnvChangeDialog.ENVChangeListener() {
                    @Override
                    public void onlineEnv() {
                        changeEnv("online");
                    }

                    @Override
                    public void testingEnv() {
                        changeEnv("test");
                    }

                    @Override
                    public void devEnv() {
                        changeEnv("dev");
                    }
                });
            }
            envChangeDialog.show();
        }
    }

    EnvChangeDialog envChangeDialog;

    /**
     * Order matters: the dialog closes, the SDK switches environment, and both the SDK session and
     * the stored user are logged out before the delayed kill 1.5 s later.
     */
    private void changeEnv(String type) {
        envChangeDialog.dismiss();
        SDK.changeEnv(type);
        SDK.getAuthentication().logout(null);
        LoginUser.logout(true);
        // 切换环境后结束进程，下次启动时生效
        TheApp.main_handler.postDelayed(() -> {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }, 1500L);
    }

}
