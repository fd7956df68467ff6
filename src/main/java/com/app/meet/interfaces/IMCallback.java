/*
 * Adds sendMessage, taking a String router and a long content, plus onCancel.
 */
package com.app.meet.interfaces;

public interface IMCallback extends DialogViewCommonCallback {
    void sendMessage(String router, long content);
}
