/*
 * Keeps a process-wide list of selectable output routes (speaker, earpiece, wired headset,
 * Bluetooth) and switches the AudioManager between them in communication mode. The list is seeded
 * at construction from the wired-headset and A2DP state, then updated from headset-plug, Bluetooth
 * adapter, ACL and SCO broadcasts, which arrive only after register has been called; removing the
 * last callback or calling release stops them. Route changes go through setAudioOutput(AudioType),
 * which records currentType, sets SCO, mode and speakerphone, picks a matching input from the
 * cached input list and notifies every callback. The AudioManager is created lazily by
 * newAudioManager, which also requests audio focus once.
 */
package com.dratevio.meetsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.dratevio.meetsdk.util.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tracks available output types, routes audio between them and listens for headset, Bluetooth and
 * SCO broadcasts while at least one callback is registered.
 * Every caller, ih included, uses this class (it was ih.audio.AudioDeviceManager, moved here).
 */
public class AudioDeviceManager extends BroadcastReceiver implements  AudioManager.OnAudioFocusChangeListener{

    public static final String TAG = "AudioDeviceManager";
    /**
     * NONE means no route applied yet; setAudioOutput accepts and fully applies any type while
     * currentType is NONE, so code that must force a route to be re-applied sets currentType to
     * NONE first.
     */
    public enum AudioType {
        BLUETOOTH,
        SPEAKER,
        EARPIECE,
        HEADSET,
        NONE
    }

    /**
     * The list handed to onAudioTypeListChanged is the manager's own audioTypeList field, so a
     * receiver that keeps it sees later changes.
     */
    public interface AudioTypeListCallback {
        void onAudioTypeListChanged(List<AudioType> audioTypeList);
        void onAudioTypeSelected(AudioType type);
    }

    /**
     * Route last applied; set to NONE on purpose before setAudioOutput to skip its same-type short
     * cut, which would only toggle speakerphone.
     */
    public AudioType currentType = AudioType.NONE;

    private boolean bInited = false;
    /**
     * Set by the constructor only, so the context passed to later getInstance calls is ignored
     * while an instance exists.
     */
    private static Context sContext;
    private static AudioDeviceManager instance;
    private AudioManager audioManager;
    /**
     * Whether this receiver is currently registered with sContext; guards register, unRegister and
     * release against double registration or unregistration.
     */
    private boolean register = false;
    /**
     * Runs the 3000 ms delayed Bluetooth re-routing on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Snapshot of input devices, refreshed by checkDevice and after every broadcast;
     * setAudioOutput searches it to pick currentInputDevice.
     */
    private final List<AudioDeviceInfo> audioInputDevices = new ArrayList<>();
    private final List<AudioType> audioTypeList = new ArrayList<>();
    /**
     * Callbacks are notified in registration order.
     */
    private List<AudioTypeListCallback> callbacks = new ArrayList<>();
    private AudioDeviceInfo currentInputDevice;
    /**
     * Only set by setAudioOutput(AudioDeviceInfo); getCurrentOutputDevice ignores it once the
     * route type changes.
     */
    private AudioDeviceInfo currentOutputDevice;

    /**
     * Built and requested once in newAudioManager, abandoned in release.
     */
    private AudioFocusRequest audioFocusRequest;

