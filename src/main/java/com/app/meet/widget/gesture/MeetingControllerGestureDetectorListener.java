/*
 * Adapts GestureDetector events to a GestureCallback: only a completed single tap is forwarded,
 * and the callback's result becomes the detector's handled flag. Every other gesture reports
 * unhandled or does nothing, and onDoubleTip is not called from this class.
 */
package com.app.meet.widget.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class MeetingControllerGestureDetectorListener implements GestureDetector.OnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return callback.onSingleTip();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    GestureCallback callback;
    public MeetingControllerGestureDetectorListener(GestureCallback callback) {
        this.callback=callback;
    }
}
