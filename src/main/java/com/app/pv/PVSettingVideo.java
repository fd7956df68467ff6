/*
 * Settings page for picking resolution, frame rate, bit rate and, for camera video only, the
 * encoder, for either screen share (type 0) or camera video (type 1). Each row opens an
 * OptionDialog that is built once and then reused, and its options are read from the
 * VideoSettingManager singleton for the current type. A choice is written back to that singleton,
 * and the matching result labels are then reread from it. The four result TextViews are assigned
 * in createMainView, so they exist before any dialog callback can run. Changing resolution also
 * resets the frame rate and refreshes the bit rate label, because the bit rate list is keyed by
 * resolution.
 */
package com.app.pv;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.meeting.dialog.OptionDialog;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.VideoSettingManager;

public class PVSettingVideo extends BaseViewWrapper {
    /**
     * Selects share (0) or video (1) settings; the manager getters and setters below branch on it,
     * and the constructor rejects any other value.
     */
    int type = 0;

    public PVSettingVideo(AppActivity act,int type) {
        super(act);
        this.type = type;
        // Checked after super(act) because a Java constructor must call super first; an invalid
        // type throws IllegalArgumentException.
        if (type != 0 && type != 1) {
            throw new IllegalArgumentException("Setting video page type error! Must be 0(share) ro 1(video)");
        }
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // All four rows send taps to this wrapper's onClick(int, View); the encoder row is
        // registered even on the share page, where it is hidden below.
        int[] ele = new int[]{R.id.fl_resolution_ratio, R.id.fl_frame_rate, R.id.fl_bit_rate, R.id.fl_encoder_setting};
        for (int id : ele) {
            findViewById(id).setOnClickListener(this);
        }
        tvResolution = findViewById(R.id.tv_resolution_result);
        tvEncoder = findViewById(R.id.tv_encoder_result);
        tvFrameRate = findViewById(R.id.tv_frame_rate_result);
        tvBitRate = findViewById(R.id.tv_bit_rate_result);

        // Labels show the values currently stored in the manager for this type; frame rate gets an
        // FPS suffix and bit rate a Kbps suffix, so a frame rate of 15 is shown as 15FPS.
        tvResolution.setText(VideoSettingManager.Instance().getCurrentResolutionByType(type).getDesc());
        tvEncoder.setText(VideoSettingManager.Instance().getCurrentEncoder().getName());
        tvFrameRate.setText(VideoSettingManager.Instance().getCurrentFrameRateByType(type).getFrameRate() + "FPS");
        tvBitRate.setText(VideoSettingManager.Instance().getCurrentBitRateByType(type).getBitRate() + "Kbps");

        switch (type) {
            case 0:
                tvTitle.setText(R.string.title_share_setting);
                // The encoder is a single setting with no share or video variant, so its row is
                // visible only on the video page.
                findViewById(R.id.fl_encoder_setting).setVisibility(View.GONE);
                break;
            case 1:
                tvTitle.setText(R.string.title_video_setting);
                findViewById(R.id.fl_encoder_setting).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_video;
    }

    /**
     * Result labels, assigned in createMainView and rewritten by the dialog callbacks after each
     * change.
     */
    TextView tvBitRate;

    TextView tvFrameRate;

    TextView tvEncoder;

    TextView tvResolution;


    @Override
    protected void onClick(int id, View view) {

        // Dispatches on the tapped row's view id to the matching picker dialog.
        switch (id) {
            case R.id.fl_resolution_ratio:
                //Resolution Ratio
                showResolutionDialog();
                break;
            case R.id.fl_frame_rate:
                //frame rate
                showFrameRateDialog();
                break;
            case R.id.fl_bit_rate:
                //BitRate
                showBitRateDialog();
                break;
            case R.id.fl_encoder_setting:
                showEncoderDialog();
                //encoder setting
                break;
        }
    }

    /**
     * Built on first use and reused; later opens only refresh its options through setOptions.
     */
    OptionDialog resolutionDialog;

    public void showResolutionDialog() {
        // Builds option labels from the resolution list for this type and finds the index of the
        // current resolution. Entries are matched with ==, so the current value must be the same
        // object as a list entry; if none matches, checkIdx stays 0 and the first option is
        // preselected.
        String[] options = new String[VideoSettingManager.Instance().getResoluteListByType(type).size()];
        int checkIdx = 0;
        for (int i = 0; i < VideoSettingManager.Instance().getResoluteListByType(type).size(); i++) {
            if (VideoSettingManager.Instance().getResoluteListByType(type).get(i) == VideoSettingManager.Instance().getCurrentResolutionByType(type)) {
                checkIdx = i;
            }
            options[i] = VideoSettingManager.Instance().getResoluteListByType(type).get(i).getDesc();
        }

        if (resolutionDialog == null) {
            // The anonymous callback captures this page, so it reads this instance's type and
            // labels; the options passed here are used only when the dialog is first created.
            resolutionDialog = new OptionDialog(act, android.R.style.Theme_DeviceDefault_NoActionBar, options, getString(R.string.title_resolutaion_ratio)) {

                @Override
                protected void onOption(int position, String o) {
                    // Picking the resolution already in use just closes the dialog, so the frame
                    // rate is not reset.
                    if (VideoSettingManager.Instance().getResoluteListByType(type).get(position) == VideoSettingManager.Instance().getCurrentResolutionByType(type)) {
                        dismiss();
                        return;
                    }
                    // A new resolution also forces a default frame rate: fr10 for share and fr15
                    // for video.
                    if (type == 0) {
                        VideoSettingManager.Instance().setShareResolution(VideoSettingManager.Instance().getResoluteListByType(type).get(position));
                        VideoSettingManager.Instance().setShareFrameRate(VideoSettingManager.FrameRate.fr10);
                    } else if (type == 1) {
                        VideoSettingManager.Instance().setVideoResolution(VideoSettingManager.Instance().getResoluteListByType(type).get(position));
                        VideoSettingManager.Instance().setVideoFrameRate(VideoSettingManager.FrameRate.fr15);
                    }
                    tvResolution.setText(VideoSettingManager.Instance().getCurrentResolutionByType(type).getDesc());
                    tvFrameRate.setText(VideoSettingManager.Instance().getCurrentFrameRateByType(type).getFrameRate() + "FPS");
                    // The bit rate label is reread because the bit rate list depends on the
                    // current resolution (see showBitRateDialog).
                    tvBitRate.setText(VideoSettingManager.Instance().getCurrentBitRateByType(type).getBitRate() + "Kbps");
                    dismiss();
                }
            };
        }
        // Refreshing the options on every open keeps a reused dialog in step with the manager's
        // current lists.
        resolutionDialog.setOptions(options, getString(R.string.title_resolutaion_ratio));
        resolutionDialog.showYes(checkIdx, true);
        resolutionDialog.show();

    }


    OptionDialog encoderDialog;

    public void showEncoderDialog() {
        String[] options = new String[VideoSettingManager.Instance().getEncoderList().size()];
        int checkIdx = 0;
        // Encoder choices are global rather than per type; the current one is matched by
        // reference, as in showResolutionDialog.
        for (int i = 0; i < VideoSettingManager.Instance().getEncoderList().size(); i++) {
            if (VideoSettingManager.Instance().getEncoderList().get(i) == VideoSettingManager.Instance().getCurrentEncoder()) {
                checkIdx = i;
            }
            options[i] = VideoSettingManager.Instance().getEncoderList().get(i).getName();
        }

        if (encoderDialog == null) {
            encoderDialog = new OptionDialog(act, android.R.style.Theme_DeviceDefault_NoActionBar, options, getString(R.string.title_resolutaion_ratio)) {

                @Override
                protected void onOption(int position, String o) {
                    // Stores the pick even when it equals the current encoder, then refreshes the
                    // label.
                    VideoSettingManager.Instance().setCurrentEncoder(VideoSettingManager.Instance().getEncoderList().get(position));
                    tvEncoder.setText(VideoSettingManager.Instance().getCurrentEncoder().getName());
                    dismiss();
                }
            };

        }
        encoderDialog.setOptions(options, getString(R.string.title_encode_setting));
        encoderDialog.showYes(checkIdx, true);
        encoderDialog.show();

    }

    OptionDialog frameRateDialog;

    public void showFrameRateDialog() {
        String[] options = new String[VideoSettingManager.Instance().getFrameRateList().size()];
        int checkIdx = 0;
        // Both types share one frame rate list, but the current rate used for preselection comes
        // from this page's type.
        for (int i = 0; i < VideoSettingManager.Instance().getFrameRateList().size(); i++) {
            if (VideoSettingManager.Instance().getFrameRateList().get(i) == VideoSettingManager.Instance().getCurrentFrameRateByType(type)) {
                checkIdx = i;
            }
            options[i] = VideoSettingManager.Instance().getFrameRateList().get(i).getFrameRate() + "FPS";
        }

        if (frameRateDialog == null) {
            frameRateDialog = new OptionDialog(act, android.R.style.Theme_DeviceDefault_NoActionBar, options, getString(R.string.title_resolutaion_ratio)) {

                @Override
                protected void onOption(int position, String o) {
                    // Writes the chosen rate to the share or video setting; resolution and bit
                    // rate are left unchanged.
                    if (type == 0) {

                        VideoSettingManager.Instance().setShareFrameRate(VideoSettingManager.Instance().getFrameRateList().get(position));
                    } else if (type == 1) {

                        VideoSettingManager.Instance().setVideoFrameRate(VideoSettingManager.Instance().getFrameRateList().get(position));
                    }

                    tvFrameRate.setText(VideoSettingManager.Instance().getCurrentFrameRateByType(type).getFrameRate() + "FPS");
                    dismiss();
                }
            };

        }
        frameRateDialog.setOptions(options, getString(R.string.title_frame_rate));
        frameRateDialog.showYes(checkIdx, true);
        frameRateDialog.show();


    }

    OptionDialog bitRateDialog;

    public void showBitRateDialog() {
        // Bit rate options come from the list for the current resolution of this type, so after a
        // resolution change the list is rebuilt from the new resolution the next time this dialog
        // opens.
        String[] options = new String[VideoSettingManager.Instance().getBitRateListByResolution(VideoSettingManager.Instance().getCurrentResolutionByType(type)).size()];
        int checkIdx = 0;
        for (int i = 0; i < VideoSettingManager.Instance().getBitRateListByResolution(VideoSettingManager.Instance().getCurrentResolutionByType(type)).size(); i++) {
            if (VideoSettingManager.Instance().getBitRateListByResolution(VideoSettingManager.Instance().getCurrentResolutionByType(type)).get(i) == VideoSettingManager.Instance().getCurrentBitRateByType(type)) {
                checkIdx = i;
            }
            options[i] = VideoSettingManager.Instance().getBitRateListByResolution(VideoSettingManager.Instance().getCurrentResolutionByType(type)).get(i).getBitRate() + "Kbps";
        }

        if (bitRateDialog == null) {
            bitRateDialog = new OptionDialog(act, android.R.style.Theme_DeviceDefault_NoActionBar, options, getString(R.string.title_resolutaion_ratio)) {

                @Override
                protected void onOption(int position, String o) {
                    // The position indexes the list for the resolution current at tap time, which
                    // is the same lookup used to build the options.
                    if (type == 0) {
                        VideoSettingManager.Instance().setShareBitRate(VideoSettingManager.Instance().getBitRateListByResolution(VideoSettingManager.Instance().getCurrentResolutionByType(type)).get(position));
                    } else if (type == 1) {
                        VideoSettingManager.Instance().setVideoBitRate(VideoSettingManager.Instance().getBitRateListByResolution(VideoSettingManager.Instance().getCurrentResolutionByType(type)).get(position));
                    }
                    tvBitRate.setText(VideoSettingManager.Instance().getCurrentBitRateByType(type).getBitRate() + "Kbps");
                    dismiss();
                }
            };

        }
        bitRateDialog.setOptions(options, getString(R.string.title_frame_rate));
        bitRateDialog.showYes(checkIdx, true);
        bitRateDialog.show();


    }
}
