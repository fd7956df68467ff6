/*
 * Drives an in-layout filter panel, not a window: it inflates a view that the caller attaches
 * through getRootView, and show and dismiss just toggle its visibility. Tapping a row or calling
 * setStatus goes through selectStatus, which moves the single checkmark. A user-driven selection
 * also fires the matching RemoteUserFilterListener callback, stores the choice in
 * MeetingMainActivity.filterStatus and closes the panel. dismiss clears the activity's static
 * filterDialogShow flag.
 */
package com.melrarix.liteav.meeting.ui.remote;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.dratevio.meeting.R;

public class RemoteUserListFilterDialog {

    private Context context;
    private View rootView;
    private TextView btnCancel;
    private RelativeLayout rlDefault;
    private RelativeLayout rlMicOn;
    private RelativeLayout rlCameraOn;
    private RelativeLayout rlShareOn;
    private RelativeLayout rlRecordOn;
    private ImageView ivCheckDefault;
    private ImageView ivCheckMicOn;
    private ImageView ivCheckCameraOn;
    private ImageView ivCheckShareOn;
    private ImageView ivCheckRecordOn;

    private RemoteUserFilterListener filterListener;


    public RemoteUserListFilterDialog(Context context) {
        this.context = context;
        initView();
    }

    public Context getContext() {

        return context;
    }

    private void initView() {
        // Inflated without a parent, so show and dismiss have a visible effect only after the
        // caller adds getRootView() to its own hierarchy.
        rootView = View.inflate(getContext(), R.layout.view_user_list_filter_condictions, null);
        btnCancel = (TextView) rootView.findViewById(R.id.btn_cancel);
        rlDefault = (RelativeLayout) rootView.findViewById(R.id.rl_default);
        rlMicOn = (RelativeLayout) rootView.findViewById(R.id.rl_mic_on);
        rlCameraOn = (RelativeLayout) rootView.findViewById(R.id.rl_camera_on);
        rlShareOn = (RelativeLayout) rootView.findViewById(R.id.rl_share_on);
        rlRecordOn = (RelativeLayout) rootView.findViewById(R.id.rl_record_on);
        ivCheckDefault = (ImageView) rootView.findViewById(R.id.iv_check_default);
        ivCheckMicOn = (ImageView) rootView.findViewById(R.id.iv_check_mic_on);
        ivCheckCameraOn = (ImageView) rootView.findViewById(R.id.iv_check_camera_on);
        ivCheckShareOn = (ImageView) rootView.findViewById(R.id.iv_check_share_on);
        ivCheckRecordOn = (ImageView) rootView.findViewById(R.id.iv_check_record_on);

        btnCancel.setOnClickListener(v -> {
            dismiss();
        });
        rlDefault.setOnClickListener(v -> {
            selectStatus(FilterStatus.FILTER_STATUS_DEFAULT, true);
        });
        rlMicOn.setOnClickListener(v -> {
            selectStatus(FilterStatus.FILTER_STATUS_MIC_ON, true);
        });

        rlCameraOn.setOnClickListener(v -> {
            selectStatus(FilterStatus.FILTER_STATUS_CAMERA_ON, true);
        });
        rlShareOn.setOnClickListener(v -> {
            selectStatus(FilterStatus.FILTER_STATUS_SHARE_ON, true);
        });
        rlRecordOn.setOnClickListener(v -> {
            selectStatus(FilterStatus.FILTER_STATUS_RECORD_ON, true);
        });

        TextView tv = rootView.findViewById(R.id.tv_filter_title);
        // Setting a listener makes the title clickable, so taps on it are consumed here rather
        // than reaching the view underneath.
        tv.setOnClickListener(v -> {
            //拦截点击事件
        });
    }


    /**
     * Every call ends with exactly one checkmark visible, because all five are hidden before the
     * chosen one is shown. With select true, the listener callback runs if a listener is set, the
     * choice is stored in the activity's static filterStatus, and the panel closes. With select
     * false only the checkmark moves, which restores a saved choice without firing callbacks or
     * closing.
     */
    public void selectStatus(FilterStatus status, boolean select) {
        ivCheckDefault.setVisibility(View.GONE);
        ivCheckMicOn.setVisibility(View.GONE);
        ivCheckCameraOn.setVisibility(View.GONE);
        ivCheckShareOn.setVisibility(View.GONE);
        ivCheckRecordOn.setVisibility(View.GONE);
        switch (status) {
            case FILTER_STATUS_DEFAULT:
                ivCheckDefault.setVisibility(View.VISIBLE);
                if (filterListener != null && select) {
                    filterListener.onDefault();
                }
                break;
            case FILTER_STATUS_MIC_ON:
                ivCheckMicOn.setVisibility(View.VISIBLE);
                if (filterListener != null && select) {
                    filterListener.onMicOn();
                }
                break;
            case FILTER_STATUS_CAMERA_ON:
                ivCheckCameraOn.setVisibility(View.VISIBLE);
                if (filterListener != null && select) {
                    filterListener.onCameraOn();
                }
                break;
            case FILTER_STATUS_SHARE_ON:
                ivCheckShareOn.setVisibility(View.VISIBLE);
                if (filterListener != null && select) {
                    filterListener.onShareOn();
                }
                break;
            case FILTER_STATUS_RECORD_ON:
                ivCheckRecordOn.setVisibility(View.VISIBLE);
                if (filterListener != null && select) {
                    filterListener.onRecordOn();
                }
                break;
        }
        if (select) {
            MeetingMainActivity.filterStatus = status;
            dismiss();
        }
    }

    public View getRootView() {
        return rootView;
    }


    /**
     * Only changes visibility; unlike dismiss it does not touch the activity's filterDialogShow
     * flag.
     */
    public void show() {
        rootView.setVisibility(View.VISIBLE);

    }


    public void dismiss() {
        rootView.setVisibility(View.GONE);
        // Runs on cancel and after every user selection, so the activity's flag is cleared
        // whichever way the panel closes.
        MeetingMainActivity.filterDialogShow = false;
    }


    public void setStatus(FilterStatus status, boolean select) {
        selectStatus(status, select);
    }

    public void setFilterListener(RemoteUserFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public enum FilterStatus {
        FILTER_STATUS_DEFAULT, FILTER_STATUS_MIC_ON, FILTER_STATUS_CAMERA_ON, FILTER_STATUS_RECORD_ON, FILTER_STATUS_SHARE_ON;

    }


    /**
     * A callback fires only for selections made with select true, and only when a listener has
     * been set.
     */
    public interface RemoteUserFilterListener {

        void onDefault();

        void onMicOn();

        void onCameraOn();

        void onRecordOn();

        void onShareOn();
    }

}
