/*
 * Two argument-free actions for the meeting number and link, plus onCancel.
 */
package com.app.meet.interfaces;

public interface TitleInfoCallback extends DialogViewCommonCallback {
    void onMeetingNumber();

    void onMeetingLink();
}
