package com.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.app.pv.PVLogin;
import com.app.pv.PVMain;
import com.app.pv.PVPreLogin;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import static com.app.AppDriver.click;
import static com.app.AppDriver.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** J1 start, J2 sign in / out, J3 sign up, J4 forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The text of the app's last toast (Utils.toast shows its text in a custom view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((TextView) t.getView()).getText());
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_MAIN)
                        .addCategory(android.content.Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private static boolean consent() {
        return (boolean) SPUtil.get(TheApp.sInst, "fu_sp_file", "read_private", false);
    }

    /** The stand-in's answer code to a call made with the app's stored token. */
    private static int answerTo(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new org.json.JSONObject(body).getInt("code");
        }
    }

    /** J1: privacy dialog (disagree ends the app, agree goes on), client registration, PVPreLogin; auto sign-in. */
    @Test
    public void start() throws Exception {
        AppDriver.server();
        SplashActivity splash = launch();
        assertTrue(splash.privateDialog.isShowing());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            click(splash.privateDialog.getWindow().getDecorView(), R.id.btn_disagree);
            fail("disagreeing did not end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertFalse(consent());

        splash = launch();
        assertTrue(splash.privateDialog.isShowing());
        click(splash.privateDialog.getWindow().getDecorView(), R.id.btn_agree);
        AppActivity act = (AppActivity) AppDriver.next(splash);
        assertTrue(consent());
        page(act, PVPreLogin.class);
        String clientToken = SDK.getAuthentication().getCleanAssessToken();
        assertEquals(200, answerTo("/middle-auth/permituser/exit/13900000001", clientToken));

        AppDriver.signIn(act, "13900000001", "pass0001");
        act.finish();
        splash = launch();
        assertTrue(splash.privateDialog == null || !splash.privateDialog.isShowing());
        act = (AppActivity) AppDriver.next(splash);
        page(act, PVMain.class);
        assertEquals(AppDriver.server().userIdOf("13900000001"), com.app.db.LoginUser.get().getUserId());
    }
}
