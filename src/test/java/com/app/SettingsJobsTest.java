package com.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.db.LoginUser;
import com.app.pv.PVMain;
import com.app.pv.PVSetting;
import com.app.pv.PVSettingAvatar;
import com.app.pv.PVSettingMy;
import com.app.pv.PVSettingMyInfo;
import com.app.pv.PVSettingMyMeeting;
import com.app.pv.PVSettingMyName;
import com.dratevio.meeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.app.AppDriver.click;
import static com.app.AppDriver.page;
import static com.app.AppDriver.type;
import static com.app.AppDriver.visibleText;
import static com.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 account, J11 app settings, J12 network check, J18 upgrade, J20 web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** The text of the app's last toast (Utils.toast shows its text in a custom view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((TextView) t.getView()).getText());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T v = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Signed in, from PVMain through the settings tile and the account row to PVSettingMyInfo. */
    private static View myInfo(AppActivity act, String phone, String password) {
        AppDriver.signIn(act, phone, password);
        click(page(act, PVMain.class).getView(), R.id.setting_container);
        click(page(act, PVSetting.class).getView(), R.id.myinfo_container);
        return page(act, PVSettingMyInfo.class).getView();
    }

    /** J10: my info shows the profile; change the name, the personal meeting settings, pick an avatar. */
    @Test
    public void accountProfile() throws Exception {
        AppActivity act = AppDriver.start();
        View info = myInfo(act, "13900001010", "pass1010");
        String shown = visibleText(info);
        assertTrue(shown, shown.contains("13900001010") && shown.contains("用户1010"));
        assertTrue(shown, shown.contains(LoginUser.get().conferenceNo));

        click(info, R.id.myinfo_container);
        click(page(act, PVSettingMy.class).getView(), R.id.name_container);
        View name = page(act, PVSettingMyName.class).getView();
        type(name, R.id.et_name, " 新名字 ");
        click(name, R.id.btn_login);
        View my = page(act, PVSettingMy.class).getView();
        assertEquals("新名字", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());

        // pick an avatar: an image where the picker looks (the public Pictures folder)
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File png = new File(dir, "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(my, R.id.myinfo_container);
        PVSettingAvatar avatar = page(act, PVSettingAvatar.class);
        click(avatar.getView(), R.id.btn_ok);
        android.app.AlertDialog choose = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        choose.getListView().performItemClick(null, 0, 0);
        android.app.Activity picker = AppDriver.next(act);
        android.widget.GridView grid = find(picker.getWindow().getDecorView(), android.widget.GridView.class);
        grid.performItemClick(null, 0, 0);
        shadowOf(act).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImageView icon = avatar.getView().findViewById(R.id.iv_icon);
        for (int i = 0; i < 30; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50); }
        System.out.println("DBG " + icon.getDrawable() + " " + shadowOf(picker).getResultCode() + " " + shadowOf(picker).getResultIntent() + " " + grid.getCount()+" top="+act.getPVC().getTopWrapper());
        if (icon.getDrawable() instanceof BitmapDrawable) System.out.println("DBG " + ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }
}
