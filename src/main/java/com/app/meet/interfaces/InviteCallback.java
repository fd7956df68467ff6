/*
 * Two invite actions, neither carrying any data, plus the inherited onCancel.
 */
package com.app.meet.interfaces;

public interface InviteCallback extends DialogViewCommonCallback {
    void onInviteWeChat();

    void onInviteLinks();
}