    /**
     * Used only by the stream-based request in requestAudioFocus; it logs loss and gain and
     * ignores every other change.
     */
    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    MyLog.LOGD(TAG + " AudioFocusChanged = " + "AUDIOFOCUS_LOSS");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    MyLog.LOGD(TAG + " AudioFocusChanged = " + "AUDIOFOCUS_GAIN");
                    break;
            }
        }
    };

    /**
     * Seeds SPEAKER and EARPIECE, then checkDevice adjusts: with a wired headset plugged in the
     * list becomes [SPEAKER, HEADSET], and with A2DP also on [SPEAKER, HEADSET, BLUETOOTH].
     */
    private AudioDeviceManager(Context context) {
        sContext = context;
        audioTypeList.clear();
        audioTypeList.add(AudioType.SPEAKER);
        audioTypeList.add(AudioType.EARPIECE);
        checkDevice();
        bInited = true;
    }

    /**
     * Synchronized on the class so only one instance is built; the context matters only on the
     * first call or after release has cleared instance.
     */
    public static synchronized AudioDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioDeviceManager(context);
        }
        return instance;
    }

    /**
     * Queries the AudioManager live on each call rather than reading audioInputDevices; the first
     * call may create the AudioManager and request focus.
     */
    public List<AudioDeviceInfo> getInputDevices() {
        newAudioManager();
        return Arrays.asList(audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS));
    }

    public List<AudioDeviceInfo> getOutputDevices() {
        newAudioManager();
        return Arrays.asList(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS));
    }

    /**
     * Reads the singleton's field rather than this, which is the same object while the singleton
     * is alive.
     */
    public AudioDeviceInfo getCurrentInputDevice() {
        return instance.currentInputDevice;
    }

    /**
     * A device with type 3 and id 12 gives "Device(type=3,id=12)"; "N/A" when no route has yet
     * chosen an input.
     */
    public String getCurrentInputDevicesStr() {
        AudioDeviceInfo currentInputDeviceInfo = instance.currentInputDevice;
        if (currentInputDeviceInfo == null) {
            return "N/A";
        }
        return String.format("Device(type=%d,id=%d)", currentInputDeviceInfo.getType(), currentInputDeviceInfo.getId());
    }

    /**
     * Entries are comma separated with no trailing comma; no devices gives "{}".
     */
    public String getInputDevicesStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        List<AudioDeviceInfo> list = getInputDevices();
        for (int i = 0; i < list.size(); i++) {
            sb.append(String.format("Device(type=%d,id=%d)", list.get(i).getType(), list.get(i).getId()));
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Same format as getInputDevicesStr, built from a live query of output devices.
     */
    public String getOutputDevicesStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        List<AudioDeviceInfo> list = getOutputDevices();
        for (int i = 0; i < list.size(); i++) {
            sb.append(String.format("Device(type=%d,id=%d)", list.get(i).getType(), list.get(i).getId()));
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * A wired headset replaces EARPIECE in the list and unplugging restores it; BLUETOOTH tracks
     * A2DP only. Items are appended, so list order depends on the order devices appeared.
     */
    private synchronized void checkDevice() {
        newAudioManager();
        if (audioManager.isWiredHeadsetOn()) {
            if (!audioTypeList.contains(AudioType.HEADSET)) {
                audioTypeList.add(AudioType.HEADSET);
                audioTypeList.remove(AudioType.EARPIECE);
            }
        } else {
            if (audioTypeList.contains(AudioType.HEADSET)) {
                audioTypeList.remove(AudioType.HEADSET);
            }
            if (!audioTypeList.contains(AudioType.EARPIECE)) {
                audioTypeList.add(AudioType.EARPIECE);
            }
        }

        if (audioManager.isBluetoothA2dpOn()) {
            if (!audioTypeList.contains(AudioType.BLUETOOTH)) {
                audioTypeList.add(AudioType.BLUETOOTH);
            }
        } else {
            audioTypeList.remove(AudioType.BLUETOOTH);
        }

        getAllInputDevices();
    }

    /**
     * Needs audioManager already created; checkDevice creates it first, and onReceive relies on
     * the constructor having done so.
     */
    private void getAllInputDevices() {
        audioInputDevices.clear();
        audioInputDevices.addAll(Arrays.asList(audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)));
    }

    /**
     * Every branch runs under the instance lock; a null intent or action is ignored. The list
     * changes at once, while Bluetooth-driven routing waits 3000 ms on the main thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getAction() == null) {
            return;
        }

        MyLog.LOGD(TAG + " onReceive intent action = " + intent.getAction());
        synchronized (this) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra defaults to STATE_OFF, so it is treated as the adapter turning
                // off.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                MyLog.LOGD(TAG + "\u84dd\u7259\u7684\u72b6\u6001 - " + state);
                if (state == BluetoothAdapter.STATE_OFF) {
                    audioTypeList.remove(AudioType.BLUETOOTH);
                    // Resets currentType to NONE so the fallback is fully applied, preferring
                    // HEADSET when listed, otherwise EARPIECE.
                    mainHandler.postDelayed(() -> {
                        currentType = AudioType.NONE;
                        setAudioOutput(audioTypeList.contains(AudioType.HEADSET) ? AudioType.HEADSET : AudioType.EARPIECE);
                        for (AudioTypeListCallback callback : callbacks) {
                            callback.onAudioTypeListChanged(audioTypeList);
                        }
                    }, 3000);
                }
            }

            // The extra is 0 for unplugged and 1 for plugged; any other value changes nothing.
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    audioTypeList.remove(AudioType.HEADSET);
                    if (!audioTypeList.contains(AudioType.EARPIECE)) {
                        audioTypeList.add(AudioType.EARPIECE);
                    }
                    // Only re-routes when the headset was the active route; otherwise the route
                    // stays and only the list change is reported.
                    if (currentType == AudioType.HEADSET) {
                        setAudioOutput(AudioType.EARPIECE);
                    }
                    for (AudioTypeListCallback callback : callbacks) {
                        callback.onAudioTypeListChanged(audioTypeList);
                    }
                } else if (intent.getIntExtra("state", 0) == 1) {
                    // A plug event while HEADSET is already listed does nothing, not even a
                    // notification. setAudioOutput runs before EARPIECE is removed, so
                    // onAudioTypeSelected listeners still see EARPIECE in the list.
                    if (!audioTypeList.contains(AudioType.HEADSET)) {
                        audioTypeList.add(AudioType.HEADSET);
                        setAudioOutput(AudioType.HEADSET);
                        audioTypeList.remove(AudioType.EARPIECE);
                        for (AudioTypeListCallback callback : callbacks) {
                            callback.onAudioTypeListChanged(audioTypeList);
                        }
                    }
                }
            }

            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                if (!audioTypeList.contains(AudioType.BLUETOOTH)) {
                    audioTypeList.add(AudioType.BLUETOOTH);
                }
                // NONE plus resetSco drops SCO and speakerphone now; after 3000 ms
                // setAudioOutput(BLUETOOTH) applies in full and starts SCO.
                currentType = AudioType.NONE;
                resetSco();
                mainHandler.postDelayed(() -> {
                    setAudioOutput(AudioType.BLUETOOTH);
                    for (AudioTypeListCallback callback : callbacks) {
                        callback.onAudioTypeListChanged(audioTypeList);
                    }
                }, 3000);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction()) && !isBluetoothConnected(null)) {
                audioTypeList.remove(AudioType.BLUETOOTH);
                mainHandler.postDelayed(() -> {
                    currentType = AudioType.NONE;
                    setAudioOutput(audioTypeList.contains(AudioType.HEADSET) ? AudioType.HEADSET : AudioType.EARPIECE);
                    for (AudioTypeListCallback callback : callbacks) {
                        callback.onAudioTypeListChanged(audioTypeList);
                    }
                }, 3000);
            }

            // Connected and connecting are only logged; a disconnect while Bluetooth is active
            // falls back to EARPIECE even if HEADSET is listed, and no list callback fires.
            if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction()) && intent.hasExtra(AudioManager.EXTRA_SCO_AUDIO_STATE)) {
                switch (intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED)) {
                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        MyLog.LOGD(TAG + "   SCO_AUDIO_STATE_CONNECTED");
                        break;
                    case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                        MyLog.LOGD(TAG + "   SCO_AUDIO_STATE_CONNECTING");
                        break;
                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                        MyLog.LOGD(TAG + "   SCO_AUDIO_STATE_DISCONNECTED");
                        if (currentType == AudioType.BLUETOOTH) {
                            currentType = AudioType.NONE;
                            setAudioOutput(AudioType.EARPIECE);
                        }
                        break;
                }
            }
            // Runs for every received action, including the filter's actions that match no branch
            // above.
            getAllInputDevices();
        }
    }

    /**
     * Membership uses the callback's equals.
     */
    public boolean isRegister(AudioTypeListCallback callback) {
        return callbacks.contains(callback);
    }

    /**
     * Duplicate callbacks are ignored and the receiver is registered once. The route is then
     * chosen: Bluetooth when both the HEADSET and A2DP profiles report connected, speaker when no
     * route is set yet, otherwise the current route re-applied. Only the new callback gets the
     * list; onAudioTypeSelected reaches all of them through setAudioOutput.
     */
    public synchronized void register(AudioTypeListCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (!register) {
            // ACTION_FOUND and ACL_DISCONNECT_REQUESTED have no branch in onReceive, so they only
            // cause an input-device refresh.
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);

            sContext.registerReceiver(this, filter);
            register = true;
        }

        int currentBluetoothHeadsetConnectState = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET);
        int currentBluetoothA2DPConnectState = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.A2DP);
        if (BluetoothHeadset.STATE_CONNECTED == currentBluetoothHeadsetConnectState && BluetoothHeadset.STATE_CONNECTED == currentBluetoothA2DPConnectState) {
            currentType = AudioType.NONE;
            setAudioOutput(AudioType.BLUETOOTH);
        } else if (currentType == AudioType.NONE) {
            setAudioOutput(AudioType.SPEAKER);
        } else {
            setAudioOutput(currentType);
        }
        callback.onAudioTypeListChanged(audioTypeList);
    }

    /**
     * The receiver stays registered until the last callback is removed; the audio route is left as
     * it is.
     */
    public void unRegister(AudioTypeListCallback callback) {
        callbacks.remove(callback);
        if (callbacks.size() == 0 && register) {
            sContext.unregisterReceiver(this);
            register = false;
        }
    }

    /**
     * Setting NONE first makes setAudioOutput apply the full speaker routing even when the speaker
     * is already current.
     */
    public void reset() {
        currentType = AudioType.NONE;
        setAudioOutput(AudioType.SPEAKER);
    }

    public AudioType getCurrentOutputType() {
        return currentType;
    }

    /**
     * resetSco and abandoning focus must run before audioManager is nulled, since both use it.
     * Clearing instance makes the next getInstance build a fresh manager with a newly seeded list
     * and context.
     */
    public void release() {
        if (register) {
            sContext.unregisterReceiver(this);
            register = false;
        }
        callbacks.clear();
        audioTypeList.clear();
        currentType = AudioType.NONE;
        resetSco();
        if (audioManager != null && audioFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
        audioManager = null;
        instance = null;
        bInited = false;
    }

    /**
     * Example: current SPEAKER and request SPEAKER only re-sets speakerphone and notifies; request
     * EARPIECE sets currentType, stops SCO, turns speakerphone off and picks the built-in mic. A
     * NONE request returns with no callback.
     */
    public synchronized void setAudioOutput(AudioType device) {
        MyLog.LOGD(TAG + " setAudioOutput device = " + device + " ====== currentDevice = " + currentType);
        if (device == AudioType.NONE) {
            return;
        }
        if (currentType == AudioType.NONE) {
            currentType = device;
        } else {
            if (device == currentType) {
                setSpeakerphoneOn(currentType == AudioType.SPEAKER);
                for (AudioTypeListCallback callback : callbacks) {
                    callback.onAudioTypeSelected(device);
                }
                return;
            }
            currentType = device;
        }

        // Runs after currentType is updated; on first creation it also requests audio focus.
        newAudioManager();

        switch (device) {
            case HEADSET:
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
                // The loop does not stop at a match, so the last matching input wins; with no
                // match currentInputDevice keeps its earlier value.
                for (AudioDeviceInfo deviceInfo : audioInputDevices) {
                    if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        currentInputDevice = deviceInfo;
                        setAudioInputDevices(deviceInfo);
                    }
                }
                break;
            case EARPIECE:
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
                for (AudioDeviceInfo deviceInfo : audioInputDevices) {
                    if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                        currentInputDevice = deviceInfo;
                        setAudioInputDevices(deviceInfo);
                    }
                }
                break;
            // SCO is started before being flagged on; the link comes up asynchronously and its
            // state arrives as ACTION_SCO_AUDIO_STATE_UPDATED in onReceive.
            case BLUETOOTH:
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
                for (AudioDeviceInfo deviceInfo : audioInputDevices) {
                    if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        currentInputDevice = deviceInfo;
                        setAudioInputDevices(deviceInfo);
                    }
                }
                break;
            case SPEAKER:
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
                for (AudioDeviceInfo deviceInfo : audioInputDevices) {
                    if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                        currentInputDevice = deviceInfo;
                        setAudioInputDevices(deviceInfo);
                    }
                }
                break;
            default:
                break;
        }

        // Notified after routing, so callbacks read the new currentType.
        for (AudioTypeListCallback callback : callbacks) {
            callback.onAudioTypeSelected(device);
        }
    }

    /**
     * Focus is requested with this class as listener, so changes go to onAudioFocusChange below,
     * not to the onAudioFocusChangeListener field.
     */
    private void newAudioManager(){
        if(audioManager == null){
            audioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(this).build();
            audioManager.requestAudioFocus(audioFocusRequest);
        }
    }

   public void setAudioInputDevices(AudioDeviceInfo device){
   }

    /**
     * Routes audio to the type of the given output device and keeps the device as the current
     * output. A device that maps to no AudioType is ignored.
     */
    public void setAudioOutput(AudioDeviceInfo device) {
        // When the type equals the current route, setAudioOutput takes its short cut, so picking
        // another device of the same type only records it as currentOutputDevice.
        AudioType type = typeOf(device);
        if (type == AudioType.NONE) {
            return;
        }
        setAudioOutput(type);
        currentOutputDevice = device;
    }

    /**
     * The output device chosen through setAudioOutput(AudioDeviceInfo) while its type is still the
     * current route, otherwise the first output device of the current route's type; null when
     * there is none.
     */
    public AudioDeviceInfo getCurrentOutputDevice() {
        if (currentOutputDevice != null && typeOf(currentOutputDevice) == currentType) {
            return currentOutputDevice;
        }
        // Live query on each call; the first device whose type maps to currentType is returned.
        for (AudioDeviceInfo deviceInfo : getOutputDevices()) {
            if (typeOf(deviceInfo) == currentType) {
                return deviceInfo;
            }
        }
        return null;
    }

    /**
     * Wired headphones and USB headsets fold into HEADSET, SCO and A2DP both into BLUETOOTH; null
     * and every other type give NONE, which callers treat as nothing to do.
     */
    private static AudioType typeOf(AudioDeviceInfo device) {
        if (device == null) {
            return AudioType.NONE;
        }
        switch (device.getType()) {
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return AudioType.SPEAKER;
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return AudioType.EARPIECE;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return AudioType.HEADSET;
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return AudioType.BLUETOOTH;
            default:
                return AudioType.NONE;
        }
    }


    /**
     * Forces communication mode before toggling; any exception, including one from an absent
     * audioManager, is logged and swallowed.
     */
    public void setSpeakerphoneOn(boolean on) {
        MyLog.LOGD(TAG + " setSpeakerphoneOn on = " + on);
        try {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(on);
        } catch (Exception e) {
            MyLog.LOGD("setSpeakerphoneOn", e);
        }
    }

    /**
     * Turns off SCO, speakerphone and the wired-headset flag but leaves currentType alone; callers
     * set it themselves. Exceptions are logged and swallowed.
     */
    private void resetSco() {
        MyLog.LOGD(TAG + " resetSco ");
        try {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setWiredHeadsetOn(false);
        } catch (Exception e) {
            MyLog.LOGD("resetSco", e);
        }
    }

    /**
     * Returns the live field rather than a copy, so callers see later changes.
     */
    public List<AudioType> getAudioTypeList() {
        if (instance != null) {
            return audioTypeList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Requests stream-based voice-call focus only after some route has picked an input device;
     * otherwise it only ensures the AudioManager exists.
     */
    public void requestAudioFocus(){
        newAudioManager();
        if(currentInputDevice != null){

            int res = audioManager.requestAudioFocus(onAudioFocusChangeListener,AudioManager.STREAM_VOICE_CALL,AudioManager.AUDIOFOCUS_GAIN);
            MyLog.LOGD(TAG + " requestAudioFocus res = " + (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "AUDIOFOCUS_REQUEST_GRANTED" : "AUDIOFOCUS_REQUEST_FAILED"));
        }
    }

    /**
     * With a headset proxy, any connected device counts; with null it asks the adapter for the
     * HEADSET profile state, and A2DP is not considered.
     */
    public boolean isBluetoothConnected(BluetoothHeadset headset){

        boolean bluetoothConnected = false;

        if(headset != null){
            List<BluetoothDevice> list = headset.getConnectedDevices();
            bluetoothConnected = list != null && list.size() > 0;

        }else {
            int currentBluetoothHeadsetConnectState = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET);
            if (BluetoothHeadset.STATE_CONNECTED == currentBluetoothHeadsetConnectState){
                bluetoothConnected = true;
            }
        }

        return bluetoothConnected;
    }

    /**
     * On focus gain while Bluetooth is active, NONE forces setAudioOutput to re-apply the full
     * Bluetooth routing, which restarts SCO.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        MyLog.LOGD(TAG + " onAudioFocusChange = " + focusChange);
        if(focusChange == AudioManager.AUDIOFOCUS_GAIN && currentType == AudioType.BLUETOOTH){
            currentType = AudioType.NONE;
            setAudioOutput(AudioType.BLUETOOTH);
        }
    }

    public int getCurrentInputVolume(){
        return 0;
    }
}
