/*
 * Gesture callbacks. MFRecyclerView fires only onReleaseUp, after an upward drag.
 */
package com.melrarix.liteav.meeting.ui.cloudshare;

public interface OnRecyclerTouchOperateListener {
    void onPullDown();
    void onPullUp();
    void onReleaseUp();
    void onReleaseDown();
}
