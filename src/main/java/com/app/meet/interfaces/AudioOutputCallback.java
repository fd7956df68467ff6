/*
 * Adds a choice of the SDK's AudioDeviceManager.AudioType, not the app's enum, to onCancel.
 */
package com.app.meet.interfaces;

import com.dratevio.meetsdk.AudioDeviceManager;

public interface AudioOutputCallback extends DialogViewCommonCallback {
    void onAudioSelect(AudioDeviceManager.AudioType audioType);
}
