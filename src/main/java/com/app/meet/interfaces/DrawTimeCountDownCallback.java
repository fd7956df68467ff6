/*
 * Adds a parameterless submit beside the inherited onCancel; no time value is passed.
 */
package com.app.meet.interfaces;

public interface DrawTimeCountDownCallback extends DialogViewCommonCallback {
    void submit();
}
