/*
 * Drives the YRTCCloud engine directly against the signalling server. engine() takes the shared
 * instance, installs a listener that turns each callback into a prefixed string in events, and
 * waits until the engine holds the listener. Tests then act on the engine or on extra AppDriver
 * peers and call await(prefix) to take the first matching event, so events with other prefixes may
 * arrive in any order. The server's peerIds and sendCustomCommand show the room from its side, and
 * destroyEngine destroys the shared instance after each test.
 */
package com.video.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dratevio.standin.StandInServer;
import com.video.client.impl.YRTCCloudImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.protoojs.droid.Peer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The engine against the signalling stand-in: entering a room, the room's events from a second
 * peer, a custom command, and a wrong room parameter. The engine is a library, so it runs in a
 * plain Application rather than the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcRoomTest {

    private static StandInServer server;
    private static String signalServer;
    /**
     * Listener callbacks add from engine threads while await iterates and removes; a
     * CopyOnWriteArrayList iterates a snapshot, so neither side throws.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = com.app.AppDriver.server();
        String address = System.getProperty("dratevio.server", "127.0.0.1:18080");
        int port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        signalServer = address.substring(0, address.lastIndexOf(':')) + ":" + (port + 1) + "/rtc";
    }

    @After
    public void destroyEngine() {
        if (YRTCCloudImpl.getInstance() != null) {
            YRTCCloudImpl.getInstance().destroy();
        }
    }

    @Test
    public void wrongRoomParameterIsRefused() throws Exception {
        YRTCCloud cloud = engine();
        YRTCCloudDef.YRTCParams params = params("room-x", "room-x_u1");
        // Every other field is valid, so the refusal, 80000103 with null user info, is down to
        // sdkAppId 0, and the server must show no peer in room-x.
        params.sdkAppId = 0;
        cloud.enterRoom(params, 0);
        assertEquals("enter:80000103:null", await("enter:"));
        assertTrue(server.signalServer().peerIds("room-x").isEmpty());
    }

    @Test
    public void roomEventsReachTheListener() throws Exception {
        // This peer is in r1 before the engine enters, so the enter result must list two peers.
        Peer early = com.app.AppDriver.peer("r1", "r1_u0", "Early", new CopyOnWriteArrayList<>());

        YRTCCloud cloud = engine();
        cloud.enterRoom(params("r1", "r1_u1"), 0);
        String entered = await("enter:");
        assertTrue(entered, entered.startsWith("enter:0:"));
        // The user info is a JSON array with the engine's own peer first and the earlier peer
        // after it.
        JSONArray peers = new JSONArray(entered.substring("enter:0:".length()));
        assertEquals(2, peers.length());
        assertEquals("r1_u1", peers.getJSONObject(0).getString("peerId"));
        assertEquals("r1_u0", peers.getJSONObject(1).getString("peerId"));
        assertEquals("Early", peers.getJSONObject(1).getString("displayName"));

        Peer bob = com.app.AppDriver.peer("r1", "r1_u2", "Bob", new CopyOnWriteArrayList<>());
        assertEquals("remoteEnter:r1_u2:Bob", await("remoteEnter:"));

        // Bob opens a producing transport and produces VP8 video on it; the engine must report
        // video available with Bob's peer id and this producer id.
        JSONObject transport = bob.syncRequest("createWebRtcTransport", new JSONObject().put("producing", true));
        JSONObject codec = new JSONObject().put("mimeType", "video/VP8").put("payloadType", 101).put("clockRate", 90000);
        String producerId = bob.syncRequest("produce", new JSONObject()
                .put("transportId", transport.getString("id"))
                .put("kind", "video")
                .put("rtpParameters", new JSONObject().put("codecs", new JSONArray().put(codec)))
                .put("appData", new JSONObject().put("share", false))).getString("id");
        assertEquals("video:r1_u2:" + producerId + ":true", await("video:"));

        bob.syncRequest("changeDisplayName", new JSONObject().put("displayName", "Bobby"));
        assertEquals("name:r1_u2:Bobby", await("name:"));

        String command = new JSONObject().put("command", "raiseHand").put("seq", 7).put("room", "r1")
                .put("from", new JSONObject().put("peerid", "r1_u2"))
                .put("to", new JSONObject().put("peerid", "r1_u1")).toString();
        // The server delivers the command to r1_u1 only, returning true on delivery; the engine
        // passes it to onCustomCommand unchanged.
        assertTrue(server.signalServer().sendCustomCommand("r1", "r1_u1", command));
        JSONObject received = new JSONObject(await("cmd:").substring("cmd:".length()));
        assertEquals("raiseHand", received.getString("command"));
        assertEquals("r1_u1", received.getJSONObject("to").getString("peerid"));

        bob.syncRequest("leave", new JSONObject());
        assertEquals("remoteLeave:r1_u2", await("remoteLeave:"));
        bob.close();

        cloud.exitRoom(0);
        assertEquals("exit:0", await("exit:"));
        // The exit event can precede the server's removal of the peer, so the room is polled for
        // up to 100 × 20 ms = 2 s until one peer remains.
        for (int i = 0; i < 100 && server.signalServer().peerIds("r1").size() > 1; i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of("r1_u0"), server.signalServer().peerIds("r1"));
        early.close();
    }

    @Test
    public void encoderParamsSetBeforeEnteringAreUsed() throws Exception {
        YRTCCloud cloud = engine();
        YRTCCloudDef.YRTCVideoEncParam param = new YRTCCloudDef.YRTCVideoEncParam();
        param.width = 640;
        param.height = 360;
        param.videoFps = 15;
        cloud.setVideoEncoderParam(param);
        cloud.enterRoom(params("r2", "r2_u1"), 0);
        String entered = await("enter:");
        assertTrue(entered, entered.startsWith("enter:0:"));
        // assertSame, not equals: the very object set before entering must be the one
        // roomClientManager holds.
        assertSame(param, ((YRTCCloudImpl) cloud).roomClientManager.mYRTCVideoEncParam);
        cloud.exitRoom(0);
        assertEquals("exit:0", await("exit:"));
    }

    @Test
    public void destroyEndsTheEngineThread() throws Exception {
        YRTCCloud cloud = engine();
        // The engine thread is reached through the looper of the private mSDKHandler.
        Field field = YRTCCloudImpl.class.getDeclaredField("mSDKHandler");
        field.setAccessible(true);
        Thread thread = ((Handler) field.get(cloud)).getLooper().getThread();
        ((YRTCCloudImpl) cloud).destroy();
        // join waits at most 2 s, so a thread that never ends fails the assertion instead of
        // hanging.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    private YRTCCloud engine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        YRTCCloud cloud = YRTCCloud.sharedInstance(context);
        cloud.setListener(new YRTCCloudListener() {
            @Override
            public void onEnterRoom(long result, String userInfo) {
                events.add("enter:" + result + ":" + userInfo);
            }

            @Override
            public void onExitRoom(int reason) {
                events.add("exit:" + reason);
            }

            @Override
            public void onRemoteUserEnterRoom(String userId, String userInfo) {
                try {
                    events.add("remoteEnter:" + userId + ":" + new JSONObject(userInfo).getString("displayName"));
                } catch (Exception e) {
                    events.add("remoteEnter:" + userId + ":" + e);
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                events.add("remoteLeave:" + userId);
            }

            @Override
            public void onUserVideoAvailable(String userId, String producerId, boolean available) {
                events.add("video:" + userId + ":" + producerId + ":" + available);
            }

            @Override
            public void onDisplayNameChanged(String userId, String displayName) {
                events.add("name:" + userId + ":" + displayName);
            }

            @Override
            public void onCustomCommand(String message) {
                events.add("cmd:" + message);
            }
        });
        // setListener takes effect on the engine's own thread
        Field field = YRTCCloudImpl.class.getDeclaredField("mYRTCListener");
        field.setAccessible(true);
        // Polls up to 200 × 10 ms = 2 s; if the field is still null the engine is returned anyway
        // and a later await fails.
        for (int i = 0; i < 200 && field.get(cloud) == null; i++) {
            Thread.sleep(10);
        }
        return cloud;
    }

    private static YRTCCloudDef.YRTCParams params(String roomId, String peerId) {
        YRTCCloudDef.YRTCParams params = new YRTCCloudDef.YRTCParams();
        // 1400 is the sdkAppId that enters successfully; the wrong-parameter test overrides it
        // with 0.
        params.sdkAppId = 1400;
        params.roomId = roomId;
        params.peerId = peerId;
        params.userName = "Alice";
        params.userSig = "sig";
        params.serverUrl = signalServer;
        params.xConferenceToken = "token";
        params.avatarUrl = "";
        return params;
    }

    /** The first listener event starting with prefix (consumed), letting the main looper run meanwhile. */
    private String await(String prefix) throws InterruptedException {
        // Each await waits up to 10 s, idling the main looper between 10 ms passes; removing the
        // match means a repeated prefix returns the next such event, and the failure message lists
        // the events left unclaimed.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                if (e.startsWith(prefix)) {
                    events.remove(e);
                    return e;
                }
            }
            Thread.sleep(10);
        }
        fail("no " + prefix + " event; got " + events);
        return null;
    }


}
