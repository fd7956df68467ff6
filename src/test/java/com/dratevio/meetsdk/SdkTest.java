/*
 * Drives the meeting SDK through its Authentication, MeetingManager and MeetingController calls
 * against the StandInServer from AppDriver.server(), each call answering through a callback. Every
 * callback feeds a Res holder, and await() polls through AppDriver.waitFor until that holder is
 * done, so each asynchronous call becomes a blocking step. initSdk runs before each test: it
 * initialises the SDK with a client id and secret, waits for 200 and logs out, so each test begins
 * signed out. The tests read one-time SMS codes, user ids and room roles straight from the server
 * to check what the SDK reports.
 */
package com.dratevio.meetsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.app.AppDriver;
import com.app.Sha256;
import com.app.meet.MeetManager;
import com.dratevio.meetsdk.beans.Attend;
import com.dratevio.meetsdk.beans.EnteredMeeting;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.beans.MeetingControl;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.beans.MeetingListBean;
import com.dratevio.meetsdk.beans.UserProfile;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.protoojs.droid.Message;
import org.protoojs.droid.Peer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The meeting SDK as the app calls it, against the backend and signalling stand-ins: client
 * registration, accounts and tokens, and a meeting from creation to deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * Passwords travel as SHA-256 hashes; the same hash is used to register in one test and to
     * seed the server in the other, so later logins match.
     */
    private static final String PASS = Sha256.getSHA256("Secret-123");

    private StandInServer server;
    private Authentication auth;

    @Before
    public void initSdk() {
        server = AppDriver.server();
        Res<LoginBean> init = new Res<>();
        // The test waits for 200 before taking the Authentication object, so no test call is
        // issued while initialisation is still pending.
        SDK.initSDK(RuntimeEnvironment.getApplication(), "yb_meeting_client", "123456", init.net());
        assertEquals(200, init.await().code);
        auth = SDK.getAuthentication();
        auth.logout(null);
    }

    @Test
    public void accountsAndTokens() {
        // A new number per run keeps registration from colliding with accounts the shared server
        // already holds.
        String phone = newPhone();
        Res<String> sent = new Res<>();
        auth.getVerifyCode(phone, sent.net());
        assertEquals(200, sent.await().code);
        // The verification code is read back from the server rather than from an SMS; null here
        // means getVerifyCode left no code for this number.
        String code = server.smsCode(phone);
        assertNotNull(code);
        Res<Object> reg = new Res<>();
        // registerNewUser answers on an SDKRequestCallback, hence req(); the server's message is
        // the assertion text, so a failure shows its reason.
        auth.registerNewUser(phone, code, "Ann", PASS, reg.req());
        assertEquals(reg.await().msg, 200, reg.code);

        // A hash of another password must be refused and must leave getLoginStatus() false, so a
        // failed login cannot leave the SDK looking signed in.
        Res<LoginBean> wrong = login(phone, Sha256.getSHA256("not-it"));
        assertNotEquals(200, wrong.code);
        assertFalse(auth.getLoginStatus());
        assertEquals(200, login(phone, PASS).code);
        assertTrue(auth.getLoginStatus());

        auth.logout(null);
        // A new Res is needed: done never resets, so awaiting the old one would return the earlier
        // result at once.
        auth.getVerifyCode(phone, (sent = new Res<>()).net());
        assertEquals(200, sent.await().code);
        Res<LoginBean> byCode = new Res<>();
        auth.loginWithVerifyCode(phone, server.smsCode(phone), byCode.net());
        assertEquals(byCode.await().msg, 200, byCode.code);

        // auto sign-in with the stored refresh token answers on the main thread, like the other calls
        Res<LoginBean> auto = new Res<>();
        // autoLogin uses the refresh token stored by the verify-code login just above, so it has
        // to run after that login and before any logout.
        auth.autoLogin(auto.net());
        assertEquals(auto.await().msg, 200, auto.code);
        assertTrue("autoLogin answered off the main thread", auto.onMain);

        // an expired access token is refreshed once and the call still succeeds
        String expired = auth.getCleanAssessToken();
        // After the server expires this account's access tokens, getUserInfo still answering 200
        // with a different getCleanAssessToken shows the SDK refreshed the token and repeated the
        // call.
        server.expireAccessTokensOf(phone);
        UserProfile me = userInfo();
        assertEquals(phone, me.phone);
        assertEquals(server.userIdOf(phone), me.userId);
        assertEquals(me.userId, auth.getUserId());
        assertNotEquals(expired, auth.getCleanAssessToken());
        assertTrue(auth.getLoginStatus());
    }

    @Test
    public void meetingFromCreationToDeletion() throws Exception {
        String phone = newPhone();
        // addUser creates the account on the server directly, skipping SMS registration.
        server.addUser(phone, "Host", PASS);
        assertEquals(200, login(phone, PASS).code);
        userInfo();
        MeetingManager meetings = SDK.getMeetingManager();
        MeetingController controller = SDK.getMeetingController();

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        MeetingInfo info = new MeetingInfo();
        info.title = "Review";
        // Begin one hour and end two hours from now (3600_000 and 7200_000 ms); Locale.US keeps
        // the formatted digits ASCII whatever the default locale.
        info.beginTime = fmt.format(new Date(System.currentTimeMillis() + 3600_000L));
        info.endTime = fmt.format(new Date(System.currentTimeMillis() + 7200_000L));
        info.type = 1;
        // With passwordEnable 1, the password 2468 gates the guest join below; these joins also
        // happen before beginTime.
        info.passwordEnable = 1;
        info.password = "2468";
        info.allowEarlyEntry = 1;
        Res<MeetingInfo> created = new Res<>();
        meetings.createMeeting(info, created.net());
        assertEquals(created.await().msg, 200, created.code);
        // conferenceNo is what joins and the schedule list use; the numeric id, as a string, is
        // what overMeetingRoom and deleteMeeting take.
        String no = created.data.conferenceNo;
        String id = String.valueOf(created.data.id);
        assertTrue(upcoming(meetings).contains(no));

        // a guest on this device: the wrong password is refused, the right one lets in
        auth.logout(null);
        assertEquals(60012, join(controller, no, "Guest", "1357").code);
        EnteredMeeting guest = join(controller, no, "Guest", "2468").data;
        // Peer ids are the room id and user id joined by an underscore; the attend list and the
        // mute command are matched against this form.
        String guestPeer = guest.roomid + "_" + guest.userid;
        List<Message.Notification> heard = new CopyOnWriteArrayList<>();
        // This signalling peer records every notification into heard and stays in the room after
        // the SDK leaves as guest, so it can receive the mute later.
        Peer peer = AppDriver.peer(guest.roomid, guestPeer, "Guest", heard);
        controller.leaveMeeting(0, null);

        // the owner joins as host, with both tokens and the attend list
        assertEquals(200, login(phone, PASS).code);
        Res<EnteredMeeting> hostJoin = join(controller, no, "Host", "");
        assertEquals(hostJoin.msg, 200, hostJoin.code);
        EnteredMeeting host = hostJoin.data;
        assertEquals(guest.roomid, host.roomid);
        assertFalse(TextUtils.isEmpty(host.XConferenceToken));
        assertFalse(TextUtils.isEmpty(host.XChannelToken));
        String hostPeer = host.roomid + "_" + host.userid;
        List<String> attend = new ArrayList<>();
        for (Attend a : host.attendList) attend.add(a.peerId + ":" + a.roleCode);
        // Each attend entry becomes peerId:roleCode; the host's entry must carry 20 and the
        // guest's 0, and the server's own record must agree.
        assertTrue(attend.toString(), attend.contains(hostPeer + ":20") && attend.contains(guestPeer + ":0"));
        assertEquals(20, server.roleOf(host.roomid, server.userIdOf(phone)));

        // in the room, the host mutes the guest: the command reaches the guest's peer
        Res<Object> entered = new Res<>();
        // enterRoom takes the X-Conference-Token from the host's join; its callback reports 0 on
        // success, not 200, and the user list is dropped.
        controller.enterRoom(MeetManager.RTCAppId, host.roomid, host.userid, "Host", null, "en",
                host.XConferenceToken, "", (code, desc, users) -> entered.set(code, desc, null));
        assertEquals(0, entered.await().code);
        Res<Object> sentCmd = new Res<>();
        controller.sendCommand(MeetingControl.MEETINGCONTROL_SINGLEMUTE, new com.alibaba.fastjson.JSONObject(),
                guestPeer, sentCmd.req());
        assertEquals(sentCmd.await().msg, 200, sentCmd.code);
        // The command reaches the guest asynchronously, so the test waits for a customCommand
        // whose data names singleMute before reading it.
        AppDriver.waitFor(() -> heard.stream().anyMatch(n -> "customCommand".equals(n.getMethod()) && "singleMute".equals(n.getData().optString("command"))));
        JSONObject mute = heard.stream().filter(n -> "customCommand".equals(n.getMethod()) && "singleMute".equals(n.getData().optString("command"))).findFirst().get().getData();
        // from and to must carry the host's and guest's peer ids in roomid_userid form.
        assertEquals(hostPeer, mute.getJSONObject("from").getString("peerid"));
        assertEquals(guestPeer, mute.getJSONObject("to").getString("peerid"));
        controller.leaveMeeting(0, null);
        peer.close();

        Res<Object> ended = new Res<>();
        // The meeting is ended, then deleted; afterwards its number must be gone from the schedule
        // list.
        meetings.overMeetingRoom(id, ended.net());
        assertEquals(ended.await().msg, 200, ended.code);
        Res<MeetingInfo> deleted = new Res<>();
        meetings.deleteMeeting(id, deleted.net());
        assertEquals(deleted.await().msg, 200, deleted.code);
        assertFalse(upcoming(meetings).contains(no));
    }

    private Res<LoginBean> login(String phone, String password) {
        Res<LoginBean> r = new Res<>();
        // A failed login still completes the Res, with a non-200 code, which the wrong-password
        // check relies on.
        auth.loginWithPassword(false, phone, password, r.net());
        return r.await();
    }

    private UserProfile userInfo() {
        Res<UserProfile> r = new Res<>();
        auth.getUserInfo(r.net());
        assertEquals(r.await().msg, 200, r.code);
        return r.data;
    }

    private static Res<EnteredMeeting> join(MeetingController c, String no, String name, String password) {
        Res<EnteredMeeting> r = new Res<>();
        // join answers on an SDKRequestCallback; the Res is returned whatever its code, so callers
        // can assert refusals like 60012.
        c.joinMeeting(no, name, "", password, false, r.req());
        return r.await();
    }

    private static List<String> upcoming(MeetingManager meetings) {
        Res<MeetingListBean> r = new Res<>();
        // Only page 1 with 50 entries is read, so a meeting past the first 50 would not be found.
        meetings.getScheduleMeetingList(1, 50, r.net());
        assertEquals(r.await().msg, 200, r.code);
        List<String> numbers = new ArrayList<>();
        for (MeetingInfo m : r.data.records) numbers.add(m.conferenceNo);
        return numbers;
    }

    private static String newPhone() {
        // 139 plus the last eight digits of nanoTime, floorMod keeping them non-negative and %08d
        // padding them: nanoTime 1234567890123 gives 67890123 and the phone 13967890123.
        return "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100_000_000L));
    }


    /** One SDK result, delivered on the main thread. */
    private static final class Res<T> {
        /**
         * done is volatile and written last in set, so once the polling thread sees it true, code,
         * msg and data are visible as well.
         */
        volatile boolean done;
        int code;
        String msg;
        T data;
        volatile boolean onMain;

        void set(int code, String msg, T data) {
            // onMain records whether the callback ran on the main looper, which the autoLogin
            // check asserts.
            this.onMain = android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
            this.code = code;
            this.msg = msg;
            this.data = data;
            done = true;
        }

        Res<T> await() {
            AppDriver.waitFor(() -> done);
            return this;
        }

        /**
         * net() and req() differ only in the callback interface they implement; both end in set.
         */
        SDKNetRequestCallback<T> net() {
            return new SDKNetRequestCallback<T>() {
                @Override
                public void onResult(int code, String msg, T data) {
                    set(code, msg, data);
                }
            };
        }

        SDKRequestCallback<T> req() {
            return new SDKRequestCallback<T>() {
                @Override
                public void onResult(int code, String msg, T data) {
                    set(code, msg, data);
                }
            };
        }
    }
}
