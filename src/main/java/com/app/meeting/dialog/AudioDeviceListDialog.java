/*
 * Option dialog for choosing an audio output. setList turns each AudioType into a text label and
 * hands the labels to setOptions. When an option is picked, onOption maps its label back to an
 * AudioType and forwards the position and type to the listener set through setItemClickedListener.
 * The labels in setList and onOption have to stay identical, or a pick no longer reaches the
 * listener.
 */
package com.app.meeting.dialog;

import android.content.Context;

import com.dratevio.meetsdk.AudioDeviceManager;

import java.util.LinkedList;
import java.util.List;

public class AudioDeviceListDialog extends OptionDialog {
    AudioDeviceListAdapter.OnItemClickedListener listener;
    List<AudioDeviceManager.AudioType> currentAudioList = new LinkedList<>();

    public AudioDeviceListDialog(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
    }

    public AudioDeviceListDialog(Context context, int themeResId) {
        // Both trailing arguments are null; the entries are supplied afterwards through setList.
        super(context, themeResId, null, null);

    }

    @Override
    protected void onOption(int pos, String name) {
        // A label not matched here reports nothing.
        switch (name) {
            case "扬声器":
                listener.onItemClicked(pos, AudioDeviceManager.AudioType.SPEAKER);
                break;
            case "蓝牙":
                listener.onItemClicked(pos, AudioDeviceManager.AudioType.BLUETOOTH);
                break;
            case "耳机":
                listener.onItemClicked(pos, AudioDeviceManager.AudioType.HEADSET);
                break;
            case "听筒":
                listener.onItemClicked(pos, AudioDeviceManager.AudioType.EARPIECE);
                break;
        }
    }

    /**
     * Copies list, then builds one label per entry in the same order, so an option's position
     * equals its index in currentAudioList. A type outside the four cases leaves its slot null.
     */
    public synchronized void setList(List<AudioDeviceManager.AudioType> list) {
        this.currentAudioList.clear();
        this.currentAudioList.addAll(list);
        String[] names = new String[currentAudioList.size()];
        for (int i = 0; i < this.currentAudioList.size(); i++) {
            switch (currentAudioList.get(i)) {
                case SPEAKER:
                    names[i] = "扬声器";
                    break;
                case BLUETOOTH:
                    names[i] = "蓝牙";
                    break;
                case EARPIECE:
                    names[i] = "听筒";
                    break;
                case HEADSET:
                    names[i] = "耳机";
                    break;
            }
        }
        this.setOptions(names, null);
    }

    public void setItemClickedListener(AudioDeviceListAdapter.OnItemClickedListener listener) {
        this.listener = listener;
    }
}
