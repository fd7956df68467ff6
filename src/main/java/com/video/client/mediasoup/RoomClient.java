/*
 * Runs one mediasoup room over a protoo WebSocket: join opens the Peer, and its listener drives
 * joinImpl, which loads a Device from the router's capabilities, creates the send and receive
 * transports, joins, and records the remote peers and producers. Server notifications update
 * mRemotePeers and mRemoteProducers and are re-announced through the onConnectionState hook and
 * YRTCCloudImpl callbacks. Local camera, microphone and share are produced on the send transport.
 * Remote tracks are consumed on demand and kept in mConsumers by producer id; consumersOf joins
 * them back to the producer records. Most state is changed on the single work thread, and callback
 * results are posted to the main thread.
 */
package com.video.client.mediasoup;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.video.client.YRTCCloudDef;
import com.video.client.YRTCCloudListener;
import com.video.client.YRTCResultCallback;
import com.video.client.YRTCStatisticsInfo;
import com.video.client.data.JoinRoomResponse;
import com.video.client.data.RtpCapability;
import com.video.client.impl.YRTCCloudImpl;
import com.video.client.mediasoup.lv.RoomStore;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mediasoup.droid.Consumer;
import org.mediasoup.droid.Device;
import org.mediasoup.droid.Logger;
import org.mediasoup.droid.MediasoupException;
import org.mediasoup.droid.Producer;
import org.mediasoup.droid.RecvTransport;
import org.mediasoup.droid.SendTransport;
import org.mediasoup.droid.Transport;
import org.protoojs.droid.Message;
import org.protoojs.droid.Peer;
import org.protoojs.droid.transports.WebSocketTransport;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoTrack;

/**
 * The signalling client of one room. It opens the signalling WebSocket
 * (wss://UrlFactory100.serverUrl?roomId=..&peerId=.., ws://.. when the system property
 * dratevio.server is set), joins with its peer id, display name, avatar and
 * conference token, produces the local camera, microphone and screen share, consumes the others'
 * producers on demand, and turns the server's notifications into onConnectionState events and
 * YRTCCloudImpl callbacks. Signalling and media work runs on one work thread, in order.
 */
public class RoomClient {
    /**
     * Log tag for every Logger call in this class.
     */
    private static final String TAG = "RoomClient";

    /** Local media errors reported through YRTCCloudImpl.onError. */
    private static final int ERR_LOCAL_VIDEO = 80000301;
    /**
     * Reported when producing the microphone, or resuming its paused producer, fails in
     * enableMicImpl.
     */
    private static final int ERR_LOCAL_AUDIO = 80000302;
    /** Remote audio / video start failures, with the peer in "userId". */
    private static final int ERR_REMOTE_AUDIO = 80000208;
    /**
     * Also used by connectTransport when the receive transport's connect request fails; that
     * bundle then carries this peer's own id as userId.
     */
    private static final int ERR_REMOTE_VIDEO = 80000209;
    /** enterRoom failed: the signalling server could not be reached or refused the join. */
    public static final int ERR_ROOM_JOIN_FAILED = 80000101;

    /** Video consumers by member key: peerId for camera, peerId + "_sub" for share. */
    protected Map<String, Consumer> mPairConsumers = new ConcurrentHashMap<>();
    /**
     * Set by the constructor and again by join; the queued join task reads it to build the
     * signalling URL.
     */
    public String mRoomId;
    /**
     * Goes into the signalling query, is skipped when walking the join answer's peerList, and is
     * the userId of local error bundles.
     */
    public String mPeerId;
    /**
     * Creates, switches and releases the local camera, microphone and share capture and their
     * tracks.
     */
    protected PeerConnectionUtils mPeerConnectionUtils;
    public volatile boolean workHandlerHasStopped = false;

    /**
     * acceptLanguage, xConferenceToken and avatarUrl are read by joinImpl when it builds the join
     * request; a null value is sent as an empty string.
     */
    public String acceptLanguage;
    public String xConferenceToken;
    public String avatarUrl;
    /**
     * A codec name without the "video/" prefix; preferredVideoCodec adds the prefix and tries it
     * before the forced H264 or VP9.
     */
    public String encoder;
    public boolean enableHWEchoCancel;
    /**
     * Camera capture size, frame rate and start bitrate; zero or missing values fall back to
     * 640x480 at 15 fps, with no start bitrate.
     */
    public YRTCCloudDef.YRTCVideoEncParam mYRTCVideoEncParam;
    /**
     * Only its videoFps is read, by resizeScreenShare, with 15 as the fallback.
     */
    public YRTCCloudDef.YRTCVideoEncParam mYRTCShareEncParam;
    public YRTCCloudListener.YRTCVideoRenderListener mYRTCVideoRenderListener;
    public YRTCCloudListener.YRTCVideoRenderListener mYRTCLocalVideoRenderListener;

    protected final RoomStore mStore;
    /**
     * isProduce and isConsume decide which transports joinImpl creates, and isForceTcp goes into
     * every transport request.
     */
    protected final RoomOptions mOptions;
    /**
     * The application context is used for tracks and the audio service, so the client does not
     * hold on to the caller's context.
     */
    private final Context mAppContext;
    /**
     * Sent with each join; changeDisplayName replaces it only after the server has accepted the
     * new name.
     */
    private String mDisplayName;
    /**
     * mForceH264 and mForceVP9 are the second and third choices of preferredVideoCodec, after the
     * encoder setting.
     */
    private final boolean mForceH264;
    private final boolean mForceVP9;
    /**
     * May be null; join then starts the audio manager without passing device changes on.
     */
    private final AudioDeviceChangedListener mAudioDeviceChangedListener;
    /**
     * Started by join and stopped by close.
     */
    private final AppRTCAudioManager mAudioManager;

    /**
     * Keeps the blocking syncRequest calls off the caller's thread and runs them one after
     * another; cleanStatusImpl ends it.
     */
    private final HandlerThread mWorkThread;
    private final Handler mWorkHandler;
    /**
     * Used only by result, so every YRTCResultCallback runs on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Parses the router capabilities and the join answer into typed objects, and turns the chosen
     * codec back into JSON for produce.
     */
    private final Gson mGson = new Gson();

    // signalling and media state, touched on the work thread only
    private Peer mPeer;
    /**
     * Kept so that connectRecover can ask it to retry at once.
     */
    private WebSocketTransport mTransport;
    /**
     * A new Device is loaded on every join; dropMediaSession disposes it.
     */
    private Device mDevice;
    private SendTransport mSendTransport;
    private RecvTransport mRecvTransport;
    /**
     * JSON of one router codec, or null for the device's default; both camera and share are
     * produced with it.
     */
    private String mVideoCodec;
    /**
     * The three producers are set to null by dropMediaSession, so the next join produces them
     * again.
     */
    private Producer mCamProducer;
    private Producer mMicProducer;
    private Producer mShareProducer;
    private VideoTrack mLocalVideoTrack;
    private AudioTrack mLocalAudioTrack;
    private VideoTrack mShareTrack;
    /**
     * These hold the callbacks of enable calls made before a send transport exists; joinImpl takes
     * them after joining, and the disable calls answer them with -1.
     */
    private YRTCResultCallback mPendingCamCallback;
    private YRTCResultCallback mPendingMicCallback;
    /**
     * Set by the kicked notification; active() then turns false, so later connection events are
     * ignored and connectRecover does nothing.
     */
    private boolean mKicked;

    /** Consumers by producer id. */
    private final Map<String, Consumer> mConsumers = new ConcurrentHashMap<>();
    /** Remote producers by id: {peerId, producerId, kind, paused, share}. */
    private final Map<String, JSONObject> mRemoteProducers = new ConcurrentHashMap<>();
    /** Remote peers by id, in joining order. */
    private final Map<String, JSONObject> mRemotePeers = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Per-peer volume (0-100), kept apart from the consumers so that consumers created later still
     * get it in applyVolume.
     */
    private final Map<String, Integer> mRemoteVolumes = new ConcurrentHashMap<>();

