/*
 * Runs IHExampleActivity under Robolectric with the intent a host app would send, then checks the
 * meeting view's video grid and exit path while a second participant is driven by hand. The
 * doctor's account, token and personal meeting number come from the server's REST endpoints
 * through post, get and call; the doctor's presence in the room is a raw WebSocket that sends a
 * join request on the REST port plus one. Because replies arrive on OkHttp and SDK threads,
 * waitFor keeps draining the main looper until the grid reaches the expected state. Each test
 * first calls AppDriver.newProcess().
 */
package com.dratevio.meetsdk.ih;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dratevio.meetsdk.R;
import com.dratevio.meetsdk.ih.example.IHExampleActivity;
import com.dratevio.meetsdk.ih.ui4internethospital.MeetView4InternetHospital;
import com.dratevio.meetsdk.ih.viewmodel.IHMeetingViewModel;
import com.dratevio.meetsdk.ih.ui4internethospital.VideoContainer;
import com.dratevio.meetsdk.ih.ui4internethospital.VideoItemView;
import com.dratevio.standin.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The embeddable meeting view through its example host: a guest joins a doctor's meeting room,
 * sees the doctor come in and go, and leaves through the view's exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IHExampleTest {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private StandInServer server;
    private int port;
    /**
     * The 10 s read timeout bounds how long a blocked REST call can hang a test.
     */
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();

    @Before
    public void setUp() {
        com.app.AppDriver.newProcess(); // the host app's process is new: no SDK state of an earlier test
        server = com.app.AppDriver.server();
        String address = System.getProperty("dratevio.server", "127.0.0.1:18080");
        port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
    }

    @Test
    public void joinSeeSecondMemberLeave() throws Exception {
        // Each test uses its own phone number for its doctor, so the two addUser calls do not
        // clash.
        String doctorToken = doctorToken("13977700001", "Doctor");
        String meetingNo = personalMeetingNo(doctorToken);
        Intent intent = patientJoins(meetingNo);
        // setup() takes the activity through create, start and resume, which starts the patient's
        // join from the intent extras.
        ActivityController<IHExampleActivity> controller = Robolectric.buildActivity(IHExampleActivity.class, intent).setup();
        IHExampleActivity activity = controller.get();
        VideoContainer grid = activity.findViewById(R.id.video_container);

        // joined: one tile, ours
        waitFor(() -> grid.getChildCount() == 1 && isSelf(grid, 0));
        // Our peer id is kept so the doctor's socket can later be checked for a peerLeft naming
        // it.
        String selfPeer = ((VideoItemView) grid.getChildAt(0)).getMember().peerId;

        // the doctor joins the same meeting: a second tile; then leaves: the tile goes
        JsonObject entered = post("/dratevio-conference/conference/join",
                "{\"conferenceNo\":\"" + meetingNo + "\",\"userName\":\"Doctor\"}", doctorToken).getAsJsonObject("data");
        // The REST join above returned roomid, userid and X-Conference-Token; the WebSocket join
        // uses them, and every raw message the doctor receives lands in doctorHears.
        List<String> doctorHears = new CopyOnWriteArrayList<>();
        WebSocket doctor = signallingJoin(entered, "Doctor", doctorHears);
        // Our own tile stays at index 0, so the doctor's is expected at index 1.
        waitFor(() -> grid.getChildCount() == 2 && "Doctor".equals(nameOf(grid, 1)));
        // Closing the socket with the normal code 1000 is all it takes for the grid to drop back
        // to our tile alone.
        doctor.close(1000, "bye");
        waitFor(() -> grid.getChildCount() == 1 && isSelf(grid, 0));

        // the doctor comes back and watches us exit through the bar: exit, then the leave option
        doctor = signallingJoin(entered, "Doctor", doctorHears);
        // The doctor rejoins with the same entered data, so the same peer id returns.
        waitFor(() -> grid.getChildCount() == 2);
        // tv_exit opens a dialog of options and the second one, index 1, leaves; idle() after each
        // click runs the dialog and the leave on the main looper.
        activity.findViewById(R.id.tv_exit).performClick();
        idle();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.opt_container);
        options.getChildAt(1).findViewById(R.id.tv_content).performClick();
        idle();
        assertTrue("the host was called back and closed", activity.isFinishing());
        // The check is a substring match on the raw JSON text: a peerLeft message containing our
        // peer id.
        waitFor(() -> doctorHears.stream().anyMatch(m -> m.contains("\"peerLeft\"") && m.contains(selfPeer)));
        doctor.close(1000, "bye");
        // left: the meeting timer has stopped and shows no further elapsed time
        IHMeetingViewModel viewModel = new ViewModelProvider(activity).get(IHMeetingViewModel.class);
        // Sleeping 1.5 s and then idling gives a timer that was still running time to post another
        // value; the value must stay null.
        Thread.sleep(1500);
        idle();
        assertNull("the meeting timer stopped at leave", viewModel.liveDataJoinTimer.getValue());
    }

    @Test
    public void leaveRightAfterJoinOpensNoMedia() throws Exception {
        String meetingNo = personalMeetingNo(doctorToken("13977700002", "Doctor2"));
        // The permissions are granted so the mic and camera could really start; without them both
        // flags would stay false whether or not leaving cancels the start.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);

        Intent intent = patientJoins(meetingNo);
        IHExampleActivity activity = Robolectric.buildActivity(IHExampleActivity.class, intent).setup().get();
        VideoContainer grid = activity.findViewById(R.id.video_container);
        // The meeting view is the first child of the activity's content view; its openLocalAudio
        // and openLocalVideo flags are read directly.
        MeetView4InternetHospital view = (MeetView4InternetHospital) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> grid.getChildCount() == 1 && isSelf(grid, 0));

        // the user leaves at once, before the join's delayed mic and camera start
        activity.findViewById(R.id.tv_exit).performClick();
        idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.opt_container)).getChildAt(1).findViewById(R.id.tv_content).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Advancing the main looper clock by 6 s runs any delayed task still posted, so a start
        // scheduled by the join would have set the flags by now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertFalse("mic opened after leaving", view.openLocalAudio);
        assertFalse("camera opened after leaving", view.openLocalVideo);
    }

    /** A doctor signed up and signed in on the stand-in: the access token. */
    private String doctorToken(String phone, String name) throws Exception {
        String password = com.app.Sha256.getSHA256("doctor-pass");
        server.addUser(phone, name, password);
        // Password grant with the same client id and secret the activity is given; the access
        // token is read from data.accessToken.
        return post("/middle-auth/login/oauth2/token", "{\"grant_type\":\"password\",\"client_id\":\"yb_meeting_client\","
                + "\"client_secret\":\"123456\",\"username\":\"" + phone + "\",\"password\":\"" + password + "\"}", null)
                .getAsJsonObject("data").get("accessToken").getAsString();
    }

    private String personalMeetingNo(String token) throws Exception {
        return get("/dratevio-conference/conference/getUserInfo", token)
                .getAsJsonObject("data").get("personalMeetingNo").getAsString();
    }

    /** The example started by its host for the patient, joining meetingNo. */
    private Intent patientJoins(String meetingNo) {
        // The component is set explicitly with package com.dratevio.meeting, and the extras carry
        // everything the example needs to initialise and join.
        return new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dratevio.meeting", IHExampleActivity.class.getName())
                .putExtra(IHExampleActivity.EXTRA_CLIENT_ID, "yb_meeting_client")
                .putExtra(IHExampleActivity.EXTRA_CLIENT_SECRET, "123456")
                .putExtra(IHExampleActivity.EXTRA_CONFERENCE_NO, meetingNo)
                .putExtra(IHExampleActivity.EXTRA_DISPLAY_NAME, "Patient");
    }

    /** A peer entering the meeting's signalling room (the part of a client after its REST join). */
    private WebSocket signallingJoin(JsonObject entered, String name, List<String> received) {
        String roomId = entered.get("roomid").getAsString();
        String peerId = roomId + "_" + entered.get("userid").getAsString();
        WebSocket ws = http.newWebSocket(new Request.Builder()
                .url("ws://127.0.0.1:" + (port + 1) + "/rtc?roomId=" + roomId + "&peerId=" + peerId).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        received.add(text);
                    }
                });
        // The join is sent right after newWebSocket; OkHttp queues the message until the socket is
        // open.
        ws.send("{\"request\":true,\"id\":1,\"method\":\"join\",\"data\":{\"displayName\":\"" + name + "\",\"avatarUrl\":\"\","
                + "\"xConferenceToken\":\"" + entered.get("X-Conference-Token").getAsString() + "\"}}");
        return ws;
    }

    private static boolean isSelf(VideoContainer grid, int index) {
        VideoItemView tile = (VideoItemView) grid.getChildAt(index);
        // waitFor polls before the grid is filled, so a missing child or member counts as false
        // rather than throwing.
        return tile != null && tile.getMember() != null && tile.getMember().isSelf;
    }

    private static String nameOf(VideoContainer grid, int index) {
        TextView name = grid.getChildAt(index) == null ? null : grid.getChildAt(index).findViewById(R.id.tv_user_name);
        return name == null ? null : name.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // waitFor gives up after 20 s, idling the main looper and then testing the condition every
        // 50 ms.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            Thread.sleep(50);
        }
    }

    private JsonObject post(String path, String body, String bearer) throws Exception {
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + port + path).post(RequestBody.create(body, JSON));
        if (bearer != null) {
            b.header("Authorization", "Bearer " + bearer);
        }
        return call(b);
    }

    private JsonObject get(String path, String bearer) throws Exception {
        return call(new Request.Builder().url("http://127.0.0.1:" + port + path).header("Authorization", "Bearer " + bearer));
    }

    private JsonObject call(Request.Builder b) throws Exception {
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            // The body is parsed whatever the HTTP status; try-with-resources closes the response.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }


}
