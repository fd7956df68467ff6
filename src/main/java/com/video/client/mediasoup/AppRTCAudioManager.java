/*
 * Tracks which audio outputs a call can use and moves the speaker phone to match. create builds
 * the manager; start saves the current mode, speaker and mute state, enters communication mode and
 * registers a headset-plug receiver. Each plug broadcast, and each selectAudioDevice call, reruns
 * updateAudioDeviceState, which rebuilds the device set, picks one device and notifies the events
 * listener. stop unregisters the receiver and puts back what start saved; updateAudioDeviceState
 * does nothing while the manager is not running.
 */
package com.video.client.mediasoup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Audio routing during a call: which output devices exist (speaker phone, earpiece, wired
 * headset, bluetooth) and which one is in use: the device the user selected while it is
 * available, else bluetooth, else a plugged wired headset, else the speaker phone.
 */
public class AppRTCAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE,
        BLUETOOTH,
        NONE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    private AudioManagerEvents mEvents;
    private boolean mRunning;
    /**
     * Stays NONE until selectAudioDevice picks an available device; NONE is never in a computed
     * set, so the choice then falls through to the automatic order.
     */
    private AudioDevice mUserSelectedAudioDevice = AudioDevice.NONE;
    private AudioDevice mSelectedAudioDevice = AudioDevice.NONE;
    /**
     * The last computed set, compared with the fresh one in updateAudioDeviceState to decide
     * whether the listener must hear about it.
     */
    private Set<AudioDevice> mAudioDevices = new HashSet<>();
    /**
     * MODE_INVALID until start saves the real mode.
     */
    private int mSavedAudioMode = AudioManager.MODE_INVALID;
    private boolean mSavedIsSpeakerPhoneOn;
    private boolean mSavedIsMicrophoneMute;

    /**
     * The intent's extras are not read: every plug or unplug broadcast just re-reads the state
     * from AudioManager.
     */
    private final BroadcastReceiver mWiredHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAudioDeviceState();
        }
    };

    private AppRTCAudioManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    /**
     * Puts the device into call mode and starts following headset changes. The previous audio
     * state comes back on stop.
     */
    public void start(AudioManagerEvents events) {
        // A second start would save the already changed call mode as the state to restore and
        // register the receiver twice.
        if (mRunning) {
            return;
        }
        mEvents = events;
        mRunning = true;
        mSavedAudioMode = mAudioManager.getMode();
        mSavedIsSpeakerPhoneOn = mAudioManager.isSpeakerphoneOn();
        mSavedIsMicrophoneMute = mAudioManager.isMicrophoneMute();
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The call starts unmuted whatever the earlier mute state was; that state returns on stop.
        mAudioManager.setMicrophoneMute(false);
        // Clearing the choice and the set makes the first update after start always count as a
        // change, because the new set always holds SPEAKER_PHONE or WIRED_HEADSET, so the listener
        // hears the initial device.
        mUserSelectedAudioDevice = AudioDevice.NONE;
        mSelectedAudioDevice = AudioDevice.NONE;
        mAudioDevices.clear();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // From API 33 (TIRAMISU) a receiver registered at runtime must say whether it is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mWiredHeadsetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mWiredHeadsetReceiver, filter);
        }
        updateAudioDeviceState();
    }

    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        // mRunning is already false, so a broadcast arriving now makes updateAudioDeviceState
        // return at once.
        mContext.unregisterReceiver(mWiredHeadsetReceiver);
        mAudioManager.setSpeakerphoneOn(mSavedIsSpeakerPhoneOn);
        mAudioManager.setMicrophoneMute(mSavedIsMicrophoneMute);
        mAudioManager.setMode(mSavedAudioMode);
        mEvents = null;
    }

    /**
     * Ignored for a device that is not available.
     */
    public void selectAudioDevice(AudioDevice device) {
        // Checked against the last computed set, so before start, when that set is empty, every
        // call is ignored.
        if (!mAudioDevices.contains(device)) {
            return;
        }
        mUserSelectedAudioDevice = device;
        updateAudioDeviceState();
    }

    public Set<AudioDevice> getAudioDevices() {
        // Callers get a copy, so they cannot change the manager's set and later updates do not
        // alter what they hold.
        return Collections.unmodifiableSet(new HashSet<>(mAudioDevices));
    }

    @SuppressWarnings("deprecation")
    public boolean hasWiredHeadset() {
        return mAudioManager.isWiredHeadsetOn();
    }

    private boolean hasEarpiece() {
        // The earpiece is inferred from telephony support, not from the audio hardware.
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Works out the available devices and the one to use, applies it, and tells the listener
     * when either changed.
     */
    public void updateAudioDeviceState() {
        if (!mRunning) {
            return;
        }
        Set<AudioDevice> devices = new HashSet<>();
        // Bluetooth counts only while SCO is already on; nothing here starts SCO.
        if (mAudioManager.isBluetoothScoOn()) {
            devices.add(AudioDevice.BLUETOOTH);
        }
        // A wired headset replaces the speaker and earpiece entries: with one plugged the set is
        // {WIRED_HEADSET}, plus BLUETOOTH when SCO is on.
        if (hasWiredHeadset()) {
            devices.add(AudioDevice.WIRED_HEADSET);
        } else {
            devices.add(AudioDevice.SPEAKER_PHONE);
            if (hasEarpiece()) {
                devices.add(AudioDevice.EARPIECE);
            }
        }
        AudioDevice selected;
        // Example: the user chose EARPIECE, then plugs a headset; EARPIECE leaves the set and
        // WIRED_HEADSET is used. On unplugging, EARPIECE returns to the set (on a telephony
        // device) and the stored choice applies again.
        if (devices.contains(mUserSelectedAudioDevice)) {
            selected = mUserSelectedAudioDevice;
        } else if (devices.contains(AudioDevice.BLUETOOTH)) {
            selected = AudioDevice.BLUETOOTH;
        } else if (devices.contains(AudioDevice.WIRED_HEADSET)) {
            selected = AudioDevice.WIRED_HEADSET;
        } else {
            selected = AudioDevice.SPEAKER_PHONE;
        }
        // Computed before mAudioDevices is overwritten, since it needs the old set.
        boolean changed = !devices.equals(mAudioDevices) || selected != mSelectedAudioDevice;
        mAudioDevices = devices;
        if (selected != mSelectedAudioDevice) {
            // Only the speaker flag is set: earpiece, headset and bluetooth are all served by
            // turning the speaker off.
            mAudioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
            mSelectedAudioDevice = selected;
        }
        if (changed && mEvents != null) {
            // Runs on the calling thread; for plug events that is the thread the receiver is
            // called on.
            mEvents.onAudioDeviceChanged(mSelectedAudioDevice, getAudioDevices());
        }
    }
}
