/*
 * Lists audio output choices and reports the user's pick through an AudioOutputCallback. Each row
 * maps to one AudioDeviceManager.AudioType, and the cancel row and taps on the view's own
 * background both call onCancel. The DialogType is stored as the view's tag so DialogView can read
 * it. setAudioList shows or hides the Bluetooth and headset rows by what the list contains and
 * never changes the speaker or earpiece rows.
 */
package com.app.meet.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.AudioOutputCallback;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.AudioDeviceManager;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ViewAudioList extends ConstraintLayout {

    private AudioOutputCallback callback;
    private TextView tvBluetooth;
    private TextView tvSpeaker;
    private TextView tvEarpiece;
    private TextView tvHeadset;
    private TextView tvCancel;

    public ViewAudioList(Context context, DialogType dialogType, AudioOutputCallback callback) {
        super(context);
        this.callback = callback;
        this.setTag(dialogType);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_view_audio_list, this);
        tvBluetooth = findViewById(R.id.tv_bluetooth);
        tvSpeaker = findViewById(R.id.tv_speaker);
        tvEarpiece = findViewById(R.id.tv_earpiece);
        tvHeadset = findViewById(R.id.tv_headset);
        tvCancel = findViewById(R.id.tv_cancel);

        tvBluetooth.setOnClickListener(v -> {
            callback.onAudioSelect(AudioDeviceManager.AudioType.BLUETOOTH);
        });

        tvSpeaker.setOnClickListener(v -> {
            callback.onAudioSelect(AudioDeviceManager.AudioType.SPEAKER);
        });

        tvEarpiece.setOnClickListener(v -> {
            callback.onAudioSelect(AudioDeviceManager.AudioType.EARPIECE);
        });

        tvHeadset.setOnClickListener(v -> {
            callback.onAudioSelect(AudioDeviceManager.AudioType.HEADSET);
        });

        tvCancel.setOnClickListener(v -> {
            callback.onCancel();
        });

        // Rows consume their own taps, so only taps on the surrounding area reach this cancel
        // listener.
        setOnClickListener(v -> {
            callback.onCancel();
        });
    }

    public void setAudioList(List<AudioDeviceManager.AudioType> list) {
        // Example: [SPEAKER, HEADSET] hides the Bluetooth row and shows the headset row; an empty
        // list hides both, and a null list throws at contains.
        if (list.contains(AudioDeviceManager.AudioType.BLUETOOTH)) {
            tvBluetooth.setVisibility(VISIBLE);
        } else {
            tvBluetooth.setVisibility(GONE);
        }

        if (list.contains(AudioDeviceManager.AudioType.HEADSET)) {
            tvHeadset.setVisibility(VISIBLE);
        } else {
            tvHeadset.setVisibility(GONE);
        }
    }

}
