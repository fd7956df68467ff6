/*
 * Audio output picker built on OptionDialog: setList turns each audio type into a text label and
 * shows them as options without a title, and a tapped label is mapped back to its type and
 * forwarded to the listener. Both methods must use the same label strings for a tap to reach the
 * listener.
 */
package com.dratevio.meetsdk.ih.dialog;

import android.content.Context;

import com.dratevio.meetsdk.AudioDeviceManager.AudioType;

import java.util.LinkedList;
import java.util.List;

public class AudioDeviceListDialog extends OptionDialog {

    List<AudioType> currentAudioList = new LinkedList<>();

    AudioDeviceListAdapter.OnItemClickedListener listener;

    public AudioDeviceListDialog(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
    }

    public AudioDeviceListDialog(Context context, int theme) {
        super(context, theme, null, null);
    }

    /**
     * Labels not matched here are ignored; a tap before setItemClickedListener has been called
     * throws NullPointerException.
     */
    @Override protected void onOption(int i, String s) {
        switch (s) {
            case "听筒" -> {
                listener.onItemClicked(i, AudioType.EARPIECE);
            }
            case "扬声器" -> {
                listener.onItemClicked(i, AudioType.SPEAKER);
            }
            case "耳机" -> {
                listener.onItemClicked(i, AudioType.HEADSET);
            }
            case "蓝牙" -> {
                listener.onItemClicked(i, AudioType.BLUETOOTH);
            }
        }
    }


    public synchronized void setList(List<AudioType> list) {
        currentAudioList.clear();
        currentAudioList.addAll(list);
        String[] names = new String[currentAudioList.size()];
        for (int i = 0; i < currentAudioList.size(); i++) {
            switch (currentAudioList.get(i)) {
                case BLUETOOTH -> names[i] = "蓝牙";
                case EARPIECE -> names[i] = "听筒";
                case HEADSET -> names[i] = "耳机";
                case SPEAKER -> names[i] = "扬声器";
            }
        }
        // No title, so option index i matches currentAudioList.get(i).
        setOptions(names, null);
    }

    public void setItemClickedListener(AudioDeviceListAdapter.OnItemClickedListener listener) {
        this.listener = listener;
    }
}
