/*
 * Extends WebRTC's SurfaceViewRenderer with a two-value scale mode mapped onto the library's
 * scaling types, surface lifecycle logging tagged with a user id, and flags and counters that
 * callers set and read. The scale mode is applied during construction and again whenever
 * setScaleMode changes it. An optional CallViewListener receives focus and zoom reports from
 * private helpers.
 */
package com.video.client.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class VideoView extends SurfaceViewRenderer {
    private String TAG = "VideoView";
    private String userId = "";
    private boolean isHaveFirstFrame = false;
    private boolean isHaveFirstFrameInner = false;

    public void setIsHaveFirstFrame(boolean isHaveFirstFrame) {
        this.isHaveFirstFrame = isHaveFirstFrame;
    }

    public boolean isHaveFirstFrame() {
        return isHaveFirstFrame;
    }


    public void setIsHaveFirstFrameInner(boolean isHaveFirstFrameInner) {
        this.isHaveFirstFrameInner = isHaveFirstFrameInner;
    }

    public boolean isHaveFirstFrameInner(){
        return isHaveFirstFrameInner;
    }

    public long mHaveVideoTime = 0;
    public long mStatCount = 1;


    /**
     * defStyle is ignored. Field initializers run after super returns, so aspectMode already holds
     * the fit default when setScalingTypeInternal applies it.
     */
    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        setScalingTypeInternal();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public VideoView(Context context) {
        this(context, null);
    }


    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public enum EMCallViewScaleMode {
        /// 视频图像长宽比不变，显示视频图像的全部；
        /// 当视频长宽比与显示视窗不同时，视频的长边（宽或高）填满视窗，短边（宽或高）按比例显示，视窗上会有未被填满的区域。
        EMCallViewScaleModeAspectFit,

        /// 视频图像长宽比不变，显示视频图像的主体部分；
        /// 当视频长宽比与显示视窗不同时，视频的短边（宽或高）填满视窗，长边（宽或高）超出部分不做显示。
        EMCallViewScaleModeAspectFill
    }

    public interface CallViewListener {
        void onFocus(float x, float y, int width, int height);

        void onZoom(boolean bigger, int nIndex);
    }

    private CallViewListener callViewListener;

    public void setCallViewListener(CallViewListener listener) {
        this.callViewListener = listener;
    }

    /**
     * Each surface callback lets the superclass handle the surface first, then logs with the user
     * id.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);

        Log.d(TAG, "surfaceCreated userId=" + userId + " this=" + this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        Log.d(TAG, "surfaceDestroyed  userId=" + userId + " this=" + this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);

        Log.d(TAG, "surfaceChanged"
                + " format=" + format
                + " width=" + width
                + " height=" + height
                + " userId=" + userId
                + "  this=" + this
        );
    }

    private EMCallViewScaleMode aspectMode = EMCallViewScaleMode.EMCallViewScaleModeAspectFit;

    /**
     * 获取当前surfaceview的缩放模式
     *
     * @return 视频缩放模式
     */
    public synchronized EMCallViewScaleMode getScaleMode() {
        return aspectMode;
    }

    /**
     * 设置surfaceview的缩放模式
     *
     * @param mode 设置surfaceview的缩放模式
     */
    public synchronized void setScaleMode(EMCallViewScaleMode mode) {
        // Reapplies scaling only when the mode actually changes. The synchronized methods guard
        // aspectMode between readers and writers.
        if (aspectMode != mode) {
            aspectMode = mode;
            setScalingTypeInternal();
        }
    }


    private float oldZoom;

    //手势操作
    private boolean isGesture = false;
    private boolean isSingle = true;
    private boolean isDouble = false;
    private float focusX = 0f;
    private float focusY = 0f;
    private int width;
    private int height;

    //允许手势操作
    public void setGestureEnable(boolean isCan) {
        this.isGesture = isCan;
    }

    /**
     * Refreshes width and height from the current view size before reporting, so the listener gets
     * the focus point together with up-to-date dimensions.
     */
    private void handleFocus() {
        width = getWidth();
        height = getHeight();
        if (callViewListener != null) {
            callViewListener.onFocus(focusX, focusY, width, height);
        }
    }

    /**
     * Euclidean distance between the first two pointers, so the event must hold at least two;
     * pointers at (0,0) and (3,4) give 5.
     */
    private float getZoom(MotionEvent event) {
        float zoom;
        float xM = event.getX(0) - event.getX(1);
        float yM = event.getY(0) - event.getY(1);
        zoom = (float) Math.sqrt(xM * xM + yM * yM);
        return zoom;
    }

    private void handleZoom(boolean bigger, int nIndex) {
        if (callViewListener != null) {
            callViewListener.onZoom(bigger, nIndex);
        }
    }


    /**
     * Fill maps to SCALE_ASPECT_FILL and any other mode to SCALE_ASPECT_FIT. The hardware scaler
     * is switched off on every call, and the superclass requires the main thread here.
     */
    private void setScalingTypeInternal() {
        if (aspectMode == EMCallViewScaleMode.EMCallViewScaleModeAspectFill) {
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        } else {
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        }
        setEnableHardwareScaler(false);
    }
}
