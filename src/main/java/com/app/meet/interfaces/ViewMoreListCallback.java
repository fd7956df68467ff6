/*
 * Argument-free actions for each more-menu entry, plus the inherited onCancel.
 */
package com.app.meet.interfaces;

public interface ViewMoreListCallback extends DialogViewCommonCallback {
    void onIM();

    void onInvite();

    void onSetting();

    void onAgenda();

    void onCountDown();
    void onUploadLog();
}
