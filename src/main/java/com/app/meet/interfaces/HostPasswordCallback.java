/*
 * Passes the entered password string on confirm, alongside the inherited onCancel.
 */
package com.app.meet.interfaces;

public interface HostPasswordCallback extends DialogViewCommonCallback {
    void onConfirm(String password);
}
