/*
 * Robolectric tests of the meeting's extra features: the face-beauty preview and panel, invite and
 * meeting info, the countdown and audio route, rename, screen share and cloud share. Each test
 * starts the app fresh, signs in against the local server and drives the screens by view ids and
 * menu labels. Other meeting members are made directly as signalling peers through AppDriver.peer,
 * and through REST posts with their tokens. Their collected notifications are searched with shared
 * and command. The static helpers at the end do what a user's hand would: open the more menu, read
 * the clipboard, move sliders, run the main looper's clock, and find views and rows. Setup clears
 * the audio device manager's static instance and grants permissions before each test.
 */
package com.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.meet.MeetManager;
import com.app.meeting.InputDialog;
import com.app.meeting.dialog.CountDownDialog;
import com.app.meeting.dialog.InviteDialog;
import com.app.meeting.dialog.MeetingInfoDialog;
import com.app.meeting.dialog.OptionDialog;
import com.app.pv.PVFUPreview2;
import com.app.pv.PVFastMeeting;
import com.app.pv.PVJoinMeeting;
import com.app.pv.PVMain;
import com.app.test.CloudShareView;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.AudioDeviceManager;
import com.dratevio.meetsdk.ConferenceService;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.video.client.YBBeautyManager;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.protoojs.droid.Message;
import org.protoojs.droid.Peer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face beauty and the meeting's extras, each from the start signed in, against
 * the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class MeetingExtrasTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        // AudioDeviceManager keeps the context (and so the audio manager) of the process it was made in
        java.lang.reflect.Field f = AudioDeviceManager.class.getDeclaredField("instance");
        // Reflection opens the private static instance field. Because the field is static, its
        // owning object is passed as null, and null is also the value written.
        f.setAccessible(true);
        f.set(null, null);
        // Grants phone-state, Bluetooth, camera and microphone permissions to the application
        // before the app starts.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The join page's beauty setting opens the preview with its presets and, for custom, its
     * sliders; the values chosen are kept in the app's preferences, and the meeting's beauty panel
     * opens with them and keeps a new choice. The beauty SDK refused its licence, so no beauty
     * effect is made (the SDK's face-beauty object stays absent).
     */
    @Test
    public void faceBeautyPreviewAndPanelKeepTheirValues() {
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13800001301", "pass1301");
        // The same user books a meeting over REST after signing in through the app. The booked
        // number is typed on the join page once the beauty settings are done.
        String no = MeetingJobsTest.book(MeetingJobsTest.restLogin("13800001301", "pass1301"), "Beauty", Calendar.getInstance(), 2, null);
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.joinmetting_container);
        View join = AppDriver.page(act, PVJoinMeeting.class).getView();
        // Turns face beauty on, then opens its settings from the join page.
        MeetingJobsTest.press(join, R.id.cb_facebeauty_on);
        MeetingJobsTest.press(join, R.id.fl_fu_setting);

        View preview = AppDriver.page(act, PVFUPreview2.class).getView();
        // All four presets show. Level 1 is checked by default, and the sliders stay hidden until
        // the custom preset is picked.
        for (int id : new int[]{R.id.rb_level_1, R.id.rb_level_2, R.id.rb_level_3, R.id.rb_level_diy}) {
            assertTrue(preview.findViewById(id).isShown());
        }
        assertTrue(((RadioButton) preview.findViewById(R.id.rb_level_1)).isChecked());
        assertFalse(preview.findViewById(R.id.ll_seek_bar).isShown());
        MeetingJobsTest.press(preview, R.id.rb_level_diy);
        assertTrue(preview.findViewById(R.id.ll_seek_bar).isShown());
        // Selects blur and moves the slider two notches right. The value shown is read back as
        // text, to compare with the stored preference and with the panel later.
        MeetingJobsTest.press(preview, R.id.ll_blur);
        slide(preview.findViewById(R.id.seekbar), 2);
        String blur = MeetingJobsTest.text(preview, R.id.tv_seek_value);
        // Going back returns to the join page. The preferences file then holds level 0, the blur
        // value just shown, and the enabled flag.
        MeetingJobsTest.press(preview, R.id.iv_back);
        AppDriver.page(act, PVJoinMeeting.class);
        SharedPreferences fu = act.getSharedPreferences("fu_sp_file", Context.MODE_PRIVATE);
        assertEquals(0, fu.getInt("fu_level", -1));
        assertEquals(Integer.parseInt(blur), fu.getInt("fu_blur", -1));
        assertTrue(fu.getBoolean("fu_enable", false));

        AppDriver.type(join, R.id.et_meeting, no);
        MeetingJobsTest.press(join, R.id.btn_login);
        MeetingMainActivity meet = (MeetingMainActivity) AppDriver.next(act);
        // The meeting's beauty panel opens from the more menu with the custom preset still
        // checked, and blur shows the value kept from the preview.
        more(meet, "美颜");
        View panel = meet.findViewById(R.id.fl_face_beauty);
        assertTrue(panel.findViewById(R.id.rl_plate).isShown());
        assertTrue(((RadioButton) panel.findViewById(R.id.rb_level_diy)).isChecked());
        MeetingJobsTest.press(panel, R.id.ll_blur);
        assertEquals(blur, MeetingJobsTest.text(panel, R.id.tv_seek_value));
        // Picking preset 2 hides the sliders. Once the panel is closed, the preferences hold level
        // 2 with blur 4 and white 3.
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
     * Invite and meeting info: the invite sheet hands the meeting's link to WeChat and copies
     * it; the title opens the meeting's info, whose number and link are copied.
     */
    @Test
    public void inviteSharesAndCopiesTheLink() {
        // Installs the WeChat package before the meeting starts, so the SDK finds it when the
        // invite is shared.
        installWeChat();
        MeetingMainActivity meet = quickMeeting("13800001701", "pass1701");
        MeetingInfo conference = MeetingMainActivity.join_meeting_info.conference;
        more(meet, "邀请");
        View invite = MeetingJobsTest.awaitDialog(InviteDialog.class).getWindow().getDecorView();
        MeetingJobsTest.press(invite, R.id.btn_weixin);
        // The started activity's intent is rebuilt into a SendMessageToWX.Req from its extras. Its
        // text object's text must end with the meeting link.
        Intent toWeChat = shadowOf(meet.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(toWeChat.getExtras());
        assertTrue(((WXTextObject) req.message.mediaObject).text.endsWith(conference.links));
        // The second share button shows the copy tip as a toast and leaves the link on the
        // clipboard.
        assertEquals(meet.getString(R.string.tip_copy_invite_ok), MeetingJobsTest.pressForToast(invite, R.id.btn_qiye_weixin));
        assertEquals(conference.links, clip(meet));

        // The title opens the info dialog, whose two buttons copy the meeting number and then the
        // link, each read back from the clipboard.
        MeetingJobsTest.press(meet.topAndBottomBar, R.id.tv_title);
        View info = MeetingJobsTest.awaitDialog(MeetingInfoDialog.class).getWindow().getDecorView();
        assertEquals(conference.conferenceNo, MeetingJobsTest.text(info, R.id.tv_meeting_no));
        MeetingJobsTest.press(info, R.id.btn_dup);
        assertEquals(conference.conferenceNo, clip(meet));
        MeetingJobsTest.press(info, R.id.btn_copy_link);
        assertEquals(conference.links, clip(meet));
    }

    /**
     * Countdown and audio route: a time picked and started runs down in the meeting's bar,
     * and ends; the bar's audio route chosen is the device's.
     */
    @Test
    public void countdownPickedRunsDownAndEnds() {
        MeetingMainActivity meet = quickMeeting("13800001702", "pass1702");
        AudioManager audio = (AudioManager) meet.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Each route is picked by its label from the bar's dialog, and the platform's speakerphone
        // flag follows the choice: on for the speaker, off for the earpiece.
        MeetingJobsTest.press(meet.topAndBottomBar, R.id.iv_audio_device);
        MeetingJobsTest.chooseOption("扬声器");
        assertTrue(audio.isSpeakerphoneOn());
        MeetingJobsTest.press(meet.topAndBottomBar, R.id.iv_audio_device);
        MeetingJobsTest.chooseOption("听筒");
        assertFalse(audio.isSpeakerphoneOn());

        more(meet, "倒计时");
        View dialog = MeetingJobsTest.awaitDialog(CountDownDialog.class).getWindow().getDecorView();
        // The time row opens a picker whose NumberPicker wheels are collected in layout order.
        // With the first wheel at 0, the second at 1 and submit pressed, the dialog's time reads 2
        // followed by the minute label.
        MeetingJobsTest.press(dialog, R.id.set_container);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        MeetingJobsTest.collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(0).setValue(0);
        wheels.get(1).setValue(1);
        AppDriver.click(picker.getWindow().getDecorView(), com.bigkoo.pickerview.R.id.btnSubmit);
        assertEquals("2" + meet.getString(R.string.txt_min), MeetingJobsTest.text(dialog, R.id.tv_time2));
        MeetingJobsTest.press(dialog, R.id.btn_ok);
        // Starting the countdown closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TextView shown = meet.topAndBottomBar.findViewById(R.id.tv_count_down);
        // After 2 seconds of looper time, a 2-minute countdown has 118 s left, which reads 01:58;
        // the pattern also allows 01:57.
        idle(Duration.ofSeconds(2));
        assertTrue(shown.isShown());
        assertTrue(shown.getText().toString(), shown.getText().toString().matches("01:5[78]"));
        // At 62 s in, 58 s are left, so the text falls between 00:50 and 00:59.
        idle(Duration.ofSeconds(60));
        assertTrue(shown.getText().toString(), shown.getText().toString().matches("00:5\\d"));
        // Another 65 s brings the total to 127 s, past the 120 s, and the bar hides the countdown.
        idle(Duration.ofSeconds(65));
        assertFalse(shown.isShown());
    }

    /**
     * Audio route: a headset plugged in during the meeting is listed in the route dialog and
     * shown on the bar; unplugged, it leaves the list and the bar shows the earpiece.
     */
    @Test
    public void headsetPluggedInIsListedAndShownOnTheBar() {
        MeetingMainActivity meet = quickMeeting("13800001708", "pass1708");
        // The route icon is checked by the drawable resource it was created from.
        ImageView route = meet.topAndBottomBar.findViewById(R.id.iv_audio_device);
        AppDriver.waitFor(() -> AudioDeviceManager.getInstance(meet).isRegister(meet)); // registered once the room answered the join
        // ACTION_HEADSET_PLUG with state 1 is the platform's plugged-in broadcast. The bar's icon
        // then comes from meeting_earphone, and the route dialog offers the headset option.
        meet.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        AppDriver.waitFor(() -> shadowOf(route.getDrawable()).getCreatedFromResId() == R.drawable.meeting_earphone);
        MeetingJobsTest.press(meet.topAndBottomBar, R.id.iv_audio_device);
        MeetingJobsTest.chooseOption("耳机");

        // State 0 is the unplugged broadcast. The icon switches to meeting_headphone, and the
        // route dialog no longer lists the headset option.
        meet.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppDriver.waitFor(() -> shadowOf(route.getDrawable()).getCreatedFromResId() == R.drawable.meeting_headphone);
        MeetingJobsTest.press(meet.topAndBottomBar, R.id.iv_audio_device);
        assertNull(MeetingJobsTest.find(MeetingJobsTest.awaitDialog(OptionDialog.class).getWindow().getDecorView(), "耳机"));
    }

    /** Rename: renamed in the member list, the member's new name reaches the other member. */
    @Test
    public void renameSelfReachesTheOtherMember() throws Exception {
        MeetingMainActivity meet = quickMeeting("13800001703", "pass1703");
        String roomId = MeetManager.localStatus.roomId;
        List<Message.Notification> heard = new CopyOnWriteArrayList<>();
        // A signalling peer with id roomId + "_bob" joins the app's room. The wait polls until the
        // app holds a member entity for it.
        Peer bob = AppDriver.peer(roomId, roomId + "_bob", "Bob", heard);
        AppDriver.waitFor(() -> meet.getMemberEntity2(roomId + "_bob") != null);

        MeetingJobsTest.press(meet.topAndBottomBar, R.id.cl_members);
        RecyclerView rows = meet.mRemoteUserView.getDrawer().findViewById(R.id.rv_user_list);
        // Finds the app user's own row by its current display name, then renames through the row
        // menu's input dialog.
        AppDriver.waitFor(() -> row(rows, "用户1703") != null);
        row(rows, "用户1703").performClick();
        MeetingJobsTest.chooseOption(meet.getString(R.string.txt_rename));
        View input = MeetingJobsTest.awaitDialog(InputDialog.class).getWindow().getDecorView();
        AppDriver.type(input, R.id.tv_content, "Alice");
        MeetingJobsTest.press(input, R.id.btn_ok);

        // The other peer hears peerDisplayNameChanged carrying the app's own peer id,
        // roomId_userId, and the new name. The list then shows the row under that name.
        AppDriver.waitFor(() -> heard.stream().anyMatch(n -> "peerDisplayNameChanged".equals(n.getMethod())
                && (MeetManager.localStatus.roomId + "_" + MeetManager.localStatus.userId).equals(n.getData().optString("peerId"))
                && "Alice".equals(n.getData().optString("displayName"))));
        AppDriver.waitFor(() -> row(rows, "Alice") != null);
        bob.close();
    }

    /**
     * Screen share: consented to, the capture runs in ConferenceService and reaches the other
     * member as a shared screen; stopped, the share is gone for it.
     */
    @Test
    public void screenShareStartsAndStopsForTheOtherMember() throws Exception {
        MeetingMainActivity meet = quickMeeting("13800001704", "pass1704");
        String roomId = MeetManager.localStatus.roomId;
        List<Message.Notification> heard = new CopyOnWriteArrayList<>();
        Peer bob = AppDriver.peer(roomId, roomId + "_bob", "Bob", heard);

        // Pressing share starts the capture consent activity for a result, which is fed back as
        // RESULT_OK.
        MeetingJobsTest.press(meet.topAndBottomBar, R.id.cl_share);
        ShadowActivity.IntentForResult consent = shadowOf(meet).getNextStartedActivityForResult();
        shadowOf(meet).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        // Robolectric only records a started service. The recorded intent is therefore used to
        // build ConferenceService and run its create and onStartCommand, with flags 0 and start id
        // 1.
        Intent service = shadowOf(meet.getApplication()).getNextStartedService();
        assertEquals(ConferenceService.class.getName(), service.getComponent().getClassName());
        ServiceController<ConferenceService> running = Robolectric.buildService(ConferenceService.class, service).create().startCommand(0, 1);
        // The other peer hears a newProducer whose appData has share set. Its producer id is kept
        // to match the close, and the bar's share label switches to the stop text.
        AppDriver.waitFor(() -> shared(heard) != null);
        String producerId = shared(heard).optString("producerId");
        assertEquals(meet.getString(R.string.txt_stop_share2), MeetingJobsTest.text(meet.topAndBottomBar, R.id.tv_share_status));

        // Pressing share again records ConferenceService as stopped. Destroying the built
        // controller runs the service's teardown; the peer then hears producerClosed for the same
        // producer id, and the bar's label changes back.
        MeetingJobsTest.press(meet.topAndBottomBar, R.id.cl_share);
        assertEquals(ConferenceService.class.getName(), shadowOf(meet.getApplication()).getNextStoppedService().getComponent().getClassName());
        running.destroy();
        AppDriver.waitFor(() -> heard.stream().anyMatch(n -> "producerClosed".equals(n.getMethod())
                && producerId.equals(n.getData().optString("producerId"))));
        assertNotEquals(meet.getString(R.string.txt_stop_share2), MeetingJobsTest.text(meet.topAndBottomBar, R.id.tv_share_status));
        bob.close();
    }

    /**
     * Cloud share: a member's file drawer lists the member's own files on one tab and the
     * meeting's on the other, with their sizes; sharing one opens the viewer and tells the others,
     * closing it stops the share for them; a share the host starts opens the viewer for the
     * member, and its stop closes it.
     */
    @Test
    public void cloudShareOpensAndClosesTheViewerForTheMembers() throws Exception {
        // The host exists only on the server side. It is added, signs in over REST, books the
        // meeting, joins it over REST, and enters the signalling room as roomId_userId taken from
        // the join's data.
        server().addUser("13800001706", "Host", Sha256.getSHA256("pass1706"));
        String hostToken = MeetingJobsTest.restLogin("13800001706", "pass1706");
        String no = MeetingJobsTest.book(hostToken, "Docs", Calendar.getInstance(), 2, null);
        JsonObject hostIn = rest("/dratevio-conference/conference/join", hostToken, null, "{\"conferenceNo\":\"" + no + "\"}");
        String roomId = hostIn.get("roomid").getAsString();
        String hostPeer = roomId + "_" + hostIn.get("userid").getAsString();
        List<Message.Notification> heard = new CopyOnWriteArrayList<>();
        Peer host = AppDriver.peer(roomId, hostPeer, "Host", heard);

        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13800001707", "pass1707");
        // Two cloud files are added: 2048 bytes owned by the app user with no meeting, and 4096
        // bytes of the host's in this meeting. The id returned for the second one is used when the
        // host shares it.
        server().addCloudFile(server().userIdOf("13800001707"), null, "plan.pdf", 3, 2048);
        String hostId = hostIn.get("userid").getAsString();
        int budget = server().addCloudFile(hostId, no, "budget.xlsx", 2, 4096);
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.joinmetting_container);
        View join = AppDriver.page(act, PVJoinMeeting.class).getView();
        AppDriver.type(join, R.id.et_meeting, no);
        MeetingJobsTest.press(join, R.id.btn_login);
        MeetingMainActivity meet = (MeetingMainActivity) AppDriver.next(act);
        // The app joins as an ordinary member and waits until it sees the host's peer.
        AppDriver.waitFor(() -> meet.getMemberEntity2(hostPeer) != null);
        assertFalse(meet.isHolderOrCoHolder());

        more(meet, "云共享");
        View drawer = meet.cloudShareContentView.slidingDrawer;
        // Own files are listed first: the 2048-byte file shows as 2K and the meeting's file is
        // absent. The meeting tab shows the 4096-byte file as 4K and leaves out the own file.
        AppDriver.waitFor(() -> AppDriver.visibleText(drawer).contains("plan.pdf"));
        assertTrue(AppDriver.visibleText(drawer).contains("2K") && !AppDriver.visibleText(drawer).contains("budget.xlsx"));
        MeetingJobsTest.press(drawer, R.id.rb_meeting);
        AppDriver.waitFor(() -> AppDriver.visibleText(drawer).contains("budget.xlsx"));
        assertTrue(AppDriver.visibleText(drawer).contains("4K") && !AppDriver.visibleText(drawer).contains("plan.pdf"));
        // Back on the own tab, the first row's more menu starts sharing that file. The host's peer
        // hears startCloudShare, and the viewer is shown holding a CloudShareView.
        MeetingJobsTest.press(drawer, R.id.rb_mine);
        RecyclerView files = find(drawer, RecyclerView.class);
        MeetingJobsTest.press(files.getChildAt(0), R.id.iv_more);
        MeetingJobsTest.chooseOption(meet.getString(R.string.text_cloud_share_start_1));
        View viewer = meet.findViewById(R.id.cl_cloud_share_view);
        AppDriver.waitFor(() -> command(heard, "startCloudShare") != null && viewer.isShown());
        assertNotNull(find(viewer, CloudShareView.class));

        // The viewer's close label hides it at once, and the host's peer then hears stopShare.
        TextView close = MeetingJobsTest.find(viewer, "关闭");
        assertTrue(close.isShown());
        close.performClick();
        assertFalse(viewer.isShown());
        AppDriver.waitFor(() -> command(heard, "stopShare") != null);

        // The host starts a share of its file over REST. The answer's data is a plain string, so
        // rest returns the whole answer and the share id is read from its data field.
        String shareId = rest("/dratevio-conference/share/start", hostToken, null, "{\"roomId\":\"" + roomId + "\",\"userId\":\"" + hostId
                + "\",\"fileId\":" + budget + ",\"totalPage\":2,\"type\":\"all\",\"url\":\"" + server().baseUrl() + "/files/" + budget + "\"}")
                .get("data").getAsString();
        String control = "/dratevio-conference/conference/control";
        String conferenceToken = hostIn.get("X-Conference-Token").getAsString();
        // The host's control post sends startCloudShare from the host's peer to an empty peer id,
        // naming the document by its file id. The app then shows the viewer.
        rest(control, hostToken, conferenceToken, "{\"command\":\"startCloudShare\",\"room\":\"" + roomId + "\",\"from\":{\"peerid\":\"" + hostPeer
                + "\"},\"to\":{\"peerid\":\"\"},\"metadata\":{\"docId\":" + budget + "}}");
        AppDriver.waitFor(viewer::isShown);
        WebView page = find(viewer, WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains(URLEncoder.encode(server().baseUrl() + "/files/" + budget, "UTF-8")));
        // The share is stopped on the server, then the stopShare command is posted, and the app
        // hides the viewer.
        MeetingJobsTest.rest("GET", "/dratevio-conference/share/stop/" + shareId + "/" + roomId, hostToken, null);
        rest(control, hostToken, conferenceToken, "{\"command\":\"stopShare\",\"room\":\"" + roomId + "\",\"from\":{\"peerid\":\"" + hostPeer + "\"}}");
        AppDriver.waitFor(() -> !viewer.isShown());
        host.close();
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
            // Reads the signature string the WeChat SDK checks from its private static field. It
            // then installs a package named com.tencent.mm with that signature into the shadow
            // package manager, so the SDK's package-and-signature check finds it.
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

    /** The shared screen the other member was told of (its producer), or null. */
    static JSONObject shared(List<Message.Notification> heard) {
        // Returns the data of the first newProducer whose appData has share set to true, or null.
        // Notifications without appData are skipped.
        for (Message.Notification n : heard) {
            JSONObject appData = n.getData().optJSONObject("appData");
            if ("newProducer".equals(n.getMethod()) && appData != null && appData.optBoolean("share")) return n.getData();
        }
        return null;
    }

    /** The first custom command of that name the peer was told of, or null. */
    static JSONObject command(List<Message.Notification> heard, String name) {
        for (Message.Notification n : heard) {
            if ("customCommand".equals(n.getMethod()) && name.equals(n.getData().optString("command"))) return n.getData();
        }
        return null;
    }

    static <T> T find(View root, Class<T> type) {
        // Collects every view of the given type under root and returns the first one collected, or
        // null when there is none.
        List<T> found = new ArrayList<>();
        MeetingJobsTest.collect(root, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    static com.dratevio.standin.StandInServer server() {
        return AppDriver.server();
    }

    /** A POST to the backend as another client makes it, with its tokens; returns the answer's data. */
    static JsonObject rest(String path, String bearer, String conferenceToken, String json) throws Exception {
        // The bearer token is always sent; the conference token is sent only when given.
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + bearer);
        if (conferenceToken != null) c.setRequestProperty("X-Conference-Token", conferenceToken);
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject r = JsonParser.parseString(MeetingJobsTest.read(c.getInputStream())).getAsJsonObject();
        // A code other than 200 fails the test, with the whole answer as the message.
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
        // When data is an object it is returned. Otherwise the whole answer is returned, so string
        // data such as a share id stays readable through its data field.
        return r.get("data") != null && r.get("data").isJsonObject() ? r.getAsJsonObject("data") : r;
    }

    /** The member list's row that shows name. */
    static View row(RecyclerView rows, String name) {
        // Unlike HostControlChatTest.row, this does not wait: it returns the first laid-out row
        // whose visible text contains name, or null, and callers wait on it themselves.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.visibleText(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
        }
        return null;
    }

    /** Lets the clock run on by d, running what falls due on the main thread. */
    static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    static String clip(Context context) {
        // Reads the first item of the primary clip as text. Callers use it only right after a copy
        // button has been pressed.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Moves a slider steps notches to the right, as its user does with the arrow keys. */
    static void slide(SeekBar bar, int steps) {
        // Each key-down on DPAD_RIGHT moves the bar by its key increment; only the down event is
        // sent.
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
        return AppDriver.inMeeting(act);
    }
}
