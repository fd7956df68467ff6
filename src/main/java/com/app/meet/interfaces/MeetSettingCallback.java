/*
 * One method per settings toggle, each receiving the new on or off state as a boolean, plus
 * onCancel.
 */
package com.app.meet.interfaces;

public interface MeetSettingCallback extends DialogViewCommonCallback {
    void recordStatus(boolean isOn);

    void selfUnMute(boolean isOn);

    void entryMute(boolean isOn);

    void lock(boolean isOn);

    void lockShare(boolean isOn);

    void playTips(boolean isOn);
}
