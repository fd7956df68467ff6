/*
 * Robolectric tests that drive the meeting screen through its real views while other users take
 * part as bare signalling peers. Each test starts with the permissions and front camera set up in
 * newProcess. A typical test books a meeting over REST, brings extra users in through secondPeer,
 * signs the host in and enters the meeting through enter. It then polls the video grid and member
 * list through grid and members, and each peer's collected notifications through heard. Two tests
 * instead start the app from a join_meeting link or from an invite placed on the clipboard, whose
 * tag inviteTag reads out of the app's own source.
 */
package com.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.app.pv.PVJoinMeeting;
import com.app.pv.PVMain;
import com.app.pv.PVYTMPJoinPage;
import com.dratevio.meeting.R;
import com.google.gson.JsonObject;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.meeting.ui.MemberEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.protoojs.droid.Message;
import org.protoojs.droid.Peer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.app.MeetingJobsTest.book;
import static com.app.MeetingJobsTest.press;
import static com.app.MeetingJobsTest.rest;
import static com.app.MeetingJobsTest.restLogin;
import static com.app.MeetingJobsTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meeting screen, and joining from a link or a copied invite, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class MeetingScreenTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so the meeting screen's permission checks pass
        // without a system prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // the device's front camera
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Registering a camera with id "1" facing front gives the app's CameraManager a front
        // camera to open; without it the shadow lists no cameras.
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) app.getSystemService(android.content.Context.CAMERA_SERVICE)).addCamera("1", front);
    }

    /**
     * The host's screen shows the members already in the room as named tiles and in the
     * member list; a second peer leaving and coming back goes and comes; the host's mic and camera
     * reach that peer; leaving returns home; on return, ending the meeting ends it for that peer.
     */
    @Test
    public void meetingScreen() throws Exception {
        server().addUser("13800001401", "Host", Sha256.getSHA256("pass1401"));
        server().addUser("13800001402", "Bob", Sha256.getSHA256("pass1402"));
        // The returned meeting number is what both the host's screen and every secondPeer join
        // with.
        String no = book(restLogin("13800001401", "pass1401"), "Sync", Calendar.getInstance(), 1, null);
        // A copy-on-write list, so the peer can append notifications while heard streams over the
        // same list from the test thread.
        List<Message.Notification> bobHears = new CopyOnWriteArrayList<>();
        // Bob joins before the host enters, so he must already show as a named tile and as a list
        // entry.
        Peer bob = secondPeer(no, "13800001402", "pass1402", "Bob", bobHears);

        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13800001401", "pass1401");
        MeetingMainActivity meet = enter(act, no);
        View screen = meet.getWindow().getDecorView();
        AppDriver.waitFor(() -> grid(meet).contains("Bob"));
        assertTrue(grid(meet).contains("Host"));
        // Opens the member list, which members then reads.
        press(screen, R.id.cl_members);
        AppDriver.waitFor(() -> members(meet).contains("Bob") && members(meet).contains("Host"));

        // The signalling leave request plus closing the socket is a full departure: both the grid
        // and the list must drop Bob.
        bob.syncRequest("leave", new JSONObject());
        bob.close();
        AppDriver.waitFor(() -> !grid(meet).contains("Bob") && !members(meet).contains("Bob"));
        // Rejoins with the same heard list, so later checks also see what the new peer is told.
        bob = secondPeer(no, "13800001402", "pass1402", "Bob", bobHears);
        AppDriver.waitFor(() -> grid(meet).contains("Bob") && members(meet).contains("Bob"));
        meet.onBackPressed(); // closes the member list
        AppDriver.waitFor(() -> true);

        // Cleared so the checks that follow match only notifications caused by the mic and camera
        // presses below.
        bobHears.clear();
        // The first press turns the mic on, so its label then offers muting; the camera press
        // works the same way.
        press(screen, R.id.cl_audio);
        assertEquals(meet.getString(R.string.txt_mute), MeetingJobsTest.text(screen, R.id.tv_mic_status));
        press(screen, R.id.cl_video);
        assertEquals(meet.getString(R.string.txt_stop_video), MeetingJobsTest.text(screen, R.id.tv_camera_status));
        // Bob learns of each new producer as a newProducer notification whose data has kind audio
        // or video.
        AppDriver.waitFor(() -> heard(bobHears, "newProducer", "audio") && heard(bobHears, "newProducer", "video"));
        // Turning them off differs: the video producer is closed, but the audio one is only
        // paused.
        press(screen, R.id.cl_video);
        assertEquals(meet.getString(R.string.txt_open_video), MeetingJobsTest.text(screen, R.id.tv_camera_status));
        press(screen, R.id.cl_audio);
        assertEquals(meet.getString(R.string.txt_unmute), MeetingJobsTest.text(screen, R.id.tv_mic_status));
        AppDriver.waitFor(() -> heard(bobHears, "producerClosed", "video") && heard(bobHears, "producerPaused", "audio"));

        press(screen, R.id.tv_exit);
        // Leaving ends only the host's own presence; the room stays open for Bob.
        press(screen, R.id.tv_leave_meeting);
        AppDriver.waitFor(meet::isFinishing);
        AppDriver.page(act, PVMain.class);
        // Exactly one peer left in the active room shows the host really left the signalling room,
        // not just the screen.
        AppDriver.waitFor(() -> server().signalServer().peerIds(server().activeRoomId(no)).size() == 1);

        MeetingMainActivity again = enter(act, no);
        View screen2 = again.getWindow().getDecorView();
        AppDriver.waitFor(() -> grid(again).contains("Bob"));
        press(screen2, R.id.tv_exit);
        // Ending the meeting sends Bob a customCommand with command endConference, and the server
        // then has no active room for the number.
        press(screen2, R.id.tv_end_meeting);
        AppDriver.waitFor(() -> again.isFinishing() && heard(bobHears, "customCommand", "endConference"));
        assertEquals(null, server().activeRoomId(no));
        AppDriver.page(act, PVMain.class);
        bob.close();
    }

    /**
     * On the grid page, a member who joins and turns the camera on gets the video in the
     * member's tile.
     */
    @Test
    public void gridPageShowsTheVideoOfAMemberWhoJoins() throws Exception {
        server().addUser("13800001411", "Host", Sha256.getSHA256("pass1411"));
        // Ann and Ben join before the host. Their phones come from the list size: 13800001412 for
        // Ann, 13800001413 for Ben, each with password "pw" plus the phone.
        String no = book(restLogin("13800001411", "pass1411"), "Grid", Calendar.getInstance(), 1, null);
        List<Peer> peers = new CopyOnWriteArrayList<>();
        for (String name : new String[]{"Ann", "Ben"}) {
            String phone = String.valueOf(13800001412L + peers.size());
            server().addUser(phone, name, Sha256.getSHA256("pw" + phone));
            peers.add(secondPeer(no, phone, "pw" + phone, name, new CopyOnWriteArrayList<>()));
        }

        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13800001411", "pass1411");
        MeetingMainActivity meet = enter(act, no);
        AppDriver.waitFor(() -> meet.mMemberEntityList.size() == 4); // the speaker tile, this member, Ann, Ben
        View grid = meet.findViewById(R.id.video_container);
        // A leftward swipe starting 20 px from the grid's right edge. It moves 60 px per step over
        // five steps and lifts at width minus 320 after 60 ms, which turns the grid to its second
        // page (cur_page 1).
        long t = android.os.SystemClock.uptimeMillis();
        float y = grid.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, grid.getWidth() - 20, y, 0));
        for (int i = 1; i <= 5; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, grid.getWidth() - 20 - i * 60, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, grid.getWidth() - 320, y, 0));
        AppDriver.waitFor(() -> meet.cur_page == 1);

        // Dan joins only after the page turn, so his tile has to be added to a page already
        // showing.
        server().addUser("13800001414", "Dan", Sha256.getSHA256("pw13800001414"));
        Peer dan = secondPeer(no, "13800001414", "pw13800001414", "Dan", new CopyOnWriteArrayList<>());
        // Publishing video takes a sending transport first; produce names that transport's id, a
        // VP8 codec and appData share false.
        JSONObject transport = dan.syncRequest("createWebRtcTransport", new JSONObject().put("producing", true));
        dan.syncRequest("produce", new JSONObject().put("transportId", transport.getString("id")).put("kind", "video")
                .put("rtpParameters", new JSONObject().put("codecs", new JSONArray().put(new JSONObject()
                        .put("mimeType", "video/VP8").put("payloadType", 101).put("clockRate", 90000))))
                .put("appData", new JSONObject().put("share", false)));
        // Dan becomes the fifth entry (index 4), and it is flagged once his video producer reaches
        // the host.
        AppDriver.waitFor(() -> meet.mMemberEntityList.size() == 5 && meet.mMemberEntityList.get(4).isVideoAvailable());
        MemberEntity member = meet.mMemberEntityList.get(4);
        assertEquals("Dan", member.getUserName());
        // A non-null parent means Dan's video view has been attached inside the grid.
        AppDriver.waitFor(() -> member.videoView.getParent() != null);
        for (Peer p : peers) p.close();
        dan.close();
    }

    /** A join_meeting link starts the app on the join page, with the link's number. */
    @Test
    public void joinMeetingLinkOpensJoinPage() {
        // The server and providers are started by hand because the activity is built directly with
        // the VIEW intent instead of through AppDriver.start.
        AppDriver.server();
        AppDriver.startProviders();
        AppActivity act = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dratevio://join_meeting/123456789"))).setup().get();
        View join = AppDriver.page(act, PVJoinMeeting.class).getView();
        // Spaces are removed before comparing, so a number shown with spacing still counts as
        // 123456789.
        AppDriver.waitFor(() -> MeetingJobsTest.text(join, R.id.et_meeting).replace(" ", "").equals("123456789"));
    }

    /** An invite copied before the app comes up opens the invite's join page, which joins the meeting. */
    @Test
    public void copiedInviteJoinsFromItsPage() throws Exception {
        server().addUser("13800001901", "Doctor", Sha256.getSHA256("pass1901"));
        String no = book(restLogin("13800001901", "pass1901"), "Clinic", Calendar.getInstance(), 1, null);
        // The clip is the tag, a bar, the Base64 of this JSON and a bar with trailing text; it is
        // set before AppDriver.start so it is already there when the app comes up.
        JSONObject invite = new JSONObject().put("conferenceNo", no).put("uid", "patient-7").put("displayName", "Patient")
                .put("businessType", 1).put("questionnaireUrl", server().baseUrl() + "/q");
        ((ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, inviteTag() + "|"
                        + Base64.getEncoder().encodeToString(invite.toString().getBytes(StandardCharsets.UTF_8)) + "|Open the app to join"));

        AppActivity act = AppDriver.start();
        View page = AppDriver.page(act, PVYTMPJoinPage.class).getView();
        // The join page shows the booked meeting's title, Clinic, looked up from the invite's
        // conferenceNo.
        assertEquals("Clinic", MeetingJobsTest.text(page, R.id.tv_meeting_info));
        press(page, R.id.btn_join);
        AppDriver.inMeeting(act);
        // The room holds the invite's uid, patient-7, rather than a signed-in account, with role
        // 0.
        assertEquals(0, server().roleOf(server().activeRoomId(no), "patient-7"));
    }

    /** The tag an invite starts with, as the app checks it (AppActivity.readClipBoard). */
    static String inviteTag() throws Exception {
        // The path is relative to the working directory, so this works only when tests run from
        // the module root.
        String code = new String(Files.readAllBytes(Paths.get("src/main/java/com/app/AppActivity.java")), StandardCharsets.UTF_8);
        // Searches only from the readClipBoard declaration onward and takes the first quoted
        // startsWith literal. If the declaration is absent, indexOf gives -1 and substring throws.
        Matcher m = Pattern.compile("startsWith\\(\"([^\"]+)\"\\)").matcher(code.substring(code.indexOf("void readClipBoard")));
        assertTrue(m.find());
        return m.group(1);
    }

    /** Whether the peer heard a notification method whose data names this kind or command. */
    static boolean heard(List<Message.Notification> heard, String method, String what) {
        // optString gives an empty string for a missing key, so a notification carrying neither
        // kind nor command never matches a non-empty what.
        return heard.stream().anyMatch(n -> method.equals(n.getMethod())
                && (what.equals(n.getData().optString("kind")) || what.equals(n.getData().optString("command"))));
    }

    static String grid(MeetingMainActivity meet) {
        // The text of every visible view in the video grid, so a name counts only while its tile
        // is shown.
        return AppDriver.visibleText(meet.findViewById(R.id.video_container));
    }

    static String members(MeetingMainActivity meet) {
        // The same for the member list, which is only populated while it is open.
        return AppDriver.visibleText(meet.findViewById(R.id.fl_member_list));
    }

    // ---------------------------------------------------------------- the user's hand

    /** Joins meeting no from the home page's join button; returns the meeting screen. */
    static MeetingMainActivity enter(AppActivity act, String no) {
        // Home page join tile, then the join page: type the number, press join; AppDriver.next
        // returns the activity this starts.
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.joinmetting_container);
        View join = AppDriver.page(act, PVJoinMeeting.class).getView();
        AppDriver.type(join, R.id.et_meeting, no);
        press(join, R.id.btn_login);
        return (MeetingMainActivity) AppDriver.next(act);
    }

    // ---------------------------------------------------------------- a second client of the stand-ins

    /**
     * Another user joining meeting no as its own client does: through the backend, then into the
     * RTC room as a plain signalling peer; every notification it gets lands in heard.
     */
    static Peer secondPeer(String no, String phone, String password, String name, List<Message.Notification> heard) throws Exception {
        // Joins over REST with the peer's own login, as the app would, so the server counts it as
        // a member before the signalling connection opens.
        JsonObject body = new JsonObject();
        body.addProperty("conferenceNo", no);
        JsonObject joined = rest("POST", "/dratevio-conference/conference/join", restLogin(phone, password), body.toString());
        // The whole response is the assertion message, so a failed join shows the server's reply.
        assertEquals(joined.toString(), 200, joined.get("code").getAsInt());
        String roomId = joined.getAsJsonObject("data").get("roomid").getAsString();
        // The peer id is the room id, an underscore and the user id: room r1 with user 42 gives
        // r1_42.
        String peerId = roomId + "_" + joined.getAsJsonObject("data").get("userid").getAsString();
        return AppDriver.peer(roomId, peerId, name, heard);
    }
}
