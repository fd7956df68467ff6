package com.melrarix.liteav.meeting.ui.zoom;

import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Animates a zoom from one scale to another, like a Scroller does for offsets. The view calls
 * computeScrollOffset() on each frame and, while it returns true, applies getCurScale(): the
 * factor from the scale of the previous frame to the current one (the view multiplies its zoom
 * by it), about the focus point getStartX() / getStartY().
 */
public class ScaleHelper {

    private static final int DURATION = 250;

    private Interpolator mInterpolator;
    private long mStartTime;
    private float mStartScale;
    private float mEndScale;
    private float mScale;
    private float mLastScale;
    private int mStartX;
    private int mStartY;
    private boolean mFinished = true;

    public void startScale(float startScale, float endScale, int x, int y, Interpolator interpolator) {
        mStartTime = SystemClock.uptimeMillis();
        mStartScale = startScale;
        mEndScale = endScale;
        mScale = startScale;
        mLastScale = startScale;
        mStartX = x;
        mStartY = y;
        mInterpolator = interpolator;
        mFinished = false;
    }

    /** Advances the animation; false once it has finished (after the last frame was returned). */
    public boolean computeScrollOffset() {
        if (mFinished) return false;
        long passed = SystemClock.uptimeMillis() - mStartTime;
        if (passed < DURATION) {
            float t = passed / (float) DURATION;
            if (mInterpolator != null) t = mInterpolator.getInterpolation(t);
            mScale = mStartScale + (mEndScale - mStartScale) * t;
        } else {
            mScale = mEndScale;
            mFinished = true;
        }
        return true;
    }

    /** Scale of this frame relative to the previous one. */
    public float getCurScale() {
        float ret = mLastScale == 0 ? 1f : mScale / mLastScale;
        mLastScale = mScale;
        return ret;
    }

    public int getStartX() {
        return mStartX;
    }

    public int getStartY() {
        return mStartY;
    }
}
