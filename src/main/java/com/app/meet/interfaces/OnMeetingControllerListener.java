/*
 * Argument-free meeting controls; unlike the dialog callbacks it has no onCancel, and only
 * onBackPressed returns a value.
 */
package com.app.meet.interfaces;

public interface OnMeetingControllerListener {
    void onCameraSwitch();

    void onMic();

    void onCamera();

    void onShare();

    void onMeetingEnd();

    void onMeetingFinish();

    boolean onBackPressed();

    void onAudioSelect();

    void onUploadLog();
}