    /**
     * True from an accepted join answer until a disconnect, failure, kick or close; producing,
     * consuming and requests all check it.
     */
    private volatile boolean mInRoom;
    /**
     * Set once by close and never cleared, so a closed client cannot join again.
     */
    private volatile boolean mClosed;
    /**
     * mInitEnableCamera and mInitEnableMic record whether local media is wanted; enable and
     * setInit calls set them, disable calls clear them, and each join, recoveries included,
     * produces what is set.
     */
    private volatile boolean mInitEnableCamera;
    private volatile boolean mInitEnableMic;
    /**
     * Flipped by changeCam at once, then corrected by the switch callback with the camera actually
     * in use.
     */
    private volatile boolean mFrontCamera = true;
    private volatile boolean mTorch;
    private volatile int mZoom;
    /**
     * Both volumes are percentages, with 100 as unchanged.
     */
    private volatile int mAudioCaptureVolume = 100;
    private volatile int mAudioPlayoutVolume = 100;
    /**
     * enableMicImpl reads this value: 3 sends stereo and 1 turns on DTX, so the default 2 sends
     * mono without DTX.
     */
    private volatile int mAudioQuality = 2;
    private volatile int mVolumeEvaluationInterval;
    private volatile boolean mMultiVideoStreams;
    private volatile int mLocalViewRotation;
    private volatile int mEncoderRotation;
    private volatile boolean mEncoderMirror;
    private final Map<String, Integer> mRemoteVideoQuality = new ConcurrentHashMap<>();
    /**
     * Set by startAudioRecording and cleared by stopAudioRecording.
     */
    private volatile File mRecordingFile;

    public RoomClient(Context context, RoomStore roomStore, String roomId, String peerId, String displayName,
                      boolean forceH264, boolean forceVP9, RoomOptions options) {
        // Delegates with no audio-device listener.
        this(context, roomStore, roomId, peerId, displayName, forceH264, forceVP9, options, null);
    }

