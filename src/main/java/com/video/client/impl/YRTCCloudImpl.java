/*
 * Implements the room API on top of a RoomClientManager. The constructors set up the main,
 * listener and SDK handlers, then load the native library and initialize the media client.
 * joinRoom and enterRoom build a fresh manager for each room and start a timer that runs
 * sendStatsInfo about every two seconds. Most API calls null-check the manager and post to the
 * main thread, while events come back through onConnectionState and the on* methods, which hop to
 * the listener handler. The stats pass turns cumulative counters into per-tick differences, fires
 * volume, quality and statistics callbacks, and raises error codes when send or receive counters
 * stop moving; the start and stop methods and onError reset that stall state.
 */
package com.video.client.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.getkeepsafe.relinker.ReLinker;
import com.video.client.RoomClientManager;
import com.video.client.YBBeautyManager;
import com.video.client.YRTCCloud;
import com.video.client.YRTCCloudDef;
import com.video.client.YRTCCloudListener;
import com.video.client.YRTCMainHandler;
import com.video.client.YRTCResultCallback;
import com.video.client.YRTCStatistics;
import com.video.client.YRTCStatisticsInfo;
import com.video.client.YXAudioEffectManager;
import com.video.client.YXCCommonUtil;
import com.video.client.YXCGLSurfaceView;
import com.video.client.YXCLog;
import com.video.client.YXCloudVideoView;
import com.video.client.mediasoup.AppRTCAudioManager;
import com.video.client.mediasoup.AudioDeviceChangedListener;
import com.video.client.mediasoup.PeerConnectionUtils;
import com.video.client.mediasoup.RoomOptions;
import com.video.client.mediasoup.UrlFactory100;
import com.video.client.mediasoup.lv.RoomStore;
import com.video.client.mediasoup.model.Peer;
import com.video.client.video.vm.MeProps;
import com.video.client.video.vm.PeerProps;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.mediasoup.droid.Consumer;
import org.mediasoup.droid.Logger;
import org.mediasoup.droid.MediasoupClient;
import org.protoojs.droid.Utils;

/**
 * Usually reached through the static sInstance that sharedInstance creates. Many forwarding
 * methods null-check roomClientManager, but several call it directly and throw
 * NullPointerException unless joinRoom or enterRoom has already built a manager.
 */
public class YRTCCloudImpl extends YRTCCloud implements SurfaceHolder.Callback {
    private static final String TAG = "RoomClientYRTCCloudImpl";
    /**
     * Assigned on the SDK thread by setListener and read at delivery time by each posted callback.
     * While it is null, events are silently dropped and sendStatsInfo does nothing.
     */
    protected YRTCCloudListener mYRTCListener;
    public RoomClientManager roomClientManager;
    /**
     * Starts on the context's main looper and can be replaced by setListenerHandler. destroy
     * clears it to null, after which runOnListenerThread falls back to mMainHandler.
     */
    private Handler mListenerHandler;
    /**
     * Serializes listener assignment, exit handling and error forwarding. After destroy sets it to
     * null, runOnSDKThread drops every runnable it is given, so those events never reach the
     * listener.
     */
    protected Handler mSDKHandler;
    /**
     * Used by runOnMainThread for view, audio and screen work, and as the fallback for listener
     * delivery when mListenerHandler is null.
     */
    private YRTCMainHandler mMainHandler;
    /**
     * Weak references, so child clouds can be garbage collected; setListenerHandler pushes its
     * handler to each live entry and removes the cleared ones while iterating.
     */
    protected ArrayList<WeakReference<YRTCCloudImpl>> mSubClouds;
    /**
     * 36 symbols, the ten digits and the 26 lowercase letters, from which getRandomString picks
     * uniformly.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";

    /**
     * Set by sharedInstance under the class lock and cleared by destroy. The stats code calls
     * getInstance().onError on it, so it must be non-null while the stats timer runs.
     */
    private static YRTCCloudImpl sInstance;

    /**
     * When true, the next onExitRoom does not notify the listener and instead clears this flag, so
     * a single exit event is swallowed.
     */
    protected boolean mIsExitOldRoom = false;
    /**
     * Set true by enterRoom after a successful join and set false by exitRoomInternal. Both
     * sendStatsInfo and the stats timer check it, so clearing it ends statistics reporting.
     */
    protected boolean mIsEnterRoom = false;

    /**
     * Rebuilt on every joinRoom and filled from shared preferences by loadRoomConfig before the
     * manager is constructed.
     */
    private RoomOptions mOptions;
    // Encoder params set by the app; applied to each manager that joinRoom builds.
    private YRTCCloudDef.YRTCVideoEncParam mVideoEncParam;
    // Thread created by init when no handler is supplied.
    private HandlerThread mSDKThread;
    // Identifies the current stats timer loop; older loops stop when it changes.
    private volatile int mStatsTimerGen = 0;

    // MediaSoup parameters.
    private String mRoomId = "";
    /**
     * Also used as the userId in the send-stall warning bundles and as the local entry of
     * onNetworkQuality.
     */
    private String mPeerId = "";
    private String mDisplayName = "";
    /**
     * Both codec flags are overwritten from preferences on every join, so assignments made before
     * joinRoom do not survive it.
     */
    private boolean mForceH264 = true;
    private boolean mForceVP9 = false;
    /**
     * For each peer id, holds the last cumulative counters under keys such as videoframesSent,
     * videobytesSent, audiobytesReceived, videobytesReceived and videoframesReceived, so each
     * stats tick can report the difference from the previous one.
     */
    private Map<String, JSONObject> mPeerInfoMap = new HashMap<>();// peer id -> stats json
    /**
     * getPeerProps() reads index 0 and getPeerProps(int) reads the given index; both throw
     * IndexOutOfBoundsException when the list is shorter than that.
     */
    private List<PeerProps> peerProps=new ArrayList<>();


    // peer id -> statistics
    private Map<String, YRTCStatistics.YRTCRemoteStatistics> mRemoteStatics = new HashMap<>();

    // time out
    private int mConnectTimeout = 0;
    // init
    public boolean mInitEnableCamera = false;
    /**
     * The mic flag is mirrored into the manager by startLocalAudio and stopLocalAudio; the camera
     * flag is mirrored in the same way by the local preview methods.
     */
    public boolean mInitEnableMic = false;
    public boolean mInitMicMute = true;
    public boolean mInitSpeakerMode = false;
    /**
     * Flipped on each switchCamera call and reset to true by exitRoomInternal.
     */
    public boolean mInitFrontCamera = true;
    /**
     * Set by startScreenCapture and cleared by stopScreenCapture, both on the main thread and only
     * when a manager exists.
     */
    public boolean mInitShare = false;
    /**
     * These times are zeroed by exitRoomInternal, and the matching one is also zeroed when a send
     * stall is reported.
     */
    private long mLocalVideoCurrentTime = 0;
    private long mLocalAudioCurrentTime = 0;
    private long mLocalShareCurrentTime = 0;
    /**
     * Set true when a send stall is reported for that kind and cleared by exitRoomInternal.
     */
    private boolean mLocalVideoHaved = false;
    private boolean mLocalAudioHaved = false;
    private boolean mLocalShareHaved = false;


    // static instance
    private static Context mContext;
    /**
     * Read by the preview, remote view and screen capture methods only to pick which log line to
     * write.
     */
    private VideoSourceType mVideoSourceType;
    private YRTCCloudDef.YRoomParam mYRoomParam;
    /**
     * A new store is created on each joinRoom; it is passed to the manager and to every PeerProps
     * built by getNewPeerProps.
     */
    private RoomStore mRoomStore;

    private MeProps meProps;

    public MeProps getMeProps() {
        return meProps;
    }

    /**
     * Returns the first entry of peerProps; see the field for the empty case.
     */
    public PeerProps getPeerProps(){
        return peerProps.get(0);
    }
    public PeerProps getPeerProps(int position){
        return peerProps.get(position);
    }

    public RoomStore getRoomStore() {
        return mRoomStore;
    }

    /**
     * Casts the static mContext to Activity, so it throws ClassCastException when the last context
     * given to a constructor or to joinRoom was not an Activity.
     */
    public PeerProps getNewPeerProps(){
        return new PeerProps(((Activity)mContext).getApplication(),getRoomStore());
    }

    /**
     * The order matters: the sub-cloud list and the handlers exist before anything can post, the
     * app context is set before logging starts, and the native library and media client are
     * initialized last. Passing no handler makes init start a dedicated SDK thread.
     */
    protected YRTCCloudImpl(Context context) {
        super();
        mContext = context;
        initYRTCCloudImpl();
        init(context, null);
        YXCCommonUtil.setAppContext(mContext);
        YXCLog.init();
        initRoomClientManager(mContext);
    }

    /**
     * The supplied handler becomes the SDK handler, so no thread is created and destroy only
     * clears this handler's queue without quitting its looper.
     */
    protected YRTCCloudImpl(Context context, Handler handler) {
        super();
        mContext = context;
        initYRTCCloudImpl();
        init(context, handler);
        YXCCommonUtil.setAppContext(mContext);
        YXCLog.init();
        initRoomClientManager(mContext);
    }


    /**
     * An empty id makes loadRoomConfig fall back to the value saved in preferences on the next
     * join.
     */
    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    public void setPeerId(String peerId) {
        this.mPeerId = peerId;
    }

    /**
     * An empty name makes loadRoomConfig use the saved name, or generate and save an 8-character
     * random one if none is saved.
     */
    public void setDiaplayName(String name) {
        this.mDisplayName = name;
    }

