/*
 * Shared cancel hook; most callback interfaces in this package extend it.
 */
package com.app.meet.interfaces;

public interface DialogViewCommonCallback {
    void onCancel();
}
