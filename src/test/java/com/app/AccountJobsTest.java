/*
 * Runs the account flows end to end under Robolectric in the zh-rCN locale, tapping and typing
 * into the app's pages through AppDriver against the local test server. Each test begins from
 * freshly reset process statics, launches the app, and moves through the page stack with the
 * helpers loginPage, submit, smsCode and signOut. Results are checked in three places: the page on
 * top of the stack, the latest toast text, and the signed-in user in LoginUser together with the
 * server's own records.
 */
package com.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.app.db.LoginUser;
import com.app.pv.PVForgetPass;
import com.app.pv.PVForgetPass2;
import com.app.pv.PVLogin;
import com.app.pv.PVMain;
import com.app.pv.PVNewUser;
import com.app.pv.PVPreLogin;
import com.app.pv.PVSetting;
import com.app.pv.PVSettingMyInfo;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import static com.app.AppDriver.page;
import static com.app.AppDriver.type;
import static com.app.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Start, sign in / out, sign up, forgotten password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AccountJobsTest {

    @Before
    public void newProcess() {
        // Clears the app's process-wide singletons so a sign-in or token from an earlier test does
        // not carry into this one.
        AppDriver.newProcess();
    }

    /** A tap as the user makes it: only on an enabled view. */
    private static void press(View root, int id) {
        // View.performClick does not check the enabled state itself, so this assertion is what
        // keeps a disabled button from being tapped.
        assertTrue(root.getResources().getResourceEntryName(id) + " is disabled", root.findViewById(id).isEnabled());
        AppDriver.click(root, id);
    }

    /** The text of the app's last toast (Utils.toast shows its text in a custom view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null until a toast has been shown; the cast holds only because the app's toast view is a
        // TextView.
        return t == null ? null : String.valueOf(((TextView) t.getView()).getText());
    }

    private static SplashActivity launch() {
        // Providers must exist before the splash screen runs, since Robolectric creates them only
        // on first use.
        AppDriver.startProviders();
        return Robolectric.buildActivity(SplashActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_MAIN)
                        .addCategory(android.content.Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private static boolean consent() {
        // The consent flag lives in preferences; a missing entry reads as false, meaning not
        // agreed.
        return (boolean) SPUtil.get(TheApp.sInst, "fu_sp_file", "read_private", false);
    }

    /** The stand-in's answer code to a call made with the app's stored token. */
    private static int answerTo(String path, String token) throws Exception {
        // getInputStream throws on an HTTP error status, so a rejected token fails the test here;
        // the value returned is the JSON body's "code", not the HTTP status.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new org.json.JSONObject(body).getInt("code");
        }
    }

    /** Privacy dialog (disagree ends the app, agree goes on), client registration, PVPreLogin; auto sign-in. */
    @Test
    public void start() throws Exception {
        // The server is started before launch so the splash screen's requests reach it.
        AppDriver.server();
        SplashActivity splash = launch();
        assertTrue(splash.privateDialog.isShowing());
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns an exit into an exception
        // carrying its status; the empty checkPermission allows everything else, including
        // restoring the previous manager.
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
            press(splash.privateDialog.getWindow().getDecorView(), R.id.btn_disagree);
            fail("disagreeing did not end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run with the JVM's usual exit handling.
            System.setSecurityManager(before);
        }
        // Disagreeing stores nothing, so the next launch asks again.
        assertFalse(consent());

        splash = launch();
        assertTrue(splash.privateDialog.isShowing());
        press(splash.privateDialog.getWindow().getDecorView(), R.id.btn_agree);
        AppActivity act = (AppActivity) AppDriver.next(splash);
        assertTrue(consent());
        page(act, PVPreLogin.class);
        String clientToken = SDK.getAuthentication().getCleanAssessToken();
        // The token the app holds after client registration, before any sign-in, is accepted by an
        // authorised call.
        assertEquals(200, answerTo("/middle-auth/permituser/exit/13900000001", clientToken));

        AppDriver.signIn(act, "13900000001", "pass0001");
        act.finish();
        // newProcess clears the in-memory statics, so this launch finds only what was stored: the
        // consent and the signed-in account.
        AppDriver.newProcess();
        splash = launch();
        // With consent already stored, the dialog is either never created or not shown.
        assertTrue(splash.privateDialog == null || !splash.privateDialog.isShowing());
        act = (AppActivity) AppDriver.next(splash);
        page(act, PVMain.class);
        assertEquals(AppDriver.server().userIdOf("13900000001"), LoginUser.get().getUserId());

        // the launcher again while the app's task is running: the new splash only closes
        splash = Robolectric.buildActivity(SplashActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_MAIN)
                        .addCategory(android.content.Intent.CATEGORY_LAUNCHER)
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup().get();
        // A launcher start with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes the new splash right away.
        assertTrue(splash.isFinishing());
    }

    /** PVLogin from the signed-out home page, in phone mode when phone. */
    private static View loginPage(AppActivity act, boolean phone) {
        press(page(act, PVPreLogin.class).getView(), R.id.btn_login);
        View login = page(act, PVLogin.class).getView();
        // This tap switches the login page to phone mode.
        if (phone) press(login, R.id.tv_geren_denglu);
        return login;
    }

    private static void submit(View login, String name, String secret, boolean agree) {
        type(login, R.id.et_name, name);
        type(login, R.id.et_pass, secret);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(agree);
        // submit always sets the agreement checkbox explicitly, so a test can exercise the
        // unticked case.
        press(login, R.id.btn_login);
    }

    /** Sign out: PVMain's settings tile, my info, exit; back on PVPreLogin. */
    private static void signOut(AppActivity act) {
        press(page(act, PVMain.class).getView(), R.id.setting_container);
        press(page(act, PVSetting.class).getView(), R.id.myinfo_container);
        press(page(act, PVSettingMyInfo.class).getView(), R.id.exit_container);
        // Signing out lands back on the signed-out home page and clears LoginUser.
        page(act, PVPreLogin.class);
        assertFalse(LoginUser.get().isLogin());
    }

    /** The code the stand-in sends to phone, asked for with the page's code button. */
    private static String smsCode(View page, String phone) {
        press(page, R.id.btn_checkcode);
        // The code request is asynchronous, so this loops until the server has recorded a code for
        // that phone.
        waitFor(() -> AppDriver.server().smsCode(phone) != null);
        return AppDriver.server().smsCode(phone);
    }

    /** Sign in by e-mail and password, by phone and password, by phone and SMS code; sign out each time. */
    @Test
    public void signInAndOut() {
        AppActivity act = AppDriver.start();
        // addUser takes the SHA-256 digest of the password, not the plain text.
        AppDriver.server().addUser("user2002@example.com", "邮件用户", Sha256.getSHA256("mail2002"));
        submit(loginPage(act, false), "user2002@example.com", "mail2002", true);
        page(act, PVMain.class);
        assertEquals("邮件用户", LoginUser.get().getName());
        assertEquals("user2002@example.com", LoginUser.get().email);
        // An account made by e-mail has an empty phone string, not null.
        assertEquals("", LoginUser.get().phone);
        signOut(act);

        AppDriver.server().addUser("13900002002", "用户2002", Sha256.getSHA256("pass2002"));
        submit(loginPage(act, true), "13900002002", "pass2002", true);
        page(act, PVMain.class);
        assertEquals("13900002002", LoginUser.get().phone);
        signOut(act);

        View login = loginPage(act, true);
        // Switches the page to sign-in by SMS code; the code then goes into the et_pass field
        // through submit.
        press(login, R.id.tv_gr_login_type);
        // The number must be in the field before the code button is pressed; submit types it again
        // afterwards.
        type(login, R.id.et_name, "13900002002");
        submit(login, "13900002002", smsCode(login, "13900002002"), true);
        page(act, PVMain.class);
        // After a successful sign-in the server no longer returns a code for that phone.
        assertEquals(null, AppDriver.server().smsCode("13900002002")); // the code was used
        assertEquals(AppDriver.server().userIdOf("13900002002"), LoginUser.get().getUserId());
        signOut(act);
    }

    /** Sign-in checks: the unticked agreement, a wrong password (the server's answer). */
    @Test
    public void signInMistakes() {
        AppActivity act = AppDriver.start();
        AppDriver.server().addUser("13900002003", "用户2003", Sha256.getSHA256("pass2003"));
        View login = loginPage(act, true);
        submit(login, "13900002003", "pass2003", false);
        // The unticked agreement is checked in the app, so the toast appears at once; the expected
        // text is the resource string followed by a literal suffix, which matches the zh-rCN
        // resources.
        assertEquals(TheApp.sInst.getString(R.string.tip_not_agree) + "和隐私条款", toast());
        submit(login, "13900002003", "wrong2003", true);
        // A wrong password is refused by the server, so the test waits for that toast to arrive.
        waitFor(() -> "wrong account or password".equals(toast()));
        page(act, PVLogin.class);
        assertFalse(LoginUser.get().isLogin());
    }

    /** Sign up on PVNewUser with the SMS code (mismatched passwords first); lands signed in on PVMain. */
    @Test
    public void signUp() {
        AppActivity act = AppDriver.start();
        press(loginPage(act, true), R.id.tv_tip_registe);
        View reg = page(act, PVNewUser.class).getView();
        type(reg, R.id.et_phone, "13900003003");
        String code = smsCode(reg, "13900003003");
        type(reg, R.id.et_checkcode, code);
        type(reg, R.id.et_name, "新用户");
        type(reg, R.id.et_pass, "pass3003");
        // The second password differs on purpose so that the first tap is refused.
        type(reg, R.id.et_pass2, "pass3004");
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        press(reg, R.id.btn_login);
        assertEquals(TheApp.sInst.getString(R.string.pass_not_same), toast());
        // The mismatch is caught in the app; the server has no account for the phone yet.
        assertEquals(null, AppDriver.server().userIdOf("13900003003"));

        // Correcting only the second field is enough; the same code and the other fields are
        // reused.
        type(reg, R.id.et_pass2, "pass3003");
        press(reg, R.id.btn_login);
        page(act, PVMain.class);
        assertTrue(LoginUser.get().isLogin());
        assertEquals("新用户", LoginUser.get().getName());
        assertTrue(AppDriver.server().userIdOf("13900003003") != null);
    }

    /** Forgotten password: a wrong code is refused, the right one leads to PVForgetPass2; the new password signs in, the old does not. */
    @Test
    public void forgottenPassword() {
        AppActivity act = AppDriver.start();
        AppDriver.server().addUser("13900004004", "用户4004", Sha256.getSHA256("old4004"));
        press(loginPage(act, true), R.id.tv_gr_forget_pass);
        View forget = page(act, PVForgetPass.class).getView();
        type(forget, R.id.et_name, "13900004004");
        String code = smsCode(forget, "13900004004");
        // Picks a code sure to differ from the real one: if the real code is 000000, 111111 is
        // typed, otherwise 000000.
        type(forget, R.id.et_checkcode, code.equals("000000") ? "111111" : "000000");
        press(forget, R.id.btn_login);
        waitFor(() -> TheApp.sInst.getString(R.string.wrong_checkcode).equals(toast()));
        type(forget, R.id.et_checkcode, code);
        press(forget, R.id.btn_login);
        // The right code leads on to the page for entering the new password.
        View forget2 = page(act, PVForgetPass2.class).getView();
        type(forget2, R.id.et_pass, "new4004");
        type(forget2, R.id.et_pass2, "new4004");
        press(forget2, R.id.btn_login);
        // back on PVLogin, which signs in with the new password
        page(act, PVMain.class);
        // Reaching PVMain with this user's id shows the new password worked.
        assertEquals(AppDriver.server().userIdOf("13900004004"), LoginUser.get().getUserId());
        signOut(act);

        submit(loginPage(act, true), "13900004004", "old4004", true);
        // The old password is now refused by the server.
        waitFor(() -> "wrong account or password".equals(toast()));
        assertFalse(LoginUser.get().isLogin());
    }
}
