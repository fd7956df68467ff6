/*
 * Callback contract for single and double taps; returning true means the tap was consumed.
 */
package com.app.meet.widget.gesture;

public interface GestureCallback {
    boolean onSingleTip();
    boolean onDoubleTip();
}
