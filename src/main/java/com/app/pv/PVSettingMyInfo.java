/*
 * Account summary page. createMainView reads LoginUser once to fill email, phone, meeting number,
 * meeting time and limit. It also styles the level banner green for enterprise accounts and gray
 * for the rest. onAttach refreshes the avatar and name on every attach. Clicks push the profile,
 * personal meeting or password pages. The exit row logs out of the SDK and LoginUser, then moves
 * to PVPreLogin through clearAndPush.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.db.LoginUser;
import com.app.ui.LevelBGView;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;

/**
 * 设置页面的我的信息
 */
public class PVSettingMyInfo extends BaseViewWrapper {
    View email_container, phone_container;
    View pass_container;
    ImageView iv_icon;
    TextView tv_email, tv_name, tv_phone_number, tv_meeting_limit, tv_meeting_no;

    public PVSettingMyInfo(AppActivity act) {
        super(act);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_myinfo;
    }

    @Override
    protected void createMainView(Context frameLayout) {
        super.createMainView(frameLayout);
        tv_email = (TextView) findViewById(R.id.tv_email);
        email_container = findViewById(R.id.email_container);
        tv_meeting_no = (TextView) findViewById(R.id.tv_meeting_no);
        pass_container = findViewById(R.id.pass_container);
        phone_container = findViewById(R.id.phone_container);
        int[] resIds = new int[]{R.id.exit_container, R.id.person_conferene_no, R.id.pass_container,
                R.id.myinfo_container, R.id.person_manager_container, R.id.switch_account_container};
        for (int resId : resIds) {
            findViewById(resId).setOnClickListener(this);
        }
        tv_name = (TextView) findViewById(R.id.tv_name);
        LoginUser acc = LoginUser.get();
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        // For enterprise accounts the email row shows username; for other accounts it is hidden.
        if (acc.isEnterprise()) {
            tv_email.setText(acc.username);
        } else {
            email_container.setVisibility(View.GONE);
        }
        tv_phone_number.setText(acc.phone);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        TextView tv_meeting_time = (TextView) findViewById(R.id.tv_meeting_time);
        // packageType 1 shows remaining minutes: usefulLife 300 gives 300 followed by the txt_min
        // text. Type 2 shows the no-limit text, and any other value leaves the layout's own text.
        if (acc.packageType == 1) {
            tv_meeting_time.setText(acc.usefulLife + getString(R.string.txt_min));
        } else if (acc.packageType == 2) {
            tv_meeting_time.setText(R.string.tip_no_limit);
        }
        tv_meeting_limit = (TextView) findViewById(R.id.tv_meeting_limit);
        // Prefixing "" selects the CharSequence overload of setText; an int passed alone would be
        // read as a string resource id.
        tv_meeting_limit.setText("" + acc.thresholdValue);

        LevelBGView levelBg1 = (LevelBGView) findViewById(R.id.level_bg1),
                levelBg2 = (LevelBGView) findViewById(R.id.level_bg2);
        View levelContainerLeft = findViewById(R.id.level_container_left);
        View levelContainer = findViewById(R.id.level_container);
        TextView tv_version = (TextView) findViewById(R.id.tv_version),
                tv_upgrade_contact = (TextView) findViewById(R.id.tv_upgrade_contact);
        tv_meeting_no.setText(acc.conferenceNo);

        // Both branches set the same six views, so either account type fully replaces the layout's
        // banner defaults.
        if (acc.isEnterprise()) {
            tv_upgrade_contact.setText(acc.enterpriseName);
            tv_version.setText(R.string.txt_ver_enter);
            levelContainer.setBackgroundResource(R.drawable.bg_gray_green);
            levelContainerLeft.setBackgroundResource(R.drawable.bg_gray_green2);
            levelBg1.setColor(0xFF1AB370);
            levelBg2.setColor(0xFF8BD8B5);
        } else {
            tv_upgrade_contact.setText(R.string.tip_upgrade);
            tv_version.setText(R.string.txt_ver_free);
            levelContainer.setBackgroundResource(R.drawable.bg_gray_solid);
            levelContainerLeft.setBackgroundResource(R.drawable.bg_gray_solid2);
            levelBg1.setColor(0xFFB2B2B2);
            levelBg2.setColor(0xFFe0e0e0);
        }
    }

    @Override
    public void onAttach(boolean isPush) {
        super.onAttach(isPush);
        // 更新头像
        LoginUser acc = LoginUser.get();
        acc.setIcon(iv_icon);
        tv_name.setText(acc.getName());
    }

    @Override
    protected void onClick(int resId, View v) {
        if (R.id.switch_account_container == resId) {           // 切换账号：无操作
        } else if (R.id.myinfo_container == resId) {    // 我的信息
            getPVC().push(new PVSettingMy(act));
        } else if (R.id.person_conferene_no == resId) { // 个人会议
            getPVC().push(new PVSettingMyMeeting(act));
        } else if (R.id.exit_container == resId) {     // 退出登录
            // Logs out of the SDK first, then clears the local user with LoginUser.logout(true),
            // and only then switches to PVPreLogin through clearAndPush.
            YBMeetingSDKProxy.logout();
            LoginUser.logout(true);
            getPVC().clearAndPush(new PVPreLogin(act));
        } else if (R.id.pass_container == resId) {      // 修改密码
            getPVC().push(new PVSettingModPass(act));
        }
    }
}
