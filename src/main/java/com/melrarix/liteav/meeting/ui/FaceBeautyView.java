/*
 * A panel where one seek bar edits four face-beauty levels on the shared MeetFaceBeautyManager
 * instance. Tapping one of four rows picks which level the bar edits and moves the bar to that
 * level's remembered value. A drag by the user then stores the new value and sends it to the
 * manager. The close view only sets the panel to GONE, so the remembered values last as long as
 * this view object does.
 */
package com.melrarix.liteav.meeting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dratevio.meeting.R;
import com.dratevio.meetsdk.MeetFaceBeautyManager;

public class FaceBeautyView extends LinearLayout {
    private SeekBar seekBar;

    /**
     * The four rows map to currentSeek 1 to 4, in the same order as the switch cases below.
     */
    private LinearLayout llBlur;
    private LinearLayout llWhite;
    private LinearLayout llRed;
    private LinearLayout llSharp;

    /**
     * Last user-set value for each level, held only in this view. Each starts at 0 and is put back
     * into the bar when its row is tapped.
     */
    private int seekBlur;
    private int seekWhite;
    private int seekRed;
    private int seekSharp;
    private View viewCancel;

    /**
     * 1.磨皮
     * 2.美白
     * 3.红润
     * 4.锐化
     */
    private int currentSeek = 1;

    public FaceBeautyView(Context context) {
        this(context, null);
    }

    public FaceBeautyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceBeautyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Inflates into this LinearLayout itself, so the findViewById calls below search the
        // inflated children.
        View.inflate(getContext(), R.layout.view_face_beauty, this);
        viewCancel = findViewById(R.id.view_close);
        seekBar = findViewById(R.id.seekbar);
        llBlur = findViewById(R.id.ll_blur);
        llWhite = findViewById(R.id.ll_white);
        llRed = findViewById(R.id.ll_red);
        llSharp = findViewById(R.id.ll_sharp);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are applied. The setProgress calls in the row handlers
                // also reach this listener but with fromUser false, so switching rows never
                // resends a level to the manager.
                if (fromUser) {
                    // A currentSeek outside 1 to 4 matches no case, and the drag is then ignored.
                    switch (currentSeek) {
                        case 1:
                            seekBlur = progress;
                            MeetFaceBeautyManager.getInstance().setDermabrasionLevel(progress);
                            break;

                        case 2:
                            seekWhite = progress;
                            MeetFaceBeautyManager.getInstance().setWhitenessLevel(progress);
                            break;

                        case 3:
                            seekRed = progress;
                            MeetFaceBeautyManager.getInstance().setRedLevel(progress);
                            break;

                        case 4:
                            seekSharp = progress;
                            MeetFaceBeautyManager.getInstance().setSharpLevel(progress);
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        llBlur.setOnClickListener((v) -> {
            // currentSeek is set before setProgress, so a later drag writes to the newly selected
            // level.
            currentSeek = 1;
            seekBar.setProgress(seekBlur);
        });

        llWhite.setOnClickListener((v) -> {
            currentSeek = 2;
            seekBar.setProgress(seekWhite);
        });

        llRed.setOnClickListener((v) -> {
            currentSeek = 3;
            seekBar.setProgress(seekRed);
        });

        llSharp.setOnClickListener((v) -> {
            currentSeek = 4;
            seekBar.setProgress(seekSharp);
        });

        viewCancel.setOnClickListener((v) -> {
            // Hiding keeps the view and its stored levels; showing it again shows the same values.
            setVisibility(GONE);
        });
    }
}
