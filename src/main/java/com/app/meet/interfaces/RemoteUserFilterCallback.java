/*
 * Two filter choices, default and microphone-on, plus the inherited onCancel.
 */
package com.app.meet.interfaces;

public interface RemoteUserFilterCallback extends DialogViewCommonCallback {
    void onDefault();

    void onMicOn();
}
