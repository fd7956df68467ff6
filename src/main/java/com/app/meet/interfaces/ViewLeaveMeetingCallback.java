/*
 * Keeps ending the meeting separate from leaving it, plus the inherited onCancel.
 */
package com.app.meet.interfaces;

public interface ViewLeaveMeetingCallback extends DialogViewCommonCallback {

    void onEndMeeting();

    void onLeaveMeeting();
}