    /**
     * Any existing manager is destroyed and dropped first, so each call builds a new manager and a new
     * RoomStore. The ids set here take priority over the saved preferences read in loadRoomConfig.
     */
    public void joinRoom(Context context, String roomId, String peerName, String peerId, String serverUrl) {
        setRoomId(roomId);
        setPeerId(peerId);
        setDiaplayName(peerName);
        // Static, so the server URL is shared by every manager created afterwards, not only by
        // this one.
        UrlFactory100.serverUrl = serverUrl;
        // Any earlier manager is torn down before the fields it depends on are replaced, so two
        // managers never run at the same time.
        if (roomClientManager != null) {
            roomClientManager.destroy();
            roomClientManager = null;
        }

        if (roomClientManager == null) {
            // Replaces the static context used by getNewPeerProps, loadRoomConfig and the
            // sharedInstance calls in the stats code.
            mContext = context;
            mOptions = new RoomOptions();
            // Must follow the creation of mOptions, which it fills, and precede the manager
            // constructor, which reads the ids, codec flags and options it sets.
            loadRoomConfig();
            mRoomStore = new RoomStore();


            // The anonymous listener routes device changes to onAudioDeviceChanged, which
            // redelivers them on the listener thread.
            roomClientManager = new RoomClientManager(mContext, mRoomStore, mRoomId, mPeerId, mDisplayName, mForceH264, mForceVP9, mOptions,
                    new AudioDeviceChangedListener() {
                        @Override
                        public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice newAudioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                            YRTCCloudImpl.this.onAudioDeviceChanged(newAudioDevice,availableAudioDevices);
                        }
                    });
            // Encoder settings given to setVideoEncoderParam before the join are carried onto the
            // new manager; otherwise the manager keeps whatever it set itself.
            if (mVideoEncParam != null) {
                roomClientManager.mYRTCVideoEncParam = mVideoEncParam;
            }
            // Links the manager back to this cloud, which then receives its events.
            roomClientManager.setMainCloud(this);
        } else {
            roomClientManager.setMainCloud(this);
        }
    }

    @Override
    public void connectRecover(){
        if(roomClientManager != null) {
            roomClientManager.connectRecover();
        }
    }

    /**
     * Fills missing ids from preferences and writes them back. For example, with mRoomId empty and
     * a saved roomId, the saved value is used and saved again; when both the field and the saved
     * displayName are empty, an 8-character random name is generated and stored, so later joins
     * reuse it. The codec, produce, consume, TCP and camera-facing settings always come from
     * preferences, with the defaults shown.
     */
    private void loadRoomConfig() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (mRoomId.isEmpty()) mRoomId = sharedPreferences.getString("roomId", "");
        if (mPeerId.isEmpty()) mPeerId = sharedPreferences.getString("peerId", "");
        if (mDisplayName.isEmpty()) mDisplayName = sharedPreferences.getString("displayName", "");
        mForceH264 = sharedPreferences.getBoolean("forceH264", true);
        mForceVP9 = sharedPreferences.getBoolean("forceVP9", false);


        // Saving the resolved ids lets a later join with empty ids reuse them.
        sharedPreferences.edit().putString("roomId", mRoomId).apply();
        sharedPreferences.edit().putString("peerId", mPeerId).apply();

        if (TextUtils.isEmpty(mDisplayName)) {
            mDisplayName = getRandomString(8);
            sharedPreferences.edit().putString("displayName", mDisplayName).apply();
        }

        mOptions.setProduce(sharedPreferences.getBoolean("produce", true));
        mOptions.setConsume(sharedPreferences.getBoolean("consume", true));
        mOptions.setForceTcp(sharedPreferences.getBoolean("forceTcp", false));
        PeerConnectionUtils.setPreferCameraFace(sharedPreferences.getString("camera", "front"));
    }

    /**
     * Each character is drawn independently from the 36 allowed ones with a new Random, so
     * repeated calls can collide. A length of 0 returns an empty string, and a negative length
     * makes the StringBuilder constructor throw.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Compares ids ignoring case; a null uid returns false, and a null list throws
     * NullPointerException.
     */
    private boolean isExistPeerList(String uid, List<Peer> list) {
        if (uid == null)
            return false;
        for (int x = 0; x < list.size(); x++) {
            if (uid.equalsIgnoreCase(list.get(x).getId()))
                return true;
        }
        return false;
    }

    private boolean isExistPeerListView(String uid) {
        return false;
    }

    private void cleanOfflineConferenceView(List<Peer> list) {
    }



    /**
     * Must run before setListenerHandler can iterate mSubClouds, which is why both constructors
     * call it first.
     */
    private void initYRTCCloudImpl() {
        mSubClouds = new ArrayList<>();
    }

    /**
     * A caller-supplied handler becomes the SDK handler. Otherwise a dedicated "YRTCCloudApi"
     * thread is started, and destroy quits it. The listener and main handlers both
     * start on the context's main looper.
     */
    private void init(Context context, Handler handler) {
        // The main handler and the listener handler share the main looper until setListenerHandler
        // replaces the listener one.
        mMainHandler = new YRTCMainHandler(context.getMainLooper());
        mListenerHandler = new Handler(context.getMainLooper());
        if (handler != null) {
            mSDKHandler = handler;
        } else {
            HandlerThread handlerThread = new HandlerThread("YRTCCloudApi");
            handlerThread.start();
            mSDKThread = handlerThread;
            mSDKHandler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Static and run by every constructor. It sets debug log level, asks ReLinker to load
     * libyibairtc with a listener that only logs success or failure, so a failed load does not
     * stop the rest, and then initializes MediasoupClient with the application context.
     */
    public static void initRoomClientManager(Context context) {
        Logger.setLogLevel(Logger.LogLevel.LOG_DEBUG);
        Logger.setDefaultHandler();
        ReLinker.loadLibrary(context, "libyibairtc", new ReLinker.LoadListener() {
            @Override
            public void success() {
                // native library loaded
                Logger.d("RoomClientYRTCCloudImpl", "loadLibrary libyibairtc success");
            }

            @Override
            public void failure(Throwable t) {
                // failure
                Logger.d("RoomClientYRTCCloudImpl", "loadLibrary libyibairtc failure=" + t.toString());
            }
        });
        MediasoupClient.initialize(context.getApplicationContext());
    }

    /**
     * Returns null before sharedInstance is first called and after destroy.
     */
    public static YRTCCloudImpl getInstance() {
        return sInstance;
    }

    // static instance
    public static YRTCCloud sharedInstance(Context context) {
        synchronized (YRTCCloudImpl.class) {
            if (sInstance == null) {
                sInstance = new YRTCCloudImpl(context);
            }
            return sInstance;
        }
    }

    /**
     * Only logs the instance hash and posts a delayed runnable whose body is empty; it leaves
     * sInstance set, so teardown is done by destroy. new Handler() binds to the calling thread's
     * looper and throws on a thread without one.
     */
    public static void destroySharedInstance() {
        synchronized (YRTCCloudImpl.class) {
            if (sInstance != null) {
                YXCLog.i("YRTCCloudImpl", "trtc_api destroy instance self:" + sInstance.hashCode());

                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1000);
            }
        }
    }


    /**
     * Must run at most once: it clears and nulls both handlers, so a second call throws
     * NullPointerException at the first removeCallbacksAndMessages. After it, runOnSDKThread drops
     * work and listener delivery falls back to the main handler.
     */
    public void destroy() {
        Log.e(TAG, "destroy() called");
        if (roomClientManager != null) {
            roomClientManager.destroy();
        }

        // Pending callbacks are removed before the reference is dropped, so queued listener events
        // do not fire after teardown.
        mListenerHandler.removeCallbacksAndMessages(null);
        mListenerHandler = null;

        mSDKHandler.removeCallbacksAndMessages(null);
        mSDKHandler = null;
        if (mSDKThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops; it
            // runs only when init created the thread itself.
            mSDKThread.quitSafely();
            mSDKThread = null;
        }

        roomClientManager = null;
        mYRTCListener = null;
        // Clearing the singleton makes the next sharedInstance call build a new instance.
        sInstance = null;

        System.gc();
    }

    /**
     * Delivers a new remote user on the listener thread. The weak reference lets the posted task
     * skip delivery if this object was collected before it ran; the userInfo string is the JSON
     * built by the newPeer branch of onConnectionState.
     */
    private void onWholeMemberEnter(long userid, String userId,
                                    String userInfo) {
        final WeakReference weakThis = new WeakReference<>(this);

        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;

                if (mYRTCListener != null) {
                    mYRTCListener.onRemoteUserEnterRoom(userId, userInfo);
                }
            }
        });
    }

    /**
     * Runs on the manager's work handler, posted by the enterRoom timer about every two seconds,
     * and only while a listener is set and the room was entered. It builds local entries for
     * stream type 0 (audio), 1 (camera) and 2 (share) and one remote entry per stats string for
     * each peer. Rates are differences from the previous tick stored in mPeerInfoMap, so the first
     * tick for a stream reports no rate.
     */
    public void sendStatsInfo() {
        if(mYRTCListener != null&&mIsEnterRoom) {

            // Network quality is computed and posted before the statistics, so onNetworkQuality
            // reaches the listener ahead of onStatistics.
            processNetworkQuality();
            ArrayList<YRTCCloudDef.YRTCVolumeInfo> volList = new ArrayList<YRTCCloudDef.YRTCVolumeInfo>();
            YRTCStatistics statistics = new YRTCStatistics();
            {
                statistics.localArray = new ArrayList<YRTCStatistics.YRTCLocalStatistics>();
                // An empty or null string skips the whole audio entry, so localArray holds only
                // the stream types that returned stats.
                String locAudioStas = roomClientManager.getLocalUserAudioStats();
                if (!TextUtils.isEmpty(locAudioStas)) {
                    // If parsing yields null the loop runs zero times, but a default-valued entry
                    // is still added below.
                    JSONArray audioArr = JSONObject.parseArray(locAudioStas);
                    YRTCStatistics.YRTCLocalStatistics localStatistics = new YRTCStatistics.YRTCLocalStatistics();
                    // Each field is overwritten by later array items that carry the same key, so
                    // the last report with that key wins.
                    for (int i = 0; i < (audioArr != null ? audioArr.size() : 0); i++) {
                        JSONObject audioJo = audioArr.getJSONObject(i);
                        if (audioJo.containsKey("finalLoss")) {
                            localStatistics.finalLoss = audioJo.getInteger("finalLoss");
                        }
                        if (audioJo.containsKey("clockRate")) {
                            localStatistics.audioSampleRate = audioJo.getInteger("clockRate");
                        }
                        if (audioJo.containsKey("channels")) {
                            localStatistics.channels = audioJo.getInteger("channels");
                        }
                        if (audioJo.containsKey("audioLevel")) {
                            YRTCCloudDef.YRTCVolumeInfo yrtcVolumeInfo = new YRTCCloudDef.YRTCVolumeInfo();
                            yrtcVolumeInfo.userId = roomClientManager.mPeerId;
                            // Volume is the level times 100, truncated; for example 0.25 gives 25,
                            // and 0.015 gives 1, which the check below turns into 0.
                            float audiolevel = audioJo.getFloat("audioLevel");
                            float volume = audiolevel * 100.0f;
                            // Counts consecutive ticks with a level below 0.003. From the tenth
                            // such tick on, every further low tick reports 80000511, because the
                            // count is not reset after reporting; any tick at or above the
                            // threshold resets it.
                            if (audiolevel < 0.003) {
                                lowAudioLevelCount++;
                                if(lowAudioLevelCount >= 10) {
                                    Bundle warnInfo = new Bundle();
                                    warnInfo.putString("userId",mPeerId);
                                    warnInfo.putString("dir","send");
                                    warnInfo.putString("reason","audio level kind has some problem");
                                    warnInfo.putInt("delay",10);
                                    warnInfo.putInt("streamType",0);
                                    Logger.e("AudioLevel","send error 80000511 'cause audio level is too much low in 10 second");
                                    ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onError(
                                            80000511,
                                            "not send data 10s", warnInfo);
                                }
                            }else{
                                lowAudioLevelCount = 0;
                            }

                            yrtcVolumeInfo.volume = (int) volume;
                            if (yrtcVolumeInfo.volume <= 1) {
                                yrtcVolumeInfo.volume = 0;
                            }
                            volList.add(yrtcVolumeInfo);
                        }
                        if (audioJo.containsKey("type")) {
                            // Send-stall check on the outbound audio packet count. The first
                            // sample only sets the baseline time; later, any increase refreshes
                            // the time, and no increase for 10 seconds or more reports 80000511
                            // and closes the mic recording. For example, 500 packets at 0 s and
                            // still 500 at 10.5 s reports. The time is not refreshed after a
                            // report, so the report repeats each tick until packets flow again.
                            if ("outbound-rtp".equalsIgnoreCase(audioJo.getString("type"))) {
                                if (audioJo.containsKey("packetsSent")) {
                                    long timestamp = System.currentTimeMillis();
                                    int audioPktSentPSS = audioJo.getInteger("packetsSent");
                                    if (audioPacketsSent.timestamp != 0) {
                                        int sentTmp = audioPktSentPSS  - audioPacketsSent.packets;
                                        if (sentTmp > 0) {
                                            audioPacketsSent.timestamp = timestamp;
                                        } else if ((timestamp - audioPacketsSent.timestamp) >= 10*1000) {
                                            Bundle warnInfo = new Bundle();
                                            warnInfo.putString("userId",mPeerId);
                                            warnInfo.putString("dir","send");
                                            warnInfo.putInt("delay",10);
                                            warnInfo.putInt("streamType",0);
                                            mLocalAudioHaved = true;
                                            mLocalAudioCurrentTime = 0;
                                            ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onError(
                                                    80000511,
                                                    "not send data 10s", warnInfo);
                                            if(roomClientManager!=null) {
                                                roomClientManager.closeMicRecord();
                                            }
                                        }
                                    }
                                    // The latest count is stored after the comparison so the next
                                    // tick compares against it.
                                    audioPacketsSent.packets = audioPktSentPSS;
                                    // A zero timestamp means there is no baseline yet;
                                    // startLocalAudio resets it to zero.
                                    if (audioPacketsSent.timestamp == 0) {
                                        audioPacketsSent.timestamp = timestamp;
                                    }
                                }
                            }
                        }
                        if (audioJo.containsKey("jitterBufferDelay")) {
                            localStatistics.jitterBufferDelay = audioJo.getInteger("jitterBufferDelay");
                        }
                        if (audioJo.containsKey("jitter")) {
                            localStatistics.jitter = audioJo.getInteger("jitter");
                        }
                    }
                    localStatistics.streamType = 0;
                    statistics.localArray.add(localStatistics);
                }
                String locVideoStas = roomClientManager.getLocalUserVideoStats();
                if (!TextUtils.isEmpty(locVideoStas)) {
                    JSONArray audioArr = JSONObject.parseArray(locVideoStas);
                    YRTCStatistics.YRTCLocalStatistics localStatistics = new YRTCStatistics.YRTCLocalStatistics();
                    for (int i = 0; i < (audioArr != null ? audioArr.size() : 0); i++) {
                        JSONObject audioJo = audioArr.getJSONObject(i);
                        if (audioJo.containsKey("frameWidth")) {
                            localStatistics.width = audioJo.getInteger("frameWidth");
                        }
                        if (audioJo.containsKey("frameHeight")) {
                            localStatistics.height = audioJo.getInteger("frameHeight");
                        }
                        if (audioJo.containsKey("finalLoss")) {
                            localStatistics.finalLoss = audioJo.getInteger("finalLoss");
                        }
                        // The same stall check applied to camera frames, using a strict limit of
                        // more than 10 seconds and streamType 1 in the bundle. An outbound-rtp
                        // entry without framesSent makes the unboxing throw, which the timer's
                        // work-handler task catches and logs.
                        if (audioJo.containsKey("type") && audioJo.getString("type").equalsIgnoreCase("outbound-rtp")) {
                            int videoFramesSentPSS = audioJo.getInteger("framesSent");
                            long timestamp = System.currentTimeMillis();
                            if (videoSent.timestamp != 0) {
                                int sentTmp = videoFramesSentPSS  - videoSent.frames;
                                if (sentTmp > 0) {
                                    videoSent.timestamp = timestamp;
                                } else if ((timestamp - videoSent.timestamp) > 10*1000) {
                                    Bundle warnInfo = new Bundle();
                                    warnInfo.putString("userId",mPeerId);
                                    warnInfo.putString("dir","send");
                                    warnInfo.putInt("delay",10);
                                    warnInfo.putInt("streamType",1);
                                    mLocalShareHaved = true;
                                    mLocalShareCurrentTime = 0;
                                    ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onError(
                                            80000511,
                                            "not send data 10s", warnInfo);
                                }
                            }
                            // The baseline is taken on the first sample after startLocalPreview
                            // zeroes it.
                            if (videoSent.timestamp == 0) {
                                videoSent.timestamp = timestamp;
                            }
                            videoSent.frames = videoFramesSentPSS;
                        }
                        // frameRate is the number of frames sent since the previous tick, for
                        // example 300 then 330 gives 30. A zero difference leaves frameRate at its
                        // default and keeps the stored count.
                        if (audioJo.containsKey("framesSent")) {
                            JSONObject videoJson = mPeerInfoMap.get(roomClientManager.mPeerId);
                            // The per-peer counter object is created lazily on the first tick that
                            // has a matching stat.
                            if (videoJson == null) {
                                videoJson = new JSONObject();
                                mPeerInfoMap.put(roomClientManager.mPeerId, videoJson);
                            }
                            if (videoJson != null) {
                                if (!videoJson.containsKey("videoframesSent")) {
                                    videoJson.put("videoframesSent", audioJo.getInteger("framesSent"));
                                } else {
                                    int video = audioJo.getInteger("framesSent") - videoJson.getInteger("videoframesSent");
                                    if (video != 0) {
                                        localStatistics.frameRate = video ;
                                        videoJson.put("videoframesSent", audioJo.getInteger("framesSent"));
                                    }
                                }

                            }
                        }
                        if (audioJo.containsKey("jitterBufferDelay")) {
                            localStatistics.jitterBufferDelay = audioJo.getInteger("jitterBufferDelay");
                        }
                        if (audioJo.containsKey("jitter")) {
                            localStatistics.jitter = audioJo.getInteger("jitter");
                        }


                    }
                    localStatistics.streamType = 1;
                    statistics.localArray.add(localStatistics);
                }

                String locShareStas = roomClientManager.getLocalUserShareStats();
                if (!TextUtils.isEmpty(locShareStas)) {
                    JSONArray audioArr = JSONObject.parseArray(locShareStas);
                    YRTCStatistics.YRTCLocalStatistics localStatistics = new YRTCStatistics.YRTCLocalStatistics();
                    for (int i = 0; i < (audioArr != null ? audioArr.size() : 0); i++) {
                        JSONObject audioJo = audioArr.getJSONObject(i);
                        if (audioJo.containsKey("frameWidth")) {
                            localStatistics.width = audioJo.getInteger("frameWidth");
                        }
                        if (audioJo.containsKey("frameHeight")) {
                            localStatistics.height = audioJo.getInteger("frameHeight");
                        }
                        if (audioJo.containsKey("finalLoss")) {
                            localStatistics.finalLoss = audioJo.getInteger("finalLoss");
                        }

                        // Share bitrate is the bytesSent difference of the
                        // RTCOutboundRTPVideoStream entry since the last tick, times 8 and divided
                        // by 1024; for example 256000 more bytes gives 2000.
                        if (audioJo.containsKey("bytesSent")) {
                            if (audioJo.containsKey("id") && audioJo.getString("id").contains("RTCOutboundRTPVideoStream")) {
                                JSONObject videoJson = mPeerInfoMap.get(roomClientManager.mPeerId);
                                if (videoJson == null) {
                                    videoJson = new JSONObject();
                                    mPeerInfoMap.put(roomClientManager.mPeerId, videoJson);
                                }
                                if (videoJson != null) {
                                    if (!videoJson.containsKey("videobytesSent")) {
                                        videoJson.put("videobytesSent", audioJo.getInteger("bytesSent"));
                                    } else {
                                        int videoB = audioJo.getInteger("bytesSent") - videoJson.getInteger("videobytesSent");
                                        if (videoB != 0) {
                                            localStatistics.videoBitrate = videoB * 8 / 1024;
                                            videoJson.put("videobytesSent", audioJo.getInteger("bytesSent"));
                                        }
                                    }
                                }
                            }
                        }

                        // Stall check for screen-share frames, reported with streamType 2.
                        // startScreenCapture zeroes the baseline.
                        if (audioJo.containsKey("type") && audioJo.getString("type").equalsIgnoreCase("outbound-rtp")) {
                            int screenFramesSentPSS = audioJo.getInteger("framesSent");
                            long timestamp = System.currentTimeMillis();
                            if (shareSent.timestamp != 0) {
                                int sentTmp = screenFramesSentPSS  - shareSent.frames;
                                if (sentTmp > 0) {
                                    shareSent.timestamp = timestamp;
                                } else if ((timestamp - shareSent.timestamp) > 10*1000) {
                                    Bundle warnInfo = new Bundle();
                                    warnInfo.putString("userId",mPeerId);
                                    warnInfo.putString("dir","send");
                                    warnInfo.putInt("delay",10);
                                    warnInfo.putInt("streamType",2);
                                    mLocalShareHaved = true;
                                    mLocalShareCurrentTime = 0;
                                    ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onError(
                                            80000511,
                                            "not send data 10s", warnInfo);
                                }
                            }
                            if (shareSent.timestamp == 0) {
                                shareSent.timestamp = timestamp;
                            }
                            shareSent.frames = screenFramesSentPSS;
                        }
                        if (audioJo.containsKey("jitterBufferDelay")) {
                            localStatistics.jitterBufferDelay = audioJo.getInteger("jitterBufferDelay");
                        }
                        if (audioJo.containsKey("jitter")) {
                            localStatistics.jitter = audioJo.getInteger("jitter");
                        }
                    }
                    localStatistics.streamType = 2;
                    statistics.localArray.add(localStatistics);
                }
            }
            // getPeerIdList entries carry peerId, producerId, kind and share; each entry is asked
            // for both audio and video stats, and each non-empty string adds its own remote entry.
            statistics.remoteArray = new ArrayList<YRTCStatistics.YRTCRemoteStatistics>();
            List<YRTCStatisticsInfo> peerIds = roomClientManager.getPeerIdList();
            int sumAudio = 0;
            for (int k = 0; k < peerIds.size(); k++) {
                String allRemoteAudio = roomClientManager.getRemoteUserAudioStats(
                        peerIds.get(k));

                if (!TextUtils.isEmpty(allRemoteAudio)) {
                    JSONArray audioArr = JSONObject.parseArray(allRemoteAudio);
                    YRTCStatistics.YRTCRemoteStatistics remoteStatistics = new YRTCStatistics.YRTCRemoteStatistics();
                    remoteStatistics.userId = peerIds.get(k).peerId;
                    for (int i = 0; i < (audioArr != null ? audioArr.size() : 0); i++) {

                        JSONObject audioJo = audioArr.getJSONObject(i);

                        if (audioJo.containsKey("finalLoss")) {
                            remoteStatistics.finalLoss = audioJo.getInteger("finalLoss");
                        }
                        if (audioJo.containsKey("channels")) {
                            remoteStatistics.channels = audioJo.getInteger("channels");
                        }

                        if (audioJo.containsKey("clockRate")) {
                            remoteStatistics.audioSampleRate = audioJo.getInteger("clockRate");
                        }
                        if (audioJo.containsKey("audioLevel")) {
                            YRTCCloudDef.YRTCVolumeInfo yrtcVolumeInfo = new YRTCCloudDef.YRTCVolumeInfo();
                            yrtcVolumeInfo.userId = peerIds.get(k).peerId;
                            // Same volume scaling as for local audio. sumAudio adds the remote
                            // volumes only, and the total is capped at 100 when reported.
                            yrtcVolumeInfo.volume = (int) (audioJo.getFloat("audioLevel") * 100);

                            if (yrtcVolumeInfo.volume <= 1) {
                                yrtcVolumeInfo.volume = 0;
                            }
                            sumAudio += yrtcVolumeInfo.volume;
                            volList.add(yrtcVolumeInfo);
                        }

                        if (audioJo.containsKey("bytesReceived")) {
                            // Audio bitrate comes from the bytesReceived difference of the
                            // RTCInboundRTPAudioStream entry, using the same
                            // times-8-divided-by-1024 rule as the share bitrate.
                            if (audioJo.containsKey("id") && audioJo.getString("id").contains("RTCInboundRTPAudioStream")) {
                                JSONObject videoJson = mPeerInfoMap.get(remoteStatistics.userId);
                                if (videoJson == null) {
                                    videoJson = new JSONObject();
                                    mPeerInfoMap.put(remoteStatistics.userId, videoJson);
                                }
                                if (videoJson != null) {
                                    if (!videoJson.containsKey("audiobytesReceived")) {
                                        videoJson.put("audiobytesReceived", audioJo.getInteger("bytesReceived"));
                                    } else {
                                        int videoB = audioJo.getInteger("bytesReceived") - videoJson.getInteger("audiobytesReceived");
                                        if (videoB != 0) {
                                            remoteStatistics.audioBitrate = videoB * 8 / 1024;
                                            videoJson.put("audiobytesReceived", audioJo.getInteger("bytesReceived"));
                                        }
                                        // A zero bitrate is only logged. The first nonzero bitrate
                                        // for a user calls onFirstAudioFrame once, tracked by the
                                        // firstAudio flag in mRemoteStatics; that callback runs
                                        // directly on the stats thread, not through the listener
                                        // handler.
                                        if (remoteStatistics.audioBitrate == 0) {
                                            Logger.d(TAG, "audio remote.userId=" + remoteStatistics.userId + " remote.audioBitrate == 0 not recvd audio ");
                                        } else {
                                            YRTCStatistics.YRTCRemoteStatistics item = mRemoteStatics.get(remoteStatistics.userId);
                                            if (item == null) {
                                                item = new YRTCStatistics.YRTCRemoteStatistics();
                                                item.userId = remoteStatistics.userId;
                                                mRemoteStatics.put(remoteStatistics.userId, item);
                                            }
                                            if (!item.firstAudio) {
                                                mYRTCListener.onFirstAudioFrame(item.userId);
                                                item.firstAudio = true;
                                            }
                                        }
                                    }
                                }


                            }

                        }
                        if (audioJo.containsKey("jitterBufferDelay")) {
                            remoteStatistics.jitterBufferDelay = audioJo.getInteger("jitterBufferDelay");
                        }
                        if (audioJo.containsKey("jitter")) {
                            remoteStatistics.jitter = audioJo.getInteger("jitter");
                        }

                        if (audioJo.containsKey("packetsReceived")) {
                            // Receive-stall check keyed by producerId. The first sample records a
                            // baseline. A zero difference records the time of the first zero tick
                            // in audioPacketLost, and more than 5 seconds of zero differences
                            // reports 80000508 with lostv 100 and stops the remote audio. Any
                            // increase clears that time and reports 80000512 with lostv 0, which
                            // happens on every tick while packets arrive.
                            if (audioJo.containsKey("type")&&audioJo.getString("type").equalsIgnoreCase("inbound-rtp")) {
                                Integer pktRecv = audioJo.getInteger("packetsReceived");
                                if (audioPacketReceived.containsKey(peerIds.get(k).producerId)) {
                                    YRTCCloudDef.PacketReceived info = audioPacketReceived.get(peerIds.get(k).producerId);
                                    int audioPktRecvPSS=pktRecv - info.packet;
                                    info.packet = pktRecv;
                                    if (audioPktRecvPSS == 0) {
                                        if (audioPacketLost.containsKey(peerIds.get(k).producerId)) {
                                            if (System.currentTimeMillis() - audioPacketLost.get(peerIds.get(k).producerId) > 5* 1000) {
                                                Bundle b=new Bundle();
                                                b.putString("userId",peerIds.get(k).peerId);
                                                b.putString("producerId",peerIds.get(k).producerId);
                                                b.putInt("lostv",100);
                                                b.putInt("type",1);
                                                b.putBoolean("share",peerIds.get(k).share);
                                                YRTCCloudImpl.getInstance().onError(80000508
                                                        ,"",b);
                                                stopRemoteAudio(peerIds.get(k).peerId,peerIds.get(k).producerId,peerIds.get(k).share,null);
                                            }
                                        } else {
                                            audioPacketLost.put(peerIds.get(k).producerId, System.currentTimeMillis());
                                        }
                                    } else {
                                        info.timestamp = System.currentTimeMillis();
                                        audioPacketLost.remove(peerIds.get(k).producerId);
                                        Bundle b = new Bundle();
                                        b.putString("userId", peerIds.get(k).peerId);
                                        b.putString("producerId",peerIds.get(k).producerId);
                                        b.putInt("lostv", 0);
                                        b.putInt("type", 1);
                                        b.putBoolean("share",peerIds.get(k).share);
                                        YRTCCloudImpl.getInstance().onError(80000512
                                                , "", b);
                                    }
                                } else {
                                    YRTCCloudDef.PacketReceived info = new YRTCCloudDef.PacketReceived();
                                    info.packet = pktRecv;
                                    info.timestamp = System.currentTimeMillis();
                                    audioPacketReceived.put(peerIds.get(k).producerId, info);
                                }
                            }

                        }
                    }
                    remoteStatistics.streamType = 0;
                    statistics.remoteArray.add(remoteStatistics);
                }
                String allRemoteVideo = roomClientManager.getRemoteUserVideoStats(
                        peerIds.get(k));
                if (!TextUtils.isEmpty(allRemoteVideo)) {
                    JSONArray videoArr = JSONObject.parseArray(allRemoteVideo);
                    YRTCStatistics.YRTCRemoteStatistics remoteStatistics = new YRTCStatistics.YRTCRemoteStatistics();
                    remoteStatistics.userId = peerIds.get(k).peerId;

                    for (int i = 0; i < (videoArr != null ? videoArr.size() : 0); i++) {
                        JSONObject audioJo = videoArr.getJSONObject(i);
                        Logger.d(TAG, "stats remotevideo item="+audioJo.toString());
                        if (audioJo.containsKey("frameWidth")) {
                            remoteStatistics.width = audioJo.getInteger("frameWidth");
                        }
                        if (audioJo.containsKey("frameHeight")) {
                            remoteStatistics.height = audioJo.getInteger("frameHeight");
                        }

                        if (audioJo.containsKey("packetsLost") && audioJo.containsKey("packetsReceived")) {
                            // Loss is lost divided by (lost plus received), times 100, truncated;
                            // for example 5 lost and 95 received gives 5. When both are zero the
                            // division gives NaN, and casting NaN to int gives 0.
                            float recvFram = audioJo.getInteger("packetsLost");
                            float recvTotal = recvFram + audioJo.getInteger("packetsReceived");
                            int lost = (int) (recvFram * 1.0 / recvTotal * 100);
                            remoteStatistics.finalLoss = lost;
                        }
                        if (audioJo.containsKey("bytesReceived")) {
                            // The video bitrate uses the bytesReceived of the entry whose id
                            // contains RTCIceCandidatePair, not an inbound video stream entry, and
                            // the same times-8-divided-by-1024 rule.
                            if (audioJo.containsKey("id") && audioJo.getString("id").contains("RTCIceCandidatePair")) {
                                JSONObject videoJson = mPeerInfoMap.get(remoteStatistics.userId);
                                if (videoJson == null) {
                                    videoJson = new JSONObject();
                                    mPeerInfoMap.put(remoteStatistics.userId, videoJson);
                                }
                                if (videoJson != null) {
                                    if (!videoJson.containsKey("videobytesReceived")) {
                                        videoJson.put("videobytesReceived", audioJo.getInteger("bytesReceived"));
                                    } else {
                                        int videoB = audioJo.getInteger("bytesReceived") - videoJson.getInteger("videobytesReceived");
                                        if (videoB != 0) {
                                            remoteStatistics.videoBitrate = videoB * 8 / 1024;
                                            videoJson.put("videobytesReceived", audioJo.getInteger("bytesReceived"));
                                        }
                                        if (remoteStatistics.videoBitrate == 0) {
                                            int videoPacket = remoteStatistics.finalLoss;
                                        }
                                    }
                                }

                            }

                        }

                        // Frame-stall check keyed by producerId. The first sample creates the
                        // FrameReceived record; later, a zero difference records when the stall
                        // began, and more than 10 seconds of it stops the share or camera view and
                        // reports 80000508 with lostv 100 and type 0. Any increase clears the
                        // stall and reports 80000512 with lostv 0.
                        if (audioJo.containsKey("framesReceived")) {
                            YRTCCloudDef.FrameReceived info2 = videoFrameReceived.get(peerIds.get(k).producerId);
                            int videoFramReceivedPSS = audioJo.getInteger("framesReceived");
                            long timestamp = System.currentTimeMillis();
                            Bundle b = new Bundle();
                            b.putString("userId", peerIds.get(k).peerId);
                            b.putString("producerId",peerIds.get(k).producerId);
                            b.putBoolean("share", peerIds.get(k).share);
                            b.putInt("type", 0);
                            if(info2 != null ) {
                                if((videoFramReceivedPSS - info2.frames)==0) {
                                        if(videoFrameLost.containsKey(peerIds.get(k).producerId)) {
                                            if(timestamp - videoFrameLost.get(peerIds.get(k).producerId) > 10*1000) {
                                                if(peerIds.get(k).share) {
                                                    stopRemoteShareView(peerIds.get(k).peerId,peerIds.get(k).producerId,null);
                                                } else {
                                                    stopRemoteView(peerIds.get(k).peerId,peerIds.get(k).producerId
                                                            ,null,null);
                                                }
                                                b.putInt("lostv",100);
                                                YRTCCloudImpl.getInstance().onError(80000508
                                                        ,"",b);
                                            }
                                        } else {
                                            videoFrameLost.put(peerIds.get(k).producerId,timestamp);
                                        }
                                } else {
                                   videoFrameLost.remove(peerIds.get(k).producerId);
                                   b.putInt("lostv",0);
                                   YRTCCloudImpl.getInstance().onError(80000512
                                    ,"",b);
                                }

                            } else {
                                info2 = new YRTCCloudDef.FrameReceived();
                                info2.kind = peerIds.get(k).kind;
                                info2.producerId = peerIds.get(k).producerId;
                                info2.peerId = peerIds.get(k).peerId;
                                info2.share = peerIds.get(k).share;
                                videoFrameReceived.put(peerIds.get(k).producerId,info2);
                            }
                            // The time is refreshed only when frames advanced, and the count is
                            // stored for the next comparison.
                            if ((videoFramReceivedPSS - info2.frames) > 0) {
                                info2.timestamp = timestamp;
                            }
                            info2.frames = videoFramReceivedPSS;

                            // frameRate is the framesReceived difference since the previous tick,
                            // the same way as for local video.
                            JSONObject videoJson = mPeerInfoMap.get(remoteStatistics.userId);
                            if (videoJson == null) {
                                videoJson = new JSONObject();
                                mPeerInfoMap.put(remoteStatistics.userId, videoJson);
                            }
                            if (videoJson != null) {
                                if (!videoJson.containsKey("videoframesReceived")) {
                                    videoJson.put("videoframesReceived", audioJo.getInteger("framesReceived"));
                                } else {
                                    int videoB = audioJo.getInteger("framesReceived") - videoJson.getInteger("videoframesReceived");
                                    if (videoB != 0) {
                                        remoteStatistics.frameRate = videoB;
                                        videoJson.put("videoframesReceived", audioJo.getInteger("framesReceived"));
                                    }
                                }
                            }
                        }
                        if (audioJo.containsKey("jitterBufferDelay")) {
                            remoteStatistics.jitterBufferDelay = audioJo.getInteger("jitterBufferDelay");
                        }
                        if (audioJo.containsKey("jitter")) {
                            remoteStatistics.jitter = audioJo.getInteger("jitter");
                        }
                    }
                    // Share producers are reported as stream type 2 and camera producers as 1.
                    remoteStatistics.streamType = peerIds.get(k).share ? 2 : 1;
                    statistics.remoteArray.add(remoteStatistics);
                }
            }

            if(mYRTCListener!=null){
                // For example, two remote volumes of 60 and 70 are reported as 100.
                mYRTCListener.onUserVoiceVolume(volList,Math.min(sumAudio,100));
            }


            // Audio entries add their audioBitrate and video and share entries their videoBitrate
            // to the totals.
            statistics.totalLocalBitrate = 0;
            for (int i = 0; i < statistics.localArray.size(); i++) {
                statistics.totalLocalBitrate += (statistics.localArray.get(i).streamType == 0
                        ? statistics.localArray.get(i).audioBitrate : statistics.localArray.get(i).videoBitrate);
            }
            statistics.totalRemoteBitrate = 0;
            for (int i = 0; i < statistics.remoteArray.size(); i++) {
                statistics.totalRemoteBitrate += (statistics.remoteArray.get(i).streamType == 0
                        ? statistics.remoteArray.get(i).audioBitrate : statistics.remoteArray.get(i).videoBitrate);
            }
            if (mYRTCListener != null) {
                mYRTCListener.onStatistics(statistics);
            }
        }
    }

    /**
     * videoFrameReceived holds the last framesReceived count and time for each producer;
     * videoFrameLost holds the time a producer's first zero-difference tick was seen, and no entry
     * means frames are flowing.
     */
    private final Map<String,YRTCCloudDef.FrameReceived> videoFrameReceived = new HashMap<>();
    private final Map<String,Long> videoFrameLost = new HashMap<>();



    /**
     * The audio counterparts of the two frame maps, keyed by producerId, with a 5-second stall
     * limit.
     */
    private final Map<String, YRTCCloudDef.PacketReceived> audioPacketReceived = new HashMap<>();
    private final Map<String, Long> audioPacketLost = new HashMap<>();
    /**
     * Baseline for the local audio send-stall check; a zero timestamp means no baseline, as set by
     * startLocalAudio.
     */
    private final YRTCCloudDef.PacketSent audioPacketsSent = new YRTCCloudDef.PacketSent();
    /**
     * Baselines for the camera and share send-stall checks, zeroed by startLocalPreview and
     * startScreenCapture.
     */
    private YRTCCloudDef.FrameReceived videoSent = new YRTCCloudDef.FrameReceived();
    private YRTCCloudDef.FrameReceived shareSent = new YRTCCloudDef.FrameReceived();
    /**
     * The same objects are refilled by every onNetworkQuality call and handed to the listener, so
     * a listener that keeps them sees later ticks' values.
     */
    YRTCCloudDef.YRTCQuality localQuality = new YRTCCloudDef.YRTCQuality();
    ArrayList<YRTCCloudDef.YRTCQuality> remoteQuality = new ArrayList<>();
    private int lowAudioLevelCount = 0;

    /**
     * Returns the value from the last accepted enterRoom, or 0 before one.
     */
    public int getConnectTimeout(){
        return mConnectTimeout;
    }

    /**
     * A null parameter reports 80000102. Each invalid field reports its own code, so sdkAppId 0
     * together with an empty userSig produces two onEnterRoom calls, 80000103 and then 80000106.
     * The copy is used only for validation; the join reads the original object.
     */
    @Override
    public void enterRoom(YRTCCloudDef.YRTCParams yrtcParams, int scenario) {
        if (yrtcParams == null) {
            apiLog("enter room, param nil!");
            onEnterRoom(80000102, "enter room param null");
            return;
        }
        YRTCCloudDef.YRTCParams paramsCopy = new YRTCCloudDef.YRTCParams(yrtcParams);
        if (0 == paramsCopy.sdkAppId || TextUtils.isEmpty(paramsCopy.peerId)  || TextUtils.isEmpty(paramsCopy.userSig)) {
            apiLog("enterRoom param invalid:" + paramsCopy);
            if (0 == paramsCopy.sdkAppId) {
                onEnterRoom(80000103, "enter room sdkAppId invalid.");
            }
            if (TextUtils.isEmpty(paramsCopy.userSig)) {
                onEnterRoom(80000106, "enter room userSig invalid.");
            }
            if (TextUtils.isEmpty(paramsCopy.peerId)) {
                onEnterRoom(80000105, "enter room userId invalid.");
            }
        } else {
            // The settings are copied onto the new manager before join so that join sees them.
            // join uses mRoomId, which loadRoomConfig replaces with the saved value when the given
            // roomId is empty.
            joinRoom(mContext, yrtcParams.roomId, yrtcParams.userName, yrtcParams.peerId, yrtcParams.serverUrl);
            mIsEnterRoom = true;
            roomClientManager.acceptLanguage = yrtcParams.acceptLanguage;
            roomClientManager.xConferenceToken = yrtcParams.xConferenceToken;
            roomClientManager.avatarUrl = yrtcParams.avatarUrl;
            roomClientManager.enableHWEchoCancel = yrtcParams.enableHWEchoCancel;
            roomClientManager.encoder = yrtcParams.encoder;
            mConnectTimeout = yrtcParams.connectTimeout;
            roomClientManager.join(mRoomId);

            // Periodic statistics timer, runs while in the room
            final int timerGen = ++mStatsTimerGen;
            // new Handler() binds to the calling thread's looper, so enterRoom must run on a
            // thread with a looper, and the timer ticks on that thread: first after 1 second, then
            // every 2 seconds.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (roomClientManager == null) {
                        return;
                    }

                    // The loop stops for good once the room is left, the client is closed or a
                    // later enterRoom starts a new loop. An exception while posting also ends it,
                    // because that path returns before reposting.
                    if (!mIsEnterRoom || roomClientManager.isClosed() || timerGen != mStatsTimerGen) {
                        Logger.d(TAG, "sendStatsInfo timer exit");
                        return;
                    }

                    try {
                        if (roomClientManager == null) {
                            Logger.d(TAG, "roomClientManager == null)");
                            return;
                        }
                        // The stats pass runs on the manager's work handler with no delay; an
                        // exception there is logged and does not stop the timer.
                        roomClientManager.operateAtWorkHandler(() -> {
                            try {
                                if (roomClientManager.isInRoom()) {
                                    sendStatsInfo();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.e("sendStatsInfo() | failed:", e.toString());
                            }
                        },0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("enterRoom() | failed:", e.toString());
                        return;
                    }

                    if (roomClientManager.getRemoteUserCount() > 50
                            && (roomClientManager.getRemoteUserCount() <= 50
                            || roomClientManager.getRemoteUserCount() > 100)
                            && (roomClientManager.getRemoteUserCount() <= 100
                            || roomClientManager.getRemoteUserCount() > 300)) {
                        roomClientManager.getRemoteUserCount();
                    }
                    // Reposting the same runnable keeps the loop going until one of the exit
                    // checks above ends it.
                    handler.postDelayed(this, 2000);
                }
            }, 1000);
        }
    }

    /**
     * A zero code passes the message through; any other code delivers a null message, and the text
     * is only logged.
     */
    public void onEnterRoom(final int code, final String msg) {
        apiLog("onEnterRoom " + code + ", " + msg);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                if (mYRTCListener != null) {
                    if (code == 0) {
                        mYRTCListener.onEnterRoom(0, msg);
                    } else {
                        mYRTCListener.onEnterRoom(code, null);
                    }
                }
            }
        });
    }

    /**
     * Hops to the SDK thread, then to the listener thread. If mIsExitOldRoom is set, the listener
     * is not told and the flag is cleared; after destroy the SDK handler is null and nothing is
     * delivered.
     */
    public void onExitRoom(final int code, final String msg) {
        apiLog("onExitRoom " + code + ", " + msg);
        runOnSDKThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsExitOldRoom) {
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mYRTCListener != null) {
                                mYRTCListener.onExitRoom(code);
                            }
                        }
                    });
                } else {
                    mIsExitOldRoom = false;
                    apiLog("exit no current room, ignore onExitRoom.");
                }
            }
        });
    }

    /**
     * Closes the room on the SDK thread, then reports the exit with the kick code.
     */
    private void onKickOut(final int code, final String msg) {
        apiLog("onKickOut " + code + ", " + msg);
        runOnSDKThread(new Runnable() {
            @Override
            public void run() {
                exitRoomInternal(false, "onKickOut " + msg);
                onExitRoom(code, msg);
            }
        });
    }

    private String getRoomId() {
        return mRoomId;
    }

    /**
     * Clearing mIsEnterRoom stops statistics from the next tick, and the local send bookkeeping is
     * reset. The manager is closed but kept; the next joinRoom destroys it and builds a new one.
     */
    protected void exitRoomInternal(boolean isExitOld, String reason) {
        Log.e("needLeave 2", "needLeave = " + isExitOld);
        apiLog(String.format(Locale.ENGLISH, "exitRoom %s, self: %d, reason: %s", mRoomId, hashCode(), reason));
        mIsEnterRoom = false;
        mInitFrontCamera = true;

        mLocalVideoCurrentTime = 0;
        mLocalAudioCurrentTime = 0;
        mLocalShareCurrentTime = 0;
        mLocalVideoHaved = false;
        mLocalAudioHaved = false;
        mLocalShareHaved = false;

        if (roomClientManager != null) {
            roomClientManager.close(isExitOld);
        }
    }

    /**
     * Logs the caller's whole stack first. Only the value 1 means exit-old; any other value passes
     * false. The exit itself runs on the SDK thread.
     */
    @Override
    public void exitRoom(int isExitOld) {
        apiLog("exitRoom reason=" + isExitOld);
        StackTraceElement[] call = Thread.currentThread().getStackTrace();
        for (int i = 0;i < call.length;i++) {
            apiLog("exitRoom=====" + String.format("class = %s,method = %s,line = %d",call[i].getFileName(),call[i].getMethodName()
            ,call[i].getLineNumber()));
        }

        runOnSDKThread(new Runnable() {
            @Override
            public void run() {
                Log.e("needLeave 1", "needLeave = " + (isExitOld == 1));
                exitRoomInternal(isExitOld == 1, "call from api");
            }
        });
    }


    /**
     * The camera send-stall baseline is reset before the manager check, so it is cleared even when
     * no manager exists. The view must not be null, since it is dereferenced on the main thread,
     * and when it has no surface view the camera is not enabled and the callback is not called.
     */
    @Override
    public void startLocalPreview(boolean frontCamera, YXCloudVideoView view, YRTCResultCallback callback) {
        videoSent.timestamp = 0;
        videoSent.frames = 0;
        if (roomClientManager == null) {
            apiLog("roomClientManager == null return");
            return;
        }
        mInitEnableCamera = true;
        roomClientManager.setInitEnableCamera(true);
        runOnMainThread(() -> {
            if (mVideoSourceType == VideoSourceType.NONE) {

            } else {
                apiLog("startLocalPreview just reset view when is started");
            }
            apiLog("startLocalPreview front:" + frontCamera + ", view:" + (view != null ? view.hashCode() : "") + " " + hashCode());

            if (roomClientManager != null) {
                if (view.getSurfaceView() != null) {
                    roomClientManager.initLocalView(view.getSurfaceView());
                    roomClientManager.enableCam(callback);
                }
            }
        });
    }

    /**
     * With a view, only that surface is unbound and the camera keeps running. With null, every
     * local surface is unbound and the camera is disabled.
     */
    @Override
    public void stopLocalPreview(YXCloudVideoView view, final YRTCResultCallback callback) {
        if (roomClientManager == null) {
            apiLog("roomClientManager == null return");
            return;
        }
        if(view != null){
            apiLog("pageSwitch stopLocalPreview userId=" + view.getUserId() + " view=" + view);
            roomClientManager.unbindLocalVideoViewAndTrack(view.getSurfaceView());
            if(roomClientManager.localViewList != null) {
                roomClientManager.localViewList.remove(view.getSurfaceView());
            }
        } else {
            apiLog("pageSwitch stopLocalPreview  view=" + view);
            roomClientManager.unbindAllLocalVideoViewAndTrack();
            if(roomClientManager.localViewList != null) {
                roomClientManager.localViewList.clear();
            }
        }
        if (view == null) {
            mInitEnableCamera = false;
            roomClientManager.setInitEnableCamera(false);
            roomClientManager.disableCam(callback);
        }
    }

    /**
     * The view must not be null, and its GL surface view must be a YXCGLSurfaceView for the cast
     * to succeed.
     */
    @Override
    public void updateRemoteView(final String peerid, String producerId, YXCloudVideoView view, YRTCResultCallback callback) {
        apiLog("updateRemoteView userId=" + peerid);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoSourceType == VideoSourceType.NONE) {

                } else {
                    apiLog("updateRemoteView just reset view when is started");
                }
                apiLog("updateRemoteView peerid:" + peerid + ", view:" + (view != null ? view.hashCode() : "") + " " + hashCode());

                if (roomClientManager != null) {
                    YXCGLSurfaceView viewInternal = (YXCGLSurfaceView) view.getGLSurfaceView();
                    if(viewInternal != null) {
                        roomClientManager.updateRemoteView(peerid, viewInternal,false);
                    }
                }
            }
        });
    }

    /**
     * Frame-stall state for the producer is cleared first, so the resumed stream starts from a
     * fresh baseline; a null view returns after that clearing.
     */
    @Override
    public void startRemoteView(final String peerid, String producerId, YXCloudVideoView view, YRTCResultCallback callback) {
        videoFrameLost.remove(producerId);
        videoFrameReceived.remove(producerId);
        apiLog("startRemoteView userId=" + peerid);
        if(view == null) {
            apiLog("startRemoteView view == null return userId=" + peerid);
            return;
        }
        runOnMainThread(()-> {
                if (mVideoSourceType == VideoSourceType.NONE) {

                } else {
                    apiLog("startLocalPreview just reset view when is started");
                }
                apiLog("startRemoteView peerid:" + peerid + ", view:" + (view != null ? view.hashCode() : "") + " " + hashCode());


                if (roomClientManager != null) {
                    YXCGLSurfaceView viewInternal = (YXCGLSurfaceView) view.getGLSurfaceView();
                    if(viewInternal != null) {
                        roomClientManager.resumeRemoteView(peerid, producerId,viewInternal,false, callback);
                    }
                }
        });
    }

    /**
     * A trailing "_sub" is stripped before matching, for example "p1_sub" becomes "p1"; replace
     * removes every occurrence, not only the last. Frame-stall state is cleared for every camera
     * video producer of that peer, compared ignoring case, and then the view is paused on the main
     * thread.
     */
    @Override
    public void stopRemoteView(final String player, String producerId, final YXCloudVideoView view, final YRTCResultCallback callback) {
        apiLog("stopRemoteView userId=" + player + " view=" + view);
        if (roomClientManager != null) {
            List<YRTCStatisticsInfo> statisticsInfoList = roomClientManager.getPeerIdList();
            String local_id = new String(player);
            if(player.endsWith("_sub")) {
               local_id = local_id.replace("_sub","");
            }
            for (int k = 0; k < statisticsInfoList.size(); k++) {
                if (statisticsInfoList.get(k).peerId.equalsIgnoreCase(local_id) && !statisticsInfoList.get(k).share
                        && statisticsInfoList.get(k).kind.equalsIgnoreCase("video")) {
                    String temp = statisticsInfoList.get(k).producerId;
                    videoFrameLost.remove(temp);
                    videoFrameReceived.remove(temp);
                }
            }

        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    if (view == null) {
                        roomClientManager.pauseRemoteView(player,producerId,null,false,callback);
                    } else {
                        YXCGLSurfaceView viewInternal = (YXCGLSurfaceView) view.getGLSurfaceView();
                        roomClientManager.pauseRemoteView(player,producerId,viewInternal,false,callback);
                    }
                }
            }
        });
    }

    /**
     * This method and the remote mute methods below post to the main thread and do nothing when no
     * manager exists.
     */
    @Override
    public void startAllRemoteViews() {
        apiLog("startAllRemoteViews");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.startAllRemoteViews();
                }
            }
        });
    }

    @Override
    public void stopAllRemoteViews() {
        apiLog("stopAllRemoteViews");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.stopAllRemoteView();
                }
            }
        });
    }

    @Override
    public void muteRemoteVideo(final String room, final boolean mute) {
        apiLog("muteRemoteVideo userId=" + room + " mute=" + mute);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.muteRemoteVideo(room, mute);
                }
            }
        });
    }

    @Override
    public void muteAllRemoteViews(final boolean mute) {
        apiLog("muteAllRemoteViews mute=" + mute);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.muteAllRemoteViews(mute);
                }
            }
        });
    }


    /**
     * Calls the manager directly, so it needs a manager from joinRoom or enterRoom.
     */
    @Override
    public void enableMultiVideoStreams(boolean enable) {
        roomClientManager.enableMultiVideoStreams(enable);
    }

    /**
     * The parameters are kept so that a later joinRoom applies them, and applied now if a manager
     * exists; a null argument throws NullPointerException when its width is read.
     */
    @Override
    public void setVideoEncoderParam(YRTCCloudDef.YRTCVideoEncParam videoEncParam) {
        int width = videoEncParam.width;
        int height = videoEncParam.height;
        mVideoEncParam = videoEncParam;
        if (roomClientManager != null) {
            roomClientManager.mYRTCVideoEncParam = videoEncParam;
        }
    }

    /**
     * Called directly on the manager; these setters need a manager to exist.
     */
    @Override
    public void setRemoteVideoQuality(String peerid, int quality) {
        roomClientManager.setRemoteVideoQuality(peerid, quality);
    }

    @Override
    public void setLocalViewRotation(int rotation) {
        roomClientManager.setLocalViewRotation(rotation);
    }

    @Override
    public void setRemoteViewFillMode(String userId, int mode) {
        roomClientManager.setRemoteViewFillMode(userId, mode);
    }
    @Override
    public void setRemoteViewRotation(String userId, int rotation) {
        roomClientManager.setRemoteViewRotation(userId, rotation);
    }

    @Override
    public void setLocalViewMirror(int mirror) {
        if (roomClientManager == null) return;
        roomClientManager.setLocalViewMirror(mirror);
    }

    @Override
    public void setVideoEncoderRotation(int mode) {
        if (roomClientManager == null) return;
        roomClientManager.setVideoEncoderRotation(mode);
    }

    @Override
    public void setVideoEncoderMirror(boolean mirror) {
        if (roomClientManager == null) return;
        roomClientManager.setVideoEncoderMirror(mirror);
    }

    @Override
    public void setAudioQuality(int qulity) {
        if (roomClientManager == null) return;
        roomClientManager.setAudioQuality(qulity);
    }

    /**
     * The audio send baseline and the low-level counter are reset before the manager check, so the
     * next stats ticks start fresh.
     */
    @Override
    public void startLocalAudio(YRTCResultCallback callback) {
        audioPacketsSent.timestamp = 0;
        audioPacketsSent.packets = 0;
        lowAudioLevelCount = 0;
        if (roomClientManager == null) return;
        mInitEnableMic = true;
        roomClientManager.setInitEnableMic(true);
        roomClientManager.enableMic(callback);
    }

    @Override
    public void stopLocalAudio(YRTCResultCallback callback) {
        if (roomClientManager == null) return;
        mInitEnableMic = false;
        roomClientManager.setInitEnableMic(false);
        roomClientManager.disableMic(callback);
    }

    public void openSpeaker() {
        if(roomClientManager != null) {
            roomClientManager.openSpeaker();
        }
    }

    public void closeSpeaker() {
        if(roomClientManager != null) {
            roomClientManager.closeSpeaker();
        }
    }

    /**
     * Route 0 keeps the speaker off when a wired headset is connected and turns it on otherwise;
     * route 1 turns it off; other values are ignored.
     */
    @Override
    public void setAudioRoute(final int route) {
        if (route == 0) {
            if(roomClientManager != null) {
                if (roomClientManager.hasWiredHeadset()) {
                    closeSpeaker();
                } else {
                    openSpeaker();
                }
            }
        } else if(route == 1){
            closeSpeaker();
        }
    }

    /**
     * true pauses and false resumes the remote audio, on the main thread.
     */
    @Override
    public void muteRemoteAudio(final String user, final boolean mute) {
        apiLog("muteRemoteAudio userId=" + user + " mute=" + mute);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    if (mute) {
                        roomClientManager.pauseRemoteAudio(user);
                    } else {
                        roomClientManager.resumeRemoteAudio(user);
                    }

                }
            }
        });
    }

    @Override public void muteRemoteShareView(final boolean mute) {
        apiLog("muteRemoteShareView mute=" + mute);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.muteRemoteShareView(mute);
                }
            }
        });
    }

    /**
     * Called directly on the manager, which must exist.
     */
    @Override public void setRemoteShareViewFillMode(String userId, int mode) {
        roomClientManager.setRemoteShareViewFillMode(userId, mode);
    }

    @Override
    public void muteAllRemoteAudio(final boolean mute) {
        apiLog("muteAllRemoteAudio mute=" + mute);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.muteAllRemoteAudio(mute);
                }
            }
        });
    }


    @Override
    public void setRemoteAudioVolume(final String userId, final int volume) {
        apiLog("setRemoteAudioVolume userId=" + userId + " volume=" + volume);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.setRemoteAudioVolume(userId, volume);
                }
            }
        });
    }

    @Override
    public void setAudioCaptureVolume(final int volume) {
        apiLog("setAudioCaptureVolume volume=" + volume);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.setAudioCaptureVolume(volume);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and needs a manager.
     */
    @Override public int getAudioCaptureVolume() {
        apiLog("getAudioCaptureVolume ");
        return roomClientManager.getAudioCaptureVolume();
    }

    @Override
    public void setAudioPlayoutVolume(final int volume) {
        apiLog("setAudioPlayoutVolume volume=" + volume);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.setAudioPlayoutVolume(volume);
                }
            }
        });
    }

    @Override
    public int getAudioPlayoutVolume() {
        apiLog("getAudioPlayoutVolume ");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.getAudioPlayoutVolume();
                }
            }
        });
        return 0;
    }

    @Override
    public void enableAudioVolumeEvaluation(final int eval) {
        apiLog("enableAudioVolumeEvaluation eval=" + eval);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.enableAudioVolumeEvaluation(eval);
                }
            }
        });
    }

    /**
     * Passes only the file path from the parameters; the manager's return value is returned as is.
     */
    @Override
    public int startAudioRecording(YRTCCloudDef.YRTCAudioRecordingParams recordingParams) {
        return roomClientManager.startAudioRecording(recordingParams.filePath);
    }

    @Override
    public void stopAudioRecording() {
        roomClientManager.stopAudioRecording();
    }

    /**
     * The flag flips on every call; the returned string comes from the manager.
     */
    @Override
    public String switchCamera() {
        mInitFrontCamera = !mInitFrontCamera;
        return roomClientManager.changeCam();
    }

    @Override
    public void setZoom(int distance) {
        roomClientManager.setZoom(distance);
    }

    @Override
    public boolean enableTorch(boolean enabled) {
        return roomClientManager.enableTorch(enabled);
    }

    @Override
    public void setFocusPosition(int x, int y) {
        roomClientManager.setFocusPosition(x, y);
    }

    @Override
    public YXAudioEffectManager getAudioEffectManager() {
        return null;
    }

    @Override
    public YBBeautyManager getBeautyManager() {
        return YBBeautyManager.getBeautyManager();
    }

    @Override
    public void resizeScreenCapture(int width, int height, int x, int y) {
        runOnMainThread(() -> {
            if (roomClientManager != null) {
                roomClientManager.resizeScreenShare(width, height, x, y);
            }
        });
    }

    /**
     * The share send baseline is reset at once. On the main thread, resultData must be an Intent;
     * its screenWidth and screenHeight extras (defaulting to 1080 and 1920) are only logged, and
     * the encoder width, height and fps from encParam are what the share uses.
     */
    @Override
    public void startScreenCapture(YRTCCloudDef.YRTCVideoEncParam encParam, YRTCCloudDef.YRTCScreenShareParams shareParams) {
        shareSent.timestamp = 0;
        shareSent.frames = 0;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoSourceType == VideoSourceType.NONE) {

                } else {
                    apiLog("startScreenCapture just reset view when is started");
                }
                apiLog("startScreenCapture " + hashCode());
                if (roomClientManager != null) {
                    Intent mediaProjectionPermissionResultData = (Intent) shareParams.resultData;
                    int width = mediaProjectionPermissionResultData.getIntExtra("screenWidth", 1080);
                    int height = mediaProjectionPermissionResultData.getIntExtra("screenHeight", 1920);
                    roomClientManager.mYRTCShareEncParam = encParam;
                    mInitShare = true;
                    apiLog("startScreenCapture width=" + width + " height=" + height + " fps=" + encParam.videoFps);
                    roomClientManager.enableScreenShare(shareParams.resultData, encParam.width, encParam.height, encParam.videoFps);
                }
            }
        });
    }

    @Override
    public void stopScreenCapture() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                apiLog("stopScreenCapture " + hashCode());
                if (roomClientManager != null) {
                    mInitShare = false;
                    roomClientManager.disableScreenShare();
                }
            }
        });
    }

    @Override
    public void pauseScreenCapture() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                apiLog("pauseScreenCapture " + hashCode());
                if (roomClientManager != null) {
                    roomClientManager.pauseScreenShare();
                }
            }
        });
    }

    @Override
    public void resumeScreenCapture() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                apiLog("resumeScreenCapture " + hashCode());
                if (roomClientManager != null) {
                    roomClientManager.resumeScreenShare();
                }
            }
        });
    }

    /**
     * Frame-stall state for the producer is cleared, "_sub" is stripped from the user id, and a
     * null view is ignored.
     */
    @Override
    public void startRemoteShareView(final String userId, String producerId, final YXCloudVideoView view, YRTCResultCallback callback) {
        videoFrameLost.remove(producerId);
        videoFrameReceived.remove(producerId);
        apiLog("startRemoteShareView userId=" + userId);
        runOnMainThread(()-> {
                apiLog("startRemoteShareView peerid:" + userId + ", view:" + (view != null ? view.hashCode() : "") + " " + hashCode());

                if (roomClientManager != null) {
                    if (view != null) {
                        YXCGLSurfaceView viewInternal = (YXCGLSurfaceView) view.getGLSurfaceView();
                        String peerid = userId.replace("_sub", "");
                        roomClientManager.resumeRemoteView(peerid,producerId, viewInternal,true, callback);
                    }
                }

        });
    }

    /**
     * The same as stopRemoteView, but it clears only share video producers and always pauses with
     * a null view.
     */
    @Override
    public void stopRemoteShareView(final String peerid,String producerId, YRTCResultCallback callback) {
        apiLog("stopRemoteShareView userId=" + peerid);
        if (roomClientManager != null) {
            List<YRTCStatisticsInfo> statisticsInfoList = roomClientManager.getPeerIdList();
            String local_id = new String(peerid);
            if(peerid.endsWith("_sub")) {
                local_id = local_id.replace("_sub","");
            }
            for (int k = 0; k < statisticsInfoList.size(); k++) {
                if (statisticsInfoList.get(k).peerId.equalsIgnoreCase(local_id) && statisticsInfoList.get(k).share
                        && statisticsInfoList.get(k).kind.equalsIgnoreCase("video")) {
                    String temp = statisticsInfoList.get(k).producerId;
                    videoFrameLost.remove(temp);
                    videoFrameReceived.remove(temp);
                }
            }
        }
        runOnMainThread(()-> {
            if (roomClientManager != null) {
                String peerid_t = peerid.replace("_sub","");
                roomClientManager.pauseRemoteView(peerid_t,producerId,null,true,callback);
            }
        });
    }

    /**
     * One listener field on the manager serves all users; the user id, pixel format and buffer
     * type are ignored, the previous listener is replaced, and 0 is always returned.
     */
    public int setLocalVideoRenderListener(int pixelFormat, int bufferType, YRTCCloudListener.YRTCVideoRenderListener listener) {
        roomClientManager.mYRTCLocalVideoRenderListener = listener;
        return 0;
    }

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType, YRTCCloudListener.YRTCVideoRenderListener listener) {
        roomClientManager.mYRTCVideoRenderListener = listener;
        return 0;
    }

    /**
     * The assignment runs on the SDK thread, so callbacks posted before it may still reach the
     * previous listener; when called on the SDK thread itself it applies at once.
     */
    @Override
    public void setListener(final YRTCCloudListener listener) {
        runOnSDKThread(new Runnable() {
            @Override
            public void run() {
                apiLog("setListener " + listener);
                mYRTCListener = listener;
            }
        });
    }

    /**
     * A null handler falls back to the main looper. The new handler is then passed to each live
     * sub cloud on the SDK thread.
     */
    @Override
    public void setListenerHandler(Handler handler) {
        apiLog("setListenerHandler " + handler);
        if (handler == null) {
            mListenerHandler = new Handler(Looper.getMainLooper());
        } else {
            mListenerHandler = handler;
        }

        runOnSDKThread(new Runnable() {
            @Override
            public void run() {
                Iterator<WeakReference<YRTCCloudImpl>> it = mSubClouds.iterator();
                while (it.hasNext()) {
                    YRTCCloudImpl cloud = it.next().get();
                    if (cloud != null) {
                        cloud.setListenerHandler(mListenerHandler);
                    } else {
                        it.remove(); // the sub cloud has been garbage collected
                    }
                }
            }
        });
    }

    /**
     * Writes to both logs, prefixing the SDK log line with this object's hash code.
     */
    protected void apiLog(String msg) {
        YXCLog.i("YRTCCloudImpl", "(" + hashCode() + ")trtc_api " + msg);
        Logger.d("RoomClientYRTCCloudImpl", msg);
    }

    /*
     * run func to main thread
     * @param r runnable
     */
    public void runOnMainThread(Runnable r) {
        if (mMainHandler != null) {
            mMainHandler.post(r);
        }
    }

    /**
     * Runs inline when already on the main thread; otherwise it hands the runnable to the main
     * handler.
     */
    private void runOnMainThreadAndWaitDone(Runnable r) {
        if(Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.a(r);
        } else {
            r.run();
        }
    }

    /**
     * Runs inline when already on the target looper and posts otherwise; with no listener handler,
     * the main looper is the target.
     */
    protected void runOnListenerThread(Runnable r) {
        if (mListenerHandler == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mMainHandler.post(r);
            } else {
                r.run();
            }
        } else {
            if (Looper.myLooper() != mListenerHandler.getLooper()) {
                mListenerHandler.post(r);
            } else {
                r.run();
            }
        }
    }

    /**
     * Always posts with the delay, even when already on the target thread.
     */
    private void runOnListenerThread(Runnable r, int delay) {
        if (mListenerHandler == null) {
            mMainHandler.postDelayed(r, delay);
        } else {
            mListenerHandler.postDelayed(r, delay);
        }
    }

    private void runOnSDKThread(Runnable r, int delay) {
        if (mSDKHandler != null) {
            mSDKHandler.postDelayed(r, delay);
        }
    }

    /**
     * Runs inline on the SDK thread, posts from any other thread, and drops the runnable once the
     * handler is null.
     */
    protected void runOnSDKThread(Runnable r) {
        if (mSDKHandler != null) {
            if (Looper.myLooper() != mSDKHandler.getLooper()) {
                mSDKHandler.post(r);
            } else {
                r.run();
            }
        }
    }

    /**
     * Goes through the SDK thread and then the listener thread, delivering a null bundle.
     */
    public void onError(final int errCode, final String errMsg) {
        apiLog("onError " + errCode + ", " + errMsg);
        runOnSDKThread(new Runnable() {
            @Override
            public void run() {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCListener != null) {
                            mYRTCListener.onError(errCode, errMsg, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Before forwarding, codes 80000208 and 80000209 with result 0 clear the audio or video stall
     * state for the key taken from the bundle's userId, which the stall maps treat as a producer
     * id. This clearing runs on the caller's thread; every code is then forwarded through the SDK
     * and listener threads.
     */
    public void onError(int errCode, final String message, final Bundle bundle) {
        apiLog("onError " + errCode + ", " + message);
        if(errCode == 80000208) {
            if(bundle != null) {
                String producerId = bundle.getString("userId");
                int type = bundle.getInt("result");
                if(type == 0) {
                    audioPacketLost.remove(producerId);
                    audioPacketReceived.remove(producerId);
                }
            }
        } else if (errCode == 80000209) {
            if(bundle != null) {
                String producerId = bundle.getString("userId");
                int type = bundle.getInt("result");
                if(type == 0) {
                    videoFrameLost.remove(producerId);
                    videoFrameReceived.remove(producerId);
                }
            }
        }
        runOnSDKThread(new Runnable() {
            @Override
            public void run() {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCListener != null) {
                            mYRTCListener.onError(errCode, message, bundle);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same two-hop delivery as onError, with a null bundle.
     */
    public void onWarning(final int warningCode, final String warningMsg) {
        apiLog("onWarning " + warningCode + ", " + warningMsg);
        runOnSDKThread(new Runnable() {
            @Override
            public void run() {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCListener != null) {
                            mYRTCListener.onWarning(warningCode, warningMsg, null);
                        }
                    }
                });
            }
        });
    }

    public void onWarning(final int warningCode, final String warningMsg, final Bundle bundle) {
        apiLog("onWarning " + warningCode + ", " + warningMsg);
        runOnSDKThread(new Runnable() {
            @Override
            public void run() {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYRTCListener != null) {
                            mYRTCListener.onWarning(warningCode, warningMsg, bundle);
                        }
                    }
                });
            }
        });
    }


    /**
     * Like the other forwarders below, it reads mYRTCListener when the task runs, so a listener
     * changed in between receives the event.
     */
    @Override
    public void onMeetingControl(String msg) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onMeetingControl(msg);
                }
            }
        });
    }

    /**
     * userid is not passed on; only the string id and the reason reach the listener.
     */
    private void onWholeMemberExit(long userid, String userId, int reason) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onRemoteUserLeaveRoom(userId, reason);
                }
            }
        });
    }

    /**
     * This and the following notifiers post to the listener thread and deliver nothing once this
     * object has been collected or the listener is null.
     */
    public void onConnectionTimeout() {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onConnectionTimeout();
                }
            }
        });
    }

    public void onKicked() {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onKicked();
                }
            }
        });
    }

    public void onRemoteUserKicked(final String userId) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onRemoteUserKicked(userId);
                }
            }
        });
    }

    public void onRoomDestroyed(final String roomId) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onRoomDestroyed(roomId);
                }
            }
        });
    }

    public void onCustomCommand(final String cmd) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onCustomCommand(cmd);
                }
            }
        });
    }


    private void onWholeScreenCaptureStarted() {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onScreenCaptureStarted();
                }
            }
        });
    }

    private void onWholeMemberVideoAvailable(final String user,final String producerId, final boolean available) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onUserVideoAvailable(user, producerId, available);
                }
            }
        });
    }

    /**
     * Public because it is called from outside; it passes the share availability and reason
     * unchanged.
     */
    public void onWholeMemberShareAvailable(final String user, final String producerId,boolean available,int reason) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onUserShareAvailable(user, producerId, available,reason);
                }
            }
        });
    }

    private void onWholeMemberVideoPaused(final String strUserid, final boolean bPause) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
            }
        });
    }

    private void onWholeonScreenCapturePaused() {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onScreenCapturePaused();
                }
            }
        });
    }

    private void onWholeScreenCaptureResumed() {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onScreenCaptureResumed();
                }
            }
        });
    }

    private void onWholeonScreenCaptureStopped(final int reason) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onScreenCaptureStopped(reason);
                }
            }
        });
    }

    /**
     * Audio stall state for the producer is cleared first, so the restarted stream gets a fresh
     * baseline before the main-thread start.
     */
    @Override
    public void startRemoteAudio(final String user,String producerId,boolean share, YRTCResultCallback callback) {
        audioPacketLost.remove(producerId);
        audioPacketReceived.remove(producerId);
        apiLog("startRemoteAudio userId=" + user);
        runOnMainThread(() -> {
            if (roomClientManager != null) {

                roomClientManager.startRemoteAudio(user,producerId,share,callback);

            }
        });
    }

    /**
     * Stops the remote audio on the main thread; the stats pass also calls this when a producer
     * stalls.
     */
    @Override
    public void stopRemoteAudio(final String peerid,String producerId,boolean share, YRTCResultCallback callback) {
        apiLog("stopRemoteAudio userId=" + peerid);
        runOnMainThread(()-> {
                if (roomClientManager != null) {
                    roomClientManager.stopRemoteAudio(peerid,producerId,share,callback);
                }
        });
    }


    @Override
    public void stopAllRemoteAudio() {
        apiLog("stopAllRemoteAudio");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (roomClientManager != null) {
                    roomClientManager.stopAllRemoteAudio();
                }
            }
        });
    }

    private void onWholeMemberAudioPaused(final String strUserid, final boolean bPause) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
            }
        });
    }

    private void onWholeMemberAudioAvailable(final String user,final String producerId, final boolean share,final boolean available) {
        final WeakReference weakThis = new WeakReference<>(this);
        Log.e("onWholeMemberAudioAvailable", "Thread = " + Thread.currentThread());
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onUserAudioAvailable(user, producerId, share, available);
                }
            }
        });
    }

    /**
     * The paging and MCU calls go straight to the manager and need one to exist.
     */
    @Override
    public void getPageUserInfo(int pageIndex){
        roomClientManager.getPageUserInfo(pageIndex);
    }
    @Override
    public void beginMcu(){
        roomClientManager.beginMcu();
    }
    @Override
    public void endMcu(){roomClientManager.endMcu();}

    @Override
    public void setMcuLayout(boolean position,String userId,String layoutType){
        roomClientManager.setMcuLayout(position,userId,layoutType);
    }


    /**
     * The initialized check runs on the caller's thread; setup is posted to the main thread and
     * skipped if this object was collected. onConnectionState calls it for the localtracked state.
     */
    public void setLocalView() {
        if (roomClientManager.isInitedLocalView()) return;
        final WeakReference weakThis = new WeakReference<>(this);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                strongThis.roomClientManager.setLocalView();
            }
        });
    }

    public void setRemoteView(String peerId, Consumer consumer) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
            }
        });
    }


    /**
     * Builds one quality entry for each element of getPeerIdList, all with the same receive
     * quality, and stores the send quality for mPeerId. The shared list and object are refilled
     * here on the caller's thread and read later on the listener thread.
     */
    public void onNetworkQuality(int recvNetQuality, int sendNetQuality) {
        remoteQuality.clear();
        for (int x = 0; x < roomClientManager.getPeerIdList().size(); x++) {
            YRTCCloudDef.YRTCQuality yqRemote = new YRTCCloudDef.YRTCQuality();
            yqRemote.quality = recvNetQuality;
            yqRemote.userId = roomClientManager.getPeerIdList().get(x).peerId;
            remoteQuality.add(yqRemote);
        }
        localQuality.quality = sendNetQuality;
        localQuality.userId = mPeerId;

        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onNetworkQuality(localQuality, remoteQuality);
                }
            }
        });
    }

    /**
     * Loss rates from the two transports become quality numbers; for example a send loss of 12
     * gives 5 and a receive loss of 0.5 gives 2.
     */
    public void processNetworkQuality() {
        double recvLostRate = roomClientManager.getRecvTransportLostRate();
        double sendLostRate = roomClientManager.getSendTransportLostRate();
        int sendQuality = getNetQualityFromLostRate(sendLostRate);
        int recvQuality = getNetQualityFromLostRate(recvLostRate);
        onNetworkQuality(recvQuality, sendQuality);
    }

    @Override
    public int getProcessCpuRate() {
        return 0;
    }

    /**
     * Dispatches a notification by its state string; the states grouped at the top are ignored.
     * States that read peerInfo need it non-null, and a JSONException from peerLeft, newPeer or
     * producerScore propagates to the caller because those branches do not catch it.
     */
    public void onConnectionState(String state, org.json.JSONObject peerInfo, Consumer consumer) throws JSONException {
        if (peerInfo != null)
            apiLog("onConnectionState " + peerInfo.toString());

        switch (state) {
            case "accepted":
            case "peerDisplayNameChanged":
            case "consumerLayersChanged":
            case "consumerClosed":
            case "connecting":
            case "consumerPaused":
            case "consumerScore":
            case "consumerResumed":
            case "dataConsumerClosed":
            case "activeSpeaker":
                break;
            case "pageUserInfo":
                try {
                    if (mYRTCListener != null) {
                        // This callback runs on the caller's thread, not through the listener
                        // handler.
                        mYRTCListener.onPageUserInfo(peerInfo.getInt("peerNumberInRoom"), peerInfo.getInt("peerPages"),
                                peerInfo.getInt("peerNumberInCurrentPage"),
                                peerInfo.getInt("currentPage"));
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("onPageUserInfo() | failed:", e.toString());
                }
                break;
            case "disconnected":
                // A disconnect is reported as a successful exit with code 0.
                onExitRoom(0,"exit room success");
                break;
            case "screenshareresumed":
                try {
                    onWholeScreenCaptureResumed();
                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                    Logger.e("onWholeScreenCaptureResumed() | failed:", jsonException.toString());
                }
                break;
            case "onTryToReconnect": {
                final WeakReference weakThis = new WeakReference<>(this);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                        if (strongThis == null)
                            return;
                        if (mYRTCListener != null) {
                            mYRTCListener.onTryToReconnect();
                        }
                    }
                });
                break;
            }
            case "connected": {
                Log.i("onConnectionState111", "\n=========start=========");
                StackTraceElement [] slist = Thread.currentThread().getStackTrace();
                // Skipping the first three frames leaves out the stack-trace call itself and
                // starts the dump at the callers.
                for(int i = 3; i < slist.length;i++) {
                    Log.i("onConnectionState111", String.format("c=%s,m=%s,l=%d",slist[i].getFileName(),slist[i].getMethodName(),slist[i].getLineNumber()));
                }
                Log.i("onConnectionState111", "=========end=========\n");
                break;
            }
            case "peerLeft":
                onWholeMemberExit(0, peerInfo.getString("peerId"), 0);
                break;
            case "localtracked":
                // The local view is set up once the local track exists.
                setLocalView();
                break;
            case "screensharestarted":
                try {
                    onWholeScreenCaptureStarted();
                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                    Logger.e("onWholeScreenCaptureStarted() | failed:", jsonException.toString());
                }
                break;
            case "onConnectionRecovery": {
                final WeakReference weakThis = new WeakReference<>(this);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                        if (strongThis == null)
                            return;
                        if (mYRTCListener != null) {
                            mYRTCListener.onConnectionRecovery();
                        }
                    }
                });
                break;
            }
            case "newConsumer":
            case "userAvailable": {
                Utils.printStackLog("userAvailable");
                try {
                    // A missing available field counts as false and a missing producerId passes
                    // null. Audio is always forwarded with its share flag, while video is
                    // forwarded only when it is not a share.
                    String peerId = peerInfo.getString("peerId");
                    boolean isShare = false;
                    org.json.JSONObject appData = peerInfo.optJSONObject("appData");
                    if(appData != null) {
                        isShare = appData.optBoolean("share");
                    }

                    boolean available = false;
                    if(peerInfo.has("available")) {
                        available = peerInfo.getBoolean("available");
                    }
                    boolean isAudio = peerInfo.getString("kind").equalsIgnoreCase("audio");
                    String producerId = null;
                    if(peerInfo.has("producerId")) {
                        producerId = peerInfo.getString("producerId");
                    }
                    if(isAudio) {
                        onWholeMemberAudioAvailable(peerId,producerId,isShare,available);
                    } else {
                        if(!isShare) {
                            onWholeMemberVideoAvailable(peerId,producerId,available);
                        }
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    Logger.e(TAG,jsonException.toString());
                }
                break;
            }
            case "screensharestoped":
            case "screensharepaused":
                if(state.equalsIgnoreCase("screensharestoped")) {
                    try {
                        onWholeonScreenCaptureStopped(0);
                    } catch (Exception jsonException) {
                        jsonException.printStackTrace();
                        Logger.e("onWholeonScreenCaptureStopped() | failed:", jsonException.toString());
                    }
                } else {
                    try {
                        onWholeonScreenCapturePaused();
                    } catch (Exception jsonException) {
                        jsonException.printStackTrace();
                        Logger.e("onWholeonScreenCapturePaused() | failed:", jsonException.toString());
                    }
                }
                break;
            case "userSpeaking": {
                final WeakReference weakThis = new WeakReference<>(this);
                // peerInfo is read inside the posted task, so its userId and action are taken when
                // the task runs.
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                        if (strongThis == null)
                            return;
                        if (mYRTCListener != null) {
                            try {
                                mYRTCListener.onUserSpeaking(peerInfo.getString("userId"),peerInfo.getString("action"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            }
            case "producerScore": {
                peerInfo.getString("producerId");
                org.json.JSONArray scoreArray = peerInfo.getJSONArray("score");
                if (scoreArray.length() > 0) {
                    scoreArray.getJSONObject(0).getInt("score");
                }
                break;
            }
            case "newPeer": {
                // Copies only timeMs, avatarUrl, displayName and device into the JSON string
                // passed as userInfo; the top-level displayName is read without a check, so its
                // absence throws JSONException.
                String peerId = peerInfo.getString("peerId");
                String displayName = peerInfo.getString("displayName");
                org.json.JSONObject jsonObject = new org.json.JSONObject();

                if (peerInfo.has("timeMs")) {
                    long timeMs = peerInfo.getLong("timeMs");
                    jsonObject.put("timeMs",timeMs);
                }
                if (peerInfo.has("avatarUrl")) {
                    String avatarUrl = peerInfo.getString("avatarUrl");
                    jsonObject.put("avatarUrl",avatarUrl);
                }
                if (peerInfo.has("displayName")) {
                    String diaplayName = peerInfo.getString("displayName");
                    jsonObject.put("displayName",diaplayName);
                }
                if (peerInfo.has("device")) {
                    org.json.JSONObject deviceObj = peerInfo.getJSONObject("device");
                    jsonObject.put("device",deviceObj);
                }

                onWholeMemberEnter(0, peerId, jsonObject.toString());
                break;
            }
            case "onConnectionLost": {
                final WeakReference weakThis = new WeakReference<>(this);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                        if (strongThis == null)
                            return;
                    }
                });
                break;
            }
            default:
                Logger.d(TAG,"unknown protoo notification.method " + state);
                break;
        }

    }

    /**
     * Maps a value to a score from 10 down to 0: (0,1] gives 10, (1,2] gives 9, up to (20,30]
     * giving 1. Zero, negatives and values above 30 give 0; for example 6 gives 5 and 12 gives 3.
     */
    public int getScoreFrom(int value) {
        int score = 9;
        if (value > 0 && value <= 1) {
            score = 10;
        } else if (value > 1 && value <= 2) {
            score = 9;
        } else if (value > 2 && value <= 3) {
            score = 8;
        } else if (value > 3 && value <= 4) {
            score = 7;
        } else if (value > 4 && value <= 5) {
            score = 6;
        } else if (value > 5 && value <= 7) {
            score = 5;
        } else if (value > 7 && value <= 9) {
            score = 4;
        } else if (value > 9 && value <= 15) {
            score = 3;
        } else if (value > 15 && value <= 20) {
            score = 2;
        } else if (value > 20 && value <= 30) {
            score = 1;
        } else {
            score = 0;
        }
        return score;
    }
    /**
     * Maps a loss rate to a quality number where higher means worse: above 20 gives 6, (10, 20]
     * gives 5, (5, 10] gives 4, (2, 5] gives 3, (0.001, 2] gives 2, and 0.001 or less gives 1. For
     * example, 3.5 gives 3 and 0 gives 1.
     */
    public int getNetQualityFromLostRate(double lostRate) {
        int netQuality;
        if (lostRate > 20) {
            netQuality = 6;
        } else if (lostRate > 10 && lostRate <= 20) {
            netQuality = 5;
        } else if (lostRate > 5 && lostRate <= 10) {
            netQuality = 4;
        } else if (lostRate > 2 && lostRate <= 5) {
            netQuality = 3;
        } else if (lostRate > 0.001 && lostRate <= 2) {
            netQuality = 2;
        } else if (lostRate <= 0.001) {
            netQuality = 1;
        } else {
            // Reached only when lostRate is NaN, because every comparison with NaN is false, so
            // NaN maps to 0.
            netQuality = 0;
        }
        return netQuality;
    }
    /**
     * 0 gives 6, (0,2] gives 5, (2,4] gives 4, (4,6] gives 3, (6,9] gives 2 and 10 gives 1;
     * negatives and values above 10 give 0. For example 7 gives 2.
     */
    public int getNetQualityFrom(int value) {
        int netV = 0;
        if (value == 0) {
            netV = 6;
        } else if (value > 0 && value <= 2) {
            netV = 5;
        } else if (value > 2 && value <= 4) {
            netV = 4;
        } else if (value > 4 && value <= 6) {
            netV = 3;
        } else if (value > 6 && value <= 9) {
            netV = 2;
        } else if (value == 10) {
            netV = 1;
        }
        return netV;
    }
    /**
     * Returns the height for a resolution code and 0 for unknown codes; read it with
     * getResolutionWidth for the same code, for example 62 gives 640 by 480, 108 gives 640 by 360
     * and 114 gives 1920 by 1080.
     */
    public int getResolutionHeight(int resolution) {
        switch (resolution) {
            case 1:
            case 50:
                return 120;

            case 3:
                return 160;

            case 5:
            case 106:
                return 270;

            case 7:
            case 62:
                return 480;

            case 52:
            case 104:
                return 180;

            case 54:
                return 210;

            case 56:
                return 240;

            case 58:
                return 300;

            case 60:
            case 108:
                return 360;

            case 64:
            case 112:
                return 720;

            case 100:
                return 90;

            case 102:
                return 144;

            case 110:
                return 540;

            case 114:
                return 1080;

            default:
                return 0;
        }
    }
    /**
     * Width counterpart of getResolutionHeight; code 1 gives 120 by 120 and code 50 gives 160 by
     * 120.
     */
    public int getResolutionWidth(int resolution) {
        switch (resolution) {
            case 1:
                return 120;

            case 3:
            case 50:
            case 100:
                return 160;

            case 5:
                return 270;

            case 7:
            case 60:
            case 106:
                return 480;

            case 52:
                return 240;

            case 54:
                return 280;

            case 56:
            case 104:
                return 320;

            case 58:
                return 400;

            case 62:
            case 108:
                return 640;

            case 64:
            case 110:
                return 960;

            case 102:
                return 256;

            case 112:
                return 1280;

            case 114:
                return 1920;

            default:
                return 0;
        }
    }

    public void getStatsInfo() {
    }

    @Override
    public void muteLocalAudio(boolean mute) {
    }

    @Override
    public void muteLocalVideo(boolean mute) {
    }

    @Override
    public void showDebugView(int showType) {
    }

    @Override
    public void startPublishing(String streamId, int streamType) {
    }

    @Override
    public void stopPublishing() {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void onDisplayNameChanged(String userId, String displayName) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onDisplayNameChanged(userId, displayName);
                }
            }
        });
    }

    /**
     * Passes the stream type and size to the listener's onFirstVideoFrame.
     */
    public void onFirstFrameRendered(String peerId, int streamType, int width, int height) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onFirstVideoFrame(peerId, streamType, width, height);
                }
            }
        });
    }

    public void onFrameResolutionChanged(String peerId, int width, int height, int rotation) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onFrameResolutionChanged(peerId, width, height, rotation);
                }
            }
        });
    }

    @Override
    public void changeDisplayName(String displayName) {
        if (roomClientManager != null) {
            roomClientManager.changeDisplayName(displayName);
        }
    }

    @Override
    public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice newDevice, Set<AppRTCAudioManager.AudioDevice> availableDevices) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onAudioDeviceChanged(newDevice,availableDevices);
                }
            }
        });
    }

    /**
     * Marks the manager's work handler as stopped on the listener thread before notifying;
     * onConnectionRecovery clears the mark. The onTryToReconnect state in onConnectionState only
     * notifies and leaves the mark unchanged.
     */
    public void onTryToReconnect() {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if(strongThis.roomClientManager != null) {
                    strongThis.roomClientManager.workHandlerHasStopped = true;
                }
                if (mYRTCListener != null) {
                    mYRTCListener.onTryToReconnect();
                }
            }
        });
    }

    public void onConnectionLost(int time) {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if (mYRTCListener != null) {
                    mYRTCListener.onConnectionLost(time);
                }
            }
        });
    }

    public void onConnectionRecovery() {
        final WeakReference weakThis = new WeakReference<>(this);
        runOnListenerThread(new Runnable() {
            @Override
            public void run() {
                YRTCCloudImpl strongThis = (YRTCCloudImpl) weakThis.get();
                if (strongThis == null)
                    return;
                if(strongThis.roomClientManager != null) {
                    strongThis.roomClientManager.workHandlerHasStopped = false;
                }
                if (mYRTCListener != null) {
                    mYRTCListener.onConnectionRecovery();
                }
            }
        });
    }

    @Override
    public void setInputDevices(AudioDeviceInfo device){
        if(roomClientManager != null) {
            roomClientManager.setInputDevices(device);
        }

    }
    /**
     * Returns the system-wide available memory in bytes as reported by ActivityManager.
     */
    @Override
    public long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // currently available system memory
        return mi.availMem;
    }

    /**
     * Returns the used fraction of the current Java heap, from 0 to 1, measured against
     * totalMemory rather than maxMemory; for example 16 MB free of 64 MB gives 0.75.
     */
    @Override
    public float getUsedPercentValue(Context context) {
        return 1.0f - Runtime.getRuntime().freeMemory() * 1.0f / Runtime.getRuntime().totalMemory();
    }

    /**
     * Does nothing when no manager exists.
     */
    @Override
    public void superControlFeedBack(String type, boolean status, String argtype, String fromId, org.json.JSONObject o, org.json.JSONArray superCmdArray) {
         if(roomClientManager != null) {
             roomClientManager.superControlFeedBack(type,status,argtype,fromId,o,superCmdArray);
         }
    }

    /**
     * Only NONE is ever compared against, to choose a log line.
     */
    enum VideoSourceType {
        NONE,
        CAMERA,
        SCREEN,
        CUSTOM
    }
}
