/*
 * Robolectric tests that walk the settings pages by clicking real views. They cover the account
 * profile, password change and account closing, app and video settings, language, environment
 * switch, network check, the upgrade download and the web pages. Each test starts from newProcess.
 * Private helpers read the latest toast, advance the main looper's clock past the app's debounce,
 * search a view tree by type, pick an option in the top dialog, and navigate signed in to the
 * account page. Tests that change the server's upgrade offer, the security manager or the
 * environment put them back in finally blocks.
 */
package com.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.db.LoginUser;
import com.app.pv.PVBaseWebView;
import com.app.pv.PVLogin;
import com.app.pv.PVMain;
import com.app.pv.PVPreLogin;
import com.app.pv.PVSetting;
import com.app.pv.PVSettingAbout;
import com.app.pv.PVSettingAvatar;
import com.app.pv.PVSettingGeneral;
import com.app.pv.PVSettingMeeting;
import com.app.pv.PVSettingModPass;
import com.app.pv.PVSettingMy;
import com.app.pv.PVSettingMyInfo;
import com.app.pv.PVSettingMyMeeting;
import com.app.pv.PVSettingMyName;
import com.app.pv.PVSettingNetCheckResult;
import com.app.pv.PVSettingUnregister;
import com.app.pv.PVSettingVideo;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.VideoSettingManager;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.util.SPUtil;
import com.dratevio.meetsdk.CommonManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static com.app.AppDriver.click;
import static com.app.AppDriver.page;
import static com.app.AppDriver.server;
import static com.app.AppDriver.type;
import static com.app.AppDriver.visibleText;
import static com.app.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account, app settings, network check, upgrade, web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingsJobsTest {

    /** The text of the app's last toast (Utils.toast shows it in its own view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown; otherwise the toast's view is cast to TextView.
        return t == null ? null : String.valueOf(((TextView) t.getView()).getText());
    }

    /** Lets the app's clock run on (past its debounce of repeated clicks and toasts). */
    private static void pause(long ms) {
        // idleFor moves the looper's clock forward and runs every task that becomes due on the
        // way.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    private static String str(int id) {
        // Resolved with the runner's zh-rCN qualifiers, so expected strings match what the app
        // shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: the root itself, then each child in index order; the first
        // match wins, and null means none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Picks option index of the OptionDialog on top. */
    private static void option(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The options carry Integer tags; the autoboxed index equals the tag. idle then runs the
        // work the click posted.
        root.findViewWithTag(index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signed in, from PVMain through the settings tile and the account row to PVSettingMyInfo. */
    private static View myInfo(AppActivity act, String phone, String password) {
        AppDriver.signIn(act, phone, password);
        click(page(act, PVMain.class).getView(), R.id.setting_container);
        click(page(act, PVSetting.class).getView(), R.id.myinfo_container);
        return page(act, PVSettingMyInfo.class).getView();
    }

    @Before
    public void newProcess() {
        AppDriver.newProcess();
    }

    /** My info shows the profile; change the name and the personal meeting settings, pick an avatar. */
    @Test
    public void accountProfile() throws Exception {
        AppActivity act = AppDriver.start();
        // The page must show the phone, the name 用户1010 and the personal conference number from
        // LoginUser.
        View info = myInfo(act, "13900001010", "pass1010");
        String shown = visibleText(info);
        String conferenceNo = LoginUser.get().conferenceNo;
        assertTrue(shown, shown.contains("13900001010") && shown.contains("用户1010") && shown.contains(conferenceNo));

        click(info, R.id.person_conferene_no);
        View meeting = page(act, PVSettingMyMeeting.class).getView();
        assertEquals(conferenceNo, text(meeting, R.id.tv_my_meeting_no));
        // With the meeting password on, "12" is rejected with the hint_input_pass toast; "2468" is
        // accepted and shows again when the page is reopened.
        click(meeting, R.id.cb_meeting_pass);
        type(meeting, R.id.et_pass, "12");
        click(meeting, R.id.tv_ok);
        assertEquals(str(R.string.hint_input_pass), toast());
        type(meeting, R.id.et_pass, "2468");
        click(meeting, R.id.tv_ok);
        click(page(act, PVSettingMyInfo.class).getView(), R.id.person_conferene_no);
        View again = page(act, PVSettingMyMeeting.class).getView();
        assertEquals("2468", text(again, R.id.et_pass));
        click(again, R.id.iv_back);

        click(page(act, PVSettingMyInfo.class).getView(), R.id.myinfo_container);
        click(page(act, PVSettingMy.class).getView(), R.id.name_container);
        View name = page(act, PVSettingMyName.class).getView();
        // The name is typed with spaces around it and shown trimmed.
        type(name, R.id.et_name, " 新名字 ");
        click(name, R.id.btn_login);
        View my = page(act, PVSettingMy.class).getView();
        assertEquals("新名字", text(my, R.id.tv_name));

        // the avatar: an image where the picker looks (the public Pictures folder), picked in its grid
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Passes whether the folder already existed or was just created.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            // A 40×30 PNG; the width of 40 identifies this image on the avatar later.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(my, R.id.myinfo_container);
        PVSettingAvatar avatar = page(act, PVSettingAvatar.class);
        click(avatar.getView(), R.id.btn_ok);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, 0, 0);
        Activity picker = AppDriver.next(act);
        find(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        // The shadow does not pass results between activities on its own; receiveResult hands the
        // picker's result code and intent to act.
        shadowOf(act).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImageView icon = avatar.getView().findViewById(R.id.iv_icon);
        // Succeeds once the avatar view holds a decoded bitmap 40 px wide.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 40);
    }

    /** Change the password (mismatched new passwords first), sign in with it, close the account. */
    @Test
    public void accountPasswordAndClose() {
        AppActivity act = AppDriver.start();
        String phone = "13900001011";
        click(myInfo(act, phone, "pass1011"), R.id.pass_container);
        View pass = page(act, PVSettingModPass.class).getView();
        type(pass, R.id.et_pass, "pass1011");
        type(pass, R.id.et_pass1, "newpass1");
        type(pass, R.id.et_pass2, "newpass2");
        // Mismatched new passwords give the pass_not_same toast; pause then lets the debounce
        // lapse so the next click and toast count.
        click(pass, R.id.btn_login);
        assertEquals(str(R.string.pass_not_same), toast());
        pause(1000);
        type(pass, R.id.et_pass2, "newpass1");
        click(pass, R.id.btn_login);
        // A successful change signs the user out to the signed-out home page with the op_ok toast.
        page(act, PVPreLogin.class);
        assertEquals(str(R.string.op_ok), toast());

        // Signing in with newpass1 proves the password was changed on the server.
        click(myInfo(act, phone, "newpass1"), R.id.myinfo_container);
        click(page(act, PVSettingMy.class).getView(), R.id.tv_unregister);
        View un = page(act, PVSettingUnregister.class).getView();
        // Closing runs in stages: confirm; request an SMS code (read from the server) and verify
        // it; stage 2 appears; then two more confirmations.
        click(un, R.id.btn_stage_0_positive);
        click(un, R.id.btn_stage_1_get_sms_code);
        waitFor(() -> server().smsCode(phone) != null);
        type(un, R.id.et_stage_1_sms_code, server().smsCode(phone));
        click(un, R.id.btn_stage_1_positive);
        waitFor(() -> un.findViewById(R.id.cl_stage_2).getVisibility() == View.VISIBLE);
        click(un, R.id.btn_stage_2_positive);
        click(un, R.id.btn_stage_3_positive);
        page(act, PVPreLogin.class);
        // After the last stage the server has no user id for the phone.
        assertNull(server().userIdOf(phone));
    }

    /** Meeting preferences, video settings, about, log upload, language (the app restarts in it). */
    @Test
    public void appSettings() {
        AppActivity act = AppDriver.start();
        click(page(act, PVPreLogin.class).getView(), R.id.iv_setting);
        View setting = page(act, PVSetting.class).getView();

        click(setting, R.id.meeting_container);
        View meeting = page(act, PVSettingMeeting.class).getView();
        // The values are read before the clicks, so each checkbox must invert its setting whatever
        // it started as.
        boolean autoMute = MeetingConfig.get().autoMute(), noCamera = MeetingConfig.get().noCamera();
        click(meeting, R.id.cb_auto_mute);
        click(meeting, R.id.cb_no_camera);
        assertEquals(!autoMute, MeetingConfig.get().autoMute());
        assertEquals(!noCamera, MeetingConfig.get().noCamera());
        click(meeting, R.id.iv_back);

        click(page(act, PVSetting.class).getView(), R.id.about_container);
        View about = page(act, PVSettingAbout.class).getView();
        assertTrue(visibleText(about).contains("v2.0.147"));
        click(about, R.id.iv_back);

        click(page(act, PVSetting.class).getView(), R.id.general_container);
        View general = page(act, PVSettingGeneral.class).getView();
        click(general, R.id.fl_video_setting);
        View video = page(act, PVSettingVideo.class).getView();
        click(video, R.id.fl_frame_rate);
        // The result label is the first listed frame rate followed by FPS, and that rate becomes
        // the current one for type 1.
        option(0);
        String fps = VideoSettingManager.Instance().getFrameRateList().get(0).getFrameRate() + "FPS";
        assertEquals(fps, text(video, R.id.tv_frame_rate_result));
        assertEquals(VideoSettingManager.Instance().getFrameRateList().get(0), VideoSettingManager.Instance().getCurrentFrameRateByType(1));
        click(video, R.id.iv_back);

        // Lets the debounce of the previous clicks lapse before the upload click.
        pause(1000);
        click(page(act, PVSettingGeneral.class).getView(), R.id.uplog_container);
        // the user's upload: its fileDate is the day alone (the one at the start has the time too)
        waitFor(() -> server().uploadedLogs().stream().anyMatch(l -> l.headers.get("fileDate").length() == 10 && l.size > 0));
        // Waits for the dialog to report the upload done.
        waitFor(() -> visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(str(R.string.tip_upload_log_done)));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** From the signed-out home page to the language dialog in settings, general. */
    private static View languageDialog(AppActivity act) {
        // Settings are reached from the signed-out home page, so no sign-in is needed.
        click(page(act, PVPreLogin.class).getView(), R.id.iv_setting);
        click(page(act, PVSetting.class).getView(), R.id.general_container);
        click(page(act, PVSettingGeneral.class).getView(), R.id.lang_container);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Language: English restarts the app in English, Chinese brings Chinese back, the language already set only closes the dialog. */
    @Test
    public void language() {
        AppActivity act = AppDriver.start();
        languageDialog(act);
        // Option 1 picks English: the activity finishes, and the next AppActivity shows the home
        // page in English.
        option(1);
        assertTrue(act.isFinishing());
        act = (AppActivity) AppDriver.next(act);
        String home = visibleText(page(act, PVPreLogin.class).getView());
        assertTrue(home, home.contains("Join meeting") && home.contains("Version v2.0.147"));

        pause(1000);
        // The dialog now reads in English; option 1 is the language already set, so it only closes
        // the dialog and the activity keeps running.
        assertTrue(visibleText(languageDialog(act)).contains("System default"));
        option(1);
        assertFalse(act.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pause(1000);
        click(page(act, PVSettingGeneral.class).getView(), R.id.lang_container);
        // Option 0 brings Chinese back, with another restart into a new AppActivity.
        option(0);
        act = (AppActivity) AppDriver.next(act);
        home = visibleText(page(act, PVPreLogin.class).getView());
        assertTrue(home, home.contains("加入会议") && home.contains("版本 v2.0.147"));
    }

    /** The environment switch stores the new environment, signs out, and ends the process after 1.5 s. */
    @Test
    public void environmentSwitch() {
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13900001012", "pass1012");
        click(page(act, PVMain.class).getView(), R.id.setting_container);
        click(page(act, PVSetting.class).getView(), R.id.fl_env_change);
        SecurityManager before = System.getSecurityManager();
        int[] exit = {-1};
        // The replacement allows every permission so the rest of the test runs as before.
        // checkExit records the status and throws, which keeps the JVM running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_env_testing);
            // Choosing testing stores env 1 under CommonManager.TAG and signs the user out before
            // the delayed exit.
            assertEquals(1, SPUtil.get(act, CommonManager.TAG, "env", 0));
            assertFalse(LoginUser.get().isLogin());
            // The refused exit's SecurityException can surface through the looper task that
            // waitFor runs.
            try {
                waitFor(() -> exit[0] >= 0);
            } catch (SecurityException expected) {
                // System.exit, refused here
            }
            assertEquals(0, exit[0]);
        } finally {
            // Restored even on failure, together with the online environment, so later tests run
            // normally.
            System.setSecurityManager(before);
            SDK.changeEnv("online");
        }
    }

    /** The network check finishes with its five results; those that failed here show as failed. */
    @Test
    public void networkCheck() {
        AppActivity act = AppDriver.start();
        // Granted before the check starts, so its first probe (the permission) passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        click(page(act, PVPreLogin.class).getView(), R.id.iv_setting);
        click(page(act, PVSetting.class).getView(), R.id.general_container);
        click(page(act, PVSettingGeneral.class).getView(), R.id.netcheck_container);
        View result = page(act, PVSettingNetCheckResult.class).getView();
        // permission granted, the backend stand-in reached, its host resolved; no ping program on
        // this machine, so the network and the connect-time probes fail
        assertEquals(str(R.string.netcheck_ok), text(result, R.id.tv_result0));
        assertEquals(str(R.string.netcheck_bad), text(result, R.id.tv_result1));
        assertEquals(str(R.string.netcheck_ok), text(result, R.id.tv_result2));
        // The connect time shows as digits followed by ms, such as 37ms.
        assertTrue(text(result, R.id.tv_result3).matches("\\d+ms"));
        assertEquals(str(R.string.netcheck_time_out), text(result, R.id.tv_result4));
        assertEquals(str(R.string.tip_net_nook), text(result, R.id.tv_tip));
    }

    /** The device's package installer, which takes ACTION_VIEW of an APK. */
    private static void installer() {
        // Registers an installer activity whose filter matches ACTION_VIEW, the default category
        // and the APK MIME type, so the app's install intent resolves to it.
        ComponentName cn = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            f.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception; a fixed, valid type never throws it, so it
            // becomes an assertion failure.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    /** A newer version offered: the dialog, the download (its progress) and the hand-off to the installer. */
    @Test
    public void upgradeInstalls() throws Exception {
        // 10000 bytes of 7, offered as version 2.0.148 (code 148) and not forced.
        byte[] apk = new byte[10000];
        Arrays.fill(apk, (byte) 7);
        server().setUpgradePackage(apk);
        server().setUpgrade("2.0.148", 148, false, "新版本说明");
        try {
            installer();
            AppActivity act = AppDriver.start();
            waitFor(() -> act.upgradeDialog != null && act.upgradeDialog.isShowing());
            View up = act.upgradeDialog.getWindow().getDecorView();
            assertTrue(visibleText(up).contains("新版本说明"));
            click(up, R.id.tv_download);
            View progress = act.progressDialog.getWindow().getDecorView();
            Intent[] install = new Intent[1];
            // The install intent is polled until the download finishes and the app starts the
            // installer.
            waitFor(() -> (install[0] = shadowOf(act).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The APK is handed over through the app's FileProvider as tmp_eibai.apk, and the file
            // in getFilesDir must match the served bytes exactly.
            assertEquals("com.dratevio.meeting.fileprovider", install[0].getData().getAuthority());
            assertTrue(install[0].getData().getPath().endsWith("/tmp_eibai.apk"));
            assertArrayEquals(apk, Files.readAllBytes(new File(act.getFilesDir(), "tmp_eibai.apk").toPath()));
            assertEquals("100%", text(progress, R.id.tv_progress));
        } finally {
            // The offer and the static download fields outlive the test, so they are reset for the
            // tests that follow.
            server().setUpgrade("", 0, false, "");
            AppActivity.successDownload = false;
            AppActivity.apkFile = null;
        }
    }

    /** Giving up the download of a forced upgrade closes the app. */
    @Test
    public void forcedUpgradeCancelCloses() {
        // 8 << 20 is 8,388,608 bytes, large enough that the download is still running when it is
        // cancelled.
        server().setUpgradePackage(new byte[8 << 20]);
        server().setUpgrade("2.0.149", 149, true, "必须升级");
        try {
            AppActivity act = AppDriver.start();
            waitFor(() -> act.upgradeDialog != null && act.upgradeDialog.isShowing());
            View up = act.upgradeDialog.getWindow().getDecorView();
            assertEquals(View.GONE, up.findViewById(R.id.tv_quit).getVisibility());
            // pressed at once (no idling between): the download is still running
            up.findViewById(R.id.tv_download).performClick();
            act.progressDialog.findViewById(R.id.iv_close).performClick();
            // Giving up a forced upgrade finishes the activity; after the download stops, no
            // installer has been started.
            act.confirmDialog.findViewById(R.id.tv_give_up).performClick();
            assertTrue(act.isFinishing());
            waitFor(() -> !AppActivity.isDownloading);
            assertNull(shadowOf(act).getNextStartedActivity());
        } finally {
            server().setUpgrade("", 0, false, "");
            AppActivity.successDownload = false;
            AppActivity.apkFile = null;
        }
    }

    /** The privacy link of the consent dialog, and the agreement and privacy links of the sign-in page. */
    @Test
    public void webPages() {
        server();
        AppDriver.startProviders();
        // Launched as the launcher entry so the splash screen shows its consent dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        click(splash.privateDialog.getWindow().getDecorView(), R.id.tv_private);
        // The privacy link opens a WebViewActivity whose top page loads userPrivateUrl; back
        // finishes that activity.
        WebViewActivity web = (WebViewActivity) AppDriver.next(splash);
        PVBaseWebView pv = (PVBaseWebView) web.getPVC().getTopWrapper();
        assertEquals(UrlManager.userPrivateUrl, shadowOf(pv.web_view).getLastLoadedUrl());
        assertEquals(str(R.string.text_app_private_title_1), text(pv.getView(), R.id.tv_title));
        click(pv.getView(), R.id.iv_back);
        assertTrue(web.isFinishing());

        // Agreeing moves on to AppActivity, where the sign-in page's agreement and privacy links
        // open web pages within the same activity.
        click(splash.privateDialog.getWindow().getDecorView(), R.id.btn_agree);
        AppActivity act = (AppActivity) AppDriver.next(splash);
        click(page(act, PVPreLogin.class).getView(), R.id.btn_login);
        click(page(act, PVLogin.class).getView(), R.id.tv_agree);
        pv = page(act, PVBaseWebView.class);
        assertEquals(UrlManager.userProtocolUrl, shadowOf(pv.web_view).getLastLoadedUrl());
        click(pv.getView(), R.id.iv_back);
        click(page(act, PVLogin.class).getView(), R.id.tv_private);
        pv = page(act, PVBaseWebView.class);
        assertEquals(UrlManager.userPrivateUrl, shadowOf(pv.web_view).getLastLoadedUrl());
    }
}
