/*
 * Turns touch gestures into a zoom-and-pan transform for the rendered video. Drag, pinch and
 * double tap edit mUserMatrix, and each change ends in postInvalidate, which refreshes its inverse
 * and passes it to setTransform. Pinch zoom is clamped so the user scale stays between 1 and 4.
 * fixTranslate runs after zooms and when a finger lifts, and pulls the content back toward the
 * centre or the view edges. initBaseSize derives a base scale and offset that fixTranslate folds
 * into its composite matrix, and it reruns when the size or frame resolution changes.
 */
package com.video.client.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class DragZoomRenderer extends AutoScaleRenderer {
    /**
     * Bounds on the user matrix's X scale, enforced by getRealScaleFactor; MAX_SCALE is also the
     * double-tap zoom level.
     */
    private static final float MAX_SCALE = 4.0f;
    private static final float MIN_SCALE = 1.0f;

    /**
     * Positions in the nine-value array filled by Matrix.getValues, read through getMatrixValue.
     */
    private static final int MSCALE_X = 0;
    private static final int MSKEW_X = 1;
    private static final int MTRANS_X = 2;
    private static final int MSKEW_Y = 3;
    private static final int MSCALE_Y = 4;
    private static final int MTRANS_Y = 5;
    private static final int MPERSP_0 = 6;
    private static final int MPERSP_1 = 7;
    private static final int MPERSP_2 = 8;

    private Matrix mCanvasMatrix = new Matrix();
    private Matrix mInvertMatrix = new Matrix();
    /**
     * Gesture-driven transform, where identity means no zoom or pan; mInvertMatrix holds its
     * inverse as of the last postInvalidate and maps touch points into its space.
     */
    private Matrix mUserMatrix = new Matrix();
    /**
     * Fit of a w by h area to the view, set by initBaseSize and applied beneath the user matrix in
     * fixTranslate.
     */
    private float mBaseScale = 0;
    private float mBaseTranslateX = 0;
    private float mBaseTranslateY = 0;

    GestureDetector mGestureDetector;
    ScaleGestureDetector mScaleGestureDetector;
    private Paint mPaint;
    private Bitmap mBitmap;

    public DragZoomRenderer(Context context, String name, boolean isCaptured, int count) {
        super(context, name + " ", isCaptured, count);

        initGesture(context);
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    /**
     * Picks the fit by comparing aspect ratios. With a 1000 by 500 view and w=h=800, 2 > 1, so the
     * scale is 800/1000 = 0.8, the X offset is 0 and the Y offset is (800 - 500*0.8)/2 = 200. A
     * zero-sized view returns early and keeps the previous values.
     */
    public void initBaseSize(int w, int h) {
        if (getViewWidth() == 0 || getViewHeight() == 0) {
            return;
        }
        float scale = 1;
        if ((getViewWidth() * scale * 1.0f / getViewHeight()) > (w * scale * 1.0f / h)) {
            mBaseScale = (w * scale * 1.0f) / getViewWidth();
            mBaseTranslateX = 0;
            mBaseTranslateY = (h * scale - getViewHeight() * mBaseScale) / 2;
        } else {
            mBaseScale = (h * scale * 1.0f / getViewHeight()) * 1.0f;
            mBaseTranslateX = (w * scale - getViewWidth() * mBaseScale) / 2;
            mBaseTranslateY = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initBaseSize(w, h);
    }

    @Override
    public void postInvalidate() {
        // Skipped until the view has a size; otherwise it keeps mInvertMatrix matched to the
        // transform being applied, so later touch mapping uses the current state.
        if (getViewWidth() == 0 || getViewHeight() == 0) {
            return;
        }
        mUserMatrix.invert(mInvertMatrix);
        setTransform(mUserMatrix);
    }

    @Override
    public void onFrameResolutionChanged(final int videoWidth, final int videoHeight, final int degree) {
        super.onFrameResolutionChanged(videoWidth, videoHeight, degree);
        // Passing the view's own size makes both ratios equal, so the else branch gives scale 1
        // and zero offsets.
        initBaseSize(getWidth(), getHeight());
    }

    private void initGesture(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float deltaX, float deltaY) {
                float scaleX = getMatrixValue(MSCALE_X, mUserMatrix);
                float scaleY = getMatrixValue(MSCALE_Y, mUserMatrix);
                // Dividing the finger distance by the current scale keeps content under the
                // finger: at scale 2, a 10 px drag pre-translates 5 units, which the scale turns
                // back into 10 px.
                mUserMatrix.preTranslate(-deltaX / scaleX, -deltaY / scaleY);

                postInvalidate();

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Acts as a toggle: any zoom or pan returns to identity, otherwise it zooms to
                // MAX_SCALE around the tapped point mapped through the inverse.
                if (!mUserMatrix.isIdentity()) {
                    //初始化
                    mUserMatrix.reset();
                } else {
                    float[] touchPoint = mapPoint(e.getX(), e.getY(), mInvertMatrix);
                    mUserMatrix.postScale(MAX_SCALE, MAX_SCALE, touchPoint[0], touchPoint[1]);
                }
                fixTranslate();
                postInvalidate();
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                float scaleFactor = detector.getScaleFactor();

                float scaleFocusX = detector.getFocusX();
                float scaleFocusY = detector.getFocusY();

                // The focus is in view pixels; mapping it through the inverse places it in the
                // user matrix's space, so preScale pivots around the content under the fingers.
                float[] scaleFocusPoint = mapPoint(scaleFocusX, scaleFocusY, mInvertMatrix);

                float realFactor = getRealScaleFactor(scaleFactor);
                mUserMatrix.preScale(realFactor, realFactor, scaleFocusPoint[0], scaleFocusPoint[1]);

                fixTranslate();
                postInvalidate();
                return true;
            }
        });
    }

    private void fixTranslate() {
        // Composite order is view matrix, then base offset and scale, then user matrix, so mapping
        // a view point through it shows where that content lands.
        Matrix matrix = getMatrix();
        matrix.preTranslate(mBaseTranslateX, mBaseTranslateY);
        matrix.preScale(mBaseScale, mBaseScale);
        matrix.preConcat(mUserMatrix);
        Matrix mapPoint = new Matrix();
        matrix.invert(mapPoint);

        Rect rect = new Rect();
        getGlobalVisibleRect(rect);

        float scaleX = getMatrixValue(MSCALE_X, mUserMatrix);
        float scale = getMatrixValue(MSCALE_X, matrix);
        float[] midPoint = mapPoint(getViewWidth() / 2.0f, getViewHeight() / 2.0f, matrix);
        // Offset of the transformed centre from the real centre, later divided by the composite
        // scale to turn pixels into user-matrix units.
        float deltaX = midPoint[0] - getWidth() / 2.0f;
        float deltaY = midPoint[1] - getHeight() / 2.0f;

        float[] vectors = mapVectors(getViewWidth(), getViewHeight(), matrix);

        //根据缩放后的View宽度，来限制移动。
        if (scaleX <= MIN_SCALE) {
            mUserMatrix.preTranslate(-deltaX / scale, -deltaY / scale);
        } else {
            float[] leftTop = mapPoint(0, 0, matrix);
            float[] rightBottom = mapPoint(getViewWidth(), getViewHeight(), matrix);

            //又要居中，又要全部显示 比较麻烦。
            if (vectors[0] < getWidth()) {
                mUserMatrix.preTranslate(deltaX / scale, 0);
            } else if (leftTop[0] > 0) {
                mUserMatrix.preTranslate(-leftTop[0] / scale, 0);
            } else if (rightBottom[0] < getWidth()) {
                mUserMatrix.preTranslate((getWidth() - rightBottom[0]) / scale, 0);
            }
            if (vectors[1] < getHeight()) {
                mUserMatrix.preTranslate(0, -deltaY / scale);
            } else if (leftTop[1] > 0) {
                mUserMatrix.preTranslate(0, -leftTop[1] / scale);
            } else if (rightBottom[1] < getHeight()) {
                mUserMatrix.preTranslate(0, (getHeight() - rightBottom[1]) / scale);
            }
        }
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event so a drag and a pinch can run together; returning true
        // keeps the rest of the gesture coming to this view.
        mGestureDetector.onTouchEvent(event);
        mScaleGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                // onScroll never clamps, so lifting a finger is where a pan gets pulled back into
                // bounds.
                fixTranslate();
                break;
            }
        }
        return true;
    }

    private float[] mapPoint(float tx, float ty, Matrix matrix) {
        float[] pts = new float[]{tx, ty};
        matrix.mapPoints(pts);
        return pts;
    }

    /**
     * Unlike mapPoint, mapVectors ignores translation, so the result is the transformed width and
     * height rather than a position.
     */
    private float[] mapVectors(float tx, float ty, Matrix matrix) {
        float[] vectors = new float[]{tx, ty};
        matrix.mapVectors(vectors);
        return vectors;
    }

    /**
     * Scratch buffer reused by every getMatrixValue call instead of allocating one per touch
     * event.
     */
    private float[] getMatrixValues = new float[9];

    private float getMatrixValue(int which, Matrix matrix) {
        matrix.getValues(getMatrixValues);
        return getMatrixValues[which];
    }

    /**
     * Shrinks the factor so the user scale lands exactly on a bound. At scale 3, a factor of 1.5
     * would give 4.5, so 4/3 is returned; at scale 1.2, a factor of 0.5 becomes 1/1.2. A factor of
     * exactly 1 passes through unchanged.
     */
    private float getRealScaleFactor(float scaleFactor) {
        float scale = getMatrixValue(MSCALE_X, mUserMatrix);
        float newScale = scale * scaleFactor;
        if (scaleFactor > 1 && newScale > MAX_SCALE) {
            scaleFactor = MAX_SCALE / scale;
        } else if (scaleFactor < 1 && newScale < MIN_SCALE) {
            scaleFactor = MIN_SCALE / scale;
        }
        return scaleFactor;
    }
}
