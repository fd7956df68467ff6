/*
 * Callback that receives the selected audio device together with the set of available devices.
 */
package com.video.client.mediasoup;

import java.util.Set;

public interface AudioDeviceChangedListener {
    void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice selectedAudioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices);
}
