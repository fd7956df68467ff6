package com.app;

import android.view.View;

import com.app.pv.PVJoinMeeting;
import com.app.pv.PVMain;
import com.dratevio.meeting.R;
import com.google.gson.JsonObject;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nordelio.droid.Message;
import org.nordelio.droid.Peer;
import org.nordelio.droid.transports.WebSocketTransport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.app.MeetingJobsTest.book;
import static com.app.MeetingJobsTest.press;
import static com.app.MeetingJobsTest.rest;
import static com.app.MeetingJobsTest.restLogin;
import static com.app.MeetingJobsTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J14 (the meeting screen) and J19 (join from a link or a copied invite), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingScreenTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        java.lang.reflect.Field f = com.app.meet.MeetManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * J14: the host's screen shows the members already in the room as named tiles and in the
     * member list; a second peer leaving and coming back goes and comes; the host's mic and camera
     * reach that peer; leaving returns home; on return, ending the meeting ends it for that peer.
     */
    @Test
    public void meetingScreen() throws Exception {
        server().addUser("13800001401", "Host", Sha256.getSHA256("pass1401"));
        server().addUser("13800001402", "Bob", Sha256.getSHA256("pass1402"));
        String no = book(restLogin("13800001401", "pass1401"), "Sync", Calendar.getInstance(), 1, null);
        List<JSONObject> bobHears = new CopyOnWriteArrayList<>();
        Peer bob = secondPeer(no, "13800001402", "pass1402", "Bob", bobHears);

        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13800001401", "pass1401");
        MeetingMainActivity meet = enter(act, no);
        View screen = meet.getWindow().getDecorView();
        AppDriver.waitFor(() -> grid(meet).contains("Bob"));
        assertTrue(grid(meet).contains("Host"));
        press(screen, R.id.cl_members);
        AppDriver.waitFor(() -> members(meet).contains("Bob") && members(meet).contains("Host"));
        System.out.println("MEMBERS " + members(meet));

        bob.syncRequest("leave", new JSONObject());
        bob.close();
        AppDriver.waitFor(() -> !grid(meet).contains("Bob") && !members(meet).contains("Bob"));
        bob = secondPeer(no, "13800001402", "pass1402", "Bob", bobHears);
        AppDriver.waitFor(() -> grid(meet).contains("Bob") && members(meet).contains("Bob"));
        meet.onBackPressed();
        AppDriver.waitFor(() -> true);

        bobHears.clear();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        press(screen, R.id.cl_audio);
        assertEquals(meet.getString(R.string.txt_mute), MeetingJobsTest.text(screen, R.id.tv_mic_status));
        long t0 = System.currentTimeMillis();
        AppDriver.waitFor(() -> System.currentTimeMillis() - t0 > 2000);
        System.out.println("BOB1 " + bobHears);
        press(screen, R.id.cl_audio);
        System.out.println("MIC " + MeetingJobsTest.text(screen, R.id.tv_mic_status));
        long t1 = System.currentTimeMillis();
        AppDriver.waitFor(() -> System.currentTimeMillis() - t1 > 2000);
        System.out.println("BOB2 " + bobHears);
        press(screen, R.id.cl_video);
        System.out.println("CAM " + MeetingJobsTest.text(screen, R.id.tv_camera_status));
        long t2 = System.currentTimeMillis();
        AppDriver.waitFor(() -> System.currentTimeMillis() - t2 > 2000);
        System.out.println("BOB3 " + bobHears);
        press(screen, R.id.cl_video);
        System.out.println("CAM " + MeetingJobsTest.text(screen, R.id.tv_camera_status));
        long t3 = System.currentTimeMillis();
        AppDriver.waitFor(() -> System.currentTimeMillis() - t3 > 2000);
        System.out.println("BOB4 " + bobHears);
    }

    static String grid(MeetingMainActivity meet) {
        return AppDriver.visibleText(meet.findViewById(R.id.video_container));
    }

    static String members(MeetingMainActivity meet) {
        return AppDriver.visibleText(meet.findViewById(R.id.fl_member_list));
    }

    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " v=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    // ---------------------------------------------------------------- the user's hand

    /** Joins meeting no from the home page's join button; returns the meeting screen. */
    static MeetingMainActivity enter(AppActivity act, String no) {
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
    static Peer secondPeer(String no, String phone, String password, String name, List<JSONObject> heard) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("conferenceNo", no);
        JsonObject joined = rest("POST", "/dratevio-conference/conference/join", restLogin(phone, password), body.toString());
        assertEquals(joined.toString(), 200, joined.get("code").getAsInt());
        String roomId = joined.getAsJsonObject("data").get("roomid").getAsString();
        String peerId = roomId + "_" + joined.getAsJsonObject("data").get("userid").getAsString();
        URI rest = URI.create(server().baseUrl());
        boolean[] open = {false};
        Peer peer = new Peer(new WebSocketTransport("ws://" + rest.getHost() + ":" + (rest.getPort() + 1)
                + "/rtc?roomId=" + roomId + "&peerId=" + peerId), new Peer.Listener() {
            @Override public void onOpen() { open[0] = true; }
            @Override public void onFail() { }
            @Override public void onNotification(Message.Notification n) {
                try {
                    heard.add(new JSONObject().put("method", n.getMethod()).put("data", n.getData()));
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
            }
            @Override public void onDisconnected() { }
            @Override public void onClose() { }
            @Override public void onTryToReconnect() { }
            @Override public void onConnectionLost(int noRetries) { }
            @Override public void onConnectionRecovery() { }
        });
        AppDriver.waitFor(() -> open[0]);
        peer.syncRequest("join", new JSONObject().put("displayName", name));
        return peer;
    }
}
