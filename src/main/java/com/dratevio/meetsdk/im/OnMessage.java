/*
 * Callback that receives one IMMessageItem per call.
 */
package com.dratevio.meetsdk.im;

import com.dratevio.meetsdk.beans.IMMessageItem;

public interface OnMessage {
    void onMessage(IMMessageItem message);
}
