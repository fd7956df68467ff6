/*
 * Participant-list actions that take no arguments except raiseHand, whose boolean picks raising or
 * lowering, plus the inherited onCancel.
 */
package com.app.meet.interfaces;

public interface RemoteUserCallback extends DialogViewCommonCallback {
    void filter();

    void getHostBack();

    void beHost();

    void raiseHand(boolean isRaise);

    void allUnMute();

    void allMute();

    void allHandsDown();

    void setting();
}
