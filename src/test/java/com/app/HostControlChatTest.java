/*
 * Drives the app's meeting screen under Robolectric while a second member joins the same meeting
 * from this class: it posts to the REST API, enters the RTC signalling room as a peer and, for
 * chat, opens the IM WebSocket. Each test signs the app in from the launch screen and reaches the
 * meeting. It then acts on one side and waits for the effect on the other. The member's control
 * and chat posts change the app's screen, and the app's clicks show up in the notifications the
 * member's peer collects or in the payloads its chat socket decodes. Setup starts a new app
 * process and clears kept chat history before every test, so one test's messages do not show in
 * the next.
 */
package com.app;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.meet.MeetManager;
import com.app.meeting.dialog.ChatDialog;
import com.app.meeting.dialog.MeetingSettingDialog;
import com.app.pv.PVFastMeeting;
import com.app.pv.PVJoinMeeting;
import com.app.pv.PVMain;
import com.dratevio.meeting.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.nordabex.im.core.protobuf.message.MsgProto;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.protoojs.droid.Message;
import org.protoojs.droid.Peer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.app.MeetingJobsTest.awaitDialog;
import static com.app.MeetingJobsTest.chooseOption;
import static com.app.MeetingJobsTest.press;
import static com.app.MeetingJobsTest.restLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Host controls and chat in the meeting screen, from the start, with a second
 * member in the room: a second client of the stand-ins (REST, RTC signalling, IM WebSocket).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class HostControlChatTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        ChatManager.clearHistoryMsg(); // no messages kept from an earlier test
        // Grants phone-state, Bluetooth, microphone and camera permissions to the application
        // before the app is started, so the grants are in place before the first screen opens.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
    }

    /**
     * The host mutes the other member from its row menu (the member's client gets singleMute)
     * and hands the host role over; no longer host, its row menu offers nothing on the other
     * member; the new host's command removes it: the screen leaves with the app's message.
     */
    @Test
    public void hostMutesHandsOverAndIsRemoved() throws Exception {
        // Signs in from the launch screen and opens a quick meeting as its host. The meeting
        // number is read from the static join info the meeting screen keeps, so the second member
        // can join the same meeting.
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13800001501", "pass1501");
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.fastmetting_container);
        press(AppDriver.page(act, PVFastMeeting.class).getView(), R.id.btn_ok);
        MeetingMainActivity meet = (MeetingMainActivity) AppDriver.next(act);
        String no = MeetingMainActivity.join_meeting_info.conference.conferenceNo;

        // The second member joins through REST and signalling and then produces audio. The wait
        // polls until the app holds a member entity for that peer id and sees its audio as
        // available, so the member is in place before it is muted.
        Member bob = new Member("13800001502", "Bob", no);
        bob.produceAudio();
        AppDriver.waitFor(() -> meet.getMemberEntity2(bob.peerId) != null && meet.getMemberEntity2(bob.peerId).isAudioAvailable());

        // Opens the member list. Waiting for the local user's own row, whose label carries the
        // host-and-me suffix, makes sure the drawer has laid out its rows before the other
        // member's row is looked up.
        AppDriver.click(meet.getWindow().getDecorView(), R.id.cl_members);
        row(meet, "(主持人,我)");
        // The row menu's mute option is picked by its string resource. The member's peer then
        // hears a customCommand singleMute addressed to its own peer id, which got finds by
        // matching both the command and the to.peerid.
        row(meet, "Bob").performClick();
        chooseOption(meet.getString(R.string.txt_mute));
        AppDriver.waitFor(() -> bob.got("singleMute", bob.peerId));

        row(meet, "Bob").performClick();
        // After the hand-over option, the app no longer counts as holder or co-holder. The server
        // then holds the value 20 as the second member's role in the room.
        chooseOption(meet.getString(R.string.txt_set_holder));
        AppDriver.waitFor(() -> !meet.isHolderOrCoHolder());
        assertEquals(20, AppDriver.server().roleOf(bob.roomId, bob.userId));
        // Remembers the last dialog before clicking the row again. The check passes if the click
        // opened no new dialog, or if the latest dialog is not showing.
        Object before = ShadowDialog.getLatestDialog();
        row(meet, "Bob").performClick();
        AppDriver.waitFor(() -> true);
        assertTrue("no menu for a member", ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());

        // Builds the app's own peer id the same way Member builds its peerId, roomId + "_" +
        // userId (room r1 and user 7 give r1_7), so the remove command is addressed to the app.
        String me = MeetManager.localStatus.roomId + "_" + MeetManager.localStatus.userId;
        assertEquals(200, bob.control("removeUser", me).get("code").getAsInt());
        // The removal counts as seen once the meeting screen is finishing and the latest toast's
        // text equals the removal tip string. toast() reads the app's own text view first.
        AppDriver.waitFor(() -> meet.isFinishing() && meet.getString(R.string.txt_removemem_tip).equals(toast()));
        // Only the member's signalling peer is closed; nothing is posted to leave the meeting over
        // REST.
        bob.close();
    }

    /**
     * The host, sharing its own screen, turns on the share lock in the meeting settings: the
     * lock command is sent and the meeting's share permission becomes hosts-only.
     */
    @Test
    public void hostLocksShareWhileSharingOwnScreen() {
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13800001503", "pass1503");
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.fastmetting_container);
        press(AppDriver.page(act, PVFastMeeting.class).getView(), R.id.btn_ok);
        MeetingMainActivity meet = AppDriver.inMeeting(act);

        // Pressing share starts the screen-capture consent activity for a result. Feeding it back
        // as RESULT_OK with an empty intent lets the app begin sharing, after which it reports a
        // shared user.
        press(meet.topAndBottomBar, R.id.cl_share);
        org.robolectric.shadows.ShadowActivity.IntentForResult consent = org.robolectric.Shadows.shadowOf(meet).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(meet).receiveResult(consent.intent, android.app.Activity.RESULT_OK, new android.content.Intent());
        AppDriver.waitFor(() -> meet.isExistSharedUser() != null);

        AppDriver.click(meet.getWindow().getDecorView(), R.id.cl_more);
        chooseOption(meet.getString(R.string.txt_settingmeeting));
        MeetingSettingDialog settings = awaitDialog(MeetingSettingDialog.class);
        // The lock state is read from the static join info: sharePermission is 0 before the
        // checkbox is clicked, and the wait below polls until it becomes 1.
        assertEquals(0, MeetingMainActivity.join_meeting_info.conference.sharePermission);
        settings.findViewById(R.id.cb_lock_share).performClick();
        AppDriver.waitFor(() -> MeetingMainActivity.join_meeting_info.conference.sharePermission == 1);
    }

    /**
     * A message the host wrote before this member came shows when the chat opens, its emoji
     * token as an image; an empty message is not sent; a message sent reaches the host's chat
     * socket, and the host's next message shows in the open chat.
     */
    @Test
    public void chatHistorySendReceive() throws Exception {
        // The other member exists only on the server. It is added with the same "pw" + phone
        // password hashed with SHA-256 that Member and restLogin use, so Member's constructor
        // finds the phone and does not add it again.
        AppDriver.server().addUser("13800001601", "Hana", Sha256.getSHA256("pw13800001601"));
        String no = MeetingJobsTest.book(restLogin("13800001601", "pw13800001601"), "Chat", Calendar.getInstance(), 2, null);
        Member hana = new Member("13800001601", "Hana", no);
        // The chat socket is opened before any message is sent, so payloads pushed to this
        // member's channel later are collected in its list.
        ChatSocket hanaChat = new ChatSocket(hana.channelToken);
        // The message is posted before the app joins, so it can reach the app only as chat history
        // when the chat opens.
        assertEquals(200, hana.say("早上好[微笑]").get("code").getAsInt());

        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13800001602", "pass1602");
        // Joins the booked meeting as an ordinary member, by typing its number on the join page.
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.joinmetting_container);
        View join = AppDriver.page(act, PVJoinMeeting.class).getView();
        AppDriver.type(join, R.id.et_meeting, no);
        press(join, R.id.btn_login);
        MeetingMainActivity meet = (MeetingMainActivity) AppDriver.next(act);

        AppDriver.click(meet.getWindow().getDecorView(), R.id.cl_more);
        chooseOption("聊天");
        ChatDialog chat = awaitDialog(ChatDialog.class);
        View root = chat.getWindow().getDecorView();
        ListView list = root.findViewById(R.id.list_View);
        // The history shows as one row. Its text keeps the emoji token as written, and an
        // ImageSpan covers the token: 早上好 is three characters, so the span starts at index 3.
        AppDriver.waitFor(() -> list.getChildCount() == 1);
        CharSequence first = ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText();
        assertEquals("早上好[微笑]", first.toString());
        ImageSpan[] faces = ((Spanned) first).getSpans(0, first.length(), ImageSpan.class);
        assertEquals(1, faces.length);
        assertEquals(3, ((Spanned) first).getSpanStart(faces[0]));
        // The row also shows the sender's display name next to the text.
        assertTrue(AppDriver.visibleText(list.getChildAt(0)).contains("Hana"));

        // An input of three spaces is submitted first. The two-message list on the server below
        // shows that it was not sent.
        AppDriver.type(root, R.id.et_input, "   ");
        press(root, R.id.btn_ok);
        AppDriver.type(root, R.id.et_input, "你好");
        press(root, R.id.btn_ok);
        AppDriver.waitFor(() -> hanaChat.payloads.contains("你好"));
        // The server keeps the history message and the new one, in order, and the adapter holds
        // the same two rows. Had the blank input been sent, either count would be three.
        assertEquals(List.of("早上好[微笑]", "你好"), AppDriver.server().chatMessages(hana.roomId));
        assertEquals(2, list.getAdapter().getCount());

        assertEquals(200, hana.say("再见").get("code").getAsInt());
        // A message posted while the chat is open is added as a third row and shows its text in
        // the list.
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 3 && AppDriver.visibleText(list).contains("再见"));
        // with the chat closed, a new message shows the bar's red dot
        View dot = meet.getWindow().getDecorView().findViewById(R.id.red_dot);
        // The dot is still hidden while the chat is open, even though a message has just arrived.
        assertEquals(View.GONE, dot.getVisibility());
        chat.dismiss();
        assertEquals(200, hana.say("回头见").get("code").getAsInt());
        // Only after the dialog is dismissed does the next message turn the bar's red dot visible.
        AppDriver.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        hanaChat.close();
        hana.close();
    }

    /** The text of the app's toast (one shared toast with its own text view) last shown. */
    static String toast() {
        // Returns null when no toast has been shown. When the toast's view is a TextView, its text
        // is read directly; otherwise the shadow's recorded text is used.
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    // ---------------------------------------------------------------- the member list

    /** The member list's row showing name, once it is laid out. */
    static View row(MeetingMainActivity meet, String name) {
        // Polls the drawer's RecyclerView until a laid-out child's visible text contains name. The
        // one-element array carries the match out of the lambda, because a lambda cannot assign a
        // local variable.
        androidx.recyclerview.widget.RecyclerView rv = meet.mRemoteUserView.getDrawer().findViewById(R.id.rv_user_list);
        View[] found = new View[1];
        AppDriver.waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (AppDriver.visibleText(rv.getChildAt(i)).contains(name)) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    // ---------------------------------------------------------------- the second member

    /** A second member: signed in on the stand-in's REST API, joined, in the signalling room. */
    static final class Member {
        /**
         * Ids and tokens from the join answer. peerId is roomId_userId; the channel token goes on
         * chat posts and the chat socket; control posts carry the bearer, channel and conference
         * tokens plus the meeting number.
         */
        final String roomId, userId, peerId, channelToken, conferenceToken, no, token;
        /**
         * Handed to AppDriver.peer, and got reads the peer's notifications from it. A
         * copy-on-write list lets the test thread iterate it while another thread appends.
         */
        final List<Message.Notification> heard = new CopyOnWriteArrayList<>();
        final Peer peer;

        Member(String phone, String name, String no) throws Exception {
            // Adds the user only when the server lacks that phone, so an account a test already
            // made is kept. Either way the password used is "pw" + phone.
            if (AppDriver.server().userIdOf(phone) == null) {
                AppDriver.server().addUser(phone, name, Sha256.getSHA256("pw" + phone));
            }
            this.no = no;
            token = restLogin(phone, "pw" + phone);
            JsonObject body = new JsonObject();
            body.addProperty("conferenceNo", no);
            body.addProperty("userName", name);
            // Joins by meeting number over REST. The assertion's message is the whole answer, so a
            // rejected join shows the server's reply.
            JsonObject joined = rest("POST", "/dratevio-conference/conference/join", Map.of("Authorization", "Bearer " + token), body);
            assertEquals(joined.toString(), 200, joined.get("code").getAsInt());
            JsonObject d = joined.getAsJsonObject("data");
            roomId = d.get("roomid").getAsString();
            userId = d.get("userid").getAsString();
            peerId = roomId + "_" + userId;
            channelToken = d.get("X-Channel-Token").getAsString();
            conferenceToken = d.get("X-Conference-Token").getAsString();
            // Enters the signalling room last, as peer roomId_userId, once the join has given the
            // room and the user.
            peer = AppDriver.peer(roomId, peerId, name, heard);
        }

        void produceAudio() throws Exception {
            // Opens a producing WebRTC transport, then produces one audio track on it with an Opus
            // codec (payload type 100, 48000 Hz, two channels). The transport id from the first
            // answer ties the producer to that transport.
            JSONObject transport = peer.syncRequest("createWebRtcTransport", new JSONObject().put("producing", true));
            JSONObject opus = new JSONObject().put("mimeType", "audio/opus").put("payloadType", 100).put("clockRate", 48000).put("channels", 2);
            peer.syncRequest("produce", new JSONObject().put("transportId", transport.getString("id")).put("kind", "audio")
                    .put("rtpParameters", new JSONObject().put("codecs", new JSONArray().put(opus))));
        }

        boolean got(String command, String to) {
            // True once any heard customCommand matches both command and to.peerid. Notifications
            // of another method, command or target are passed over.
            for (Message.Notification n : heard) {
                JSONObject c = n.getData();
                if ("customCommand".equals(n.getMethod()) && command.equals(c.optString("command")) && to.equals(c.optJSONObject("to").optString("peerid"))) return true;
            }
            return false;
        }

        /** A meeting-control command from this member, as its client sends it. */
        JsonObject control(String command, String toPeerId) {
            // The seq is the current time in milliseconds and the room is this member's. The post
            // carries the bearer, channel and conference tokens and the meeting number as headers.
            JsonObject b = new JsonObject();
            b.addProperty("command", command);
            b.addProperty("seq", System.currentTimeMillis());
            b.addProperty("room", roomId);
            JsonObject to = new JsonObject();
            to.addProperty("peerid", toPeerId);
            b.add("to", to);
            JsonObject from = new JsonObject();
            from.addProperty("peerid", peerId);
            b.add("from", from);
            return rest("POST", "/dratevio-conference/conference/control", Map.of("Authorization", "Bearer " + token,
                    "X-Channel-Token", channelToken, "X-Conference-Token", conferenceToken, "X-Conference-No", no), b);
        }

        /** A chat message from this member, as its client sends it. */
        JsonObject say(String text) {
            // The message is type 1 with a fixed seq of 1 and a timestamp in whole seconds (millis
            // / 1000). Only the bearer and channel tokens go as headers.
            JsonObject b = new JsonObject();
            b.addProperty("payload", text);
            b.addProperty("type", 1);
            b.addProperty("seq", 1);
            b.addProperty("timestamp", System.currentTimeMillis() / 1000);
            return rest("POST", "/middle-im/live/message",
                    Map.of("Authorization", "Bearer " + token, "X-Channel-Token", channelToken), b);
        }

        void close() {
            peer.close();
        }
    }

    /** A member's chat socket (?token= its channel token): the payloads of the messages pushed to it. */
    static final class ChatSocket extends WebSocketClient {
        /**
         * Decoded payloads, appended on the socket's thread and read by the test's waits; a
         * copy-on-write list lets both run at once.
         */
        final List<String> payloads = new CopyOnWriteArrayList<>();
        /**
         * Set by onOpen on the socket's thread; volatile so the constructor sees the write once
         * connectBlocking returns.
         */
        volatile boolean open;

        ChatSocket(String channelToken) throws Exception {
            super(URI.create("ws://" + URI.create(AppDriver.server().baseUrl()).getHost() + ":"
                    + (URI.create(AppDriver.server().baseUrl()).getPort() + 1) + "/chat?token=" + channelToken));
            // connectBlocking waits for the handshake, and the assert fails the test at once if
            // the socket did not open.
            connectBlocking();
            assertTrue(open);
        }

        /**
         * Text frames, closes and errors are ignored; only binary frames are decoded.
         */
        @Override public void onOpen(ServerHandshake h) { open = true; }
        @Override public void onMessage(String text) { }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception e) { }

        /** Packets of a 16-byte header (length, header length, version, op, seq) and a MsgProto.Raw. */
        @Override
        public void onMessage(ByteBuffer bytes) {
            // Reads one packet after another from a frame while a full 16-byte header still fits.
            // A tail shorter than that is left unread.
            while (bytes.remaining() >= 16) {
                int start = bytes.position();
                int length = bytes.getInt();
                int head = bytes.getShort();
                // The length counts header and body, so the body is length - head bytes, read
                // after jumping to start + head. For example, a packet of length 40 with a 16-byte
                // header has a 24-byte body and leaves the position at start + 40, where the next
                // packet begins.
                bytes.position(start + head);
                byte[] body = new byte[length - head];
                bytes.get(body);
                try {
                    // Parses the body as MsgProto.Raw and keeps its content's payload. A parse
                    // failure is rethrown as an AssertionError.
                    payloads.add(MsgProto.Raw.parseFrom(body).getContent().getPayload());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    static JsonObject rest(String method, String path, Map<String, String> headers, JsonObject body) {
        // Sends method to baseUrl + path with the given headers and, when body is not null, writes
        // the body as UTF-8 JSON; the answer is parsed as a JSON object. Any failure, including
        // the IOException that HttpURLConnection's getInputStream throws for an error status,
        // becomes an AssertionError.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            headers.forEach(c::setRequestProperty);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return JsonParser.parseString(MeetingJobsTest.read(c.getInputStream())).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