    public RoomClient(Context context, RoomStore roomStore, String roomId, String peerId, String displayName,
                      boolean forceH264, boolean forceVP9, RoomOptions options, AudioDeviceChangedListener listener) {
        // The work thread starts here, so each client owns one thread from construction until
        // destroy ends it.
        mAppContext = context.getApplicationContext();
        mStore = roomStore;
        mRoomId = roomId;
        mPeerId = peerId;
        mDisplayName = displayName;
        mForceH264 = forceH264;
        mForceVP9 = forceVP9;
        // A null options value means default RoomOptions.
        mOptions = options != null ? options : new RoomOptions();
        mAudioDeviceChangedListener = listener;
        // Only created here; join starts it.
        mAudioManager = AppRTCAudioManager.create(mAppContext);
        mPeerConnectionUtils = new PeerConnectionUtils();
        mWorkThread = new HandlerThread("RoomClient-work");
        // The thread has to run before getLooper, which returns null for a HandlerThread that has
        // not started.
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    // ---------------------------------------------------------------- room lifecycle

    public boolean isInRoom() {
        return mInRoom;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public Handler getWorkHandle() {
        // Lets callers queue their own work in order with this client's tasks.
        return mWorkHandler;
    }

    public void operateAtWorkHandler(Runnable runnable, int delayMs) {
        // A delay of zero or less posts the task at once instead of delaying it.
        if (delayMs > 0) {
            mWorkHandler.postDelayed(runnable, delayMs);
        } else {
            mWorkHandler.post(runnable);
        }
    }

    /** Runs r at once when already on the work thread, else queues it. */
    private void onWork(Runnable r) {
        // Matching the loopers detects the work thread; running inline there makes a nested call,
        // such as close calling releaseAllConsumer, finish before the outer task goes on.
        if (Looper.myLooper() == mWorkHandler.getLooper()) {
            r.run();
        } else {
            mWorkHandler.post(r);
        }
    }

    /**
     * The signalling address: UrlFactory100.serverUrl (host and path) over wss, or over plain ws
     * when the dratevio.server setting points the app at this machine; the room and peer ids go
     * in the query.
     */
    private static String signallingUrl(String roomId, String peerId) {
        String scheme = TextUtils.isEmpty(System.getProperty("dratevio.server")) ? "wss://" : "ws://";
        String base = scheme + UrlFactory100.serverUrl;
        // When serverUrl already has a query string, the ids are appended with "&" instead of "?".
        return base + (base.contains("?") ? "&" : "?") + "roomId=" + encode(roomId) + "&peerId=" + encode(peerId);
    }

    private static String encode(String s) {
        try {
            // Null is encoded as an empty string; URLEncoder turns spaces into "+" and escapes
            // reserved characters.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform supports, so this throw is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    /** Connects to the signalling server and joins roomId. */
    @Async
    public void join(String roomId) {
        // Stored before the task is queued, because that task reads the field and not the
        // argument.
        mRoomId = roomId;
        // The audio manager starts on the caller's thread, even when the queued connect step later
        // finds the client closed or connected.
        mAudioManager.start((selected, available) -> {
            if (mAudioDeviceChangedListener != null) {
                mAudioDeviceChangedListener.onAudioDeviceChanged(selected, available);
            }
        });
        onWork(() -> {
            // After close, or while a Peer exists, another join does nothing.
            if (mClosed || mPeer != null) {
                return;
            }
            String url = signallingUrl(mRoomId, mPeerId);
            Logger.d(TAG, "join() " + url);
            // "connecting" is reported before the WebSocket is created, so it comes before any
            // event of that connection.
            onConnectionState("connecting", null, null);
            mTransport = new WebSocketTransport(url);
            // Creating the Peer opens the socket; from then on mPeerListener drives the join
            // through onOpen.
            mPeer = new Peer(mTransport, mPeerListener);
        });
    }

    /**
     * Each callback only posts its work, so all signalling state changes happen on the work thread
     * and in arrival order.
     */
    private final Peer.Listener mPeerListener = new Peer.Listener() {
        @Override
        public void onOpen() {
            // Only the first open joins without recovery; a reconnection comes back through
            // onConnectionRecovery.
            mWorkHandler.post(() -> joinImpl(false));
        }

        @Override
        public void onFail() {
            mWorkHandler.post(() -> {
                if (!active()) return;
                Logger.e(TAG, "signalling connection failed");
                // Frees the Peer, so a later join can connect again.
                enterRoomFailed("signalling server unreachable");
            });
        }

        @Override
        public void onNotification(Message.Notification notification) {
            // Method and data are read when the callback fires; handling is queued behind the
            // tasks already posted.
            mWorkHandler.post(() -> handleNotification(notification.getMethod(), notification.getData()));
        }

        @Override
        public void onDisconnected() {
            // Drops the media session but keeps mPeer, so the transport can reconnect and the
            // recovery can join again; local tracks survive to be produced again.
            mWorkHandler.post(() -> {
                if (!active()) return;
                mInRoom = false;
                dropMediaSession();
            });
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onTryToReconnect() {
            // Forwarded only while active, so an app that closed or was kicked hears nothing more.
            mWorkHandler.post(() -> {
                if (!active()) return;
                YRTCCloudImpl cloud = YRTCCloudImpl.getInstance();
                if (cloud != null) cloud.onTryToReconnect();
            });
        }

        @Override
        public void onConnectionLost(int noRetries) {
            mWorkHandler.post(() -> {
                if (!active()) return;
                YRTCCloudImpl cloud = YRTCCloudImpl.getInstance();
                if (cloud != null) cloud.onConnectionLost(noRetries);
            });
        }

        @Override
        public void onConnectionRecovery() {
            mWorkHandler.post(() -> {
                // The recovered connection joins again with a fresh device and transports,
                // reporting peers as newPeer events.
                if (active()) joinImpl(true);
            });
        }
    };

    /** False once closed or replaced by a newer connection of the same peer. */
    private boolean active() {
        // mClosed and mKicked are never cleared, so once false this stays false.
        return !mClosed && !mKicked;
    }

    private void enterRoomFailed(String reason) {
        // Clears the joined flag and frees the signalling connection before telling the app, which
        // receives ERR_ROOM_JOIN_FAILED with the reason.
        mInRoom = false;
        releaseProtoo();
        YRTCCloudImpl cloud = YRTCCloudImpl.getInstance();
        if (cloud != null) cloud.onEnterRoom(ERR_ROOM_JOIN_FAILED, reason);
    }

    /**
     * Loads the device with the router's capabilities, creates the transports, joins and reports
     * the peers: the first time through onEnterRoom(0, peerList), after a reconnection as newPeer
     * events and onConnectionRecovery. The tracks of the peers then arrive as userAvailable, and
     * the local media asked for so far is produced.
     */
    private void joinImpl(boolean recovering) {
        // A connection released by a failure, a kick or close means there is nothing to join.
        if (mClosed || mPeer == null) {
            return;
        }
        try {
            // Every syncRequest blocks the work thread until the server answers or the request
            // fails; a failure jumps to the catch below.
            JSONObject caps = mPeer.syncRequest("getRouterRtpCapabilities", new JSONObject());
            // The answer is read twice: as RtpCapability to pick the video codec, and as raw JSON
            // for the device.
            RtpCapability routerCaps = mGson.fromJson(caps.toString(), RtpCapability.class);
            mVideoCodec = preferredVideoCodec(routerCaps);
            // A new Device each time, since a recovery follows dropMediaSession, which disposed
            // the old one.
            mDevice = new Device();
            mDevice.load(caps.getJSONObject("rtpCapabilities").toString());
            // When not producing there is no send transport, and enable calls answer at once
            // without producing.
            if (mOptions.isProduce()) {
                JSONObject t = mPeer.syncRequest("createWebRtcTransport", transportRequest(true));
                // The transport is built from the server's id, ICE and DTLS values; it connects
                // later through the listener's onConnect.
                mSendTransport = mDevice.createSendTransport(mSendTransportListener, t.getString("id"),
                        t.getJSONObject("iceParameters").toString(), t.getJSONArray("iceCandidates").toString(),
                        t.getJSONObject("dtlsParameters").toString());
            }
            // Without a receive transport, consume throws "not in the room or not consuming".
            if (mOptions.isConsume()) {
                JSONObject t = mPeer.syncRequest("createWebRtcTransport", transportRequest(false));
                mRecvTransport = mDevice.createRecvTransport(mRecvTransportListener, t.getString("id"),
                        t.getJSONObject("iceParameters").toString(), t.getJSONArray("iceCandidates").toString(),
                        t.getJSONObject("dtlsParameters").toString());
            }
            JSONObject request = new JSONObject();
            request.put("displayName", mDisplayName);
            request.put("avatarUrl", avatarUrl != null ? avatarUrl : "");
            request.put("xConferenceToken", xConferenceToken != null ? xConferenceToken : "");
            request.put("acceptLanguage", acceptLanguage != null ? acceptLanguage : "");
            JSONObject device = new JSONObject();
            device.put("name", "Android");
            device.put("version", Build.VERSION.RELEASE);
            device.put("flag", "android");
            request.put("device", device);
            // The device's capabilities are sent only when consuming, since the server uses them
            // to build consumers for this device.
            if (mOptions.isConsume()) {
                request.put("rtpCapabilities", new JSONObject(mDevice.getRtpCapabilities()));
            }
            JSONObject answer = mPeer.syncRequest("join", request);
            // close may have run while the blocking join request was waiting; its answer is then
            // dropped.
            if (mClosed) {
                return;
            }
            // Gives the paging fields of the answer that are reported as pageUserInfo below.
            JoinRoomResponse joined = mGson.fromJson(answer.toString(), JoinRoomResponse.class);
            JSONArray peerList = answer.optJSONArray("peerList");
            if (peerList == null) peerList = new JSONArray();
            // Both maps are emptied first so a recovery starts from the server's current view and
            // not from the lost session.
            mRemotePeers.clear();
            mRemoteProducers.clear();
            // Set before any event and before producing, because enableMicImpl and enableCamImpl
            // need it to produce.
            mInRoom = true;
            YRTCCloudImpl cloud = YRTCCloudImpl.getInstance();
            // Only the first join reports onEnterRoom, with the raw peerList, this peer's own
            // entry included.
            if (!recovering) {
                if (cloud != null) cloud.onEnterRoom(0, peerList.toString());
            }
            onConnectionState("connected", null, null);
            for (int i = 0; i < peerList.length(); i++) {
                JSONObject peer = peerList.getJSONObject(i);
                if (mPeerId.equals(peer.getString("peerId"))) continue; // the list holds this peer too
                mRemotePeers.put(peer.getString("peerId"), peer);
                // On a recovery each remote peer is announced again as newPeer; on the first join
                // the list went out through onEnterRoom.
                if (recovering) {
                    onConnectionState("newPeer", peer, null);
                }
            }
            JSONObject page = new JSONObject();
            page.put("peerNumberInRoom", joined.peerNumberInRoom);
            page.put("peerPages", joined.peerPages);
            page.put("peerNumberInCurrentPage", joined.peerNumberInCurrentPage);
            page.put("currentPage", joined.currentPage);
            onConnectionState("pageUserInfo", page, null);
            // A second pass, after pageUserInfo, so every peer is known before its tracks'
            // userAvailable events arrive.
            for (int i = 0; i < peerList.length(); i++) {
                JSONObject peer = peerList.getJSONObject(i);
                if (mPeerId.equals(peer.getString("peerId"))) continue;
                JSONArray tracks = peer.optJSONArray("track");
                for (int k = 0; tracks != null && k < tracks.length(); k++) {
                    JSONObject track = tracks.getJSONObject(k);
                    // Tracks that are not paused are announced as userAvailable right away.
                    addRemoteProducer(peer.getString("peerId"), track);
                }
            }
            if (recovering && cloud != null) {
                cloud.onConnectionRecovery();
            }
            // Each pending callback is taken and cleared first; the enable call then answers it,
            // or stores it again if it still cannot produce.
            YRTCResultCallback micCallback = mPendingMicCallback;
            mPendingMicCallback = null;
            // The microphone is produced before the camera; with the wish cleared, disableMic has
            // already answered its callback.
            if (mInitEnableMic) enableMicImpl(micCallback);
            YRTCResultCallback camCallback = mPendingCamCallback;
            mPendingCamCallback = null;
            if (mInitEnableCamera) enableCamImpl(camCallback);
        } catch (Exception e) {
            Logger.e(TAG, "join failed: " + e);
            if (recovering) {
                // the connection dropped again or the server refused: the transport retries
                dropMediaSession();
            } else if (!mClosed) {
                // A failed first join is reported with the exception's message, or "null" when it
                // has none, unless close ran meanwhile.
                enterRoomFailed(String.valueOf(e.getMessage()));
            }
        }
    }

    private JSONObject transportRequest(boolean producing) throws JSONException {
        JSONObject request = new JSONObject();
        // Every transport serves one direction: producing and consuming are always opposite.
        request.put("forceTcp", mOptions.isForceTcp());
        request.put("producing", producing);
        request.put("consuming", !producing);
        return request;
    }

    /**
     * The video codec to send with: the encoder chosen in the settings, else H264 or VP9 when
     * forced, if the router has it; null leaves the choice to the device (its first video codec).
     */
    private String preferredVideoCodec(RtpCapability caps) {
        // Without router codecs the device picks the codec.
        if (caps.rtpCapabilities == null || caps.rtpCapabilities.codecs == null) {
            return null;
        }
        // The order of this array is the order of preference, and null entries are skipped.
        String[] wanted = {TextUtils.isEmpty(encoder) ? null : "video/" + encoder,
                mForceH264 ? "video/H264" : null, mForceVP9 ? "video/VP9" : null};
        // For each wanted type all router codecs are checked before the next one: with encoder
        // "VP8", forceH264 set and a router offering H264 and VP8, VP8 is chosen.
        for (String mimeType : wanted) {
            for (RtpCapability.Codecs codec : caps.rtpCapabilities.codecs) {
                if (mimeType != null && mimeType.equalsIgnoreCase(codec.mimeType)) {
                    // Gson writes the router's codec entry as JSON, the form produce takes for its
                    // codec.
                    return mGson.toJson(codec);
                }
            }
        }
        return null;
    }

    /** Forgets the transports, producers and consumers of a dropped connection; local tracks stay. */
    private void dropMediaSession() {
        // Consumers are closed before the transports they belong to.
        for (Consumer c : mConsumers.values()) c.close();
        mConsumers.clear();
        if (mSendTransport != null) mSendTransport.close();
        if (mRecvTransport != null) mRecvTransport.close();
        mSendTransport = null;
        mRecvTransport = null;
        mCamProducer = null;
        mMicProducer = null;
        mShareProducer = null;
        if (mDevice != null) mDevice.dispose();
        mDevice = null;
        // The remote records go too; the next join rebuilds them from its answer.
        mRemoteProducers.clear();
        mRemotePeers.clear();
    }

    /**
     * The mediasoup library calls this listener from its transport work; onProduce must return the
     * server's id for the new producer.
     */
    private final SendTransport.Listener mSendTransportListener = new SendTransport.Listener() {
        @Override
        public String onProduce(Transport transport, String kind, String rtpParameters, String appData) {
            try {
                JSONObject request = new JSONObject();
                request.put("transportId", transport.getId());
                request.put("kind", kind);
                request.put("rtpParameters", new JSONObject(rtpParameters));
                request.put("appData", new JSONObject(appData));
                // optString gives an empty string when the answer has no id.
                return mPeer.syncRequest("produce", request).optString("id");
            } catch (Peer.RequestException | JSONException e) {
                Logger.e(TAG, "produce refused: " + e.getMessage());
                // Null stands for a refused produce.
                return null;
            }
        }

        @Override
        public void onConnect(Transport transport, String dtlsParameters) {
            // Both transport listeners share connectTransport.
            connectTransport(transport, dtlsParameters);
        }

        @Override
        public void onConnectionStateChange(Transport transport, String connectionState) {
            Logger.d(TAG, "send transport " + connectionState);
        }
    };

    private final RecvTransport.Listener mRecvTransportListener = new RecvTransport.Listener() {
        @Override
        public void onConnect(Transport transport, String dtlsParameters) {
            connectTransport(transport, dtlsParameters);
        }

        @Override
        public void onConnectionStateChange(Transport transport, String connectionState) {
            Logger.d(TAG, "recv transport " + connectionState);
        }
    };

    /**
     * Sends the local DTLS parameters for the transport's id; failures are only logged and
     * reported, not thrown.
     */
    private void connectTransport(Transport transport, String dtlsParameters) {
        try {
            JSONObject request = new JSONObject();
            request.put("transportId", transport.getId());
            request.put("dtlsParameters", new JSONObject(dtlsParameters));
            mPeer.syncRequest("connectWebRtcTransport", request);
        } catch (Peer.RequestException | JSONException e) {
            Logger.e(TAG, "connectWebRtcTransport failed: " + e.getMessage());
            // The error code depends only on the transport's direction: the send side reports
            // ERR_LOCAL_VIDEO and the receive side ERR_REMOTE_VIDEO, even for audio.
            localError(transport instanceof SendTransport ? ERR_LOCAL_VIDEO : ERR_REMOTE_VIDEO,
                    "transport connect failed: " + e.getMessage());
        }
    }

    /**
     * Leaves the room: with needLeave the server is told first (otherwise closing the connection
     * tells it); local media is stopped and "disconnected" reported.
     */
    public void close(boolean needLeave) {
        onWork(() -> {
            // Makes close idempotent: a second call, queued or inline, does nothing.
            if (mClosed) {
                return;
            }
            // Set first, so notifications and listener tasks queued behind this one are ignored.
            mClosed = true;
            // leave is sent only on a live, joined connection, with a 3000 ms timeout that bounds
            // how long close can block.
            if (needLeave && mPeer != null && mPeer.isConnected() && mInRoom) {
                try {
                    mPeer.syncRequest("leave", new JSONObject(), 3000);
                } catch (Peer.RequestException e) {
                    Logger.w(TAG, "leave: " + e.getMessage());
                }
            }
            mInRoom = false;
            // On the work thread releaseAllConsumer runs inline, so consumers are closed before
            // the transports.
            releaseAllConsumer();
            dropMediaSession();
            disposeLocalTracks();
            // The signalling connection closes after leave and after the media teardown.
            releaseProtoo();
            mAudioManager.stop();
            // "disconnected" is the last event of a closed client.
            onConnectionState("disconnected", null, null);
        });
    }

    /** Closes the room if still open and ends the work thread once its queue is done. */
    public void destroy() {
        // close is queued first, or runs inline on the work thread, so cleanStatusImpl always runs
        // after it.
        close(false);
        // A method reference is needed here: the handler must run cleanStatusImpl later, after
        // close, not at once.
        mWorkHandler.post(this::cleanStatusImpl);
    }

    /** Closes the signalling connection. */
    public void releaseProtoo() {
        if (mPeer != null) {
            // Closing the Peer also closes its WebSocket transport, so both references are
            // dropped.
            mPeer.close();
        }
        mPeer = null;
        mTransport = null;
    }

    /** Resets the room state and ends the work thread after the tasks already queued. */
    public void cleanStatusImpl() {
        mInRoom = false;
        mConsumers.clear();
        mRemoteProducers.clear();
        mRemotePeers.clear();
        mPendingCamCallback = null;
        mPendingMicCallback = null;
        // quitSafely lets tasks already due run, then ends the thread; a later post is not run, so
        // calls made after destroy do nothing and their callbacks get no answer.
        mWorkThread.quitSafely();
    }

    /**
     * Reconnects at once when the signalling connection is down (while it retries, or after it
     * gave up); the recovered connection joins again.
     */
    public void connectRecover() {
        onWork(() -> {
            // A released transport, after a failed join or a kick, cannot retry.
            if (mClosed || mKicked || mTransport == null) {
                return;
            }
            mTransport.retryNow();
        });
    }

    /**
     * Every track is disposed first, then the camera, share and microphone capture are released.
     */
    private void disposeLocalTracks() {
        if (mLocalVideoTrack != null) mLocalVideoTrack.dispose();
        if (mLocalAudioTrack != null) mLocalAudioTrack.dispose();
        if (mShareTrack != null) mShareTrack.dispose();
        mLocalVideoTrack = null;
        mLocalAudioTrack = null;
        mShareTrack = null;
        mPeerConnectionUtils.releaseCamera();
        mPeerConnectionUtils.releaseShare();
        mPeerConnectionUtils.releaseMicrophone();
    }

    // ---------------------------------------------------------------- notifications

    private void handleNotification(String method, JSONObject data) {
        // Notifications queued before close finished are dropped.
        if (mClosed) {
            return;
        }
        YRTCCloudImpl cloud = YRTCCloudImpl.getInstance();
        try {
            switch (method) {
                case "newPeer":
                    // The whole notification body is kept as the peer's record, so later fields
                    // such as displayName can be updated in it.
                    mRemotePeers.put(data.getString("peerId"), data);
                    onConnectionState("newPeer", data, null);
                    break;
                case "peerLeft": {
                    String peerId = data.getString("peerId");
                    mRemotePeers.remove(peerId);
                    // Iterates over a copy because matching producers are removed from the map
                    // inside the loop.
                    for (JSONObject producer : new ArrayList<>(mRemoteProducers.values())) {
                        // Only consumers are closed for a leaving peer; no userAvailable false
                        // event is sent, the app learns it through peerLeft.
                        if (peerId.equals(producer.optString("peerId"))) {
                            String producerId = producer.getString("producerId");
                            mRemoteProducers.remove(producerId);
                            Consumer consumer = mConsumers.remove(producerId);
                            if (consumer != null) consumer.close();
                        }
                    }
                    onConnectionState("peerLeft", data, null);
                    break;
                }
                case "newProducer":
                    // The notification carries both the peer id and the track fields
                    // addRemoteProducer reads.
                    addRemoteProducer(data.getString("peerId"), data);
                    break;
                case "producerPaused":
                case "producerResumed": {
                    // Unknown producer ids are ignored.
                    JSONObject producer = mRemoteProducers.get(data.getString("producerId"));
                    if (producer != null) {
                        // The stored flag is updated, then availability is reported: paused
                        // becomes unavailable, resumed available.
                        producer.put("paused", method.equals("producerPaused"));
                        reportAvailable(producer, method.equals("producerResumed"));
                    }
                    break;
                }
                case "producerClosed": {
                    // Removing the record first keeps consumersOf from matching a consumer of a
                    // closed producer.
                    JSONObject producer = mRemoteProducers.remove(data.getString("producerId"));
                    if (producer != null) {
                        reportAvailable(producer, false);
                        // Closed locally only, because the server has already closed the producer.
                        Consumer consumer = mConsumers.remove(producer.getString("producerId"));
                        if (consumer != null) consumer.close();
                    }
                    break;
                }
                case "peerDisplayNameChanged": {
                    // The stored record is renamed when known; the events below fire even for
                    // unknown peers.
                    JSONObject peer = mRemotePeers.get(data.getString("peerId"));
                    if (peer != null) peer.put("displayName", data.getString("displayName"));
                    onConnectionState("peerDisplayNameChanged", data, null);
                    if (cloud != null) cloud.onDisplayNameChanged(data.getString("peerId"), data.getString("displayName"));
                    break;
                }
                case "customCommand":
                    if (cloud != null) cloud.onCustomCommand(data.toString());
                    break;
                case "superControlFeedBack":
                    if (cloud != null) cloud.onMeetingControl(data.toString());
                    break;
                case "kicked":
                    // the same peer joined elsewhere: stop here and let the app leave
                    mKicked = true;
                    mInRoom = false;
                    // Frees the signalling connection without sending leave.
                    releaseProtoo();
                    if (cloud != null) cloud.onKicked();
                    break;
                default:
                    Logger.d(TAG, "unknown notification " + method);
                    break;
            }
        } catch (JSONException e) {
            Logger.e(TAG, "notification " + method + " failed: " + e.getMessage());
        }
    }

    /** Records a remote producer (a join answer's track or a newProducer) and reports it if live. */
    private void addRemoteProducer(String peerId, JSONObject track) throws JSONException {
        // Normalises both sources into one record shape: peerId, producerId, kind, paused and
        // share.
        JSONObject producer = new JSONObject();
        producer.put("peerId", peerId);
        producer.put("producerId", track.getString("producerId"));
        producer.put("kind", track.getString("kind"));
        // optBoolean treats a missing paused flag as false.
        producer.put("paused", track.optBoolean("paused"));
        JSONObject appData = track.optJSONObject("appData");
        // Share is read from appData, false when appData is missing.
        producer.put("share", appData != null && appData.optBoolean("share"));
        mRemoteProducers.put(producer.getString("producerId"), producer);
        // A paused producer is recorded but announced only on producerResumed.
        if (!producer.getBoolean("paused")) {
            reportAvailable(producer, true);
        }
    }

    /**
     * userAvailable {peerId, kind, producerId, available, share, appData{share}}; share video goes
     * to onUserShareAvailable instead, which the userAvailable handling does not cover.
     */
    private void reportAvailable(JSONObject producer, boolean available) throws JSONException {
        // Throws JSONException for a record without share, peerId, kind or producerId; the callers
        // let it propagate.
        boolean share = producer.getBoolean("share");
        JSONObject event = new JSONObject();
        event.put("peerId", producer.getString("peerId"));
        event.put("kind", producer.getString("kind"));
        event.put("producerId", producer.getString("producerId"));
        event.put("available", available);
        event.put("share", share);
        event.put("appData", new JSONObject().put("share", share));
        onConnectionState("userAvailable", event, null);
        // Only share video also reaches onWholeMemberShareAvailable; share audio gets
        // userAvailable alone.
        if (share && "video".equals(producer.getString("kind"))) {
            YRTCCloudImpl cloud = YRTCCloudImpl.getInstance();
            if (cloud != null) cloud.onWholeMemberShareAvailable(producer.getString("peerId"), producer.getString("producerId"), available, 0);
        }
    }

    /** Overridden by RoomClientManager, which turns these events into renderer and listener work. */
    protected void onConnectionState(String state, JSONObject stats, Consumer consumer) {
    }

    // ---------------------------------------------------------------- local media

    public VideoTrack getLocalVideoTrack() {
        return mLocalVideoTrack;
    }

    public void setInitEnableCamera(boolean enable) {
        // Set before joining, this makes joinImpl produce the camera without a callback unless
        // enableCam stored one.
        mInitEnableCamera = enable;
    }

    public void setInitEnableMic(boolean enable) {
        mInitEnableMic = enable;
    }

    /** Starts the camera track (bound to the local views at once) and produces it once joined. */
    @Async
    public void enableCam(YRTCResultCallback callback) {
        // Callers on the work thread, like joinImpl, call enableCamImpl directly instead.
        onWork(() -> enableCamImpl(callback));
    }

    private void enableCamImpl(YRTCResultCallback callback) {
        if (mClosed) {
            // A closed client answers -1 without touching the camera.
            result(callback, -1, "room closed");
            return;
        }
        // The track is created once and reused, so capture and the local view work before joining;
        // it lives until disableCam or close.
        if (mLocalVideoTrack == null) {
            YRTCCloudDef.YRTCVideoEncParam enc = mYRTCVideoEncParam;
            // Each size and rate falls back on its own: width 1280, height 0 and fps 0 give
            // 1280x480 at 15 fps.
            mLocalVideoTrack = mPeerConnectionUtils.createVideoTrack(mAppContext, "ARDAMSv0",
                    enc != null && enc.width > 0 ? enc.width : 640, enc != null && enc.height > 0 ? enc.height : 480,
                    enc != null && enc.videoFps > 0 ? enc.videoFps : 15);
            if (mLocalVideoTrack == null) {
                localError(ERR_LOCAL_VIDEO, "no camera");
                result(callback, -1, "no camera");
                return;
            }
            // "localtracked" is sent only when a new track was created.
            onConnectionState("localtracked", null, null);
        }
        // Recorded so that a later join, or a recovery, produces the camera.
        mInitEnableCamera = true;
        // Before joining, a client that produces keeps the callback pending for joinImpl; one that
        // does not answers 0 at once.
        if (!mInRoom || mSendTransport == null) {
            if (!mOptions.isProduce()) {
                result(callback, 0, "camera on, not producing");
            } else {
                mPendingCamCallback = callback;
            }
            return;
        }
        // A live producer is kept and the call answers success.
        if (mCamProducer != null && !mCamProducer.isClosed()) {
            result(callback, 0, "camera already on");
            return;
        }
        try {
            JSONObject appData = new JSONObject().put("share", false);
            String codecOptions = null;
            // A start bitrate is passed only when the settings give a positive bitrate.
            if (mYRTCVideoEncParam != null && mYRTCVideoEncParam.videoBitrate > 0) {
                codecOptions = new JSONObject().put("x-google-start-bitrate", mYRTCVideoEncParam.videoBitrate).toString();
            }
            // Produced with the router codec picked at join and appData share false; the close
            // listener only logs.
            mCamProducer = mSendTransport.produce(p -> Logger.w(TAG, "camera producer transport closed"),
                    mLocalVideoTrack, codecOptions, mVideoCodec, appData.toString());
            result(callback, 0, "success");
        } catch (MediasoupException | JSONException e) {
            Logger.e(TAG, "enableCam failed: " + e.getMessage());
            localError(ERR_LOCAL_VIDEO, "enable camera failed: " + e.getMessage());
            result(callback, -1, e.getMessage());
        }
    }

    /** Stops producing and capturing the camera. */
    @Async
    public void disableCam(YRTCResultCallback callback) {
        onWork(() -> {
            // A camera request still waiting for the join is answered -1 first.
            result(mPendingCamCallback, -1, "camera turned off before joining");
            mPendingCamCallback = null;
            mInitEnableCamera = false;
            // The producer is closed before its track is disposed.
            closeProducer(mCamProducer);
            mCamProducer = null;
            if (mLocalVideoTrack != null) {
                mLocalVideoTrack.dispose();
                mLocalVideoTrack = null;
            }
            mPeerConnectionUtils.releaseCamera();
            result(callback, 0, "success");
        });
    }

    /** Produces the microphone once joined, or resumes it when it was paused. */
    @Async
    public void enableMic(YRTCResultCallback callback) {
        onWork(() -> enableMicImpl(callback));
    }

    /**
     * Unlike the camera, no microphone track is created before joining; it is made at the first
     * produce.
     */
    private void enableMicImpl(YRTCResultCallback callback) {
        if (mClosed) {
            result(callback, -1, "room closed");
            return;
        }
        // Recorded so a later join, or a recovery, produces the microphone.
        mInitEnableMic = true;
        if (!mInRoom || mSendTransport == null) {
            if (!mOptions.isProduce()) {
                result(callback, 0, "not producing");
            } else {
                mPendingMicCallback = callback;
            }
            return;
        }
        try {
            // A live producer is reused: the server resumes it first, and the local producer
            // follows only if the server agreed.
            if (mMicProducer != null && !mMicProducer.isClosed()) {
                if (mMicProducer.isPaused()) {
                    mPeer.syncRequest("resumeProducer", new JSONObject().put("producerId", mMicProducer.getId()));
                    mMicProducer.resume();
                }
                result(callback, 0, "success");
                return;
            }
            if (mLocalAudioTrack == null) {
                // Created once and reused by later produces until closeMicRecord or close disposes
                // it.
                mLocalAudioTrack = mPeerConnectionUtils.createAudioTrack(mAppContext, "ARDAMSa0");
            }
            // quality 3 (music) sends stereo; speech and default stay mono
            String codecOptions = new JSONObject().put("stereo", mAudioQuality == 3 ? 1 : 0)
                    .put("usedtx", mAudioQuality == 1 ? 1 : 0).toString();
            // Quality 3 gives stereo 1 and usedtx 0, quality 1 gives stereo 0 and usedtx 1; the
            // codec is left to the device.
            mMicProducer = mSendTransport.produce(p -> Logger.w(TAG, "mic producer transport closed"),
                    mLocalAudioTrack, codecOptions, null, new JSONObject().put("share", false).toString());
            result(callback, 0, "success");
        } catch (MediasoupException | JSONException | Peer.RequestException e) {
            Logger.e(TAG, "enableMic failed: " + e.getMessage());
            localError(ERR_LOCAL_AUDIO, "enable mic failed: " + e.getMessage());
            result(callback, -1, e.getMessage());
        }
    }

    /** Pauses the microphone producer; the others see its audio become unavailable. */
    @Async
    public void disableMic(YRTCResultCallback callback) {
        onWork(() -> {
            // A microphone request still waiting for the join is answered -1 first.
            result(mPendingMicCallback, -1, "microphone turned off before joining");
            mPendingMicCallback = null;
            mInitEnableMic = false;
            // Only a live, unpaused producer is paused, on the server first and locally only after
            // it agreed.
            if (mMicProducer != null && !mMicProducer.isClosed() && !mMicProducer.isPaused()) {
                try {
                    mPeer.syncRequest("pauseProducer", new JSONObject().put("producerId", mMicProducer.getId()));
                    mMicProducer.pause();
                } catch (Peer.RequestException | JSONException e) {
                    Logger.e(TAG, "disableMic failed: " + e.getMessage());
                    // On failure the wish is already cleared, though the producer stays unpaused.
                    result(callback, -1, e.getMessage());
                    return;
                }
            }
            result(callback, 0, "success");
        });
    }

    /** Stops the microphone capture altogether (its producer is closed). */
    public void closeMicRecord() {
        // Unlike disableMic this closes the producer and frees the capture; mInitEnableMic is left
        // as it was, so a later join produces the microphone again.
        onWork(() -> {
            closeProducer(mMicProducer);
            mMicProducer = null;
            if (mLocalAudioTrack != null) {
                mLocalAudioTrack.dispose();
                mLocalAudioTrack = null;
            }
            mPeerConnectionUtils.releaseMicrophone();
        });
    }

    private void closeProducer(Producer producer) {
        // Null or already closed producers need nothing.
        if (producer == null || producer.isClosed()) {
            return;
        }
        producer.close();
        // The server is told only on a live, joined connection; a failure is logged and the local
        // close stands.
        if (mPeer != null && mPeer.isConnected() && mInRoom) {
            try {
                mPeer.syncRequest("closeProducer", new JSONObject().put("producerId", producer.getId()));
            } catch (Peer.RequestException | JSONException e) {
                Logger.w(TAG, "closeProducer: " + e.getMessage());
            }
        }
    }

    /** Switches between the front and back camera; returns the camera now in use. */
    public String changeCam() {
        // The flag flips before the switch finishes, so the value returned is a prediction that
        // onCameraSwitchDone may correct.
        mFrontCamera = !mFrontCamera;
        PeerConnectionUtils.setPreferCameraFace(mFrontCamera ? "front" : "back");
        if (mFrontCamera) {
            // Switching to the front camera turns the torch flag off.
            mTorch = false;
        }
        mPeerConnectionUtils.switchCam(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                mFrontCamera = isFrontCamera;
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {
                Logger.w(TAG, "switch camera: " + errorDescription);
            }
        });
        return mFrontCamera ? "front" : "back";
    }

    public void setZoom(int distance) {
        mZoom = distance;
    }

    /** Only the back camera has a torch. */
    public boolean enableTorch(boolean enabled) {
        // Only turning the torch on is refused, on the front camera or without a camera track;
        // turning it off is always accepted.
        if (enabled && (mFrontCamera || mLocalVideoTrack == null)) {
            return false;
        }
        mTorch = enabled;
        return true;
    }

    public void setFocusPosition(int x, int y) {
        Logger.d(TAG, "focus at " + x + "," + y + " zoom " + mZoom + " torch " + mTorch);
    }

    public void setLocalViewRotation(int rotation) {
        mLocalViewRotation = rotation;
    }

    public void setVideoEncoderRotation(int mode) {
        mEncoderRotation = mode;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        mEncoderMirror = mirror;
    }

    public void setAudioQuality(int quality) {
        mAudioQuality = quality;
    }

    public void enableMultiVideoStreams(boolean enable) {
        mMultiVideoStreams = enable;
    }

    public void setAudioCaptureVolume(int volume) {
        mAudioCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return mAudioCaptureVolume;
    }

    /** The playout volume (0-100) scales every remote audio track. */
    public void setAudioPlayoutVolume(int volume) {
        // Stored at once for consumers created later; the live consumers are updated on the work
        // thread.
        mAudioPlayoutVolume = volume;
        onWork(() -> {
            for (Consumer c : mConsumers.values()) {
                applyVolume(c);
            }
        });
    }

    public int getAudioPlayoutVolume() {
        return mAudioPlayoutVolume;
    }

    public void enableAudioVolumeEvaluation(int interval) {
        mVolumeEvaluationInterval = interval;
    }

    // ---------------------------------------------------------------- screen share

    /** Produces a screen-share video track (appData share = true). */
    public void enableScreenShare(Object resultData, int width, int height, int fps) {
        onWork(() -> {
            // Needs the screen-capture Intent, a joined send transport and no share in progress;
            // otherwise the call is only logged and nothing is reported.
            if (!(resultData instanceof Intent) || !mInRoom || mSendTransport == null || mShareProducer != null) {
                Logger.w(TAG, "enableScreenShare ignored");
                return;
            }
            try {
                mShareTrack = mPeerConnectionUtils.createShareTrack(mAppContext, "ARDAMSs0", (Intent) resultData,
                        width, height, fps, new MediaProjection.Callback() {
                            @Override
                            public void onStop() {
                                // Stopping the projection from outside ends the share through the
                                // normal path.
                                disableScreenShare();
                            }
                        });
                // The share uses the camera's video codec, no codec options and appData share
                // true, which lets receivers tell it apart.
                mShareProducer = mSendTransport.produce(p -> Logger.w(TAG, "share producer transport closed"),
                        mShareTrack, null, mVideoCodec, new JSONObject().put("share", true).toString());
                onConnectionState("screensharestarted", null, null);
            } catch (MediasoupException | JSONException e) {
                Logger.e(TAG, "enableScreenShare failed: " + e.getMessage());
                localError(ERR_LOCAL_VIDEO, "screen share failed: " + e.getMessage());
                // A failed produce releases the new track and capture, leaving no half-started
                // share.
                if (mShareTrack != null) mShareTrack.dispose();
                mShareTrack = null;
                mPeerConnectionUtils.releaseShare();
            }
        });
    }

    public void disableScreenShare() {
        onWork(() -> {
            // Without a share producer nothing happens and no event is sent.
            if (mShareProducer == null) return;
            closeProducer(mShareProducer);
            mShareProducer = null;
            if (mShareTrack != null) mShareTrack.dispose();
            mShareTrack = null;
            mPeerConnectionUtils.releaseShare();
            onConnectionState("screensharestoped", null, null);
        });
    }

    public void pauseScreenShare() {
        onWork(() -> setShareProducerPaused(true));
    }

    public void resumeScreenShare() {
        onWork(() -> setShareProducerPaused(false));
    }

    private void setShareProducerPaused(boolean pause) {
        // Nothing is sent when there is no share or it is already in the asked state.
        if (mShareProducer == null || mShareProducer.isPaused() == pause) return;
        try {
            // The server changes first; the local producer and the event follow only when it
            // agreed.
            mPeer.syncRequest(pause ? "pauseProducer" : "resumeProducer", new JSONObject().put("producerId", mShareProducer.getId()));
            if (pause) mShareProducer.pause();
            else mShareProducer.resume();
            onConnectionState(pause ? "screensharepaused" : "screenshareresumed", null, null);
        } catch (Peer.RequestException | JSONException e) {
            Logger.e(TAG, "share pause/resume failed: " + e.getMessage());
        }
    }

    /** Captures the screen at the new size; x and y (the area's corner) are not used. */
    public void resizeScreenShare(int width, int height, int x, int y) {
        YRTCCloudDef.YRTCVideoEncParam enc = mYRTCShareEncParam;
        // The capture frame rate comes from the share settings, 15 when not set.
        mPeerConnectionUtils.resizeShare(width, height, enc != null && enc.videoFps > 0 ? enc.videoFps : 15);
    }

    // ---------------------------------------------------------------- remote media

    /** Consumes (or resumes) the peer's camera or share video and hands it over as newPeerConsumer. */
    @Async
    public void startRemoteVideo(String peerId, String producerId, boolean isShare, YRTCResultCallback callback) {
        onWork(() -> {
            try {
                // consume may return an existing consumer, resumed if paused; its producer id is
                // the one resolved when producerId was empty.
                Consumer consumer = consume(peerId, producerId, "video", isShare);
                JSONObject event = new JSONObject();
                event.put("peerId", peerId);
                event.put("kind", "video");
                event.put("producerId", consumer.getProducerId());
                event.put("share", isShare);
                // The consumer rides along as the third argument, so the onConnectionState
                // override can bind it to a renderer.
                onConnectionState("newPeerConsumer", event, consumer);
                result(callback, 0, "success");
            } catch (Exception e) {
                Logger.e(TAG, "startRemoteVideo " + peerId + " failed: " + e.getMessage());
                remoteError(ERR_REMOTE_VIDEO, peerId, producerId, isShare, e.getMessage());
                result(callback, -1, e.getMessage());
            }
        });
    }

    /** Pauses the peer's camera or share video consumer. */
    @Async
    public void pauseRemoteVideo(String peerId, boolean isShare, YRTCResultCallback callback) {
        onWork(() -> {
            boolean found = false;
            // Every matching consumer is paused; only consumers whose producer is still recorded
            // count.
            for (Consumer consumer : consumersOf(peerId, "video", isShare)) {
                found = true;
                setConsumerPaused(consumer, true);
            }
            // -1 means nothing of that peer was being consumed.
            result(callback, found ? 0 : -1, found ? "success" : "not consuming");
        });
    }

    @Async
    public void startRemoteAudio(String peerId, String producerId, boolean share, YRTCResultCallback callback) {
        onWork(() -> {
            try {
                // The volume is applied straight away, to new and resumed consumers alike.
                applyVolume(consume(peerId, producerId, "audio", share));
                result(callback, 0, "success");
            } catch (Exception e) {
                Logger.e(TAG, "startRemoteAudio " + peerId + " failed: " + e.getMessage());
                remoteError(ERR_REMOTE_AUDIO, peerId, producerId, share, e.getMessage());
                result(callback, -1, e.getMessage());
            }
        });
    }

    @Async
    public void stopRemoteAudio(String peerId, String producerId, boolean share, YRTCResultCallback callback) {
        onWork(() -> {
            List<Consumer> consumers = new ArrayList<>();
            // A known producer id selects that one consumer; otherwise all audio consumers of the
            // peer with that share flag.
            Consumer byId = producerId != null ? mConsumers.get(producerId) : null;
            if (byId != null) consumers.add(byId);
            else consumers.addAll(consumersOf(peerId, "audio", share));
            for (Consumer consumer : consumers) {
                closeConsumer(consumer);
            }
            // Answers 0 even when nothing was found.
            result(callback, 0, "success");
        });
    }

    public void stopAllRemoteAudio() {
        onWork(this::stopAllRemoteAudioImpl);
    }

    public void stopAllRemoteAudioImpl() {
        // A copy is iterated because closeConsumer removes entries.
        for (Consumer consumer : new ArrayList<>(mConsumers.values())) {
            if ("audio".equals(consumer.getKind())) {
                closeConsumer(consumer);
            }
        }
    }

    public void stopAllRemoteView() {
        onWork(() -> {
            for (Consumer consumer : new ArrayList<>(mConsumers.values())) {
                if ("video".equals(consumer.getKind())) {
                    closeConsumer(consumer);
                }
            }
        });
    }

    public void pauseRemoteAudio(String peerId) {
        onWork(() -> {
            // A null share flag matches both microphone and share audio.
            for (Consumer c : consumersOf(peerId, "audio", null)) setConsumerPaused(c, true);
        });
    }

    public void resumeRemoteAudio(String peerId) {
        onWork(() -> {
            for (Consumer c : consumersOf(peerId, "audio", null)) setConsumerPaused(c, false);
        });
    }

    public void muteAllRemoteAudio(boolean mute) {
        onWork(() -> {
            for (Consumer c : consumersOf(null, "audio", null)) setConsumerPaused(c, mute);
        });
    }

    public void muteRemoteVideo(String peerId, boolean mute) {
        onWork(() -> {
            // Only camera video, never share video, is muted here.
            for (Consumer c : consumersOf(peerId, "video", false)) setConsumerPaused(c, mute);
        });
    }

    public void muteAllRemoteViews(boolean mute) {
        onWork(() -> {
            for (Consumer c : consumersOf(null, "video", false)) setConsumerPaused(c, mute);
        });
    }

    public void muteRemoteShareView(boolean mute) {
        onWork(() -> {
            // Mutes share video of every peer.
            for (Consumer c : consumersOf(null, "video", true)) setConsumerPaused(c, mute);
        });
    }

    /** Remote volume 0-100 of a peer's audio. */
    public void setRemoteAudioVolume(String peerId, int volume) {
        // Stored before the update so later consumers of the peer get the same volume.
        mRemoteVolumes.put(peerId, volume);
        onWork(() -> {
            for (Consumer c : consumersOf(peerId, "audio", null)) applyVolume(c);
        });
    }

    public void setRemoteVideoQuality(String peerId, int quality) {
        mRemoteVideoQuality.put(peerId, quality);
    }

    /** Closes every consumer locally (the connection is going away). */
    public void releaseAllConsumer() {
        // Closes locally without closeConsumer requests; close calls this when the connection is
        // going away.
        onWork(() -> {
            for (Consumer consumer : mConsumers.values()) {
                consumer.close();
            }
            mConsumers.clear();
            mPairConsumers.clear();
        });
    }

    /**
     * The live consumer of the producer (resumed if paused), or a new one: the producer is the
     * given one or, when empty, the peer's first producer of that kind and share flag.
     */
    private Consumer consume(String peerId, String producerId, String kind, boolean share)
            throws Peer.RequestException, MediasoupException, JSONException {
        // Consuming needs a joined receive transport.
        if (!mInRoom || mRecvTransport == null) {
            throw new MediasoupException("not in the room or not consuming");
        }
        if (TextUtils.isEmpty(producerId)) {
            // The first match in map order is taken; that order is not fixed, so when a peer has
            // two such producers either may be chosen.
            for (JSONObject p : mRemoteProducers.values()) {
                if (p.getString("peerId").equals(peerId) && p.getString("kind").equals(kind) && p.getBoolean("share") == share) {
                    producerId = p.getString("producerId");
                    break;
                }
            }
            if (TextUtils.isEmpty(producerId)) {
                throw new MediasoupException("peer " + peerId + " has no " + kind);
            }
        }
        Consumer consumer = mConsumers.get(producerId);
        // A live consumer is reused rather than asking the server for a second one.
        if (consumer != null && !consumer.isClosed()) {
            if (consumer.isPaused()) {
                setConsumerPaused(consumer, false);
            }
            return consumer;
        }
        JSONObject request = new JSONObject();
        request.put("transportId", mRecvTransport.getId());
        request.put("producerId", producerId);
        // The server creates the consumer on the receive transport and answers its id, kind and
        // RTP parameters.
        JSONObject answer = mPeer.syncRequest("consume", request);
        // When the transport closes, the consumer removes itself from the map.
        consumer = mRecvTransport.consume(c -> mConsumers.remove(c.getProducerId()), answer.getString("id"),
                answer.getString("producerId"), answer.getString("kind"), answer.getJSONObject("rtpParameters").toString());
        // Keyed by the resolved producer id, the key the notifications and consumersOf look up.
        mConsumers.put(producerId, consumer);
        return consumer;
    }

    /** Live consumers of peerId (any peer when null) of kind, with that share flag unless null. */
    private List<Consumer> consumersOf(String peerId, String kind, Boolean share) {
        List<Consumer> result = new ArrayList<>();
        for (Map.Entry<String, Consumer> entry : mConsumers.entrySet()) {
            // Consumers are matched through their producer record; those whose record was removed
            // are skipped.
            JSONObject producer = mRemoteProducers.get(entry.getKey());
            Consumer consumer = entry.getValue();
            if (producer == null || consumer.isClosed() || !kind.equals(consumer.getKind())) continue;
            if (peerId != null && !peerId.equals(producer.optString("peerId"))) continue;
            if (share != null && share != producer.optBoolean("share")) continue;
            result.add(consumer);
        }
        return result;
    }

    private void setConsumerPaused(Consumer consumer, boolean pause) {
        // Nothing is sent when already in that state; the server changes first, and a failure
        // leaves the local state as it was.
        if (consumer.isPaused() == pause) return;
        try {
            mPeer.syncRequest(pause ? "pauseConsumer" : "resumeConsumer", new JSONObject().put("consumerId", consumer.getId()));
            if (pause) consumer.pause();
            else consumer.resume();
        } catch (Peer.RequestException | JSONException e) {
            Logger.w(TAG, "consumer pause/resume: " + e.getMessage());
        }
    }

    private void closeConsumer(Consumer consumer) {
        // Removed from the map before closing, then the server is told only on a live, joined
        // connection.
        mConsumers.remove(consumer.getProducerId());
        consumer.close();
        if (mPeer != null && mPeer.isConnected() && mInRoom) {
            try {
                mPeer.syncRequest("closeConsumer", new JSONObject().put("consumerId", consumer.getId()));
            } catch (Peer.RequestException | JSONException e) {
                Logger.w(TAG, "closeConsumer: " + e.getMessage());
            }
        }
    }

    private void applyVolume(Consumer consumer) {
        // Only audio tracks take a volume.
        if (!(consumer.getTrack() instanceof AudioTrack)) return;
        JSONObject producer = mRemoteProducers.get(consumer.getProducerId());
        Integer peerVolume = producer != null ? mRemoteVolumes.get(producer.optString("peerId")) : null;
        // Both percentages multiply: a peer volume of 50 with playout 80 gives 0.5 x 0.8 = 0.4; a
        // peer without a setting counts as 100.
        double volume = (peerVolume != null ? peerVolume : 100) / 100.0 * mAudioPlayoutVolume / 100.0;
        // the track's scale is 0-10 with 1 as unchanged
        ((AudioTrack) consumer.getTrack()).setVolume(volume);
    }

    // ---------------------------------------------------------------- room requests

    /** Asks for one page of the member list; the answer arrives as a pageUserInfo event. */
    public void getPageUserInfo(int pageIndex) {
        // Before joining or after release mPeer is null; the failure is caught and only logged.
        onWork(() -> {
            try {
                JSONObject page = mPeer.syncRequest("getPageUserInfo", new JSONObject().put("pageIndex", pageIndex));
                onConnectionState("pageUserInfo", page, null);
            } catch (Exception e) {
                Logger.e(TAG, "getPageUserInfo failed: " + e.getMessage());
            }
        });
    }

    public void beginMcu() {
        // beginMcu and endMcu go through request, so they are dropped when not joined and give no
        // result.
        request("beginMcu", new JSONObject());
    }

    public void endMcu() {
        request("endMcu", new JSONObject());
    }

    public void setMcuLayout(boolean position, String userId, String layoutType) {
        try {
            // The three values are sent as given, null userId or layoutType included.
            request("setMcuLayout", new JSONObject().put("position", position).put("userId", userId).put("layoutType", layoutType));
        } catch (JSONException e) {
            Logger.e(TAG, "setMcuLayout: " + e.getMessage());
        }
    }

    /** Renames this peer; the others get peerDisplayNameChanged, and onDisplayNameChanged reports it here. */
    public void changeDisplayName(String displayName) {
        // The local name and the onDisplayNameChanged report follow only after the server
        // accepted; a failure is just logged.
        onWork(() -> {
            try {
                mPeer.syncRequest("changeDisplayName", new JSONObject().put("displayName", displayName));
                mDisplayName = displayName;
                YRTCCloudImpl cloud = YRTCCloudImpl.getInstance();
                if (cloud != null) cloud.onDisplayNameChanged(mPeerId, displayName);
            } catch (Exception e) {
                Logger.e(TAG, "changeDisplayName failed: " + e.getMessage());
            }
        });
    }

    /** Answers a super-control command to the peer fromId that sent it. */
    public void superControlFeedBack(String type, boolean status, String argtype, String fromId, JSONObject o, JSONArray superCmdArray) {
        // A null metadata object or target array is sent as an empty one.
        try {
            JSONObject data = new JSONObject();
            data.put("command", type);
            data.put("feedback", status);
            data.put("reasons", argtype);
            data.put("peerId", fromId);
            data.put("metadata", o != null ? o : new JSONObject());
            data.put("targets", superCmdArray != null ? superCmdArray : new JSONArray());
            request("superControlFeedBack", data);
        } catch (JSONException e) {
            Logger.e(TAG, "superControlFeedBack: " + e.getMessage());
        }
    }

    /**
     * Fire-and-forget: ignored when not joined, failures are logged, and the caller gets no
     * result.
     */
    private void request(String method, JSONObject data) {
        onWork(() -> {
            if (mPeer == null || !mInRoom) {
                Logger.w(TAG, method + " ignored: not in the room");
                return;
            }
            try {
                mPeer.syncRequest(method, data);
            } catch (Peer.RequestException e) {
                Logger.e(TAG, method + " failed: " + e.getMessage());
            }
        });
    }

    // ---------------------------------------------------------------- audio devices

    public void openSpeaker() {
        setSpeaker(true);
    }

    public void closeSpeaker() {
        setSpeaker(false);
    }

    /** Routes playout to the speaker phone, or back to the headset / earpiece. */
    private void setSpeaker(boolean on) {
        // Turning the speaker off prefers a wired headset and falls back to the earpiece.
        mAudioManager.selectAudioDevice(on ? AppRTCAudioManager.AudioDevice.SPEAKER_PHONE
                : hasWiredHeadset() ? AppRTCAudioManager.AudioDevice.WIRED_HEADSET : AppRTCAudioManager.AudioDevice.EARPIECE);
    }

    public boolean hasWiredHeadset() {
        return mAudioManager.hasWiredHeadset();
    }

    /** Records from the given input device (API 31+ selects it as the communication device). */
    public void setInputDevices(AudioDeviceInfo device) {
        // Below API 31, or with a null device, nothing changes.
        if (device != null && Build.VERSION.SDK_INT >= 31) {
            AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
            am.setCommunicationDevice(device);
        }
    }

    /**
     * Starts recording the room's audio to filePath: 0 on success, -1 for an empty path, -2 when
     * the file cannot be created. Nothing is mixed into it, since no audio flows.
     */
    public int startAudioRecording(String filePath) {
        // Only checks that the file can exist: missing parent folders and the file are created,
        // and an existing file is left as it is.
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        File file = new File(filePath);
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return -2;
            }
            if (!file.exists() && !file.createNewFile()) {
                return -2;
            }
        } catch (IOException e) {
            return -2;
        }
        mRecordingFile = file;
        return 0;
    }

    public void stopAudioRecording() {
        mRecordingFile = null;
    }

    // ---------------------------------------------------------------- statistics

    public String getLocalUserAudioStats() {
        // The field is read once, so the check and the getStats call see the same producer; empty
        // string when there is no live producer.
        Producer p = mMicProducer;
        return p != null && !p.isClosed() ? p.getStats() : "";
    }

    public String getLocalUserVideoStats() {
        Producer p = mCamProducer;
        return p != null && !p.isClosed() ? p.getStats() : "";
    }

    public String getLocalUserShareStats() {
        Producer p = mShareProducer;
        return p != null && !p.isClosed() ? p.getStats() : "";
    }

    public String getRemoteUserAudioStats(YRTCStatisticsInfo info) {
        return remoteStats(info, "audio");
    }

    public String getRemoteUserVideoStats(YRTCStatisticsInfo info) {
        return remoteStats(info, "video");
    }

    private String remoteStats(YRTCStatisticsInfo info, String kind) {
        // Found by producer id; a missing id, a closed consumer or another kind gives an empty
        // string.
        Consumer c = info.producerId != null ? mConsumers.get(info.producerId) : null;
        return c != null && !c.isClosed() && kind.equals(c.getKind()) ? c.getStats() : "";
    }

    /** One entry per remote producer: peerId, producerId, kind, share. */
    public List<YRTCStatisticsInfo> getPeerIdList() {
        List<YRTCStatisticsInfo> list = new ArrayList<>();
        // One entry per producer, so a peer with microphone and camera appears twice and a peer
        // with none is missing.
        for (JSONObject p : mRemoteProducers.values()) {
            YRTCStatisticsInfo info = new YRTCStatisticsInfo();
            info.peerId = p.optString("peerId");
            info.producerId = p.optString("producerId");
            info.kind = p.optString("kind");
            info.share = p.optBoolean("share");
            list.add(info);
        }
        return list;
    }

    public int getRemoteUserCount() {
        // Remote peers only; joinImpl never adds this peer.
        return mRemotePeers.size();
    }

    /** Percent of packets lost on the send transport; nothing is sent, so nothing is lost. */
    public double getSendTransportLostRate() {
        return 0;
    }

    public double getRecvTransportLostRate() {
        return 0;
    }

    /** Logs a client-side data point (code, message, result). */
    public void sendDataCollectionLoc(int code, String msg, int result) {
        // Only logs the values.
        Logger.d(TAG, "data collection code=" + code + " result=" + result + " msg=" + msg);
    }

    // ---------------------------------------------------------------- renderer hooks

    /** RoomClientManager holds the renderers and overrides these. */
    public void releaseAllRenderer() {
    }

    /**
     * Both hooks are no-ops here.
     */
    public void unbindAllLocalVideoViewAndTrack() {
    }

    public void unbindRemoteVideoViewAndTrack(String peerId, String producerId, boolean isShare) {
    }

    // ---------------------------------------------------------------- helpers

    /** Results reach the caller's callback on the main thread. */
    private void result(YRTCResultCallback callback, long code, String msg) {
        // A null callback is skipped; posting means the result runs after the current work task.
        if (callback != null) {
            mMainHandler.post(() -> callback.onResult(code, msg));
        }
    }

    /**
     * The bundle names this peer as userId; with no YRTCCloudImpl instance the error is dropped.
     */
    private void localError(int code, String msg) {
        YRTCCloudImpl cloud = YRTCCloudImpl.getInstance();
        if (cloud != null) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", mPeerId);
            cloud.onError(code, msg, bundle);
        }
    }

    /**
     * Adds producer id, share flag and result -1 to the peer's id, so the app can tell which
     * remote stream failed.
     */
    private void remoteError(int code, String peerId, String producerId, boolean share, String msg) {
        YRTCCloudImpl cloud = YRTCCloudImpl.getInstance();
        if (cloud != null) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", peerId);
            bundle.putString("producerId", producerId);
            bundle.putBoolean("share", share);
            bundle.putInt("result", -1);
            cloud.onError(code, msg, bundle);
        }
    }
}
