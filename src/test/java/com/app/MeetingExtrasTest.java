package com.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.app.meeting.dialog.InviteDialog;
import com.app.meeting.dialog.MeetingInfoDialog;
import com.app.pv.PVFUPreview2;
import com.app.pv.PVFastMeeting;
import com.app.pv.PVJoinMeeting;
import com.app.pv.PVMain;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.video.client.YBBeautyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J13 (face beauty) and J17 (the meeting's extras), each from the start signed in, against
 * the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingExtrasTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        java.lang.reflect.Field f = com.app.meet.MeetManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
    }

    /**
     * J13: the join page's beauty setting opens the preview with its presets and, for custom, its
     * sliders; the values chosen are kept in the app's preferences, and the meeting's beauty panel
     * opens with them and keeps a new choice. The beauty SDK refused its licence, so no beauty
     * effect is made (the SDK's face-beauty object stays absent).
     */
    @Test
    public void faceBeautyPreviewAndPanelKeepTheirValues() {
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13800001301", "pass1301");
        String no = MeetingJobsTest.book(MeetingJobsTest.restLogin("13800001301", "pass1301"), "Beauty", java.util.Calendar.getInstance(), 2, null);
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.joinmetting_container);
        View join = AppDriver.page(act, PVJoinMeeting.class).getView();
        MeetingJobsTest.press(join, R.id.cb_facebeauty_on);
        MeetingJobsTest.press(join, R.id.fl_fu_setting);

        View preview = AppDriver.page(act, PVFUPreview2.class).getView();
        for (int id : new int[]{R.id.rb_level_1, R.id.rb_level_2, R.id.rb_level_3, R.id.rb_level_diy}) {
            assertTrue(preview.findViewById(id).isShown());
        }
        assertTrue(((RadioButton) preview.findViewById(R.id.rb_level_1)).isChecked());
        assertFalse(preview.findViewById(R.id.ll_seek_bar).isShown());
        MeetingJobsTest.press(preview, R.id.rb_level_diy);
        assertTrue(preview.findViewById(R.id.ll_seek_bar).isShown());
        MeetingJobsTest.press(preview, R.id.ll_blur);
        slide(preview.findViewById(R.id.seekbar), 2);
        String blur = MeetingJobsTest.text(preview, R.id.tv_seek_value);
        MeetingJobsTest.press(preview, R.id.iv_back);
        AppDriver.page(act, PVJoinMeeting.class);
        SharedPreferences fu = act.getSharedPreferences("fu_sp_file", Context.MODE_PRIVATE);
        assertEquals(0, fu.getInt("fu_level", -1));
        assertEquals(Integer.parseInt(blur), fu.getInt("fu_blur", -1));
        assertTrue(fu.getBoolean("fu_enable", false));

        AppDriver.type(join, R.id.et_meeting, no);
        MeetingJobsTest.press(join, R.id.btn_login);
        MeetingMainActivity meet = (MeetingMainActivity) AppDriver.next(act);
        more(meet, "美颜");
        View panel = meet.findViewById(R.id.fl_face_beauty);
        assertTrue(panel.findViewById(R.id.rl_plate).isShown());
        assertTrue(((RadioButton) panel.findViewById(R.id.rb_level_diy)).isChecked());
        MeetingJobsTest.press(panel, R.id.ll_blur);
        assertEquals(blur, MeetingJobsTest.text(panel, R.id.tv_seek_value));
        MeetingJobsTest.press(panel, R.id.rb_level_2);
        assertFalse(panel.findViewById(R.id.ll_seek_bar).isShown());
        MeetingJobsTest.press(panel, R.id.iv_back);
        assertFalse(panel.findViewById(R.id.rl_plate).isShown());
        assertEquals(2, fu.getInt("fu_level", -1));
        assertEquals(4, fu.getInt("fu_blur", -1));
        assertEquals(3, fu.getInt("fu_white", -1));
        assertNull(YBBeautyManager.getBeautyManager().faceBeauty);
    }

    /**
     * J17 invite and meeting info: the invite sheet hands the meeting's link to WeChat and copies
     * it; the title opens the meeting's info, whose number and link are copied.
     */
    @Test
    public void inviteSharesAndCopiesTheLink() {
        installWeChat();
        MeetingMainActivity meet = quickMeeting("13800001701", "pass1701");
        MeetingInfo conference = MeetingMainActivity.join_meeting_info.conference;
        more(meet, "邀请");
        View invite = MeetingJobsTest.awaitDialog(InviteDialog.class).getWindow().getDecorView();
        MeetingJobsTest.press(invite, R.id.btn_weixin);
        Intent toWeChat = shadowOf(meet.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(toWeChat.getExtras());
        assertTrue(((WXTextObject) req.message.mediaObject).text.endsWith(conference.links));
        assertEquals(meet.getString(R.string.tip_copy_invite_ok), MeetingJobsTest.pressForToast(invite, R.id.btn_qiye_weixin));
        assertEquals(conference.links, clip(meet));

        MeetingJobsTest.press(meet.topAndBottomBar, R.id.tv_title);
        View info = MeetingJobsTest.awaitDialog(MeetingInfoDialog.class).getWindow().getDecorView();
        assertEquals(conference.conferenceNo, MeetingJobsTest.text(info, R.id.tv_meeting_no));
        MeetingJobsTest.press(info, R.id.btn_dup);
        assertEquals(conference.conferenceNo, clip(meet));
        MeetingJobsTest.press(info, R.id.btn_copy_link);
        assertEquals(conference.links, clip(meet));
    }

    // ---------------------------------------------------------------- the user's hand

    /** Opens the meeting's "more" menu and picks label. */
    static void more(MeetingMainActivity meet, String label) {
        MeetingJobsTest.press(meet.topAndBottomBar, R.id.cl_more);
        MeetingJobsTest.chooseOption(label);
    }

    /** WeChat on the device, as the WeChat SDK knows it by its package and its signature. */
    static void installWeChat() {
        try {
            java.lang.reflect.Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            f.setAccessible(true);
            android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
            wechat.packageName = "com.tencent.mm";
            wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) f.get(null))};
            wechat.applicationInfo = new android.content.pm.ApplicationInfo();
            wechat.applicationInfo.packageName = "com.tencent.mm";
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String clip(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Moves a slider steps notches to the right, as its user does with the arrow keys. */
    static void slide(SeekBar bar, int steps) {
        for (int i = 0; i < steps; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
    }

    /** Signs in from the start and opens a quick meeting as its host; returns the meeting screen. */
    static MeetingMainActivity quickMeeting(String phone, String password) {
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, phone, password);
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.fastmetting_container);
        MeetingJobsTest.press(AppDriver.page(act, PVFastMeeting.class).getView(), R.id.btn_ok);
        MeetingMainActivity meet = (MeetingMainActivity) AppDriver.next(act);
        AppDriver.waitFor(() -> meet.getMySelfEntity() != null && !meet.mMemberEntityList.isEmpty());
        return meet;
    }
}
